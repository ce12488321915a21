package com.lorbenix.lmdialogcomponent.window.impl.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorbenix.lmdialogcomponent.PopupDialog;

import window.WindowController;

/**
 * Root view of a dialog window drawn inside the activity (DialogWindow). Input that reaches it goes
 * first to the window's dialog, as a platform window hands it to its callback; the dialog passes
 * back what it does not handle through the handle* methods, which give it to the children. While
 * the enter animation runs (animation block) touches are swallowed and layout changes are held in
 * the pending fields, then applied when the animation ends.
 */
public class LMViewWindowView extends FrameLayout {

    public WindowController window;
    public boolean animationBlock;

    public boolean pendingUpdate;
    public ViewGroup.LayoutParams pendingParams;
    public int pendingWidth;
    public int pendingHeight;

    public LMViewWindowView(Context context) {
        super(context);
    }

    public void setWindow(WindowController window) {
        this.window = window;
    }

    public void setAnimationBlock(boolean block) {
        this.animationBlock = block;
        if (!block && pendingUpdate) {
            ViewGroup.LayoutParams params = pendingParams;
            pendingUpdate = false;
            pendingParams = null;
            pendingWidth = 0;
            pendingHeight = 0;
            if (params != null) {
                super.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (animationBlock && getParent() != null) {
            pendingUpdate = true;
            pendingParams = params;
            pendingWidth = params.width;
            pendingHeight = params.height;
            return;
        }
        super.setLayoutParams(params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (animationBlock) {
            return true;
        }
        if (window != null && window.touchListener != null) {
            return window.touchListener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (window != null && window.touchListener instanceof PopupDialog) {
            return ((PopupDialog) window.touchListener).dispatchKey(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Touch actions go to the children as touches, hover and scroll as generic motion.
     */
    public boolean handleGenericMotion(MotionEvent event) {
        if (event.getActionMasked() <= MotionEvent.ACTION_POINTER_UP) {
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchGenericMotionEvent(event);
    }

    public boolean handleKeyDown(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean handleKeyUp(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
