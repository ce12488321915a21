/*
 * Shows an options popup whose layout and position depend on a mode number, and runs a follow-up
 * action when it closes. Builder gathers the context, mode, anchor, text and host. show()
 * constructs the popup and places it from the anchor's screen position. Closing a mode 1 popup
 * opens LegionDetailsActivity with the builder's text as its id. Closing a mode 2 popup opens a
 * mode 3 popup anchored inside that activity, and mode 3 only closes. Modes other than 1 to 3 get
 * no content view.
 */
package app.legion.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.MainThread;
import androidx.appcompat.app.AppCompatActivity;

import com.plusme.live.R;

import app.aitools.listeners.CallbackDispatcher;
import app.live.dialog.LegionDetailsActivity;
import app.ui7.SafePopupWindow;
import app.util3.ScreenUtils;

import java.util.Objects;

public class OptionsPopup extends SafePopupWindow {

    public final Builder builder;

    public static final class Builder {

        public Context context;
        /**
         * Only 1, 2 and 3 select a layout and placement; with any other value the popup has no
         * content and is placed at the screen origin.
         */
        public int mode = 0;
        public PopupHost host;
        /**
         * Read only in mode 1, as the id passed to LegionDetailsActivity.
         */
        public String text;
        public View anchorView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the popup even when anchorView is null, in which case it is never shown.
         */
        @MainThread
        public final PopupWindow show() {
            OptionsPopup popup = new OptionsPopup(this);
            int[] pos = new int[2];
            if (anchorView != null) {
                // pos receives the anchor's left and top in screen pixels; the offsets below are
                // also in pixels.
                anchorView.getLocationOnScreen(pos);
                switch (mode) {
                    case 1:
                        // Mode 1 puts the popup's left edge 230dp left of the anchor, top-aligned
                        // with it. At density 2, an anchor at x 800 gives 800 - 460 = 340.
                        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                                pos[0] - ScreenUtils.dpToPixelsRounded(230.0F),
                                pos[1]);
                        break;

                    case 2:
                        // Mode 2 puts the popup at the screen's left edge, just below the anchor.
                        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                                0,
                                pos[1] + anchorView.getHeight());
                        break;

                    case 3:
                        // Mode 3 places the popup below the anchor, shifted right by the anchor's
                        // width plus 14dp. At density 2, with an anchor at x 600 and width 80, x =
                        // 600 - 460 + 80 + 28 = 248.
                        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                                pos[0] - ScreenUtils.dpToPixelsRounded(230.0F) + anchorView.getMeasuredWidth() + ScreenUtils.dpToPixelsRounded(14.0F),
                                pos[1] + anchorView.getHeight());
                        break;

                    default:
                        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                        break;
                }
            }
            return popup;
        }
    }

    public interface PopupHost {
    }

    /**
     * Other modes leave layout at 0 and skip all setup. Being focusable and outside-touchable lets
     * a tap outside close the popup, which triggers dismiss() below.
     */
    public OptionsPopup(Builder builder) {
        this.builder = builder;

        int layout = 0;
        switch (builder.mode) {
            case 1:
                layout = R.layout.btv;
                break;

            case 2:
                layout = R.layout.btx;
                break;

            case 3:
                layout = R.layout.btw;
                break;
        }
        if (layout != 0) {
            // With a null parent, the root view's layout params from the XML are not applied; the
            // popup's WRAP_CONTENT size is used instead.
            View view = LayoutInflater.from(builder.context).inflate(layout, null);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
            setFocusable(true);
            setTouchable(true);
        }
    }

    /**
     * Runs the follow-up before super.dismiss() on every close, whether from an outside tap or a
     * call in code.
     */
    @Override
    public void dismiss() {
        if (builder.mode == 1) {
            Context context = builder.context;
            String text = builder.text;
            Intent intent = new Intent(context, LegionDetailsActivity.class);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // AppCompatActivity context starts it in its own task.
            if (!(context instanceof AppCompatActivity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(LegionDetailsActivity.EXTRA_LEGION_ID, text);
            intent.putExtra(LegionDetailsActivity.EXTRA_FLAG, true);
            context.startActivity(intent);
        } else if (builder.mode == 2) {
            if (builder.host != null) {
                // host must be a CallbackDispatcher whose target is a LegionDetailsActivity, or
                // the cast fails. requireNonNull throws when that target is null.
                LegionDetailsActivity activity = (LegionDetailsActivity) ((CallbackDispatcher) builder.host).target;
                Objects.requireNonNull(activity);
                Builder popupBuilder = new Builder(activity);
                // The new mode 3 popup has no host, so closing it triggers no further popup.
                popupBuilder.mode = 3;
                popupBuilder.anchorView = activity.binding.anchorView;
                popupBuilder.show();
            }
        }
        super.dismiss();
    }
}
