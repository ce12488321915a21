/*
 * Handles clicks on a gift message by working out a jump target from the message's extra string,
 * read as JSON, and passing it to the controller's chat action callback before tracking the click.
 * When extra is empty, an event is logged instead. When extra is not valid JSON, error text is
 * written through a StringBuilder. In both of those cases the jump stays null. The log text, the
 * JSON key and the error text are rebuilt at runtime by XOR over byte arrays with two-byte keys.
 */
package com.galvatix.video.chat.msgcontent;

import android.text.TextUtils;
import android.view.View;

import com.app.immsg.msg.GiftMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;

import app.connection.FileLogger;

import app.gift.lock.GiftLockMessageFilter;

import androidx.browser.trusted.e_2;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftExtraClickListener implements View.OnClickListener {

    public final ChatMessageListController.GuideMessageViewHolder holder;
    public final GiftMsgContent content;

    public GiftExtraClickListener(ChatMessageListController.GuideMessageViewHolder holder, GiftMsgContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Nothing except click tracking runs unless an action callback is set on the controller.
        if (holder.controller.actionCallback != null) {
            String tag = GiftLockMessageFilter.decodedText;
            // The jump is assigned only on the successful JSON path, so handleJumpUrl can receive
            // null.
            String jump = null;
            String extra = content.getExtra();
            if (TextUtils.isEmpty(extra)) {
                byte[] message = {};
                byte[] key = {107, 97};
                // XOR with a repeating two-byte key
                for (int i = 0, k = 0; i < 14; i++, k++) {
                    // k runs 0, 1, 0, 1, so byte i is combined with key[i % 2]; for example, i = 3
                    // uses key[1].
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                FileLogger.logEvent(GiftLockMessageFilter.decodedText, new String(message, StandardCharsets.UTF_8));
            } else {
                try {
                    JSONObject extraJson = new JSONObject(extra);
                    byte[] message = {};
                    byte[] key = {-114, -110};
                    for (int i = 0, k = 0; i < 11; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                    }
                    // optString returns an empty string rather than null when the key is absent,
                    // so in that case jump becomes "" instead of staying null.
                    jump = extraJson.optString(new String(message, StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    // This branch is reached when extra is non-empty but not valid JSON; the jump
                    // stays null and is still passed on below.
                    StringBuilder builder = new StringBuilder();
                    byte[] message = {};
                    byte[] key = {35, -98};
                    for (int i = 0, k = 0; i < 7; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                    }
                    e_2.b(builder, new String(message, StandardCharsets.UTF_8), extra, GiftLockMessageFilter.decodedText);
                }
            }
            ((AbstractLiveChatFragment.ChatActionListener) holder.controller.actionCallback).handleJumpUrl(jump);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
