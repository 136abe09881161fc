/*
 * Holds fixed left, top, right and bottom padding values, made through a Builder. WebCacheManager
 * stores them by event key, and the X5 start path registers the padding from X5WebBrowser under
 * each new key.
 */
package com.quavivik.browser;

public class ViewPadding {

    private int left;

    private int top;

    private int right;

    private int bottom;

    private ViewPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * Any side left unset stays 0, so building from an untouched builder gives no padding on any
     * side.
     */
    public static class Builder {
        private int left;

        private int top;

        private int right;

        private int bottom;

        public Builder setLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setRight(int right) {
            this.right = right;
            return this;
        }

        public Builder setBottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        /**
         * Copies the values, so one builder can be reused to make several paddings.
         */
        public ViewPadding build() {
            return new ViewPadding(left, top, right, bottom);
        }
    }
}
