package com.quavivik.framework.res;

/**
 * Class for finding resource Id.
 *
 */
public final class ResourceHolder {
    private ResourceHolder() {}


    public static final class LayoutIds {
        /**
         * The resource id named layout
         */
    	public static final int ID = 2131558464;
    	private LayoutIds() {}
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

    public static final class Styleable {
        private Styleable() {}

        /**
         * Entry order matters: each INDEX_n below is the position of an entry here, and entries 1
         * to 3 equal the DrawableIds values.
         */
        public static final int[] ATTRS = { 
        	16843033,
        	2130837779, 2130837780, 2130837781,
        };

        /**
         * Position of the first ATTRS entry; keep these in step with ATTRS.
         */
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
    }

}
