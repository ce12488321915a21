/*
 * Holds display text, button text, a type code and an optional extra object for a locally built
 * message. Nothing is parsed or serialized here, and getCMMessageTag returns null.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.chatstyle.CmMessageTagged;

@SuppressLint("ParcelCreator")
public class TravelWithYouMsgContent extends AbsBaseMsgContent implements CmMessageTagged {
    public static final int VIEW_TRAVEL_WITH_YOU_GIFT_TITLED = 1;
    public static final int VIEW_TRAVEL_WITH_YOU_GIFT_REWARD = 2;

    private CharSequence text = "";
    private CharSequence btnText = "";
    /**
     * Stored as given; the constructor does not check it against the two constants above.
     */
    private int type;
    private Object extra = null;

    public TravelWithYouMsgContent(CharSequence text, CharSequence btnText, int type) {
        this.text = text;
        this.btnText = btnText;
        this.type = type;
    }

    @Override
    public String getCMMessageTag() {
        return null;
    }

    public CharSequence getText() {
        return text;
    }

    public CharSequence getBtnText() {
        return btnText;
    }

    public int getType() {
        return type;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * Any object can be attached after construction. It starts as null until this setter is
     * called.
     */
    public void setExtra(Object bean) {
        this.extra = bean;
    }
}
