package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

/** A won RendaBex round, told to the room's listeners. Only received, so it has no tag to send under. */
public class RendaBexSuccessMsgContent extends AbsBaseMsgContent {
    public RendaBexSuccessMsgContent() {
    }

    public RendaBexSuccessMsgContent(String data) {
        super(data);
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
