package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

/** A surprise of a RendaBex round. Only received, so it has no tag to send under. */
public class RendaBexSurpriseContent extends AbsBaseMsgContent {
    public RendaBexSurpriseContent() {
    }

    public RendaBexSurpriseContent(String data) {
        super(data);
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
