// Small working replacement for the RongCloud IM SDK's Message (io.rong.imlib.model), which no registry
// serves: one message of a conversation, its content and routing fields. obtain() gives each message a
// local id and a unique id.
package io.rong.imlib.model;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class Message {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private Conversation.ConversationType conversationType;
    private String targetId;
    private int messageId;
    private String uId;
    private MessageDirection messageDirection;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;
    private String objectName;
    private MessageContent content;
    private String extra;
    private long cmimServerMsgID;
    private long cmimServerSequence;

    public enum MessageDirection {
        SEND,
        RECEIVE
    }

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        message.messageId = NEXT_ID.getAndIncrement();
        message.uId = UUID.randomUUID().toString();
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getUId() {
        return uId;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCMIMServerMsgID(long cmimServerMsgID) {
        this.cmimServerMsgID = cmimServerMsgID;
    }

    public void setCMIMServerSequence(long cmimServerSequence) {
        this.cmimServerSequence = cmimServerSequence;
    }

    @Override
    public String toString() {
        return "Message{id=" + messageId + ", uid=" + uId + ", type=" + conversationType + ", target=" + targetId
                + ", sender=" + senderUserId + ", direction=" + messageDirection + ", object=" + objectName
                + ", sent=" + sentTime + ", received=" + receivedTime + ", server=" + cmimServerMsgID + "/"
                + cmimServerSequence + "}";
    }
}
