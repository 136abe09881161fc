/*
 * Holds the mutable options a DSPSplashView reads while loading, rendering and dismissing a
 * splash. SplashConfigBuilder is the public way to create one: it sets duration to 1000 and wait
 * to true, and every other field keeps its Java default. build returns the builder's own instance
 * rather than a copy, so builder calls made after build still change that config. The activity
 * also calls setters on the result directly. The autoDismiss flag comes from BaseAdConfig and
 * decides whether a click runs the ad's action.
 */
package com.quavivik.dsp.views.splash;

import com.quavivik.dsp.ad.store.BaseAdConfig;

public class SplashConfig extends BaseAdConfig {
    /**
     * When true, DSPSplashView makes the skip button visible once the ad renders.
     */
    private boolean cacheOnly;
    /**
     * When false, inflateViews hides the bottom layout, which also removes the bottom margin for
     * cType 1 ads.
     */
    private boolean showBottom;
    /**
     * Receives show, click, skip and dismiss callbacks; with no listener, dismissSplash does
     * nothing.
     */
    private DSPSplashView.SplashListener listener;
    /**
     * Countdown tick interval in milliseconds, used for both the ad timer and resumed timers.
     */
    private long duration;

    //是否等待图片加载
    private boolean wait;
    /**
     * 0 means no logo is set.
     */
    private int logoRes;
    /**
     * -1 means keep the layout's default skip-button text color.
     */
    private int textColor;
    /**
     * -1 means no placeholder image is set.
     */
    private int imageRes;
    private boolean autoShow;
    private long timeout;
    private int backgroundColor;
    private long minDisplayTime;

    public boolean isWait() {
        return wait;
    }

    public void setWait(boolean wait) {
        this.wait = wait;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * When false, tapping the ad runs its action through DspHelper.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }


    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public DSPSplashView.SplashListener getListener() {
        return listener;
    }

    public void setListener(DSPSplashView.SplashListener listener) {
        this.listener = listener;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public void setCacheOnly(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
    }

    public boolean isShowBottom() {
        return showBottom;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public void setLogoRes(int logoRes) {
        this.logoRes = logoRes;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * Protected, so code outside the package and subclasses obtains instances through the builder.
     */
    protected SplashConfig() {
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getMinDisplayTime() {
        return minDisplayTime;
    }

    public void setMinDisplayTime(long minDisplayTime) {
        this.minDisplayTime = minDisplayTime;
    }

    public static class SplashConfigBuilder {
        private SplashConfig config = new SplashConfig();

        public SplashConfigBuilder() {
            // Default tick interval of 1000 ms, overridable with withDuration.
            config.setDuration(1000);
            //默认即为等待
            config.setWait(true);
        }
        public SplashConfigBuilder withWait(boolean val) {
            this.config.setWait(val);
            return this;
        }
        public SplashConfigBuilder withListener(DSPSplashView.SplashListener listener) {
            this.config.setListener(listener);
            return this;
        }
        public SplashConfigBuilder withDuration(long duration) {
            this.config.setDuration(duration);
            return this;
        }
        public SplashConfigBuilder withCacheOnly(boolean cacheOnly) {
            this.config.setCacheOnly(cacheOnly);
            return this;
        }
        public SplashConfigBuilder withShowBottom(boolean showBottom) {
            this.config.setShowBottom(showBottom);
            return this;
        }
        public SplashConfigBuilder withLogoRes(int resId) {
            this.config.setLogoRes(resId);
            return this;
        }
        public SplashConfigBuilder withImageRes(int resId) {
            this.config.setImageRes(resId);
            return this;
        }
        public SplashConfigBuilder withTextColor(int textColor) {
            this.config.setTextColor(textColor);
            return this;
        }
        public SplashConfigBuilder withBackgroundColor(int backgroundColor) {
            this.config.setBackgroundColor(backgroundColor);
            return this;
        }
        public SplashConfigBuilder withAutoDismiss(boolean autoDismiss) {
            this.config.setAutoDismiss(autoDismiss);
            return this;
        }
        public SplashConfigBuilder withAutoShow(boolean val) {
            this.config.setAutoShow(val);
            return this;
        }
        public SplashConfigBuilder withTimeout(long millSecond) {
            this.config.setTimeout(millSecond);
            return this;
        }
        public SplashConfigBuilder withMinDisplayTime(long millSecond) {
            this.config.setMinDisplayTime(millSecond);
            return this;
        }

        /**
         * Returns the same instance the builder keeps mutating, not a snapshot.
         */
        public SplashConfig build() {
            return this.config;
        }
    }
}
