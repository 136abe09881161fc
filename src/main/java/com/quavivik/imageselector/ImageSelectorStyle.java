/*
 * Holds the selector screen's colours, action bar height and icon resource ids, set through the
 * nested Builder. Fields that are never set stay 0. build returns the Builder's single style
 * object, so setter calls made after build still change a style that has already been handed out.
 */
package com.quavivik.imageselector;

/**
 * 选择界面的颜色、标题栏高度（dp，0 为默认）与图标资源
 */
public class ImageSelectorStyle {
    private int primaryColor;
    private int actionBarBackgroundColor;
    private int textColor;
    /**
     * In dp. 0 means the screen uses its default height.
     */
    private int actionBarHeight;
    private int accentColor;
    /**
     * Resource id. 0 is never a valid Android resource id, so an unset icon can be told apart.
     */
    private int panelIconResource;
    private int actionBarIconResource;

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getActionBarBackgroundColor() {
        return actionBarBackgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getPanelIconResource() {
        return panelIconResource;
    }

    public int getActionBarIconResource() {
        return actionBarIconResource;
    }

    public static class Builder {
        /**
         * Every setter writes straight into this one instance, so calling build twice returns the
         * same object.
         */
        private final ImageSelectorStyle style = new ImageSelectorStyle();

        public Builder setPrimaryColor(int color) {
            style.primaryColor = color;
            return this;
        }

        public Builder setActionBarBackgroundColor(int color) {
            style.actionBarBackgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            style.textColor = color;
            return this;
        }

        public Builder setActionBarHeight(int height) {
            style.actionBarHeight = height;
            return this;
        }

        public Builder setAccentColor(int color) {
            style.accentColor = color;
            return this;
        }

        public Builder setPanelIconResource(int resId) {
            style.panelIconResource = resId;
            return this;
        }

        public Builder setActionBarIconResource(int resId) {
            style.actionBarIconResource = resId;
            return this;
        }

        /**
         * No copy is made, so later setter calls on this Builder also change the returned style.
         */
        public ImageSelectorStyle build() {
            return style;
        }
    }
}
