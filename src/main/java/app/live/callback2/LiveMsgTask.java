/*
 * Runnable with two jobs, chosen by the constructor used. Kind 0 updates the treasure pendant's
 * valid id on a live room fragment, but only when the given room id matches roomId3. Kind 1 parses
 * a chat message's JSON and reads a few string fields, one of them from a nested JSON object. It
 * then posts an ItemBinder with those values to the adapter's uiHandler.
 */
package app.live.callback2;

import android.text.TextUtils;

import app.chat.listener.ItemBinder;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;
import app.ui13.GamePingHolder;
import app.cos.net.CosClient;
import app.livechat.AbstractLiveChatFragment;

import org.json.JSONObject;

public final class LiveMsgTask implements Runnable {
    /**
     * Set to 0 or 1 by the constructor; it decides how target, data and extra are cast in run.
     */
    public final int kind;
    public final Object target;
    public final Object data;
    public final boolean flag;
    public final Object extra;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // For kind 0, data is the room id to match, extra is the id string passed on, and
                // flag is forwarded unchanged.
                AbstractLiveChatFragment.LiveRoomFragmentCallback liveRoomFragCallback = (AbstractLiveChatFragment.LiveRoomFragmentCallback) target;
                String string = (String) this.data;
                boolean flag = this.flag;
                String string2 = (String) this.extra;
                AbstractLiveChatFragment fragment = liveRoomFragCallback.host;
                // A null pendant presenter or a different room id leaves everything unchanged.
                if (fragment.treasurePendantPresenter != null && TextUtils.equals(fragment.roomId3, string)) {
                    liveRoomFragCallback.host.treasurePendantPresenter.updateValidId(flag, string2, false);
                }
                return;
            }
            default: {
                ChatAdapter chatAdapter = (ChatAdapter) target;
                ChatMessage chatMessage = (ChatMessage) data;
                GamePingHolder holder = (GamePingHolder) extra;
                boolean flag = this.flag;
                final String string;
                try {
                    final JSONObject object = new JSONObject(chatMessage.jsonData);
                    // Field names come from CosClient.decoderJ, which builds them from byte arrays
                    // at run time.
                    final String v = object.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{44, -36}));
                    string = object.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    String content = object.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    String string3 = "";
                    // When the nested string is empty, string3 stays empty and no nested parse is
                    // done.
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jSONObject = new JSONObject(string);
                        // The content value chooses which key of the nested object is read.
                        string3 = content.equals(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})) ? jSONObject.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{})) : jSONObject.optString(CosClient.decoderJ.decode(new byte[]{}, new byte[]{}));
                    }
                    final String string2 = string3;
                    // Binding is posted to the adapter's uiHandler, so the holder's views are
                    // updated on that handler's thread.
                    chatAdapter.uiHandler.post(new ItemBinder(chatAdapter, holder, chatMessage, string2, flag, object, v));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Builds a kind 0 task.
     */
    public LiveMsgTask(AbstractLiveChatFragment.LiveRoomFragmentCallback target, String data, boolean flag, String extra) {
        this.kind = 0;
        this.target = target;
        this.data = data;
        this.flag = flag;
        this.extra = extra;
    }

    /**
     * Builds a kind 1 task; extra holds the view holder to bind.
     */
    public LiveMsgTask(ChatAdapter target, ChatMessage data, GamePingHolder extra, boolean flag) {
        this.kind = 1;
        this.target = target;
        this.data = data;
        this.extra = extra;
        this.flag = flag;
    }
}
