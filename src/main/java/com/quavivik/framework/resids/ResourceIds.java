package com.quavivik.framework.resids;

/**
 * Class for finding resource Id.
 *
 */
public final class ResourceIds {
    private ResourceIds() {}


    public static final class Styleable {
        private Styleable() {}

        /**
         * Each INDEX_n is a position in ATTRS below; reordering ATTRS without updating these
         * breaks lookups.
         */
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        /**
         * Entries 1 to 3 repeat the DrawableIds values, so change both together.
         */
        public static final int[] ATTRS = { 
        	16843033,
        	2130837779, 2130837780, 2130837781
        };
    }

    public static final class DrawableIds {

        /**
         * The attribute resource id
         */
    	
    	public static final int DRAWABLE_1 = 2130837779;

        /**
         * The attribute resource id
         */
    	
    	public static final int DRAWABLE_2 = 2130837780;
    	
    	/**
         * The attribute resource id
         */
    	
    	public static final int DRAWABLE_3 = 2130837781;
    	private DrawableIds() {}
    }
    
    public static final class DimenIds {

        /**
         * The resource id named dimen
         */
    	
    	public static final int ID = 2131165517;
    	private DimenIds() {}
    }
}
