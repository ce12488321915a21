/*
 * Stream listener that holds a ChatCallManager, which gives the stream tasks access to its player
 * and placeholder.
 */
package com.misatec.manager.livecore;

import app.chat.util.StreamPlayer;

public class ChatCallManagerLink implements StreamPlayer.StreamListener {
    public final ChatCallManager manager;

    public ChatCallManagerLink(ChatCallManager manager) {
        this.manager = manager;
    }

}
