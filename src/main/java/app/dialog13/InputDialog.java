/*
 * A full-screen dialog with a text field, a disabled submit button, an action view and a close
 * image. Each listener holds this dialog and works through its public fields, so onCreate must run
 * before they fire. The back key dismisses it and, when a callback is set, ends the owning
 * fragment through ChatPanelBinder. hideKeyboard is static and takes the dialog, so the listeners
 * can call it.
 */
package app.dialog13;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog9.SafeDialog;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.chat2.ChatPanelBinder;

public class InputDialog extends SafeDialog implements DialogInterface.OnKeyListener {

    /**
     * Has no methods; code that uses it casts it to ChatPanelBinder to reach the owning fragment.
     */
    public interface InputCallback {
    }

    public TextView submitView;
    public TextView actionView;
    public BitmapGuardImageView closeImage;
    public EditText inputField;
    public InputCallback callback;
    public Context context;

    public InputDialog(Context context, InputCallback callback) {
        super(context, R.style.aku);
        this.callback = callback;
        this.context = context;
    }

    /**
     * Returns true only when a view in the dialog has focus, the context is non-null, the service
     * lookup returns a manager and hideSoftInputFromWindow reports success; every other case
     * returns false.
     */
    public static boolean hideKeyboard(InputDialog inputDialog, Context context) {
        InputMethodManager inputMethodManager;
        boolean hideSoftInputFromWindow;
        View currentFocus = inputDialog.getCurrentFocus();
        if (currentFocus == null || context == null) {
            hideSoftInputFromWindow = false;
        } else {
            // The service name is built at run time. Each of the 12 bytes is XORed with the 2-byte
            // key in turn: index 0 with key byte 0, index 1 with key byte 1, index 2 with key byte
            // 0 again. The result is read as UTF-8.
            byte[] key = {-14, -39, -21, -62, -17, -24, -10, -46, -17, -33, -12, -45};
            byte[] keyTable = {-101, -73};
            int loopIncr = 0;
            for (int index = 0; index < 12; index++) {
                if (loopIncr >= 2) {
                    loopIncr = 0;
                }

                byte keyByte = (byte) (keyTable[loopIncr]);
                byte dataByte = (byte) (key[index]);
                key[index] = (byte) (keyByte ^ dataByte);
                loopIncr++;
            }

            Charset forName = StandardCharsets.UTF_8;
            String keyString = new String(key, forName);
            inputMethodManager = (InputMethodManager) context.getSystemService(keyString);
            if (inputMethodManager == null) {
                hideSoftInputFromWindow = false;
            } else {
                hideSoftInputFromWindow = inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }

        return hideSoftInputFromWindow;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yt);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Gravity 17 is CENTER, and -1 for width and height is MATCH_PARENT, so the window
            // fills the screen. ColorDrawable(0) makes its background fully transparent.
            window.setGravity(17);
            layoutParams.x = 0;
            layoutParams.y = 0;
            window.setBackgroundDrawable(new ColorDrawable(0));
            layoutParams.width = -1;
            layoutParams.height = -1;
            window.setAttributes(layoutParams);
        }
        this.submitView = (TextView) findViewById(R.id.hce);
        submitView.setEnabled(false);
        this.actionView = (TextView) findViewById(R.id.ahl);
        this.closeImage = (BitmapGuardImageView) findViewById(R.id.dpn);
        this.inputField = (EditText) findViewById(R.id.azj);
        ((LinearLayout) findViewById(R.id.fvz)).setOnClickListener(new ForwardClickListener(this));
        inputField.addTextChangedListener(new InputTextWatcher(this));
        actionView.setOnClickListener(new ConfirmClickListener(this));
        closeImage.setOnClickListener(new CancelClickListener(this));
        submitView.setOnClickListener(new InputConfirmClickListener(this));
        setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Keys other than back return false, so their default handling still runs.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // dismiss is overridden but only forwards to super, so calling super.dismiss directly has
        // the same effect.
        super.dismiss();
        InputCallback callback = this.callback;
        if (callback == null) {
            return true;
        }
        ((ChatPanelBinder) callback).owner.finishWithResult();
        return true;
    }
}
