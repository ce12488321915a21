/*
 * Holds the content text, button label and a CallInfo value for a message type. The Parcel
 * constructor restores content and then button; call is never read from the parcel, so it stays
 * null until setCall. The tag is null and both probabilities are 0 for every count.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import app.chatstyle.CmMessageTagged;

public class PrivatePayLiveUpLiveMsgContent extends BaseContent implements CmMessageTagged {
    private String button;
    private String content;
    /**
     * Declares no members, so any object implementing it can be stored in call.
     */
    public interface CallInfo{}
    private CallInfo call;
    public String getButton() {
        return button;
    }

    public CallInfo getCall() {
        return call;
    }

    public String getContent() {
        return content;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setCall(CallInfo call) {
        this.call = call;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public PrivatePayLiveUpLiveMsgContent(){

    }

    public PrivatePayLiveUpLiveMsgContent(Parcel in) {
        /** 消息内容 */
        content = in.readString();
        button = in.readString();
    }


    @Override
    public String getMessageTag() {
        return null;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 0;
    }
}
