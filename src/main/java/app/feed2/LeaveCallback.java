/*
 * Handles an ItemRequest result on the main handler. On success it removes from
 * GroupManager.members the first member whose contentId equals the returned info's contentId. On
 * each failure path it passes a message built from byte tables to ToastHelper.showTip. It then
 * tells the manager's listeners.
 */
package app.feed2;

import android.text.TextUtils;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.payload.SessionRecord;
import app.ui.listeners2.ToastHelper;

import io.ItemRequest;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class LeaveCallback implements ResultCallback {

    /**
     * Shared manager whose members list is edited and whose listeners are notified once handling
     * is done.
     */
    public final GroupManager group;

    public LeaveCallback(GroupManager groupManager) {
        this.group = groupManager;
    }

    @Override
    public void onResult(final int i, final Object data) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // Success needs a code of 1, data that is an ItemResult, non-null info and a
                // status of 1. Each failing check has its own branch with its own tip text.
                if (i == 1) {
                    if (data != null && data instanceof ItemRequest.ItemResult) {
                        ItemRequest.ItemResult result = (ItemRequest.ItemResult) data;
                        if (result != null && result.info != null && result.status == 1) {
                            SessionRecord selfMember = null;
                            ArrayList<SessionRecord> members = LeaveCallback.this.group.members;
                            // Returning here also skips the final notifyListeners, so listeners
                            // hear nothing when no member list was ever loaded.
                            if (members == null)
                                return;
                            // The loop only finds the match and stops at the first one. Removal
                            // happens after the loop, because removing inside a for-each over the
                            // ArrayList would throw ConcurrentModificationException. Duplicates
                            // beyond the first stay in the list.
                            for (SessionRecord member : members) {
                                if (member == null)
                                    continue;
                                if (TextUtils.equals(result.info.contentId, member.contentId)) {
                                    selfMember = member;
                                    break;
                                }
                            }
                            // If no member matches, the list is left unchanged.
                            if (selfMember != null)
                                LeaveCallback.this.group.members.remove(selfMember);
                        } else {
                            // Each data byte is XORed with the key byte at the same index, and the
                            // key index wraps to 0 past its end. The bytes are then read as UTF-8.
                            byte[] messageData = {};
                            byte[] messageKey = {-101, -65};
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
                            String str = new String(messageData, charset);
                            // The details argument always holds one string, decoded from the
                            // one-byte table that follows.
                            String[] details = new String[1];
                            byte[] detailData = {-27};
                            byte[] detailKey = {-41, -47};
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
                            ToastHelper.showTip(str, details);
                        }
                    } else {
                        // This branch is reached when the code is 1 but data is null or not an
                        // ItemResult.
                        byte[] messageData = {};
                        byte[] messageKey = {48, -3};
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
                        String str = new String(messageData, charset);
                        String[] details = new String[1];
                        byte[] detailData = {-84};
                        byte[] detailKey = {-97, -65};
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
                        ToastHelper.showTip(str, details);
                    }
                } else {
                    // This branch is reached for any result code other than 1, whatever the data
                    // holds.
                    byte[] messageData = {};
                    byte[] messageKey = {-74, 104};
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
                    String str = new String(messageData, charset);
                    String[] details = new String[1];
                    byte[] detailData = {-65};
                    byte[] detailKey = {-117, -46};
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
                    ToastHelper.showTip(str, details);
                }
                // Runs after every branch except the early return for a null member list.
                GroupManager.notifyListeners(LeaveCallback.this.group);
            }
        });
    }
}
