/*
 * Options for the full-screen ad page, built on BaseAdConfig: where the close button goes, a click
 * listener that can also veto opening the page, and a result callback. The Builder fills a single
 * instance and build() returns that same object. Later with* calls therefore change an option that
 * is already built, and two build() calls return one shared instance.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.dsp.ad.store.BaseAdConfig;

/**
 * 内停广告显示可选属性
 *
 */
public class DSPInnerPageOption extends BaseAdConfig {

    /**
     * TOP_RIGHT unless set otherwise. The activity switches on this value, so it must not be null.
     */
    private ButtonPosition position = ButtonPosition.TOP_RIGHT;
    /**
     * Public because startInnerPage reads it directly. Without a listener, show() starts the page
     * unvetoed.
     */
    public DSPClickListener listener;
    /**
     * May be null, and every call site checks it before calling onSuccess or onFail.
     */
    private DSPPageCallback callback;

    public ButtonPosition getPosition() {
        return position;
    }

    public void setPosition(ButtonPosition position) {
        this.position = position;
    }

    public DSPClickListener getListener() {
        return listener;
    }

    public void setListener(DSPClickListener listener) {
        this.listener = listener;
    }

    public DSPPageCallback getCallback() {
        return callback;
    }

    public void setCallback(DSPPageCallback callback) {
        this.callback = callback;
    }

    public enum ButtonPosition {
        //关闭按钮的位置
        BOTTOM, TOP_RIGHT
    }

    /**
     * 内停配置项Builder，简化默认值的设置
     *
     */
    public static class Builder {
        /**
         * Created once per Builder and handed out unchanged by build().
         */
        DSPInnerPageOption option = new DSPInnerPageOption();

        public Builder withListener(DSPClickListener listener) {
            option.setListener(listener);
            return this;
        }

        public Builder withPosition(ButtonPosition position) {
            option.setPosition(position);
            return this;
        }

        //广告返回相关结果的回调函数
        public Builder withCallback(DSPPageCallback callback) {
            option.setCallback(callback);
            return this;
        }

        public DSPInnerPageOption build() {
            return option;
        }
    }
}
