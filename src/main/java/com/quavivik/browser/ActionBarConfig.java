/*
 * Holds the icon and click listener for each of the left, right and center action bar slots, fixed
 * once built. Only the nested Builder can construct it, and WebCacheManager keeps instances by
 * string key in its action bar config map.
 */
package com.quavivik.browser;

import android.view.View;

public class ActionBarConfig {

    private int leftIcon;

    private int rightIcon;

    private int centerIcon;

    private View.OnClickListener leftListener;

    private View.OnClickListener rightListener;

    private View.OnClickListener centerListener;

    /**
     * Private, so the Builder is the only way to make one. There are no setters, so the fields
     * never change after this.
     */
    private ActionBarConfig(int left, int right, int center, View.OnClickListener leftListener, View.OnClickListener rightListener, View.OnClickListener centerListener) {
        leftIcon = left;
        rightIcon = right;
        centerIcon = center;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        this.centerListener = centerListener;
    }

    public int getLeftIcon() {
        return leftIcon;
    }

    public int getRightIcon() {
        return rightIcon;
    }

    public int getCenterIcon() {
        return centerIcon;
    }

    public View.OnClickListener getLeftListener() {
        return leftListener;
    }

    public View.OnClickListener getRightListener() {
        return rightListener;
    }

    public View.OnClickListener getCenterListener() {
        return centerListener;
    }

    /**
     * A slot that is never set keeps icon 0 and a null listener, which are the Java field
     * defaults.
     */
    public static class Builder {
        private int leftIcon;

        private int rightIcon;

        private int centerIcon;

        private View.OnClickListener leftListener;

        private View.OnClickListener rightListener;

        private View.OnClickListener centerListener;

        /**
         * Icon and listener are set as a pair, so calling this again for the same slot overwrites
         * both.
         */
        public Builder setLeft(int icon, View.OnClickListener listener) {
            this.leftIcon = icon;
            this.leftListener = listener;
            return this;
        }

        public Builder setRight(int icon, View.OnClickListener listener) {
            this.rightIcon = icon;
            this.rightListener = listener;
            return this;
        }

        public Builder setCenter(int icon, View.OnClickListener listener) {
            this.centerIcon = icon;
            this.centerListener = listener;
            return this;
        }

        /**
         * Copies the current values, so changing the builder afterwards does not alter a config
         * that was already built.
         */
        public ActionBarConfig build() {
            return new ActionBarConfig(leftIcon, rightIcon, centerIcon, leftListener, rightListener, centerListener);
        }
    }
}
