/*
 * Hides the soft keyboard for the given view's window. The InputMethodManager is looked up through
 * the fragment's activity, using a service name rebuilt from a masked byte array. It runs after
 * the touch or click that posted it, so it first checks that the fragment is still attached.
 */
package listeners;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.beldetia.letter.view.fragment.MsgContactFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Collapses the soft keyboard for the given view.
 *
 * <p>Posted by {@link MsgContactTouchListener} and {@link MsgContactClearClickListener}.</p>
 */
public class MsgContactHideKeyboardRunnable implements Runnable {

    public final MsgContactFragment fragment;
    public final View view;

    public MsgContactHideKeyboardRunnable(MsgContactFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // getActivity returns null once the fragment is detached, which can happen between
            // posting and running; the method then returns without doing anything.
            if (fragment.getActivity() == null) return;
            Activity activity = fragment.getActivity();
            // The service name is stored XOR-masked.
            byte[] serviceName = {32, -31, 57, -6, 61, -48, 36, -22, 61, -25, 38, -21};
            byte[] mask = {73, -113};
            // The loop bounds come from the array lengths, so byte i is XORed with mask[i %
            // mask.length]; with two mask bytes it alternates between them.
            for (int i = 0, m = 0; i < serviceName.length; i++, m++) {
                if (m >= mask.length) {
                    m = 0;
                }
                serviceName[i] ^= mask[m];
            }
            Charset charset = StandardCharsets.UTF_8;
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(new String(serviceName, charset));
            // The window token comes from the view passed in, so only the keyboard tied to that
            // view's window is hidden. Any exception on the way, including a failed lookup or
            // cast, is printed and dropped.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
