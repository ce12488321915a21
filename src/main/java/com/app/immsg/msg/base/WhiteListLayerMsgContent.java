/*
 * Envelope reporting PRIORITY_WHITE_LIST. getByPriority in AbsBaseMsgContent never creates it,
 * because white-list senders that pass the master check receive a HighLayerMsgContent instead. Its
 * constructors only delegate to BaseLayerMsgContent.
 */
package com.app.immsg.msg.base;

import android.os.Parcel;

public class WhiteListLayerMsgContent extends BaseLayerMsgContent {
    /**
     * Computed once when the class loads, and returned by getMessageTag for every instance of this
     * layer.
     */
    public static final String MESSAGE_TAG = AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{43, -9});

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_WHITE_LIST;
    }

    public WhiteListLayerMsgContent(String type, String content) {
        super(type, content);
    }

    public WhiteListLayerMsgContent(byte[] data) {
        super(data);
    }

    public WhiteListLayerMsgContent(Parcel in) {
        super(in);
    }

    public WhiteListLayerMsgContent() {
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

}
