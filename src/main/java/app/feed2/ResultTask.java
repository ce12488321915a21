/*
 * Runs on the main handler for a LoadDetailCallback result. On success it stores the ProfileResult
 * as the GroupManager's detail, records the requested group id and replaces members with
 * result.badges. It then adjusts the member whose id equals that group id. Failures pass a decoded
 * message to ToastHelper.showTip and leave the earlier state unchanged. Listeners are notified
 * after either outcome.
 */
package app.feed2;

import android.text.TextUtils;

import app.payload.SessionRecord;
import app.ui.listeners2.ToastHelper;

import io.ProfileRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ResultTask implements Runnable {

    public final Object data;
    public final int resultCode;
    /**
     * Supplies both the target GroupManager and the group id the request was made for.
     */
    public final LoadDetailCallback callback;

    public ResultTask(LoadDetailCallback callback, int i, Object data) {
        this.callback = callback;
        this.resultCode = i;
        this.data = data;
    }

    @Override
    public void run() {
        if (resultCode == 1) {
            if (data != null && data instanceof ProfileRequest.ProfileResult) {
                ProfileRequest.ProfileResult result = (ProfileRequest.ProfileResult) data;
                if (result == null)
                    return;
                // detail, currentGroupId and members are all assigned before notifyListeners runs,
                // so each onChanged sees them as one consistent set.
                callback.group.detail = result;
                callback.group.currentGroupId = callback.groupId;
                callback.group.members = result.badges;
                // The adjustment is skipped when the requested id is empty or the new member list
                // is null or empty.
                if (!TextUtils.isEmpty(callback.groupId)) {
                    if (callback.group.members != null && callback.group.members.size() > 0) {
                        SessionRecord current = null;
                        for (SessionRecord record : callback.group.members) {
                            if (record == null)
                                continue;
                            // Members are matched on id against the requested group id, and only
                            // the first match is adjusted.
                            if (TextUtils.equals(callback.groupId, record.id)) {
                                current = record;
                                break;
                            }
                        }
                        if (current != null) {
                            // If result.uid is not 1, the matched record's note is cleared. If
                            // result.gender is not 1, its ordinal is set to -1. With uid 1 and
                            // gender 0, note is kept and ordinal becomes -1.
                            if (result.uid != 1)
                                current.note = "";
                            if (result.gender != 1)
                                current.ordinal = -1;
                        }
                    }
                }
            } else {
                // This is reached when the code is 1 but data is not a ProfileResult. The
                // cycling-key XOR decode builds the message text, and detail, members and
                // currentGroupId keep their previous values.
                byte[] messageData = {};
                byte[] messageKey = {94, -4};
                int messageLength = messageData.length;
                int messageKeyLength = messageKey.length;
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < messageLength) {
                    if (messageKeyIndex >= messageKeyLength) {
                        messageKeyIndex = 0;
                    }
                    messageData[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String msg = new String(messageData, charset);
                String[] details = new String[1];
                byte[] detailData = {-81};
                byte[] detailKey = {-97, 87};
                int detailLength = detailData.length;
                int detailKeyLength = detailKey.length;
                int detailIndex = 0;
                int detailKeyIndex = 0;
                while (detailIndex < detailLength) {
                    if (detailKeyIndex >= detailKeyLength) {
                        detailKeyIndex = 0;
                    }
                    detailData[detailIndex] ^= detailKey[detailKeyIndex];
                    detailIndex++;
                    detailKeyIndex++;
                }
                Charset detailCharset = StandardCharsets.UTF_8;
                details[0] = new String(detailData, detailCharset);
                ToastHelper.showTip(msg, details);
            }
        } else {
            // This is reached for any code other than 1 and uses its own key pair. Here too no
            // group field is changed.
            byte[] messageData = {};
            byte[] messageKey = {-29, -27};
            int messageLength = messageData.length;
            int messageKeyLength = messageKey.length;
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < messageLength) {
                if (messageKeyIndex >= messageKeyLength) {
                    messageKeyIndex = 0;
                }
                messageData[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String msg = new String(messageData, charset);
            String[] details = new String[1];
            byte[] detailData = {75};
            byte[] detailKey = {122, 75};
            int detailLength = detailData.length;
            int detailKeyLength = detailKey.length;
            int detailIndex = 0;
            int detailKeyIndex = 0;
            while (detailIndex < detailLength) {
                if (detailKeyIndex >= detailKeyLength) {
                    detailKeyIndex = 0;
                }
                detailData[detailIndex] ^= detailKey[detailKeyIndex];
                detailIndex++;
                detailKeyIndex++;
            }
            Charset detailCharset = StandardCharsets.UTF_8;
            details[0] = new String(detailData, detailCharset);
            ToastHelper.showTip(msg, details);
        }
        // Runs after both success and failure, so listeners refresh even when only a tip was
        // shown.
        GroupManager.notifyListeners(callback.group);
    }
}
