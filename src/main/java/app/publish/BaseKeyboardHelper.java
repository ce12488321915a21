package app.publish;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches an activity's content for the soft keyboard: every layout pass runs the subclass's
 * checkKeyboardState, and the subclass reports through notifyKeyboardState when the keyboard has
 * opened (lock true) or closed.
 */
public abstract class BaseKeyboardHelper {

    /**
     * How a subclass detects the keyboard: by the visible window frame or by the content height.
     */
    public enum Type {
        VisibleChange,
        HeightChange
    }

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public final List<KeyboardListener> listeners = new ArrayList<>();
    /**
     * The activity's own content view, the first child of its content frame.
     */
    public View contentView;
    public boolean lock;

    public BaseKeyboardHelper(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        contentView = content == null ? null : content.getChildAt(0);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboardState();
                }
            });
        }
    }

    public abstract void checkKeyboardState();

    public void notifyKeyboardState(boolean shown) {
        for (KeyboardListener listener : new ArrayList<>(listeners)) {
            if (shown) {
                listener.onKeyboardShown();
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
