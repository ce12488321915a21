/*
 * Restyles the email input screen into its ready state once posted to the fragment's main handler:
 * the clear button is hidden, the tip strip, text and next button are recolored, and the next
 * button takes clicks. The enabled flag only chooses the input icon.
 */
package app.account.bind;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.beldetia.user.account.social.view.ui.EmailBindInputemailFrg;
import com.plusme.live.R;

public class EmailBindSetEnabledRunnable implements Runnable {
    public final EmailBindInputemailFrg fragment;
    public final boolean enabled;

    public EmailBindSetEnabledRunnable(EmailBindInputemailFrg fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        fragment.clearButton.setVisibility(View.GONE);
        TextView tipView = fragment.tipView;
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        // The colors are parsed from strings returned by the shared codec, and Color.parseColor
        // throws IllegalArgumentException on a string it cannot read.
        tipView.setBackgroundColor(Color.parseColor(codec.decode(bs, new byte[]{})));
        fragment.emailEditText.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
        fragment.nextButton.setBackgroundResource(R.drawable.ahx);
        fragment.nextButton.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
        fragment.nextButton.setClickable(true);
        // True gives icon cel and false gives cek; EmailTextWatcher passes false only when the
        // text becomes empty.
        if (enabled) {
            fragment.emailInputView.setImageResource(R.drawable.cel);
        } else {
            fragment.emailInputView.setImageResource(R.drawable.cek);
        }
    }
}
