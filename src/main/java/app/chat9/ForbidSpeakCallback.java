/*
 * Handles the reply to the forbid request that AnchorDialogController.submitReport sends, running
 * on the host's main-thread handler. A failed reply is read as JSON, if possible, to pick between
 * a specific toast and a general one. A success, code 1, marks the host as forbidden and posts a
 * ForbidSpeakMsgContent on MessageBus, so the next submitReport call goes to manage instead.
 */
package app.chat9;

import android.widget.Toast;

import app.core3.AppManager;
import app.event.MessageBus;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.util3.ToastUtils;

import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ForbidSpeakCallback implements ResultCallback {

    public final AnchorDialogController host;

    public ForbidSpeakCallback(AnchorDialogController host) {
        this.host = host;
    }

    @Override
    public void onResult(final int code, final Object data) {
        this.host.handler.post(new Runnable() {
            @Override
            public void run() {
                if (code != 1) {
                    // Data that is not a String, or that fails to parse, falls through to the
                    // general error toast below.
                    if (data instanceof String) {
                        try {
                            JSONObject jsonObject = new JSONObject((String) data);
                            // XOR-decode the response field name
                            byte[] encoded = {};
                            byte[] xorKey = {50, 22};
                            int index = 0;
                            int keyIndex = 0;
                            // The field name is rebuilt from six bytes with the two-byte key
                            // repeating, as in AnchorViewHolder.
                            while (index < 6) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                encoded[index] ^= xorKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (jsonObject.optInt(new String(encoded, charset)) == 9001) {
                                ToastUtils.showToast(AppManager.getAppContext(), R.string.htq, Toast.LENGTH_SHORT);
                                return;
                            }
                        } catch (Exception unused) {
                        }
                    }
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.gu, Toast.LENGTH_SHORT);
                    return;
                }
                // The flag is set before the message is posted, so the controller's state is
                // already updated when MessageBus subscribers run.
                host.isForbidden = true;
                // Values are read from the host when the reply arrives. The id is anchorId on the
                // host's card and the session token otherwise, and the current user must be
                // present for the signature.
                ForbidSpeakMsgContent forbidSpeakMsgContent = new ForbidSpeakMsgContent(host.senderName, "", host.userId, host.roomId, 1, host.isAnchor ? 1 : 0, host.isAnchor ? host.anchorId : UserManager.instance.getToken(), UserManager.instance.getCurrentUser().signature, 0);
                forbidSpeakMsgContent.setIsMine(true);
                forbidSpeakMsgContent.setCheckedByServer(1);
                MessageBus.getInstance().post(forbidSpeakMsgContent);
            }
        });
    }
}
