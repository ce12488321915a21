/*
 * Envelope reporting PRIORITY_NORMAL, which getByPriority creates only when the sender's priority
 * equals PRIORITY_NORMAL. Its byte[] and Parcel constructors rebuild the type, content and common
 * data through BaseLayerMsgContent.
 */
package com.app.immsg.msg.base;

import android.os.Parcel;

public class NormalLayerMsgContent extends BaseLayerMsgContent {

    /**
     * Computed once when the class loads, and returned by getMessageTag for every instance of this
     * layer.
     */
    public static final String MESSAGE_TAG = AbsBaseMsgContent.xorDecode(new byte[]{}, new byte[]{-99, -52});

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_NORMAL;
    }


    public NormalLayerMsgContent(String type, String content) {
        super(type, content);
    }

    public NormalLayerMsgContent(byte[] data) {
        super(data);
    }

    public NormalLayerMsgContent(Parcel in) {
        super(in);
    }

    public NormalLayerMsgContent() {
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }
}
