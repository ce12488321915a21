/*
 * Handles the result of a group action started from a chat message, with all work on MainHandler.
 * Type 1 reads the group info from the message's extra JSON and sets its type to 2 for asGuest or
 * 1 otherwise. It writes the re-encoded JSON back, gives the message to the ChatListener with code 69
 * and refreshes the adapter. Type 2 parses the response string for a name and toasts it, or shows
 * a default text when parsing fails. pendingAction is cleared at the end, but an early return for
 * unreadable group info skips that.
 */
package app.ui13;

import android.text.TextUtils;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.core3.AppManager;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.util3.ToastUtils;

import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the message's group info on success; on failure shows the returned or a default error text.
 */
public class MessageCallback implements ResultCallback {

    public final ChatAdapter owner;
    public final ChatMessage item;
    public final boolean asGuest;

    public MessageCallback(ChatAdapter owner, ChatMessage item, boolean asGuest) {
        this.owner = owner;
        this.item = item;
        this.asGuest = asGuest;
    }

    @Override
    public void onResult(int type, Object obj) {
        final ChatAdapter chatAdapter = this.owner;
        final ChatMessage chatMessage = this.item;

        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    MessageJsonCodec.GroupInfo groupInfo = MessageJsonCodec.parseGroupInfo(chatMessage.extra);
                    // Unparsable group info returns at once, leaving the message, the store and
                    // pendingAction untouched.
                    if (groupInfo == null) {
                        return;
                    }

                    if (asGuest) {
                        groupInfo.msgType = 2;
                    } else {
                        groupInfo.msgType = 1;
                    }

                    String json = MessageJsonCodec.encodeGroupInfo(groupInfo);
                    // The message now carries the updated JSON that the store receives next.
                    chatMessage.extra = json;

                    ((ChatListener) RefreshLayoutHelper.getInstance().container).onParcelableResult(chatMessage, 69);
                    chatAdapter.notifyDataSetChanged();
                } else if (type == 2) {
                    // A non-String or missing payload is treated as empty and leads to the default
                    // toast.
                    String response = "";
                    if (obj instanceof String) {
                        response = (String) obj;
                    }

                    MessageJsonCodec.NameHolder nameHolder = null;
                    boolean isEmpty = TextUtils.isEmpty(response);

                    if (!isEmpty) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            MessageJsonCodec.NameHolder res = new MessageJsonCodec.NameHolder();
                            jsonObject.optInt(MessageJsonCodec.keyRewardType);

                            // The name key is built by XORing each byte with the two key bytes in
                            // turn.
                            byte[] bytes1 = {67, 3, 73};
                            byte[] keys1 = {46, 112};
                            byte[] out1 = new byte[bytes1.length];
                            for (int i = 0; i < bytes1.length; ++i) {
                                int keyIndex = i % keys1.length;
                                out1[i] = (byte) (bytes1[i] ^ keys1[keyIndex]);
                            }
                            String key = new String(out1, StandardCharsets.UTF_8);

                            res.text = jsonObject.optString(key);

                            byte[] bytes2 = {-77, -49, -79, -57, -75, -46};
                            byte[] keys2 = {-44, -85};
                            byte[] out2 = new byte[bytes2.length];
                            for (int i = 0; i < bytes2.length; ++i) {
                                int keyIndex = i % keys2.length;
                                out2[i] = (byte) (bytes2[i] ^ keys2[keyIndex]);
                            }
                            String key2 = new String(out2, StandardCharsets.UTF_8);

                            jsonObject.optLong(key2);

                            nameHolder = res;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (nameHolder == null) {
                        // Shown whenever the response was empty or could not be parsed.
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.guc, 0);

                        byte[] bytes1 = {-81, 36, -84};
                        byte[] keys1 = {-19, 105};
                        byte[] out1 = new byte[bytes1.length];
                        for (int i = 0; i < bytes1.length; ++i) {
                            int keyIndex = i % keys1.length;
                            out1[i] = (byte) (bytes1[i] ^ keys1[keyIndex]);
                        }
                        String key1 = new String(out1, StandardCharsets.UTF_8);

                        StringBuilder sb = new StringBuilder();
                        byte[] bytes2 = {91, -102, 65, -120, 90, -115, 94, -33, 80, -115, 71, -112, 71, -33};
                        byte[] keys2 = {53, -1};
                        byte[] out2 = new byte[bytes2.length];
                        for (int i = 0; i < bytes2.length; ++i) {
                            int keyIndex = i % keys2.length;
                            out2[i] = (byte) (bytes2[i] ^ keys2[keyIndex]);
                        }
                        String key2 = new String(out2, StandardCharsets.UTF_8);

                        androidx.browser.trusted.e_2.b(sb, key2, response, key1);
                    } else {
                        String message = nameHolder.text;

                        // A non-empty name is shown as is; with no name, no toast appears.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToastText(AppManager.getAppContext(), message, 0);
                        } else {
                            byte[] bytes1 = {-17, 96, -20};
                            byte[] keys1 = {-83, 45};
                            byte[] out1 = new byte[bytes1.length];
                            for (int i = 0; i < bytes1.length; ++i) {
                                int keyIndex = i % keys1.length;
                                out1[i] = (byte) (bytes1[i] ^ keys1[keyIndex]);
                            }
                            new String(out1, StandardCharsets.UTF_8);

                            byte[] bytes2 = {105, 48, 71, 41, 74, 101, 65, 53, 90, 101, 72, 36, 71, 41, 91, 55, 75, 101, 93, 49, 79, 49, 91, 54, 19};
                            byte[] keys2 = {46, 69};
                            byte[] out2 = new byte[bytes2.length];
                            for (int i = 0; i < bytes2.length; ++i) {
                                int keyIndex = i % keys2.length;
                                out2[i] = (byte) (bytes2[i] ^ keys2[keyIndex]);
                            }
                            new String(out2, StandardCharsets.UTF_8);
                        }
                    }
                }

                // Clearing pendingAction ends the adapter's pending action for every result type
                // that reaches this line.
                chatAdapter.pendingAction = null;
            }
        });
    }
}
