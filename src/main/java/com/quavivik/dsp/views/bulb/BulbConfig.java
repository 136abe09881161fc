/*
 * Configures the small bulb ad view. It holds on/off switches for the bulb badge, the background
 * and the bounce animation, default bitmaps shown before the ad loads, and callbacks for clicks
 * and impression tracking. BulbConfigBuilder fills one instance through chained calls and hands
 * that same instance back from build. The flags and bitmaps are read by DSPSmallBulbView when it
 * shows and refreshes, and autoDismiss comes from the base class.
 */
package com.quavivik.dsp.views.bulb;

import android.graphics.Bitmap;

import com.quavivik.dsp.ad.store.BaseAdConfig;

/**
 * 小灯泡广告view的配置
 */
public class BulbConfig extends BaseAdConfig {

    /**
     * When false, setBulbVisible keeps the badge hidden whatever the image state.
     */
    private boolean bulbEnabled = true;                             // 是否允许小灯泡的广告
    /**
     * Stored and exposed only; the bulb view shown here does not read it.
     */
    private boolean backgroundEnabled = true;                       // 针对灯泡的背景
    /**
     * When true, showAd runs a bounce on the whole view.
     */
    private boolean animate = false;                                // 灯泡加载动画

    /**
     * Called with the ad's target URL on each impression, from live and from cached ads.
     */
    private BulbTrackListener trackListener;                        // 监控track
    /**
     * Invoked on every click of the bulb view, after any built-in action.
     */
    private DSPSmallBulbView.OnBulbClickListener clickListener;     // 灯泡的点击监听
    /**
     * Shown in the badge before the ad loads.
     */
    private Bitmap bulbBitmap;                                      // 小灯泡的图片
    /**
     * Placeholder background until the ad image arrives.
     */
    private Bitmap backgroundBitmap;                                // 背景图片

    /**
     * Outside code gets an instance through BulbConfigBuilder; the bulb view creates one directly
     * as its default.
     */
    protected BulbConfig() {
    }

    public boolean isBulbEnabled() {
        return bulbEnabled;
    }

    public void setBulbEnabled(boolean bulbEnabled) {
        this.bulbEnabled = bulbEnabled;
    }

    public boolean isBackgroundEnabled() {
        return backgroundEnabled;
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    public Bitmap getBulbBitmap() {
        return bulbBitmap;
    }

    public void setBulbBitmap(Bitmap bulbBitmap) {
        this.bulbBitmap = bulbBitmap;
    }

    public DSPSmallBulbView.OnBulbClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(DSPSmallBulbView.OnBulbClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public BulbTrackListener getTrackListener() {
        return trackListener;
    }

    public void setTrackListener(BulbTrackListener trackListener) {
        this.trackListener = trackListener;
    }

    /**
     * Lets the host fire its own tracking for the shown ad's target URL.
     */
    public interface BulbTrackListener {
        void onTrack(String url);
    }

    /**
     * Wraps a single config, so every with-call mutates it directly.
     */
    public static class BulbConfigBuilder {
        private BulbConfig config;

        public BulbConfigBuilder() {
            this.config = new BulbConfig();
        }

        public BulbConfigBuilder withClickListener(DSPSmallBulbView.OnBulbClickListener clickListener) {
            this.config.setClickListener(clickListener);
            return this;
        }

        public BulbConfigBuilder withBulbBitmap(Bitmap bitmap) {
            this.config.setBulbBitmap(bitmap);
            return this;
        }

        public BulbConfigBuilder withBackgroundBitmap(Bitmap bitmap) {
            this.config.setBackgroundBitmap(bitmap);
            return this;
        }

        public BulbConfigBuilder withAnimate(boolean animate) {
            config.setAnimate(animate);
            return this;
        }

        public BulbConfigBuilder withBackgroundEnabled(boolean enabled) {
            config.setBackgroundEnabled(enabled);
            return this;
        }

        public BulbConfigBuilder withBulbEnabled(boolean enabled) {
            config.setBulbEnabled(enabled);
            return this;
        }

        public BulbConfigBuilder withTrackListener(BulbTrackListener trackListener) {
            config.setTrackListener(trackListener);
            return this;
        }

        /**
         * Returns the same instance, not a copy: with-calls made after build still change the
         * config already handed out.
         */
        public BulbConfig build() {
            return config;
        }
    }
}
