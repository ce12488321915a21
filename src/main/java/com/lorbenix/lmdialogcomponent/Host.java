package com.lorbenix.lmdialogcomponent;

import android.view.MotionEvent;

/**
 * 窗口触点
 */
public interface Host {

    interface HostMarker {
        /**
         * Sees each touch on the dialog before the dialog handles it.
         */
        void handleTouch(MotionEvent event);
    }
}
