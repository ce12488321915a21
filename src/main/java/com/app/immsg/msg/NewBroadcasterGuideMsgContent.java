/*
 * Holds an action string, display text and an optional uid for a guide message, supplied only
 * through its constructors rather than parsed from JSON. Three action constants are computed once
 * when the class loads.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.chatstyle.CmMessageTagged;

import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class NewBroadcasterGuideMsgContent extends AbsBaseMsgContent implements CmMessageTagged {

    /**
     * Each constant is decoded once at class initialisation through CryptoTables.codec.decode.
     */
    public static final String SHRE_ACTION = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String WATCH_ACTION = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String FOLLOW_ACTION = CryptoTables.codec.decode(new byte[]{}, new byte[]{});

    private String action;
    /**
     * Typed as CharSequence, so styled text can be stored without converting it to String.
     */
    private CharSequence content;
    private String uid;

    public String getAction() {
        return action;
    }

    public CharSequence getContent() {
        return content;
    }

    public String getUid() {
        return uid;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    /**
     * Leaves uid null; use the three-argument form when a uid is needed.
     */
    public NewBroadcasterGuideMsgContent(String action, CharSequence content) {
        this.action = action;
        this.content = content;
    }

    public NewBroadcasterGuideMsgContent(String action, CharSequence content, String uid) {
        this.action = action;
        this.content = content;
        this.uid = uid;
    }

    @Override
    public String getCMMessageTag() {
        // Returns null rather than a tag string.
        return null;
    }
}
