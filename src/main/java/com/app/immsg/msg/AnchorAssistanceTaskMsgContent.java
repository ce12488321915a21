/*
 * Holds a content string, an uplive flag and a CallInfo reference. Its tag is null and both
 * probabilities are 0.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import app.chatstyle.CmMessageTagged;

public class AnchorAssistanceTaskMsgContent extends BaseContent implements CmMessageTagged {
    private String content;
    private boolean isUplive;


    public AnchorAssistanceTaskMsgContent() {
    }


    @Override
    public String getMessageTag() {
        return null;
    }

    @Override
    public double probabilityOfSend(int chattingType) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int chattingType) {
        return 0;
    }

    public CallInfo getCall() {
        return call;
    }

    public void setCall(CallInfo call) {
        this.call = call;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUplive() {
        return isUplive;
    }

    public void setUplive(boolean uplive) {
        isUplive = uplive;
    }

    private CallInfo call;
    public AnchorAssistanceTaskMsgContent(Parcel in) {

        // Reads one byte, where any nonzero value means true, then the content string. call is not
        // read from the parcel and stays null.
        isUplive = in.readByte() != 0;
        content = in.readString();
    }


    /**
     * Declares no methods; it only gives the call field its type.
     */
    public interface CallInfo{
    }
}
