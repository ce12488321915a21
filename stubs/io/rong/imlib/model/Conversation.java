// Small working replacement for the RongCloud IM SDK's Conversation (io.rong.imlib.model), which no
// registry serves: the kinds of conversation a message belongs to (kept by ordinal in the app's data).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE,
        GROUP,
        CHATROOM,
        SYSTEM
    }
}
