/*
 * Ends the initiative call through the fragment's static endCall when the observed value is true;
 * false does nothing.
 */
package app.call.callbacks;

import androidx.lifecycle.Observer;

import com.misatec.fragment.InitiativeCallFragment;

public class InitiativeCallReadyObserver implements Observer {

    public final InitiativeCallFragment fragment;

    public InitiativeCallReadyObserver(InitiativeCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object user) {
        // The value is cast and unboxed, so a null value would throw here.
        Boolean userType = (Boolean) user;
        if (userType) {
            InitiativeCallFragment.endCall(fragment);
        }
    }
}
