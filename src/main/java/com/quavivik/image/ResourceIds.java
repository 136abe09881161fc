/*
 * Holds the integer resource ids the image helpers read: placeholder colors used by
 * DisplayOptionsFactory and the view tag key used by ImageLoaderUtils; neither the outer nor the
 * nested classes can be instantiated.
 */
package com.quavivik.image;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class LayoutIds {

        private LayoutIds() {
        }

        public static final int layoutId = 2131558464;

    }

    public static final class ViewIds {

        private ViewIds() {
        }

        public static final int tagKeyId = R.id.image_loader_tag_key;

    }

    public static final class ColorIds {

        private ColorIds() {
        }

        public static final int defaultPlaceholder = 2131100026;

        public static final int emptyPlaceholder = 2131100028;

        public static final int avatarPlaceholder = 2131100025;

        public static final int bigPlaceholder = 2131100027;

    }

}
