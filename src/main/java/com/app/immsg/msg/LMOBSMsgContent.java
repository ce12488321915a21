package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

/**
 * A system line of an OBS (streaming software) room's chat list: the action that produced it and the
 * text it shows.
 */
@SuppressLint("ParcelCreator")
public class LMOBSMsgContent extends AbsBaseMsgContent {

    public static final String ACTION_SENDSYSTEMMSG = "sendSystemMsg";

    private final String action;
    private final String textMsg;

    public LMOBSMsgContent(String action, String textMsg) {
        this.action = action;
        this.textMsg = textMsg == null ? "" : textMsg;
    }

    public String getAction() {
        return action;
    }

    public String getTextMsg() {
        return textMsg;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
