/*
 * Handles the server's answer to a profile upload from the profile edit activity. It logs the raw
 * result, reads a numeric status from the JSON string, and branches on it. On 200 it calls
 * LiveApi.sendRoomInfo with the same profile. That call's callback saves the user, sends stats
 * reports and posts message 1, or posts message 9 or 10 on failure. Every other status clears the
 * activity's uploading flag and posts a runnable that hides the loading view and shows a toast.
 * All UI work goes through activity.messageHandler, so it runs on that handler's thread and not on
 * the callback's.
 */
package app.room.callbacks;

import android.os.Message;
import android.widget.Toast;

import app.chat.listener2.ViewUtils;
import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.LiveApi;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.StatsReporter;
import app.util3.ToastUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomResponseHandler implements ResultCallback {
    /**
     * The activity owns the message handler and the flags read and changed here.
     */
    public final ProfileEditActivity activity;
    /**
     * The profile sent by the follow-up call and saved when that call succeeds.
     */
    public final UserProfile session;

    public LiveRoomResponseHandler(ProfileEditActivity activity, UserProfile session) {
        this.activity = activity;
        this.session = session;
    }

    // XOR-decodes data in place with a repeating key
    private static String decodeXor(byte[] data, byte[] key) {
        // The arrays are built fresh at each call, so changing them in place stays local. k wraps
        // at the key length, so a two-byte key alternates over the data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onResult(int code, Object result) {
        XorCodec decoder = ChatUtils.decoderE;
        // The raw code and result are logged before any parsing, so even unparseable answers reach
        // the log.
        FileLogger.logEvent(decoder.decode(new byte[]{84}, new byte[]{}),
                decoder.decode(new byte[]{}, new byte[]{}) + code + decoder.decode(new byte[]{}, new byte[]{}) + result);
        // status stays -1 when result is null or the JSON cannot be parsed. result must be a
        // String or the cast throws. A non-numeric field makes parseInt throw
        // NumberFormatException, which is not caught here.
        int status = -1;
        if (result != null) {
            try {
                JSONObject data = new JSONObject((String) result);
                status = Integer.parseInt(data.getString(decoder.decode(new byte[]{}, new byte[]{})));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (status == -1) {
            // The flag is cleared at once on the callback thread, while the UI changes are posted
            // to the handler.
            activity.uploading = false;
            activity.messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    ProfileEditActivity.setLoadingVisible(activity, false);
                    StringBuilder builder = new StringBuilder();
                    ViewUtils.appendConfigText(R.string.fxv, builder);
                    // The toast text is the configured string from R.string.fxv, then decoded
                    // text, the raw result and more decoded text.
                    activity.showToastText(builder.append(decodeXor(new byte[]{}, new byte[]{14, 14}))
                            .append(result)
                            .append(decodeXor(new byte[]{-128}, new byte[]{-35, -25}))
                            .toString());
                }
            });
            return;
        }
        // 200 goes to a second request; 603, 602 and 400 each show their own string resource; any
        // other status shows the generic text together with the raw result.
        switch (status) {
            case 200:
                // uploading is not cleared on this path until the inner callback runs, and only
                // its code 1 branch clears it.
                LiveApi.sendRoomInfo(session, new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        if (code == 1) {
                            UserManager.instance.saveUser(session);
                            activity.uploading = false;
                            // Only a launchMode of 1 sends state 4 to the app service.
                            if (activity.launchMode == 1) {
                                AppManager.service.notifyState(activity, 4);
                            }
                            // Each activity flag is checked on its own, so one successful save can
                            // send several of these reports.
                            if (activity.nameChanged) {
                                StatsReporter.report(2025, "");
                            }

                            if (activity.retryCount > 0) {

                                StatsReporter.report(2026, "");
                            }
                            if(activity.bioChanged) {
                                StatsReporter.report(2028, "");
                            }

                            if(activity.reportFlagThree){
                                StatsReporter.report(2027, "");
                            }
                            // Message 1 carries the inner code and result so the activity's
                            // handler can finish the success path.
                            Message message = activity.messageHandler.obtainMessage(1);
                            message.arg1 = code;
                            message.obj = result;
                            activity.messageHandler.sendMessage(message);
                        } else {
                            XorCodec decoder = ChatUtils.decoderE;
                            FileLogger.logEvent(decoder.decode(new byte[]{70}, new byte[]{}),
                                    decoder.decode(new byte[]{}, new byte[]{}) + code + decoder.decode(new byte[]{}, new byte[]{}) + result);
                            if (result != null) {
                                try {
                                    // This reads result through toString rather than a cast, so
                                    // any non-null object can be parsed.
                                    JSONObject sender = new JSONObject(result.toString());
                                    // optInt gives 0 when the field is missing, so only an
                                    // explicit 6001 is routed to message 10.
                                    int errorCode = sender.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                                    if (errorCode == 6001) {
                                        Message message = activity.messageHandler.obtainMessage(10);
                                        message.arg1 = code;
                                        message.obj = result;
                                        activity.messageHandler.sendMessage(message);
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Any other error code, a missing field or a JSON parse failure ends
                            // in message 9.
                            Message message = activity.messageHandler.obtainMessage(9);
                            message.arg1 = code;
                            message.obj = result;
                            activity.messageHandler.sendMessage(message);
                        }
                    }
                });
                break;
            case 603:
                activity.uploading = false;
                activity.messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProfileEditActivity.setLoadingVisible(activity, false);
                        // Each of these three cases shows a fixed string resource and does not
                        // show the raw result.
                        ToastUtils.showToastText(activity, ResourceProvider.getInstance().getString(R.string.gla), Toast.LENGTH_SHORT);
                    }
                });
                break;
            case 602:
                activity.uploading = false;
                activity.messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProfileEditActivity.setLoadingVisible(activity, false);
                        ToastUtils.showToastText(activity, ResourceProvider.getInstance().getString(R.string.gle), Toast.LENGTH_SHORT);
                    }
                });
                break;
            case 400:
                activity.uploading = false;
                activity.messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProfileEditActivity.setLoadingVisible(activity, false);
                        ToastUtils.showToastText(activity, ResourceProvider.getInstance().getString(R.string.gkz), Toast.LENGTH_SHORT);
                    }
                });
                break;
            // This covers every parsed status other than 200, 603, 602 and 400. It shows the same
            // kind of text as the -1 path, again with the raw result.
            default:
                activity.uploading = false;
                activity.messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProfileEditActivity.setLoadingVisible(activity, false);
                        StringBuilder builder = new StringBuilder();
                        ViewUtils.appendConfigText(R.string.fxv, builder);
                        activity.showToastText(builder.append(decodeXor(new byte[]{}, new byte[]{7, -35}))
                                .append(result).append(decodeXor(new byte[]{96}, new byte[]{61, 78})).toString());
                    }
                });
                break;
        }
    }
}
