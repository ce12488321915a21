package com.beldetia.live.audio.webgame;

import android.text.TextUtils;

import app.livechat.AbstractLiveChatFragment;
import app.session.UserManager;

/**
 * The live chat fragment's side of its web game: the game's room follows the room a player joins,
 * and the game closes when the current user is the one leaving it.
 */
public class ChatRoomHolder implements AudioGameController.GameCallback {
    public final AbstractLiveChatFragment owner;

    public ChatRoomHolder(AbstractLiveChatFragment owner) {
        this.owner = owner;
    }

    public void onGameInfo(String roomId) {
        AudioGameController controller = owner.audioGameController;
        if (controller != null && !TextUtils.isEmpty(roomId)) {
            controller.roomId = roomId;
        }
    }

    public void onGameEvent(String userId) {
        AudioGameController controller = owner.audioGameController;
        if (controller != null && TextUtils.equals(userId, UserManager.instance.getToken())) {
            controller.closeGame();
        }
    }
}
