/*
 * Holds fixed integer resource identifiers as constants, grouped by resource kind in nested holder
 * classes that cannot be instantiated.
 */
package com.quavivik.resource;

public final class ResourceIds
{
    private ResourceIds()
    {
    }

    public static final class AttrIds
    {
        public static final int ATTR_0 = 2130837779;
        public static final int ATTR_1 = 2130837780;
        public static final int ATTR_2 = 2130837781;

        private AttrIds()
        {
        }
    }

    public static final class DimenIds
    {
        public static final int DIMEN_ID = 2131165517;

        private DimenIds()
        {
        }
    }

    public static final class LayoutIds
    {
        public static final int ID_VALUE = 2131558464;

        private LayoutIds()
        {
        }

    }

    public static final class StyleableIds
    {
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;

        /**
         * The INDEX constants give positions in ATTRS, so ATTRS[INDEX_1] through ATTRS[INDEX_3]
         * equal AttrIds.ATTR_0 through ATTR_2.
         */
        public static final int[] ATTRS = new int[] {16843033, 2130837779, 2130837780, 2130837781 };

        private StyleableIds()
        {
        }
    }
}
