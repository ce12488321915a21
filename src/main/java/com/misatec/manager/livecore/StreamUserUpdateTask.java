/*
 * Applies a remote user's id and nick to the call placeholder, and pulls that user's stream when
 * the id matches the placeholder hint. It does nothing without a placeholder or a player, or when
 * the id is the current user's token.
 */
package com.misatec.manager.livecore;

import android.text.TextUtils;

import app.chat.util.StreamPlayer;
import app.chatcall.model.PlaceholderText;
import app.session.UserManager;

public class StreamUserUpdateTask implements Runnable {
    public final ChatCallManagerLink owner;
    public final String userId;
    public final String userNick;

    public StreamUserUpdateTask(ChatCallManagerLink owner, String userId, String userNick) {
        this.owner = owner;
        this.userId = userId;
        this.userNick = userNick;
    }

    @Override
    public void run() {
        ChatCallManager m = owner.manager;
        if (m.placeholder == null) {
            return;
        }
        StreamPlayer player = m.streamPlayer;
        if (player == null) {
            return;
        }

        String selfId = UserManager.instance.getToken();
        if (userId.equalsIgnoreCase(selfId)) {
            return;
        }

        ChatCallManager m2 = owner.manager;
        PlaceholderText pt = m2.placeholder;
        pt.title = userId;
        pt.subtitle = userNick;

        if (m2.streamPlayer != null) {
            // The match ignores case. With hint abc, user ABC and a non-empty nick, it pulls ABC's
            // stream with that nick; with an empty nick it stores the id but pulls nothing.
            if (pt.title.equalsIgnoreCase(pt.hint) && !TextUtils.isEmpty(owner.manager.placeholder.subtitle)) {
                ChatCallManager m3 = owner.manager;
                m3.streamPlayer.pullStream(userId, m3.placeholder.subtitle);
            }
        }
    }
}
