/*
 * Callback that flips a chat message's translation visibility and asks its message holder to
 * redraw the translation.
 */
package com.melvono.controller;

import androidx.core.util.Consumer;

import com.app.immsg.msg.ChatMsgContent;

// 切换消息的翻译显示状态
public class TranslateToggleConsumer implements Consumer<Boolean> {
    public final EllatiaChatMessageListController.BaseMessageHolder listener;
    public final ChatMsgContent content;

    public TranslateToggleConsumer(EllatiaChatMessageListController.BaseMessageHolder listener, ChatMsgContent content) {
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void accept(Boolean value) {
        // Only a true value toggles; false leaves the message as is, so successive true calls
        // alternate between shown and hidden.
        if (!value) return;
        content.setShowTranslate(!content.isShowTranslate());
        listener.refreshTranslate();
    }
}
