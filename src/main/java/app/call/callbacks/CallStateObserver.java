/*
 * Shows the reject button while the observed boolean is true and hides it otherwise, sending a
 * report event on each true value.
 */
package app.call.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import app.banner6.ReportHelper;
import app.chat.util.ChatUtils;
import com.misatec.fragment.AcceptCallFragment;

public class CallStateObserver implements Observer {
    // Referência direta para acesso a métodos/campos
    public final AcceptCallFragment fragment;

    public CallStateObserver(AcceptCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        Boolean inCall = (Boolean) o;
        // Both buttons must exist before anything happens, though only the reject button is
        // toggled.
        if (fragment.rejectButton == null || fragment.declineButton == null) {
            return;
        }
        if (inCall) {
            // Four decoded strings are passed as the report's fields before the button is shown.
            ReportHelper.reportFields(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}),
                    ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}),
                    ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}),
                    ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            fragment.rejectButton.setVisibility(View.VISIBLE);
        } else {
            fragment.rejectButton.setVisibility(View.GONE);
        }
    }
}
