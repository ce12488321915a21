/*
 * Handles the result of submitting a ticket evaluation from the ticket screen. On failure it shows
 * the error message. On success it shows a toast, hides the empty view, copies the submitted score
 * and remark into one evaluable ticket in the activity's list, refreshes the adapter and reloads
 * the screen. The score and remark written into the list come from the constructor; the cast
 * result string is not otherwise read.
 */
package app.chat6;

import com.sobot.chat.api.model.SobotUserTicketEvaluate;
import com.sobot.chat.api.model.StUserDealTicketInfo;

import app.dialog20.DialogHelper;
import app.helper.ResourceHelper;
import app.task2.ResultCallback;
import app.ui5.TicketActivity;

import java.nio.charset.StandardCharsets;

public class EvaluateCallback implements ResultCallback {
    public final TicketActivity activity;
    public final int score;
    public final String remark;

    public EvaluateCallback(TicketActivity ticketActivity, int score, String remark) {
        this.activity = ticketActivity;
        this.score = score;
        this.remark = remark;
    }

    @Override
    public void onError(Exception exception, String msg) {
        DialogHelper.showMessage(this.activity.getApplicationContext(), msg);
    }

    @Override
    public void onSuccess(Object data) {
        String result = (String) data;
        byte[] messageBytes = {};
        byte[] messageKey = {9, 9};
        // XOR-decode with a repeating key
        for (int index = 0, keyIndex = 0; index < 26; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            messageBytes[index] ^= messageKey[keyIndex];
        }
        // The decoded text is passed to ResourceHelper.getString, and its result becomes the toast
        // message.
        String message = ResourceHelper.getString(this.activity, new String(messageBytes, StandardCharsets.UTF_8));
        byte[] titleBytes = {};
        byte[] titleKey = {67, -82};
        for (int index = 0, keyIndex = 0; index < 20; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            titleBytes[index] ^= titleKey[keyIndex];
        }
        ResourceHelper.makeToast(this.activity, message, 1000, ResourceHelper.getTitle(this.activity, new String(titleBytes, StandardCharsets.UTF_8))).show();
        // 8 is View.GONE, which hides the empty-state view.
        this.activity.emptyView.setVisibility(8);
        for (int i = 0; i < this.activity.items.size(); i++) {
            if (this.activity.items.get(i) instanceof StUserDealTicketInfo) {
                StUserDealTicketInfo ticket = (StUserDealTicketInfo) this.activity.items.get(i);
                // Only an item with flag 3 that already has an evaluate object is updated, and the
                // break stops after the first match, so at most one ticket changes.
                if (ticket.getFlag() == 3 && ticket.getEvaluate() != null) {
                    SobotUserTicketEvaluate evaluate = ticket.getEvaluate();
                    evaluate.setScore(this.score);
                    evaluate.setRemark(this.remark);
                    evaluate.setEvalution(true);
                    this.activity.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Reload runs even when no ticket matched.
        this.activity.reload();
    }
}
