/*
 * Shows or hides the fragment's close button from an observed Boolean, and sends an analytics
 * report each time it is shown.
 */
package app.call.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import app.banner6.ReportHelper;
import app.codec.CodecHolder;
import app.crypto.XorCodec;

import com.misatec.fragment.InitiativeCallFragment;

public class InitiativeCallStateObserver implements Observer {

    public final InitiativeCallFragment fragment;

    public InitiativeCallStateObserver(InitiativeCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object visibility) {
        // Unboxing in the if below needs a non-null Boolean.
        Boolean visible = (Boolean) visibility;
        // Nothing changes until both buttons exist, even though only the close button is toggled
        // here.
        if (fragment.closeButton == null || fragment.cancelButton == null) {
            return;
        }

        if (visible) {
            byte[] data = {};
            XorCodec codec = CodecHolder.codec;
            // The report is sent before the button becomes visible, once for each true value
            // observed.
            ReportHelper.reportFields(codec.decode(data, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{},
                    new byte[]{}));
            fragment.closeButton.setVisibility(View.VISIBLE);
        }
        else {
            fragment.closeButton.setVisibility(View.GONE);
        }
    }
}
