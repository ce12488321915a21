/*
 * Toggles whether a chat message shows its translation. The value passed to accept must be a
 * Boolean. True flips the content's showTranslate flag and calls the holder's onRecycle, while
 * false changes nothing.
 */
package com.galvatix.video.chat.msgcontent;

import androidx.core.util.Consumer;

import com.app.immsg.msg.ChatMsgContent;

public class TranslateToggleConsumer implements Consumer {
    public final ChatMessageListController.BaseMessageHolder listener;
    public final ChatMsgContent content;

    public TranslateToggleConsumer(ChatMessageListController.BaseMessageHolder baseMessageHolder, ChatMsgContent chatMsgContent) {
        this.listener = baseMessageHolder;
        this.content = chatMsgContent;
    }

    @Override
    public void accept(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.content.setShowTranslate(!this.content.isShowTranslate());
            this.listener.onRecycle();
        }
    }
}
