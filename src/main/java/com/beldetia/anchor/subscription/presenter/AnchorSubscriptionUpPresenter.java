package com.beldetia.anchor.subscription.presenter;

import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.app.immsg.msg.SystemMsgContent;

import io.rong.imlib.model.MessageContent;

public class AnchorSubscriptionUpPresenter {

    /** The line the room's chat shows for a subscription: its anniversary text. */
    public static MessageContent toMessage(AnchorSubscriptionMsgContent msgContent) {
        return new SystemMsgContent(msgContent.getAnniversary());
    }
}
