/*
 * Keeps at most one FloatingView in the public magnet field and drives it against an Activity's
 * content FrameLayout. show() releases the previous view before attaching a new one. attach() and
 * detach() add or remove the held view in the layout found by getContentLayout(). dismiss()
 * releases the view and clears the field, and the other calls do nothing when no view is held.
 */
package app.floating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beldetia.view.floating.FloatingMagnetView;

public class FloatingMagnetManager implements FloatingCallback {

    public FloatingView magnet;


    /**
     * Looks up the window's android.R.id.content view and casts it to FrameLayout. It returns null
     * for a null activity, and also when the lookup or the cast throws.
     */
    public static FrameLayout getContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            View decorView = activity.getWindow().getDecorView();
            return (FrameLayout) decorView.findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the held view only when ensureNewMagnet is true or the new view is a
     * FloatingMagnetView instance. Otherwise the call leaves the current view in place and ignores
     * the arguments.
     */
    public FloatingMagnetManager show(Activity activity, FloatingView magnet, ViewGroup.LayoutParams params, boolean ensureNewMagnet, boolean canMove) {
        if (activity == null) {
            return this;
        }
        // 仅在强制替换或传入 FloatingMagnetView 时替换当前悬浮窗
        if (ensureNewMagnet || magnet instanceof FloatingMagnetView) {
            // The old view is released and the field cleared before the new view is attached, so
            // two views are never held at once.
            dismiss();
            magnet.attach(activity, params, canMove);
            this.magnet = magnet;
        }
        return this;
    }

    // 返回 -1：无内容布局；-2：无悬浮窗；0：成功
    public int attach(Activity activity) {
        FrameLayout container = getContentLayout(activity);
        if (container == null) {
            return -1;
        }
        if (magnet == null) {
            return -2;
        }
        // The container check comes first, so a missing layout returns -1 even when no view is
        // held.
        magnet.attachTo(container);
        return 0;
    }

    // 返回 -1：无内容布局；-2：无悬浮窗；0：成功
    public int detach(Activity activity) {
        FrameLayout container = getContentLayout(activity);
        if (container == null) {
            return -1;
        }
        if (magnet == null) {
            return -2;
        }
        magnet.detachFrom(container);
        return 0;
    }


    /**
     * After this call, attach, detach and updateText all act as no-ops until show() sets a view
     * again.
     */
    public FloatingMagnetManager dismiss() {
        if (magnet == null) {
            return this;
        }
        magnet.release();
        magnet = null;
        return this;
    }


    /**
     * Sets the held view's listener to null and does nothing when no view is held.
     */
    public FloatingMagnetManager clearListener(FloatingMagnetListener listener) {
        if (magnet == null) {
            return this;
        }
        magnet.setMagnetViewListener(null);
        return this;
    }

    /**
     * Forwards the text to the held view and silently drops it when no view is held.
     */
    public void updateText(String text, boolean refresh) {
        if (magnet != null) {
            magnet.setText(text, refresh);
        }
    }
}
