/*
 * Reports the call ended to the accept-call fragment each time the observed boolean is true; false
 * values are ignored.
 */
package app.call.callbacks;

import androidx.lifecycle.Observer;

import com.misatec.fragment.AcceptCallFragment;

public class CallEndObserver implements Observer {
    public final AcceptCallFragment fragment;

    // Inicializa observador ligado ao AcceptCallFragment
    public CallEndObserver(AcceptCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        if ((Boolean) o) {
            AcceptCallFragment.reportCallEnded(fragment);
        }
    }
}
