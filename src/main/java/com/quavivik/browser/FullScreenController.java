/*
 * A lazily created single controller that relays full-screen requests to whatever last called
 * setListener. dispatchEvent calls the listener's onTrigger. setFullScreen and setImmersive reach
 * the listener only when it also implements FullScreenListener; otherwise they are dropped, as is
 * every call while no listener is set. setListener replaces any earlier listener rather than
 * adding to it.
 */
package com.quavivik.browser;

public class FullScreenController {

    private static FullScreenController instance;

    private ControllerListener listener;

    public static FullScreenController getInstance(){
        if (instance == null){
            instance = new FullScreenController();
        }
        return instance;
    }

    private FullScreenController(){

    }

    public void dispatchEvent(){
        if (listener!=null){
            listener.onTrigger();
        }
    }

    public void setFullScreen(boolean b){
        // An instanceof check, so a plain ControllerListener receives onTrigger but never the
        // full-screen or immersive switches.
        if (listener instanceof FullScreenListener){
            ((FullScreenListener) listener).setFullScreen(b);
        }
    }

    public void setImmersive(boolean b){
        if (listener instanceof FullScreenListener){
            ((FullScreenListener) listener).setImmersive(b);
        }
    }

    /**
     * Drops the listener, so later calls are no-ops until a page sets one again.
     */
    public void reset(){
        this.listener = null;
    }

    public void setListener(ControllerListener l){
        this.listener = l;
    }

    public void clearListener(ControllerListener l){
        this.listener = null;
    }

    public interface ControllerListener{
        void onTrigger();
    }

    public interface FullScreenListener extends ControllerListener{
        void setFullScreen(boolean b);
        void setImmersive(boolean b);
    }
}
