/*
 * Turns the keyboard's Next action in the code field into a tap on the confirm button, then hides
 * the soft keyboard for that field. The keyboard service name is XOR-decoded from bytes with a
 * repeating two-byte key. The whole step sits in a try block, so a failure only prints a stack
 * trace.
 */
package app.account.bind;

import android.app.Application;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.core3.AppManager;

import com.beldetia.user.account.social.view.ui.EmailBindVerifiCodeFrg;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VerifyCodeEditorActionListener implements TextView.OnEditorActionListener {
    public final EmailBindVerifiCodeFrg fragment;

    public VerifyCodeEditorActionListener(EmailBindVerifiCodeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            try {
                // If performClick throws, the catch skips the rest and the keyboard stays up.
                fragment.confirmButton.performClick();
                Application application = AppManager.application;
                // XOR-decode with the repeating key
                byte[] bs = {};
                byte[] key = {75, 2};
                int length = bs.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                // Byte i is XORed with key[j], and j resets to 0 at the key length, so the key
                // repeats 75, 2, 75, 2 across the bytes.
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    bs[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                InputMethodManager imm = ((InputMethodManager) application.getSystemService(new String(bs, charset)));
                // The token ties the hide request to the code field's window, and flag 0 asks for
                // no special behavior.
                imm.hideSoftInputFromWindow(fragment.codeEditText.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false for every action leaves it unconsumed, so the TextView can still apply
        // its default handling.
        return false;
    }
}
