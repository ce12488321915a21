/*
 * Holds the live chat room fragment as a first-recharge tips click listener; no listener methods
 * are overridden here.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

import com.galvatix.video.chat.first.GarteViaTipsHelper;

public class GarteViaListener implements GarteViaTipsHelper.ClickListener {

    public final AbstractLiveChatFragment room;

    public GarteViaListener(AbstractLiveChatFragment fragment) {
        room = fragment;
    }
}
