/*
 * Ends the floating call as soon as the accept manager reports any call-state change, whatever the
 * state value; the balance-insufficient and cancel callbacks do nothing.
 */
package app.chatcall2;

import com.misatec.manager.accept.AcceptManager;

public class CallAcceptListener implements AcceptManager.AcceptStateListener {
    public final CallFloatWindow manager;

    public CallAcceptListener(CallFloatWindow manager) {
        this.manager = manager;
    }

    @Override
    public void onCallStateChanged(int state) {
        this.manager.endCall();
    }

    @Override
    public void onBalanceInsufficient() {

    }

    @Override
    public void onCallCanceled() {

    }
}
