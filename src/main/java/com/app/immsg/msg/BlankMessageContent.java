/*
 * Placeholder message with no fields: the byte constructor ignores its data, and only the tag
 * identifies it.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.AbsBaseMsgContent;

/**
 * 空白消息，仅占位
 */
public class BlankMessageContent extends AbsBaseMsgContent {
    public static final String MESSAGE_TAG = "BlankMessageContent";

    public BlankMessageContent() {
    }

    public BlankMessageContent(byte[] data) {
    }

    @Override
    public String getCMMessageTag() {
        return MESSAGE_TAG;
    }
}
