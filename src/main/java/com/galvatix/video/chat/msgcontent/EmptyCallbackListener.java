/*
 * Implements ValueCallback2 with success and error callbacks that do nothing, for use where a
 * request needs a callback but its outcome is ignored.
 */
package com.galvatix.video.chat.msgcontent;

import app.dialog20.ValueCallback2;

public class EmptyCallbackListener implements ValueCallback2 {

    public EmptyCallbackListener(ChatMessageListController.GuideMessageViewHolder holder) {

    }

    @Override
    public void onSuccess(Object value, boolean byUser) {
    }

    @Override
    public void onError(Object value, boolean byUser) {
    }
}
