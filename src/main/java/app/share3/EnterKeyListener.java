/*
 * Editor-action listener that hides the soft keyboard when the user presses Enter or the keyboard
 * sends the Done action. It gets the fragment's activity, looks up the input method service and
 * hides the keyboard for the input field's window. It then reports the event as handled, while any
 * other action returns false so default handling goes on.
 */
package app.share3;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;

public class EnterKeyListener implements TextView.OnEditorActionListener {
    public final Fragment fragment;
    public final EditText input;

    public EnterKeyListener(ShareController shareController, Fragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Because && binds tighter than ||, the test reads as a non-null Enter event or
        // IME_ACTION_DONE, and a null event still matches when the action is Done.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                || actionId == EditorInfo.IME_ACTION_DONE) {
            Activity activity = fragment.getActivity();
            fragment.getActivity();
            ((InputMethodManager) activity.getSystemService(xorString(new byte[]{}, new byte[]{112, -87}))).hideSoftInputFromWindow(input.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }

    // XORs the data with the repeating key and reads it as UTF-8
    private static String xorString(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
