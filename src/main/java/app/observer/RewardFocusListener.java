/*
 * Updates the reward dialog's label colour, confirm button and inputToggle when the amount field
 * gains or loses focus. On gaining focus it first calls resetSelection on the dialog, then enables
 * confirm only if the current text parses to a positive integer. Losing focus always disables
 * confirm, whatever the text is.
 */
package app.observer;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.im.bridge.ViewUtils;

import com.beldetia.dynamic.dialog.SetGarmeVioDialog;
import com.google.android.gms.measurement.internal.a_2;
import com.plusme.live.R;

public final class RewardFocusListener implements View.OnFocusChangeListener {
    public final SetGarmeVioDialog dialog;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        if (z) {
            Editable text = this.dialog.amountInput.getText();
            this.dialog.resetSelection();
            // The checks short-circuit, so parseInt only sees non-empty text. For example, "0"
            // leaves confirm disabled and "5" enables it.
            if (text == null || TextUtils.isEmpty(text) || Integer.parseInt(text.toString()) <= 0) {
                ViewUtils.setTextColorRes(R.color.fy, this.dialog.labelView);
                a_2.j(R.drawable.aed, this.dialog.confirmButton);
                this.dialog.inputToggle.setSelected(false);
                this.dialog.confirmButton.setClickable(false);
                return;
            }
            ViewUtils.setTextColorRes(R.color.lc, this.dialog.labelView);
            a_2.j(R.drawable.aec, this.dialog.confirmButton);
            this.dialog.inputToggle.setSelected(true);
            this.dialog.confirmButton.setClickable(true);
            return;
        }
        ViewUtils.setTextColorRes(R.color.fy, this.dialog.labelView);
        a_2.j(R.drawable.aed, this.dialog.confirmButton);
        this.dialog.inputToggle.setSelected(false);
        this.dialog.confirmButton.setClickable(false);
    }

    public RewardFocusListener(SetGarmeVioDialog setGarmeVioDialog) {
        this.dialog = setGarmeVioDialog;
    }
}
