/*
 * Chat-style message holding a name, a uid and a text, plus a followed flag that can only be
 * turned on. The constructor falls back to a string resource when the text is empty, and stores
 * msgTime in the inherited commonData. getMessageContent combines the current user's nickname and
 * this text through a format string.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.res.ResourceProvider;
import app.session.UserManager;
import app.chatstyle.CmMessageContent;

import com.app.immsg.msg.base.AbsBaseMsgContent;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

@SuppressLint("ParcelCreator")
public class GuideFollowMsgContent extends AbsBaseMsgContent implements CmMessageContent {

    private String name;
    private String uid;
    private String text;
    private boolean isFollowed = false;

    public GuideFollowMsgContent(String name, String uid,long msgTime,String text) {
        this.name = name;
        this.uid = uid;
        this.text = text;
        // TextUtils.isEmpty is true for both null and "", so either one gets the resource text.
        if (TextUtils.isEmpty(text))this.text = ResourceProvider.getInstance().getString(R.string.gje);
        commonData.msgTime=msgTime;
    }
    @Override
    public String getCMMessageTag() {
        return null;
    }

    /**
     * Builds the format string with the repeating-key XOR. It then fills it with the current
     * user's nickname as the first argument and getText() as the second, so the format's
     * placeholders are consumed in that order.
     */
    @Override
    public String getMessageContent() {
        byte[] encoded = {};
        byte[] key = {-120, 125};
        // XOR the bytes with the repeating key
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            encoded[i] ^= key[j];
        }
        return String.format(new String(encoded, StandardCharsets.UTF_8), UserManager.INSTANCE.getCurrentUser().nickname, getText());
    }

    public String getName() {
        return name;
    }

    @Override
    public String  getSenderUsername() {
        return getName();
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    /**
     * No method clears the flag, so once set it stays true for the life of this object.
     */
    public void setFollowed() {
        isFollowed = true;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
