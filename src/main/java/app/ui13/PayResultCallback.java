/*
 * Handles a paid-message result for ChatNavigator. If the status is not 1 or the payload is not
 * PayMessageInfo, it dismisses loading and picks an error toast from the JSON error code. On
 * success it sets a flag field in the chat message's JSON body and hands the message to the
 * ChatListener held by RefreshLayoutHelper. It then builds a SessionRequest and PureMsg for the
 * receiver and delivers them to DataController's listener. Last, it posts a follow-up Runnable to
 * mainHandler and sends a VerifyRequest built from the constructor strings.
 */
package app.ui13;

import callback.ResultCallback;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import message.MessageListener;
import app.request13.SessionRequest;
import app.request13.VerifyRequest;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.PayMessageInfo;
import com.beldetia.letter.view.BO.ReceivePayMessageUserInfo;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class PayResultCallback implements ResultCallback {
    public final ChatNavigator host;
    public final ChatMessage msg;
    /**
     * token, info, data, mask and type are passed unchanged into the VerifyRequest sent at the end
     * of a successful result.
     */
    public final String token;
    public final String info;
    public final String data;
    public final String mask;
    public final String type;

    public PayResultCallback(ChatNavigator host, ChatMessage msg, String token, String info, String data, String mask, String type) {
        this.host = host;
        this.msg = msg;
        this.token = token;
        this.info = info;
        this.data = data;
        this.mask = mask;
        this.type = type;
    }

    @Override
    public void onResult(int statusCode, Object resultObj) {
        // Both checks must pass; a status of 1 with a payload that is not PayMessageInfo is
        // handled as a failure.
        if (statusCode != 1 || !(resultObj instanceof PayMessageInfo)) {
            host.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.dismissLoading();
                    try {
                        // On failure the payload should be a JSON string; a failed cast or parse
                        // falls into the catch and shows the generic toast.
                        String temp = (String) resultObj;
                        JSONObject request = new JSONObject(temp);
                        byte[] codeBytes = {};
                        byte[] codeKey = {33, -20};
                        int codeLength = codeBytes.length;
                        int codeKeyLength = codeKey.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < codeLength) {
                            if (keyIndex >= codeKeyLength) {
                                keyIndex = 0;
                            }
                            codeBytes[index] ^= codeKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // optInt returns 0 when the field is missing or not numeric, and 0 falls
                        // through to the generic toast.
                        int error = request.optInt(new String(codeBytes, charset));
                        // Four server codes have their own messages; 40010, for example, shows
                        // R.string.gtg and any unlisted code shows R.string.ggl.
                        if (error == 40004) {
                            ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.byb), 0);
                        } else if (error == 50801) {
                            ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.ion), 0);
                        } else if (error == 40010) {
                            ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.gtg), 0);
                        } else if (error == 50800) {
                            ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.iol), 0);
                        } else {
                            ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.ggl), 0);
                        }
                    } catch (Exception e) {
                        ToastUtils.showToastText(host, ResourceProvider.getInstance().getString(R.string.ggl), 0);
                        e.printStackTrace();
                    }
                }
            });
            return;
        }

        try {
            // The message body must be a JSON object; if parsing fails, nothing below runs and
            // only the loading indicator is dismissed.
            String oldbody = msg.content;
            JSONObject bodyJson = new JSONObject(oldbody);

            byte[] fieldBytes = {};
            byte[] fieldKey = {-36, 27};
            int fieldIndex = 0;
            int fieldKeyIndex = 0;
            while (fieldIndex < 7) {
                if (fieldKeyIndex >= 2) {
                    fieldKeyIndex = 0;
                }
                fieldBytes[fieldIndex] ^= fieldKey[fieldKeyIndex];
                fieldIndex++;
                fieldKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            bodyJson.put(new String(fieldBytes, charset), 1);

            String newBody = bodyJson.toString();

            // msg.content is replaced before the ChatListener call, so the listener receives the
            // rewritten body.
            msg.content = newBody;

            ((ChatListener) RefreshLayoutHelper.getInstance().container).onParcelableResult(msg, 69);

            PayMessageInfo msgInfo = (PayMessageInfo) resultObj;

            // One timestamp is taken here and used as the SessionRequest's serverTime, the PureMsg
            // time and the value given to the posted Runnable, so all three match.
            final long expire = System.currentTimeMillis();

            ReceivePayMessageUserInfo receiver = msgInfo.receiver;
            // Without a receiver no session message is delivered, but the posted Runnable and the
            // VerifyRequest still follow.
            if (receiver != null) {
                // This local shadows the token field: the SessionRequest uses the current user's
                // token, while the VerifyRequest below uses the field.
                String token = UserManager.instance.getToken();
                String userName = receiver.userName;
                String ruleVersion = msgInfo.body;
                String json = PayMessageInfo.toJson(msgInfo);

                SessionRequest request = new SessionRequest(token,
                        userName, ruleVersion, 70, json,
                        1, 1);
                request.expiry = System.currentTimeMillis();
                request.serverTime = expire;

                final UserInfo user = new UserInfo();
                user.account = receiver.nickName;
                user.avatarUrl = receiver.avatarUrl;
                user.alias = msgInfo.body;
                user.userId = receiver.userName;
                DataController controller = DataController.getInstance();
                long nowTime = request.serverTime;
                // statusCode is always 1 here, because every other value returned early.
                PureMsg pureMsg = new PureMsg(request, user, statusCode, nowTime);
                MessageListener listener = controller.messageListener;
                // Delivery is skipped without notice when DataController has no listener.
                if (listener != null) {
                    listener.onMessage(pureMsg);
                }
            }
            host.mainHandler.post(new androidx.media3.exoplayer.video.d_2(this, msgInfo, expire, 5));

            // The verify request goes out last, and only when every earlier step succeeded, since
            // any exception jumps to the catch.
            VerifyRequest verifyRequest = new VerifyRequest(token, info, data, mask, type, null);
            HttpManager.getInstance().send(verifyRequest);
        } catch (Exception e) {
            // A failure anywhere in the success path only dismisses loading and prints the stack
            // trace; no toast is shown.
            host.mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    host.dismissLoading();
                }
            });
            e.printStackTrace();
        }
    }
}
