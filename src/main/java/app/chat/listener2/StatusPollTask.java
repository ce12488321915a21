/*
 * Periodically asks the API for the status of the newest message while the chat is online in
 * client mode 302. Each message id is reported at most once because it is remembered in the
 * owner's lastReportedMessageId. The owner's statusQueryRunning flag is set before the call and
 * cleared in both callback branches, so timer runs never overlap a pending query.
 */
package app.chat.listener2;

import android.text.TextUtils;

import com.sobot.chat.api.enumtype.CustomerState;
import com.sobot.chat.api.model.CommonModel;

import app.task2.ResultCallback;

import chat.ui.SettingsFragment;

import java.util.TimerTask;

public class StatusPollTask extends TimerTask {

    public final SettingsFragment owner;

    public StatusPollTask(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only query while in client mode 302 with no request already running
        if (owner.customerState == CustomerState.Online && owner.clientMode == 302 && !owner.statusQueryRunning) {
            try {
                String messageID = owner.getLastMessageId();
                // An empty id, or one equal to the last reported id, skips the query, so repeated
                // timer ticks without a new message send nothing.
                if (!TextUtils.isEmpty(messageID) && !messageID.equals(owner.lastReportedMessageId)) {
                    owner.lastReportedMessageId = messageID;
                    // Set before the asynchronous call and reset only inside the callbacks, so a
                    // request that never calls back keeps later runs from querying.
                    owner.statusQueryRunning = true;
                    owner.api.checkStatus(owner.initModel.getPartnerid(), messageID, new ResultCallback() {

                        @Override
                        public void onError(Exception e, String msg) {
                            owner.statusQueryRunning = false;
                        }

                        @Override
                        public void onSuccess(Object result) {
                            CommonModel commonModel = (CommonModel) result;
                            owner.statusQueryRunning = false;
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }
}
