/*
 * Switches the waiting UI from an observed countdown string. Non-empty text shows the spinner and
 * countdown, hides the cancel button and starts the spin. Empty or null text reverses this and
 * stops the spin.
 */
package app.call.callbacks;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.misatec.fragment.InitiativeCallFragment;

public class InitiativeCallTipObserver implements Observer {
    public final InitiativeCallFragment fragment;

    public InitiativeCallTipObserver(InitiativeCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object data) {
        String visibility = (String) data;
        // Returns until the loading icon view exists; the countdown text and cancel button are
        // then used without checks.
        if (fragment.loadingIcon == null) {
            return;
        }

        if (TextUtils.isEmpty(visibility)) {
            // The visibility checks make each transition happen once, so repeated values do not
            // restart or re-stop the spinner.
            if (fragment.loadingIcon.getVisibility() == View.VISIBLE) {
                fragment.loadingIcon.setVisibility(View.GONE);
                fragment.countdownText.setVisibility(View.GONE);
                fragment.cancelButton.setVisibility(View.VISIBLE);
                fragment.stopSpin();
            }
        }
        else {
            if (fragment.loadingIcon.getVisibility() == View.GONE) {
                fragment.loadingIcon.setVisibility(View.VISIBLE);
                fragment.countdownText.setVisibility(View.VISIBLE);
                fragment.cancelButton.setVisibility(View.GONE);
                fragment.startSpin();
            }
            // The countdown text is refreshed on every non-empty value, even when the views are
            // already shown.
            fragment.countdownText.setText(visibility);
        }
    }
}
