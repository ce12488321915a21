package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

/**
 * A local announcement row of the room's chat list that shows ready-styled text.
 */
@SuppressLint("ParcelCreator")
public class AnnounceTextMsgContent extends AbsBaseMsgContent {

    private final CharSequence text;

    public AnnounceTextMsgContent(CharSequence text) {
        this.text = text == null ? "" : text;
    }

    public CharSequence getText() {
        return text;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
