/*
 * Puts the verification code screen into its ready state on the main thread: icon ceo, the ahx
 * button background, a text color decoded from bytes, and a confirm button that accepts clicks.
 * VerifyCodeTextWatcher posts it when the code reaches six characters.
 */
package app.account.bind;

import android.graphics.Color;
import android.widget.TextView;

import com.beldetia.user.account.social.view.ui.EmailBindVerifiCodeFrg;
import com.plusme.live.R;

import app.res.ResourceProvider;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VerifyCodeEnabledRunnable implements Runnable {
    public final EmailBindVerifiCodeFrg fragment;

    public VerifyCodeEnabledRunnable(EmailBindVerifiCodeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.verifyLayout.setImageResource(R.drawable.ceo);
        // change button status
        fragment.confirmButton.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.ahx));
        TextView confirmButton = fragment.confirmButton;
        // XOR-decode with the repeating key
        byte[] bs = {};
        byte[] key = {-118, -97};
        int i = 0;
        int j = 0;
        // The color string is made by XOR with the two-byte key, with j cycling 0, 1, 0, 1, before
        // Color.parseColor reads it.
        while (i < 9) {
            if (j >= 2) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        confirmButton.setTextColor(Color.parseColor(new String(bs, charset)));
        // Clicks are turned on only after the restyle, matching the disabled runnable's order.
        fragment.confirmButton.setClickable(true);
    }
}
