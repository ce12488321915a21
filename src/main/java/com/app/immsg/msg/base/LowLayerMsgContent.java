/*
 * Envelope reporting PRIORITY_LOW, which getByPriority creates only when the sender's priority
 * equals PRIORITY_LOW. Its byte[] and Parcel constructors rebuild the type, content and common
 * data through BaseLayerMsgContent.
 */
package com.app.immsg.msg.base;

import android.os.Parcel;

public class LowLayerMsgContent extends BaseLayerMsgContent {
    /**
     * Computed once when the class loads, and returned by getMessageTag for every instance of this
     * layer.
     */
    public static final String MESSAGE_TAG = AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{-103, -105});

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_LOW;
    }

    public LowLayerMsgContent(String type, String content) {
        super(type, content);
    }

    public LowLayerMsgContent(byte[] data) {
        super(data);
    }

    public LowLayerMsgContent(Parcel in) {
        super(in);
    }

    public LowLayerMsgContent() {
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }
}
