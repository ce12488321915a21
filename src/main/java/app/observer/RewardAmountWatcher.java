/*
 * Switches the confirm state of a SetGarmeVioDialog as its amount field changes. Invalid input
 * (empty, equal to one decoded value, or a single character equal to another) is cleared. It then
 * turns inputToggle off, makes confirm unclickable, and applies the label colour fy and the
 * confirm background aed. Valid input gets the opposite: toggle on, clickable, lc and aec.
 */
package app.observer;

import android.text.Editable;

import app.im.bridge.ViewUtils;
import app.util.BackgroundHelper;

import com.beldetia.dynamic.dialog.SetGarmeVioDialog;
import com.google.android.gms.measurement.internal.a_2;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class RewardAmountWatcher extends BackgroundHelper.SimpleTextWatcher {
    public final SetGarmeVioDialog dialog;

    public RewardAmountWatcher(SetGarmeVioDialog setGarmeVioDialog) {
        this.dialog = setGarmeVioDialog;
    }

    @Override // app.util.BackgroundHelper.SimpleTextWatcher, android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // XOR-decode the values the input is checked against
        byte[] bytes = {-1};
        byte[] key = {-49, -99};
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        byte[] bytes2 = {125};
        byte[] key2 = {77, 13};
        for (int i = 0; i < bytes2.length; i++) {
            bytes2[i] ^= key2[i % key2.length];
        }
        // As in the other amount watchers, the second decoded value rejects the input only when it
        // is exactly one character long.
        if (length <= 0 || new String(bytes, StandardCharsets.UTF_8).contentEquals(s) || (length == 1 && new String(bytes2, StandardCharsets.UTF_8).contentEquals(s))) {
            s.clear();
            this.dialog.inputToggle.setSelected(false);
            this.dialog.confirmButton.setClickable(false);
            ViewUtils.setTextColorRes(R.color.fy, this.dialog.labelView);
            a_2.j(R.drawable.aed, this.dialog.confirmButton);
            return;
        }
        this.dialog.inputToggle.setSelected(true);
        this.dialog.confirmButton.setClickable(true);
        ViewUtils.setTextColorRes(R.color.lc, this.dialog.labelView);
        a_2.j(R.drawable.aec, this.dialog.confirmButton);
    }
}
