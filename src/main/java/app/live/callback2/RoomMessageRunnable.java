/*
 * Runs one of two jobs on a chat fragment, chosen by mode. Mode 0 parses payload as JSON into a
 * PKMatchResult, posts an EllatiaTask carrying it to the main handler, and records the current
 * time as the user's gift-set show time. Any other mode adds payload to the chat as a
 * GarteViaTipContent tip.
 */
package app.live.callback2;

import com.app.immsg.msg.GarteViaTipContent;
import com.galvatix.video.chat.gift_v2.giftset.GiftSetSkinConfigBean;

import app.livechat.AbstractLiveChatFragment;
import app.pk.PKMatchResult;
import app.obvidex.EllatiaTask;
import app.async.MainHandler;
import app.support2.Preferences;
import app.core3.AppManager;
import app.session.UserManager;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import org.json.JSONObject;

public final class RoomMessageRunnable implements Runnable {

    /**
     * 0 selects JSON parsing; every other value selects the plain tip.
     */
    public final int mode;
    public final AbstractLiveChatFragment room;
    public final String payload;

    public RoomMessageRunnable(AbstractLiveChatFragment room, String payload, int mode) {
        this.mode = mode;
        this.room = room;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AbstractLiveChatFragment r = this.room;
                String json = this.payload;
                // Any exception, including a parse failure in the JSONObject constructor, skips
                // both the post and the preference write.
                try {
                    JSONObject root = new JSONObject(json);
                    PKMatchResult result = new PKMatchResult(1);
                    byte[] firstKey = {};
                    byte[] firstMask = {40, -100};
                    XorCodec codec = CryptoTables.xorCodec;
                    // Field names come from the shared XorCodec, built from key and mask arrays.
                    // optInt and optString return default values when a name is absent, so missing
                    // fields do not throw.
                    result.type = root.optInt(codec.decode(firstKey, firstMask));
                    result.level = root.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    result.title = root.optString(codec.decode(new byte[]{}, new byte[]{}));
                    result.icon = root.optString(codec.decode(new byte[]{}, new byte[]{}));
                    // optJSONObject gives null for a missing or non-object entry, and fromJson
                    // receives that value as it is.
                    result.skinConfig = GiftSetSkinConfigBean.fromJson(root.optJSONObject(codec.decode(new byte[]{}, new byte[]{})));
                    // The time is saved right after posting, not after the posted task runs.
                    MainHandler.post2(new EllatiaTask(r, result, 7));
                    Preferences prefs = Preferences.getInstance(AppManager.getAppContext());
                    // Stored per user under the current uid, in milliseconds since the epoch.
                    prefs.setGiftSetShowTime(UserManager.instance.getUid(), System.currentTimeMillis());
                } catch (Exception e) {
                    // parse error
                }
                break;
            }
            default: {
                AbstractLiveChatFragment r = this.room;
                String tipText = this.payload;
                r.addMessage(new GarteViaTipContent(tipText));
                break;
            }
        }
    }
}
