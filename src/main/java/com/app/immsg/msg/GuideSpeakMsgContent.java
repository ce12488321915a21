/*
 * Chat-style message that wraps the given string in a SpannableString when it is constructed.
 * getContent returns that instance, and getCMMessageTag returns null.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.SpannableString;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.chatstyle.CmMessageContentV2;

@SuppressLint("ParcelCreator")
public class GuideSpeakMsgContent extends AbsBaseMsgContent implements CmMessageContentV2 {

    private SpannableString text;

    public GuideSpeakMsgContent(String content) {
        buildText(content);
    }

    private void buildText(String str) {
        text = new SpannableString(str);
    }

    public SpannableString getContent() {
        return text;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
