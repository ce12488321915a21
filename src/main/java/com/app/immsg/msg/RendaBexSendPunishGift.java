package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

/** A punishment gift sent in a RendaBex round. Only received, so it has no tag to send under. */
public class RendaBexSendPunishGift extends AbsBaseMsgContent {
    public RendaBexSendPunishGift() {
    }

    public RendaBexSendPunishGift(String data) {
        super(data);
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
