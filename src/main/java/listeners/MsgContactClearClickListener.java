/*
 * Leaves search mode on the contact screen. It drops focus, empties the field, hides the hint
 * text, resets the divider and brings back the letter index. It then posts a keyboard hide,
 * scrolls to the top, restores the field's inactive background and colors from two masked byte
 * arrays, resets the action icon and reports the click to the analytics auto-track helper. It
 * reverses what MsgContactFocusListener does on focus gain.
 */
package listeners;

import android.graphics.Color;
import android.view.View;

import com.beldetia.letter.view.fragment.MsgContactFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.params.ViewHelper;

/**
 * Click listener on the "clear search" button of {@link MsgContactFragment}.
 *
 * <p>Empties the search field, posts {@link MsgContactHideKeyboardRunnable} and
 * restores the inactive look of the search bar.</p>
 */
public class MsgContactClearClickListener implements View.OnClickListener {

    public final MsgContactFragment fragment;

    public MsgContactClearClickListener(MsgContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Take the focus off the search field and hide the keyboard on the next frame.
        fragment.searchEdit.clearFocus();
        // If MsgContactSearchWatcher is attached, emptying the text returns the adapter to the
        // full contact list.
        fragment.searchEdit.getText().clear();
        fragment.hintText.setVisibility(View.GONE);
        // The themed background is set first but replaced by the parsed color set further down, so
        // the divider ends with that color.
        ViewHelper.setBackgroundColorRes(R.color.yt, fragment.divider);
        // The hide is posted on the clicked view so it runs after this click has been handled,
        // using that view's window token.
        v.post(new MsgContactHideKeyboardRunnable(fragment, v));
        // The letter index comes back because the focus listener hid it when search started.
        fragment.letterIndex.setVisibility(View.VISIBLE);
        fragment.recyclerView.scrollToPosition(0);
        // The color strings are stored XOR-masked.
        byte[] dividerColor = {124, 50, 108, 50, 108, 50, 110};
        byte[] dividerMask = {95, 118};
        // Byte i is XORed with dividerMask[i % 2]; the seven bytes are decoded as UTF-8 and parsed
        // as a color.
        for (int i = 0, m = 0; i < 7; i++, m++) {
            if (m >= 2) {
                m = 0;
            }
            dividerColor[i] ^= dividerMask[m];
        }
        Charset charset = StandardCharsets.UTF_8;
        fragment.divider.setBackgroundColor(
                Color.parseColor(new String(dividerColor, charset)));
        fragment.searchEdit.setBackgroundResource(R.drawable.crp);
        byte[] hintColor = {24, 22, 12, 22, 12, 22, 120};
        byte[] hintMask = {59, 85};
        // The hint color is rebuilt the same way with its own two-byte mask, so each byte i is
        // XORed with hintMask[i % 2].
        for (int i = 0, m = 0; i < 7; i++, m++) {
            if (m >= 2) {
                m = 0;
            }
            hintColor[i] ^= hintMask[m];
        }
        Charset hintCharset = StandardCharsets.UTF_8;
        fragment.searchEdit.setHintTextColor(
                Color.parseColor(new String(hintColor, hintCharset)));
        // Reset the action icon.
        fragment.actionBar.setImageResource(R.drawable.dri);
        // The click is reported last, after all view changes have been applied.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
