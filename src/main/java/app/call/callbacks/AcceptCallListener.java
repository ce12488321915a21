/*
 * Relays call-acceptance events to the accept-call fragment. A cancellation hangs up and schedules
 * a room status check, a state change sets a layout mode, and insufficient balance reports the
 * call ended.
 */
package app.call.callbacks;

import app.delay.DelayedRunner;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.fragment.AcceptCallFragment;
import com.misatec.fragment.AcceptChatCallVM;
import com.misatec.manager.accept.AcceptManager;

public class AcceptCallListener implements AcceptManager.AcceptStateListener {
	public final AcceptCallFragment fragment;

    public AcceptCallListener(AcceptCallFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onCallCanceled() {
        // Without call actions nothing runs, so no status check is scheduled either.
        if (fragment.callActions != null) {
            fragment.callActions.hangUp();
            ChatCallRoomInfo roomInfo = fragment.roomInfo;
            // Missing room info yields an empty room id, which is still stored as the status text
            // for the check.
            String roomId = roomInfo != null ? roomInfo.roomId : "";
            AcceptChatCallVM viewModel = fragment.viewModel;
            if (viewModel != null) {
                Boolean flag = Boolean.FALSE;
                // Schedule a single delayed room status check
                if (viewModel.timeoutTask == null) {
                    viewModel.statusText = roomId;
                    viewModel.timeoutTask = new ChatRoomStatusTask(viewModel, flag);
                    DelayedRunner.getInstance().postDelayed(viewModel.timeoutTask, 5000L);
                }
            }
        }
    }

	@Override
	public void onCallStateChanged(int stateOrdinal) {
        if (fragment.callActions != null) {
            // The ordinal is offset by 10, so state 0 sets layout mode 10.
            fragment.callActions.setLayoutMode(stateOrdinal + 10);
        }
    }

	@Override
	public void onBalanceInsufficient() {
        AcceptCallFragment.reportCallEnded(fragment);
    }

}
