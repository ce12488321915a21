/*
 * Base for dialogs pinned to the bottom of the screen, whose layout and views come from
 * subclasses. The constructor sizes the window to the display width. onCreate sets the layout
 * named by getLayoutName, then calls initData, createContentView and bindViews in that order.
 * onTouchEvent closes the dialog for presses that land above the content view.
 */
package app.dialog18;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import app.helper.ResourceHelper;
import app.text3.ViewUtils;
import app.ui7.SafeDialog;
import app.view.ViewCleaner;

public abstract class BottomDialog extends SafeDialog {
    public View contentView;
    public final int screenHeight;

    public abstract View createContentView();

    public abstract String getLayoutName();

    public abstract void initData();

    public abstract void bindViews();

    /**
     * Looks up the default style by its resource name at runtime.
     */
    public BottomDialog(Activity activity) {
        this(activity, ResourceHelper.getIdentifier(activity, "style", "sobot_clearHistoryDialogStyle"));
    }

    public BottomDialog(Activity activity, @StyleRes int i) {
        super(activity, i);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Kept for onTouchEvent, which measures the press boundary up from this height.
        this.screenHeight = displayMetrics.heightPixels;
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = 81;
            DisplayMetrics displayMetrics2 = new DisplayMetrics();
            Rect screenRect = ViewUtils.getDefaultRect((WindowManager) activity.getSystemService("window"), displayMetrics2);
            if (getWindow() != null) {
                // Fills screenRect with the visible frame. The width itself comes from
                // displayMetrics2, which ViewUtils.getScreenRect filled.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
                attributes.width = displayMetrics2.widthPixels;
            }
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Subclasses rely on this order: the layout is set before initData and createContentView,
        // and createContentView must return non-null before it is measured and bindViews runs.
        setContentView(ResourceHelper.getIdentifier(getContext(), "layout", getLayoutName()));
        initData();
        this.contentView = createContentView();
        this.contentView.measure(0, 0);
        bindViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every action other than 0 is consumed without closing the dialog.
        if (motionEvent.getAction() != 0) {
            return true;
        }
        // Coordinates more than 10 pixels left of or above the window close the dialog.
        if (motionEvent.getX() < -10.0f || motionEvent.getY() < -10.0f) {
            dismiss();
            return true;
        }
        // touches inside the content area keep the dialog open
        if (!(((double) motionEvent.getY()) <= ((double) this.screenHeight) - (this.contentView != null ? (double) this.contentView.getHeight() : ((double) this.screenHeight) * 0.7d) - 20.0d)) {
            return true;
        }
        // Reached when Y is at or above screenHeight minus the content height minus 20. With
        // screenHeight 2000 and content 600 tall the limit is 1380, so Y 1200 closes and Y 1500
        // returns early. With no content view, 70% of the height is used instead, giving 580.
        dismiss();
        return true;
    }

    @Override
    public void dismiss() {
        // The focused view, which may be null, goes to ViewCleaner.clean before the window closes.
        ViewCleaner.clean(getCurrentFocus());
        super.dismiss();
    }

}
