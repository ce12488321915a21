/*
 * Base for application messages that are sent to a chat room inside a priority-layer envelope. A
 * subclass supplies a type key through getCMMessageTag. sendMsgToChatRoom then picks a High,
 * Normal or Low layer object for the current priority, marks it as the sender's own and posts it
 * on the default EventBus. mIsMaster must be set before sending, and white-list priority
 * additionally needs it to be true.
 */
package com.app.immsg.msg.base;

import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

public abstract class AbsBaseMsgContent extends BaseContent {
    public static int PRIORITY_HIGH = 2;
    public static int PRIORITY_WHITE_LIST = 1;
    public static int PRIORITY_NORMAL = 3;
    public static int PRIORITY_LOW = 4;

    /**
     * Starts at high priority; BaseLayerMsgContent.getTargetObject overwrites it with the priority
     * of the envelope a message was rebuilt from.
     */
    private int mPriority = PRIORITY_HIGH;
    /**
     * Null means unset, and getSendClass throws IllegalArgumentException for as long as it stays
     * null.
     */
    public Boolean mIsMaster = null;

    public AbsBaseMsgContent() {
    }

    public AbsBaseMsgContent(String content) {
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int p) {
        mPriority = p;
    }

    // Decodes an obfuscated string by XOR-ing it in place with a repeating key.
    static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // Example: 3 data bytes with a 2-byte key are XOR-ed with key indices 0, 1, 0, because
        // keyIndex wraps before the key is read.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * White-list and any unrecognised value fall through to the high layer, so a master sending at
     * white-list priority produces a HighLayerMsgContent.
     */
    private BaseLayerMsgContent getByPriority(int priority, String type, String content) {
        if (priority == PRIORITY_HIGH) {
            return new HighLayerMsgContent(type, content);
        } else if (priority == PRIORITY_NORMAL) {
            return new NormalLayerMsgContent(type, content);
        } else if (priority == PRIORITY_LOW) {
            return new LowLayerMsgContent(type, content);
        } else {
            return new HighLayerMsgContent(type, content);
        }
    }


    public abstract String getCMMessageTag();


    private BaseLayerMsgContent getSendClass(String msgContent) {
        String type = getCMMessageTag();
        // Without a tag no envelope is built, and sendMsgToChatRoom posts this null result
        // unchanged.
        if (type == null) {
            return null;
        }
        BaseLayerMsgContent sendC;
        if (mIsMaster == null) {
            throw new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{31, 19}));
        } else if (getPriority() == PRIORITY_WHITE_LIST && !mIsMaster) {
            throw new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{23, 28}));
        } else {
            sendC = getByPriority(getPriority(), type, msgContent);
            // Marks the envelope as sent by this client; getTargetObject carries the flag over to
            // the rebuilt message.
            sendC.setIsMine(true);
        }
        return sendC;
    }



    public void sendMsgToChatRoom(String msgContent) {
        // Subscribers receive the layer envelope, not this object.
        EventBus.getDefault().post(getSendClass(msgContent));
    }

    @Override
    public String getMessageTag() {
        return null;
    }

    @Override
    public double probabilityOfSend(int countSocketConnect) {
        // Any positive connection count gives 0.0, while zero or a negative count gives 1.0.
        if (countSocketConnect > 0) {
            return 0.0;
        }
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int countSocketConnect) {
        if (countSocketConnect > 0) {
            return 0.0;
        }
        return 1.0;
    }

}
