/*
 * Sends call invitations to the users chosen in a CallInviteDialog. A click with a non-empty
 * selectedIds reports the action, enqueues a FlagQueryRequest through HttpManager with a callback,
 * dismisses the dialog at once and reports the joined ids. The callback later posts an
 * ErrorToastRunnable. For a result code of 1 with a HashMap, it also saves one card message per
 * accepted id through the ChatListener container. The click goes to the auto-track helper whether
 * or not anything was selected.
 */
package app.chatcall.listeners;

import android.content.Context;
import android.view.View;

import app.session.UserManager;
import app.banner6.ReportHelper;
import app.media2.ResultCallback;
import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.chatcall.guide.CallInviteDialog;
import app.request13.SessionRequest;
import app.net.request7.FlagQueryRequest;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.misatec.adapter.ChatCallInviteListAdapter;
import com.beldetia.common.http.HttpManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class InviteSendClickListener implements View.OnClickListener {
    public final CallInviteDialog dialog;

    public InviteSendClickListener(CallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A null or empty selection skips straight to click tracking, so nothing is reported or
        // sent.
        if (dialog.selectedIds != null && dialog.selectedIds.size() > 0) {
            // XOR-decode the obfuscated report keys
            byte[] eventBytes = {};
            byte[] eventKey = {14, -40};
            // Each pass XORs one byte with the key byte at keyPos, which wraps to 0 after index 1,
            // so the 17 bytes take key indices 0,1,0,1 and so on.
            for (int pos = 0, keyPos = 0; pos < 17; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                eventBytes[pos] ^= eventKey[keyPos];
            }
            String eventName = new String(eventBytes, StandardCharsets.UTF_8);
            byte[] actionBytes = {};
            byte[] actionKey = {116, -51};
            for (int pos = 0, keyPos = 0; pos < 4; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                actionBytes[pos] ^= actionKey[keyPos];
            }
            // This report is made before the request is built, so it happens even if the request
            // later fails.
            ReportHelper.reportCoded(
                    eventName, new String(actionBytes, StandardCharsets.UTF_8), 2, "");
            final CallInviteDialog fb = dialog;
            // The request receives the dialog's own selectedIds set and the group flag as read at
            // click time.
            Set<String> ids = fb.selectedIds;
            boolean isGroup = fb.group;
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object resultData) {
                    Context ctx = dialog.hostContext;
                    int errCode = resultCode;
                    // Every result is posted for feedback first, whatever its code; the message
                    // saving below runs only on code 1 with a HashMap.
                    MainHandler.post2(new ErrorToastRunnable(resultCode, resultData, ctx));
                    if (errCode == 1 && resultData instanceof HashMap) {
                        HashMap<String, Boolean> resultMap =
                                (HashMap<String, Boolean>) resultData;
                        for (String id : resultMap.keySet()) {
                            // Only ids mapped to TRUE get a message; FALSE or null values and ids
                            // missing from inviteItems are skipped.
                            if (Boolean.TRUE.equals(resultMap.get(id))) {
                                ChatCallInviteListAdapter.InviteItem item =
                                        dialog.inviteItems.get(id);
                                if (item != null) {
                                    CallInviteDialog fb2 = dialog;
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.userId = item.userId;
                                    userInfo.account = item.avatarUrl;
                                    userInfo.vipLevel = item.statusCode;
                                    userInfo.avatarUrl = item.nickname;
                                    userInfo.age = item.age;
                                    String roomName = fb2.roomMeta.name;
                                    userInfo.alias = roomName;
                                    MessageJsonCodec.CardInfo card = new MessageJsonCodec.CardInfo();
                                    card.url = fb2.roomMeta.url;
                                    card.tags = fb2.roomMeta.tags;
                                    card.name = roomName;
                                    // The card's call type is 2 for a group invite and 1
                                    // otherwise, matching the group flag sent with the request.
                                    card.callType = fb2.group ? 2 : 1;
                                    // The message is built from the current user's id and the
                                    // invitee's id, with the room name, the constant 73, the
                                    // encoded card and two flags of 1.
                                    SessionRequest msg = new SessionRequest(
                                            UserManager.AccountManager2.getUserId(),
                                            item.userId,
                                            fb2.roomMeta.name,
                                            73,
                                            MessageJsonCodec.encodeCardInfo(card),
                                            1,
                                            1);
                                    // The two timestamps come from separate clock reads and can
                                    // differ slightly; the saved PureMsg is stamped with sendTime.
                                    msg.sendTime = System.currentTimeMillis();
                                    msg.createTime = System.currentTimeMillis();
                                    ((ChatListener)
                                                    RefreshLayoutHelper.getInstance().container)
                                            .onPureMessageSaved(
                                                    new PureMsg(
                                                            msg, userInfo, 262, msg.sendTime));
                                }
                            }
                        }
                    }
                }
            };
            // The request is enqueued rather than awaited, so dismissal follows at once and the
            // callback reads dialog fields later, after the dialog has closed.
            FlagQueryRequest req = new FlagQueryRequest(ids, 1, isGroup, callback);
            HttpManager.getInstance().enqueue(req);
            dialog.dismiss();
            try {
                JSONObject json = new JSONObject();
                StringBuilder sb = new StringBuilder();
                Set<String> ids2 = dialog.selectedIds;
                if (ids2 != null) {
                    // Each id is followed by a one-byte separator built the same way, giving a
                    // string with a separator after every id.
                    for (String id : ids2) {
                        sb.append(id);
                        byte[] sepBytes = {-50};
                        byte[] sepKey = {-30, 106};
                        for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            sepBytes[pos] ^= sepKey[keyPos];
                        }
                        sb.append(new String(sepBytes, StandardCharsets.UTF_8));
                    }
                }
                String idStr = sb.toString();
                // When the joined string ends with the value decoded here, one character is cut
                // from its end.
                if (idStr.endsWith(ChatUtils.decoderC.decode(new byte[] {23}, new byte[] {59, 90}))) {
                    idStr = idStr.substring(0, idStr.length() - 1);
                }
                json.put(ChatUtils.decoderC.decode(new byte[] {}, new byte[] {}), idStr);
                // The report action differs between group and non-group invites, and the joined
                // ids travel in the JSON body.
                ReportHelper.reportCoded(
                        ChatUtils.decoderC.decode(new byte[] {}, new byte[] {}),
                        dialog.group
                                ? ChatUtils.decoderC.decode(new byte[] {}, new byte[] {})
                                : ChatUtils.decoderC.decode(new byte[] {}, new byte[] {}),
                        2,
                        json.toString());
            } catch (Exception e) {
                // Any failure while building the report is printed and swallowed, so the click
                // tracking below still runs.
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
