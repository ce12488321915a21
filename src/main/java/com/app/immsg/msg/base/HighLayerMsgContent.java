/*
 * Envelope reporting PRIORITY_HIGH. AbsBaseMsgContent also uses it for white-list and unrecognised
 * priorities, so getPriority reports high even for those messages. Its constructors only delegate
 * to BaseLayerMsgContent.
 */
package com.app.immsg.msg.base;

import android.os.Parcel;

public class HighLayerMsgContent extends BaseLayerMsgContent {
    /**
     * Computed once when the class loads, and returned by getMessageTag for every instance of this
     * layer.
     */
    public static final String MESSAGE_TAG = AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{108, 17});

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_HIGH;
    }

    public HighLayerMsgContent(String type, String content) {
        super(type, content);
    }

    public HighLayerMsgContent(byte[] data) {
        super(data);
    }

    public HighLayerMsgContent(Parcel in) {
        super(in);
    }

    public HighLayerMsgContent() {
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }
}
