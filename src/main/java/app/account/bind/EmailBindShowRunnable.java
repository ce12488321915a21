/*
 * Puts the email input screen into its blocked state: the clear button shows, the input icon
 * becomes cei, the colors change, and the next button gets the ahw background and stops taking
 * clicks. EmailBindSetEnabledRunnable is the counterpart that uses ahx and turns clicks back on.
 */
package app.account.bind;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.crypto.XorCodec;
import app.res.ResourceProvider;
import app.util.CryptoTables;

import com.beldetia.user.account.social.view.ui.EmailBindInputemailFrg;
import com.plusme.live.R;

public class EmailBindShowRunnable implements Runnable {
    public final EmailBindInputemailFrg fragment;

    public EmailBindShowRunnable(EmailBindInputemailFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.clearButton.setVisibility(View.VISIBLE);
        fragment.emailInputView.setImageResource(R.drawable.cei);
        TextView tipView = fragment.tipView;
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        tipView.setBackgroundColor(Color.parseColor(codec.decode(bs, new byte[]{})));
        fragment.emailEditText.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
        fragment.nextButton.setBackground(ResourceProvider.getInstance().getDrawable(R.drawable.ahw));
        fragment.nextButton.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));
        // A later EmailBindSetEnabledRunnable post makes the button clickable again.
        fragment.nextButton.setClickable(false);
    }
}
