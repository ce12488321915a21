/*
 * Chat-style message whose only content is a SpannableString. The constructor builds it once from
 * a string resource, and getContent returns that same instance on every call. getCMMessageTag
 * returns null.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.SpannableString;

import app.chatstyle.CmMessageContent;
import app.res.ResourceProvider;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.plusme.live.R;

@SuppressLint("ParcelCreator")
public class GuideSendGiftMsgContent extends AbsBaseMsgContent implements CmMessageContent {

    private SpannableString text;

    public GuideSendGiftMsgContent() {
        buildText();
    }
    @Override
    public String getCMMessageTag() {
        return null;
    }

    private void buildText() {
        String temp = ResourceProvider.getInstance().getString(R.string.gjm);
        text = new SpannableString(temp);
    }

    public SpannableString getContent() {
        return text;
    }
}
