package com.galvatix.video.chat.privatepaylive;

import app.unity.MessageListener;

/** Hears the private paid live's bridge messages on the live room page. */
public interface PrivatePayLiveListener extends MessageListener {
}
