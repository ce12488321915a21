package com.app.immsg.msg;

import android.annotation.SuppressLint;

import app.chatstyle.CmMessageContent;

import com.app.immsg.msg.base.AbsBaseMsgContent;

/** The chat's guide to subscribe to the anchor, with the anchor's number of subscribers. */
@SuppressLint("ParcelCreator")
public class SubscriptionGuideContent extends AbsBaseMsgContent implements CmMessageContent {

    public int subscriptionNum;

    public SubscriptionGuideContent(int subscriptionNum) {
        this.subscriptionNum = subscriptionNum;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
