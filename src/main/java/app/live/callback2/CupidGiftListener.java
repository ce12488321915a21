/*
 * Holds the live chat room fragment as a cupid gift dialog listener; no listener methods are
 * overridden here.
 */
package app.live.callback2;

import app.livechat.AbstractLiveChatFragment;

import com.galvatix.video.chat.gift_v2.cupidgift.CupidGiftDialog;

public class CupidGiftListener implements CupidGiftDialog.CupidGiftListener {

    public final AbstractLiveChatFragment room;

    public CupidGiftListener(AbstractLiveChatFragment fragment) {
        room = fragment;
    }
}
