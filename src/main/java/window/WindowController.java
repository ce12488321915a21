/*
 * Abstract base for a floating window whose subclasses place a content view using this class's
 * WindowManager.LayoutParams, and route touch, key and generic motion events to it. The base keeps
 * shared settings such as cancelability, the listeners, a status bar offset and the config flag.
 * It also provides two concrete helpers: key-shortcut dispatch to the content view, and a test for
 * touches outside the content bounds. Two string keys are built once in the static initializer by
 * XOR-ing bytes against a cycling two-byte key.
 */
package window;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

public abstract class WindowController {
    /**
     * Final and created together with the controller, so subclasses change its fields instead of
     * replacing it.
     */
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public static final String HIERARCHY_STATE_KEY;
    public static final String FOCUSED_VIEW_KEY;

    static {
        byte[] data = {};
        byte[] key = {96, 106};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        HIERARCHY_STATE_KEY = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {29, -31};
        int i2 = 0;
        int j2 = 0;
        while (i2 < data2.length) {
            if (j2 >= key2.length) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        FOCUSED_VIEW_KEY = new String(data2, StandardCharsets.UTF_8);
    }

    /**
     * Starts as false, so a new controller is not cancelable until this is changed.
     */
    public boolean cancelable = false;
    public DismissListener dismissListener;
    public TouchListener touchListener;
    public InsetsListener insetsListener;
    public int statusBarOffset = 0;
    public boolean configEnabled = true;

    public abstract void setContentView(View view);

    public abstract void setContentViewWithParams(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void setContentLayout(@LayoutRes int layoutResId);

    public abstract void setWindowAnimations(int animId);

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShowing();

    public abstract View getContentView();

    public abstract boolean handleTouchEvent(MotionEvent event);

    public abstract boolean handleKeyDown(KeyEvent event);

    public abstract boolean handleKeyUp(KeyEvent keyEvent);

    public abstract boolean handleGenericMotion(MotionEvent event);

    public abstract void setCancelable(boolean cancelable);

    public void setConfigEnabled(boolean enabled) {
        configEnabled = enabled;
    }

    // hands a key shortcut to the content view
    public boolean handleKeyShortcut(KeyEvent event) {
        View content = getContentView();
        // Returns false without dispatching anything when there is no content view.
        return content != null && content.dispatchKeyShortcutEvent(event);
    }

    public abstract void setInsets(ScreenInsets insets);

    public abstract void release();

    public abstract ScreenInsets getScreenInsets();

    public abstract @NonNull ViewGroup getParentView();

    /**
     * Returns true when there is no content view, or when the event point lies outside the content
     * bounds widened by the window touch slop on every side. For example, with bounds x 100..500
     * and y 200..800 and a slop of 24, the point (80, 190) counts as inside and x 70 counts as
     * outside.
     */
    public boolean isOutsideTouch(Context context, MotionEvent event) {
        if (getContentView() == null) return true;

        // The coordinates are truncated to int and compared with layout bounds relative to the
        // view's parent, so the event must use those same coordinates.
        int x = (int)event.getX();
        int y = (int)event.getY();
        int l = android.view.ViewConfiguration.get(context).getScaledWindowTouchSlop();
        if (x >= getContentView().getLeft() - l && y >= getContentView().getTop() - l && x <= getContentView().getRight() + l && y <= getContentView().getBottom() + l) {
            return false;
        }
        return true;
    }

    public interface TouchListener {
        boolean dispatchTouchEvent(MotionEvent event);

        // told when the window's layout parameters or insets changed
        void onWindowChanged();
    }

    public interface InsetsListener {
    }

    public interface DismissListener {
    }
}
