/*
 * Relays initiative-call manager events to the fragment. An initiated result goes to the view
 * model, a decline hangs up, a finish changes the layout mode, a gold shortage ends the call, and
 * a request sends analytics reports chosen by callFlag. The view model and call controller are
 * null-checked, so events that arrive before they exist are dropped.
 */
package app.call.callbacks;

import app.banner6.ReportHelper;
import app.codec.CodecHolder;
import app.crypto.XorCodec;
import app.net.request7.StatusRequest3;
import com.misatec.fragment.InitiativeCallFragment;
import com.misatec.manager.initiative.IInitiativeManager;

public class InitiativeCallManagerListener implements IInitiativeManager.InitiativeListener {
    public final InitiativeCallFragment fragment;

    public InitiativeCallManagerListener(InitiativeCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInitiated(StatusRequest3.StatusResult result) {
        if (fragment.viewModel != null) {
            fragment.viewModel.onPushEvent(result);
        }
    }

    @Override
    public void onDeclined() {
        if (fragment.callController != null) {
            fragment.callController.hangUp();
        }
    }

    @Override
    public void onFinished(int events) {
        if (fragment.callController != null) {
            // The layout mode is the event count offset by 30; for example, 2 events give mode 32.
            fragment.callController.setLayoutMode(events + 30);
        }
    }

    @Override
    public void onRequesting() {
        // callFlag 14 sends one report and 13 sends two, one per matching block; other flags send
        // none.
        if (fragment.callFlag == 14) {
            byte[] panel = {};
            XorCodec codec = CodecHolder.codec;
            ReportHelper.reportFields(codec.decode(panel, new byte[]{}),
                    codec.decode(new byte[]{},
                    new byte[]{}), "",
                    codec.decode(new byte[]{}, new byte[]{}));
        }
        if (fragment.callFlag == 13) {
            byte[] panel = {};
            XorCodec codec = CodecHolder.codec;
            ReportHelper.reportFields(codec.decode(panel, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}), "",
                    codec.decode(new byte[]{}, new byte[]{}));
        }
        if (fragment.callFlag == 13) {
            byte[] panel = {};
            XorCodec codec = CodecHolder.codec;
            ReportHelper.reportFields(codec.decode(panel, new byte[]{}),
                    codec.decode(new byte[]{},
                    new byte[]{}), "",
                    codec.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onInsufficientGold() {
        // Ends the call through the same static endCall that the ready observer uses.
        InitiativeCallFragment.endCall(fragment);
    }
}
