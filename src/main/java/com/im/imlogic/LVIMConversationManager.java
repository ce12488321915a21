package com.im.imlogic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the newest message of each private and group conversation as messages arrive, and a
 * version that goes up with every change, so the session list can tell when to reload.
 */
public class LVIMConversationManager {

    private IMLogic imLogic;

    public final Map<String, IMMsg> latestMessages = new ConcurrentHashMap<>();

    public volatile int version;

    public void setImLogic(IMLogic imLogic) {
        this.imLogic = imLogic;
    }

    /** A received message, or null when the stored history changed. */
    public void notifyMessage(IMMsg msg) {
        if (msg != null) {
            String peer = msg.isGroupMessage() ? msg.toID : msg.fromID;
            latestMessages.put(msg.cmdType + ":" + peer, msg);
        }
        version++;
    }

    public IMMsg getLatestMessage(int cmdType, String peer) {
        return latestMessages.get(cmdType + ":" + peer);
    }
}
