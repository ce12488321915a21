/*
 * Full-screen dialog that fills its root layout with a caller-chosen background colour. onCreate
 * inflates the layout and then wires up its views. The close image gets a DismissClickListener2.
 * The action text gets a CloseClickListener, which dismisses the dialog and fires the
 * DismissCallback. The back key does the same here in onKey. So the callback runs whether the
 * dialog is closed by the action view or by back, and the callback field is shared with
 * CloseClickListener.
 */
package app.dialog13;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog9.SafeDialog;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

import app.dialog20.DismissClickListener2;
public class ColorDialog extends SafeDialog implements DialogInterface.OnKeyListener {
    public Context context12;
    public int backgroundColor;

    public static final int DEFAULT_VALUE = 0;

    /**
     * The colour is an ARGB int handed straight to setBackgroundColor in onCreate. The callback
     * may be null; every caller of it checks first.
     */
    public ColorDialog(Context context, DismissCallback callback, int color) {
        super(context, R.style.aku);
        context12 = context;
        this.callback = callback;
        backgroundColor = color;
    }

    /**
     * Invoked after the dialog is dismissed by the action view or the back key, not before.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    public DismissCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bnu);
        // window setting
        Window window = getWindow();
        // getWindow can be null when the dialog has no window, so the layout tweaks are skipped
        // rather than failing.
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            // set style of dialog
            window.setGravity(Gravity.CENTER);
            // set coordinate of dialog
            params.x = 0;
            params.y = 0;
            // set background color
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // set width and height
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT in both directions makes the dialog cover the whole screen. The x and y
            // offsets are zeroed so centring is exact.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        LinearLayout rootLayout = findViewById(R.id.fur);
        rootLayout.setBackgroundColor(backgroundColor);
        actionView = findViewById(R.id.hce);
        BitmapGuardImageView closeView = findViewById(R.id.dpn);
        // The close view and the action view use different listeners. Only the action view's
        // CloseClickListener is shown to post DismissEvent and call the callback.
        closeView.setOnClickListener(new DismissClickListener2(getContext(), this));
        actionView.setOnClickListener(new CloseClickListener(this));
        // Registering this object as key listener routes the back key to onKey below.
        setOnKeyListener(this);
    }

    public TextView actionView;

    public static class DismissEvent {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed (true) after dismissing and notifying the callback. Every other key
        // returns false so default handling still applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            if (callback != null) {
                callback.onDismiss();
            }
            return true;
        }

        return false;
    }
}
