package com.galvatix.video.chat.msgcontent;

/** Told when the message list changes state. */
public interface ListStateListener {
}
