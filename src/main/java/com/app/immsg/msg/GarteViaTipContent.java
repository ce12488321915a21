package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.chatstyle.CmMessageContentV2;

/**
 * A local tip in the room's message list that names the user it is about.
 */
@SuppressLint("ParcelCreator")
public class GarteViaTipContent extends AbsBaseMsgContent implements CmMessageContentV2 {

    private final String nickName;

    public GarteViaTipContent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }
}
