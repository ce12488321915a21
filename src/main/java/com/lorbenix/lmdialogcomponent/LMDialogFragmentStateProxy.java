/*
 * A proxy that can be shown repeatedly. show2 adds the fragment once through showFragment and
 * then, when the fragment has both a dialog and a created view, restores a previously hidden view
 * and calls the dialog's show. This class only sets addPending to true and only clears viewHidden.
 * Both flags are public fields read by this class.
 */
package com.lorbenix.lmdialogcomponent;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import com.lorbenix.lmdialogcomponent.DialogManager;
import window.WindowController;

public abstract class LMDialogFragmentStateProxy extends LMDialogFragmentProxy {
    /**
     * 标记正在add到fragmentManager
     */
    public boolean addPending = false;

    /**
     * 标志隐藏了fragment的view
     */
    public boolean viewHidden = false;

    /**
     * 展示dialog内容
     */
    @Override
    public void show2(FragmentManager fragmentManager, String tag) {
        // Posted to the main thread like the base show2, so fragment and view state are only
        // touched there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.handler.post(() -> show2(fragmentManager, tag));
            return;
        }
        // Because showFragment commits synchronously, the readiness check below already sees
        // whatever state that add produced within this call.
        if (!this.fragment.isAdded()) {
            //没有添加过，先进行添加
            showFragment(fragmentManager, tag);
        }
        //如果dialog已经准备好了，就进行显示
        if (this.fragment.dialog != null && this.fragment.viewCreated) {
            // The hidden parent view is made visible and removed from its current parent before
            // show(). A view that still has a parent makes ViewGroup.addView throw if show()
            // attaches it again.
            if (viewHidden) {
                if (this.fragment.dialog != null) {
                    WindowController windowController = ((PopupDialog) this.fragment.dialog).windowImpl;
                    if (windowController != null) {
                        View view = windowController.getParentView();
                        if (view != null) {
                            view.setVisibility(View.VISIBLE);
                            if (view.getParent() instanceof ViewGroup) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                        }
                    }
                }
                // Cleared even when windowController or its view was null, so the restore is
                // attempted only once per hide.
                viewHidden = false;
            }
            this.fragment.dialog.show();
        }
    }

    public void showFragment(FragmentManager fragmentManager, String tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.handler.post(() -> showFragment(fragmentManager, tag));
            return;
        }
        // Once addPending is true, every later call stops here, throwing in debug mode. Nothing in
        // this class resets the flag.
        if (addPending) {
            //如果已经pending状态，则不往下走
            if (DialogManager.SingletonHolder.instance.debugEnabled) {
                throw new IllegalStateException(decryp(new byte[]{
                        23, -120, 31, -84, 58, -87, 52, -94, 29, -73, 58, -94, 54, -96, 53, -79
                        , 8, -79, 58, -79, 62, -107, 41, -86, 35, -68
                }, new byte[]{91, -59}) + this + decryp(new byte[]{
                        37, 26, 106, 27, 118, 94, 107, 17, 113, 94, 100, 18, 105, 17, 114, 94
                        , 119, 27, 117, 27, 100, 10, 96, 26, 37, 14, 119, 27, 105, 17
                        , 100, 26, 108, 16, 98
                }, new byte[]{5, 126}));
            }
            return;
        }
        // Same null-manager handling as the base class, debug throw or silent return.
        if (fragmentManager == null) {
            if (DialogManager.SingletonHolder.instance.debugEnabled) {
                throw new IllegalStateException(decryp(new byte[]{
                        -93, 69, -124, 80, -120, 82, -117, 67, -88, 86, -117, 86, -126, 82, -105, 23
                        , -122, 86, -117, 89, -118, 67, -59, 85, -128, 23, -128, 90, -107, 67, -100
                }, new byte[]{-27, 55}));
            }
            return;
        }
        // A destroyed manager is rejected the same way.
        if (fragmentManager.isDestroyed()) {
            if (DialogManager.SingletonHolder.instance.debugEnabled) {
                throw new IllegalStateException(decryp(new byte[]{
                        -40, 117, -1, 96, -13, 98, -16, 115, -45, 102, -16, 102, -7, 98, -20, 39
                        , -10, 102, -19, 39, -4, 98, -5, 105, -66, 99, -5, 116, -22, 117, -15
                        , 126, -5, 99
                }, new byte[]{-98, 7}));
            }
            return;
        }
        if (!this.fragment.isAdded()) {
            // Set before the synchronous commit, so a re-entrant showFragment during the add hits
            // the guard above.
            addPending = true;
            fragmentManager.beginTransaction()
                    .add(this.fragment, tag)
                    .commitNowAllowingStateLoss();
        }
    }
}
