/*
 * Stand-in for the Unity engine's player view (com.unity3d.player; the engine is not rebuilt). It
 * is an empty view that keeps its run state and runs no scene, so it takes no input.
 */
package com.unity3d.player;

import android.app.Activity;
import android.view.InputEvent;
import android.view.Surface;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private boolean paused = true;
    private boolean destroyed;
    private Surface surface;

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void resume() {
        if (!destroyed) {
            paused = false;
        }
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        paused = true;
        destroyed = true;
        surface = null;
    }

    public void windowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            pause();
        }
    }

    /** Takes the surface that the engine draws on; false once the player is destroyed. */
    public boolean displayChanged(int display, Surface surface) {
        if (destroyed) {
            return false;
        }
        this.surface = surface;
        return true;
    }

    /** No scene runs, so no event is handled. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
