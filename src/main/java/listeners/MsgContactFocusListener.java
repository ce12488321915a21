/*
 * Puts the contact search bar into its active look when it gains focus. It hides the letter index,
 * shows the hint text, paints the divider white, swaps the field's background and sets a hint
 * color parsed from a string rebuilt from a masked byte array. Losing focus changes nothing here;
 * MsgContactClearClickListener restores the inactive look.
 */
package listeners;

import android.graphics.Color;
import android.view.View;

import com.beldetia.letter.view.fragment.MsgContactFragment;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * {@link View.OnFocusChangeListener} wired into the search field of {@link MsgContactFragment}.
 *
 * <p>When the search field gains focus, switches it to the active look; the way back
 * is handled by {@link MsgContactClearClickListener}.</p>
 */
public class MsgContactFocusListener implements View.OnFocusChangeListener {

    public final MsgContactFragment fragment;

    public MsgContactFocusListener(MsgContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Hide the letter index while search is active.
            fragment.letterIndex.setVisibility(View.GONE);
            // These changes are applied on every focus gain, so a repeated gain just sets the same
            // state again.
            fragment.hintText.setVisibility(View.VISIBLE);
            fragment.divider.setBackgroundColor(Color.WHITE);
            fragment.searchEdit.setBackgroundResource(R.drawable.bam);
            // The color string is stored XOR-masked.
            byte[] colorBytes = {-65, -33, -6, -33, -6, -33, -6};
            byte[] mask = {-100, -71};
            // As m cycles 0, 1 over the two mask bytes, byte i is XORed with mask[i % 2]. The
            // seven bytes are decoded as UTF-8 and passed to Color.parseColor, which throws
            // IllegalArgumentException if the text is not a color it accepts.
            for (int i = 0, m = 0; i < 7; i++, m++) {
                if (m >= 2) {
                    m = 0;
                }
                colorBytes[i] ^= mask[m];
            }
            Charset charset = StandardCharsets.UTF_8;
            fragment.searchEdit.setHintTextColor(Color.parseColor(
                    new String(colorBytes, charset)));
        }
    }
}
