/*
 * Toggles the accept-call screen between a loading state and its normal controls from an observed
 * status string. A non-empty string shows the loading icon and countdown with that text, while an
 * empty or null one restores the controls.
 */
package app.call.callbacks;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.misatec.fragment.AcceptCallFragment;

public class AcceptTextObserver implements Observer  {
    // Referência direta para métodos do fragment
    public final AcceptCallFragment fragment;

    public AcceptTextObserver(AcceptCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        String statusText = (String) o;
        if (fragment.loadingIcon == null) {
            return;
        }

        if (TextUtils.isEmpty(statusText)) {
            // Transitions key off the loading icon's visibility, so repeated values don't restart
            // the animation; the speaker and action controls return only when showActions is set.
            if (fragment.loadingIcon.getVisibility() == View.VISIBLE) {
                fragment.loadingIcon.setVisibility(View.GONE);
                fragment.countdownView.setVisibility(View.GONE);
                if (fragment.showActions) {
                    fragment.speakerLayout.setVisibility(View.VISIBLE);
                    fragment.actionContainer.setVisibility(View.VISIBLE);
                }
                fragment.stopLoadingAnimation();
            }
        } else {
            if (fragment.loadingIcon.getVisibility() == View.GONE) {
                fragment.loadingIcon.setVisibility(View.VISIBLE);
                fragment.countdownView.setVisibility(View.VISIBLE);
                fragment.speakerLayout.setVisibility(View.GONE);
                fragment.actionContainer.setVisibility(View.GONE);
                fragment.startLoadingAnimation();
            }
            // The countdown text updates on every non-empty value, even while already loading.
            fragment.countdownView.setText(statusText);
        }
    }
}
