/*
 * Switches the countdown UI from an observed string like the initiative tip observer, but without
 * a cancel button. Non-empty text shows the spinner and countdown, and empty or null text hides
 * them and stops the spin.
 */
package app.call.callbacks;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.misatec.fragment.InitiativeVirtualErrorCallFragment;

public class VirtualErrorTipObserver implements Observer {

    public final InitiativeVirtualErrorCallFragment fragment;

    public VirtualErrorTipObserver(InitiativeVirtualErrorCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object data) {
        String visibility = (String) data;
        // Returns until the loading icon exists; the countdown text is then used without a check.
        if (fragment.loadingIcon == null) {
            return;
        }

        if (TextUtils.isEmpty(visibility)) {
            // Hides the views only if the spinner was shown, so repeated empty values do not call
            // stopSpin again.
            if (fragment.loadingIcon.getVisibility() == View.VISIBLE) {
                fragment.loadingIcon.setVisibility(View.GONE);
                fragment.countdownText.setVisibility(View.GONE);
                fragment.stopSpin();
            }
        }
        else {
            // Starts the spinner only on the first non-empty value; later values just update the
            // text.
            if (fragment.loadingIcon.getVisibility() == View.GONE) {
                fragment.loadingIcon.setVisibility(View.VISIBLE);
                fragment.countdownText.setVisibility(View.VISIBLE);
                fragment.startSpin();
            }
            // The text is refreshed on every non-empty value.
            fragment.countdownText.setText(visibility);
        }
    }
}
