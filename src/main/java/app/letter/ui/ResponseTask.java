/*
 * Applies the outcome of a report request on the main thread. On result code 1 it marks the record
 * as reported for the chosen option and rewrites the chat message's extra field as JSON of the
 * record. It then appends a summary message to the open chat view, refreshes the list and
 * dismisses the dialog. Any other code shows a toast, whose text depends on an error code read
 * from the result when the result is a string. The dialog's callback is cast to
 * ShareDialogCallback and the activity to ChatNavigator.
 */
package app.letter.ui;

import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.core3.AppManager;
import app.res.ResourceProvider;
import app.chat.util.ChatUtils;
import app.ads.query.ChatListener;
import app.ads.query.Logger2;
import app.ads.query.MessageUtils;
import app.ads.query.RefreshLayoutHelper;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.ChatMessageHandler;
import app.ui13.ShareDialogCallback;
import app.util3.ToastUtils;
import app.crypto.XorCodec;

public class ResponseTask implements Runnable{
    public final ReportResponseCallback reportCallback;
    public final int resultCode;
    public final Object result;

    public ResponseTask(ReportResponseCallback reportResponseCallback, int resultCode, Object result) {
        this.reportCallback = reportResponseCallback;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        // 1 means success. Every other code goes to the toast branch.
        if (resultCode == 1) {
            if(reportCallback.dialog.callback != null) {
                int type = reportCallback.type;
                // Type 1 is the first option, and any other value marks the second. The record is
                // the dialog's own instance, so a later bindView sees the flag and disables both
                // options.
                if (type == 1) {
                    reportCallback.record.firstReported = 1;
                } else {
                    reportCallback.record.secondReported = 1;
                }
                MessageJsonCodec.CallRecord record = reportCallback.record;
                ShareDialogCallback callback = (ShareDialogCallback) reportCallback.dialog.callback;
                if (record != null) {
                    ChatMessage message = callback.outer.chatMessage;
                    String ext;
                    try {
                        // The whole extra JSON is rebuilt from every record field, including the
                        // new reported flag. Each key comes from XorCodec.decode on a byte array
                        // and a key array.
                        JSONObject object = new JSONObject();
                        byte[] data = {};
                        byte[] key = {34, 87};
                        XorCodec codec = Logger2.xorCodec;
                        object.put(codec.decode(data, key), record.id);
                        object.put(codec.decode(new byte[]{}, new byte[]{}), record.userId);
                        object.put(codec.decode(new byte[]{},
                                new byte[]{}), record.title);
                        object.put(codec.decode(new byte[]{}, new byte[]{}), record.count);
                        object.put(codec.decode(new byte[]{}, new byte[]{}), record.imageUrl);
                        object.put(codec.decode(new byte[]{}, new byte[]{}), record.videoUrl);
                        object.put(codec.decode(new byte[]{}, new byte[]{}), record.extra);
                        object.put(codec.decode(new byte[]{}, new byte[]{}),
                                record.firstReported);
                        object.put(codec.decode(new byte[]{},
                                new byte[]{}), record.secondReported);
                        ext = object.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ext = "";
                    }
                    message.extra = ext;
                    ((ChatListener) RefreshLayoutHelper.getInstance().container).onParcelableResult(callback.outer.chatMessage, 69);
                    String appName = ChatUtils.getAppName(callback.outer.outer.context);
                    // Type 1 selects string elk and any other type selects eln, each formatted
                    // with the app name.
                    String summary = type == 1 ? ResourceProvider.getInstance().getFormattedString(
                            R.string.elk, appName)
                            : ResourceProvider.getInstance().getFormattedString(R.string.eln, appName);
                    // Builds a message of type 63 for the chat partner's user info. Its content is
                    // replaced by the summary before it is shown.
                    LetterMsg letterMsg = MessageUtils.buildLetterMsg(63, ((app.ui13.ChatNavigator) callback.outer.outer.activity).userInfo);
                    letterMsg.content = summary;
                    ChatMessageHandler chatMessageHandler = ((app.ui13.ChatNavigator) callback.outer.outer.activity).messageHandler;
                    ChatMessageHandler.ChatListView chatListView = chatMessageHandler.chatView;
                    // With no chat view attached, the summary is neither appended nor committed,
                    // though the list is still refreshed below.
                    if (chatListView != null) {
                        String pushContent = letterMsg.pushContent;
                        int type1 = letterMsg.msgType;
                        long sentTime = letterMsg.timestamp;
                        ((ChatAdapter) chatListView).appendMessage(summary, pushContent, type1, sentTime);
                        letterMsg.bindUser(chatMessageHandler.userInfo, false);
                        letterMsg.commit();
                    }
                    callback.outer.outer.notifyDataSetChanged();
                }
            }
            // The dialog is dismissed on success even when its callback is null. In that case the
            // flags and chat are not updated.
            reportCallback.dialog.dismiss();
        } else {
            // This local shadows the field. It stays 0 unless a string result holds the tested
            // key, so a non-string or malformed result gets the generic toast.
            int resultCode = 0;
            if(result instanceof String){
                try {
                    JSONObject resultJson = new JSONObject((String) result);
                    // XOR-decode the obfuscated keys
                    byte[] data = {};
                    byte[] key = {101, -81};
                    int i = 0;
                    int j = 0;
                    while (i < 4) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The key tested with has() and the key read with optInt are built separately.
                    // optInt returns 0 when its key is missing or not numeric.
                    if (resultJson.has(new String(data, charset))) {
                        byte[] data2 = {};
                        byte[] key2 = {59, 117};
                        int i2 = 0;
                        int j2 = 0;
                        while (i2 < 4) {
                            if (j2 >= 2) {
                                j2 = 0;
                            }
                            data2[i2] ^= key2[j2];
                            i2++;
                            j2++;
                        }
                        Charset charset1 = StandardCharsets.UTF_8;
                        resultCode = resultJson.optInt(new String(data2, charset1));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            // 40111 selects string elo. Every other value, including the default 0, selects fxv.
            String toast = resultCode == 40111 ?
                    ResourceProvider.getInstance().getString(R.string.elo) :
                    ResourceProvider.getInstance().getString(R.string.fxv);
            ToastUtils.showToastText(AppManager.getAppContext(), toast, 0);
        }
    }
}
