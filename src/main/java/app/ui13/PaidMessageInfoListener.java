/*
 * Keeps the room's paid-message status in step with server responses and exposes it to the message
 * sender. handleStatusResponse parses a JSON response into room.paidMessageInfo, or clears it when
 * the response is empty, and posts UI updates to the main handler. The first time paid mode turns
 * out enabled, it also hides the keyboard. sendTokenRequest sends a token request only for a room
 * user of rank 1 with a non-empty status message.
 */
package app.ui13;

import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import app.camera2.DispatchTask2;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.request13.StatusRequest3;
import app.request13.TokenRequest2;
import app.util.DeviceChecks;

import com.beldetia.common.http.HttpManager;

import org.json.JSONException;
import org.json.JSONObject;

import ui.DispatchRunnable;

public class PaidMessageInfoListener implements ChatMessageHandler.MessageSenderHost {

    public final ChatNavigator room;

    public PaidMessageInfoListener(ChatNavigator room) {
        this.room = room;
    }

    @Override
    public String getStatusMessage() {
        // Returns an empty string rather than null when there is no status or no message.
        return room.paidMessageInfo != null && !TextUtils.isEmpty(room.paidMessageInfo.message) ? room.paidMessageInfo.message : "";
    }

    @Override
    public boolean isPaidEnabled() {
        return ChatNavigator.isPaidEnabled(room);
    }

    @Override
    public void handleStatusResponse(int code, String response) {
        // Responses that arrive while the room cannot show loading, or while the device is not
        // ready, are dropped before any state changes.
        if (!room.canShowLoading() || !DeviceChecks.isReady()) return;
        // Code 288 posts an extra task and then still processes the response.
        if (code == 288)
            room.mainHandler.post(new DispatchRunnable(this, 11));
        if (TextUtils.isEmpty(response)) {
            // An empty response clears the status, so isPaidEnabled and getStatusMessage see no
            // info afterwards.
            room.paidMessageInfo = null;
            room.mainHandler.post(new DispatchTask2(this, 29));
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // An existing StatusInfo is reused and updated field by field. Missing JSON keys
                // read as 0 or an empty string through the opt methods.
                if (room.paidMessageInfo == null) {
                    room.paidMessageInfo = new StatusRequest3.StatusInfo();
                }
                room.paidMessageInfo.success = json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{87, 56})) == 1;
                room.paidMessageInfo.active = json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})) == 1;
                room.paidMessageInfo.message = json.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                room.paidMessageInfo.rank = json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                room.paidMessageInfo.level = json.optInt(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                room.mainHandler.post(new com.lanvitor.rtc.d_2(this, 28));
                // The paidModeApplied flag makes this run once. Later responses with paid mode
                // still enabled do not hide the keyboard again.
                if (!room.paidModeApplied && isPaidEnabled()) {
                    room.paidModeApplied = true;
                    // Hide keyboard
                    if (room.getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) room.getSystemService(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                        imm.hideSoftInputFromWindow(room.getCurrentFocus().getWindowToken(), 0);
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor throws here, so a malformed response is logged
                // and leaves the previous status untouched.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendTokenRequest(String token, ResultCallback callback) {
        // When any precondition fails, the method returns without calling the callback, so the
        // caller gets no result.
        if (room.userInfo == null || room.userInfo.rank != 1 || room.paidMessageInfo == null || TextUtils.isEmpty(room.paidMessageInfo.message))
            return;
        TokenRequest2 request = new TokenRequest2(room.userInfo.userId, room.paidMessageInfo.message, token, new androidx.media3.common.d0_2(this, callback, 13));
        request.decodeSignKey();
        HttpManager.getInstance().send(request);
    }
}
