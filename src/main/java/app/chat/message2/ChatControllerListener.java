/*
 * Holds a ChatMessageListController for the ChatTipBubble.Callback2 interface; no callback methods
 * are overridden here.
 */
package app.chat.message2;

import app.chat.tip.ChatTipBubble;

import com.galvatix.video.chat.msgcontent.ChatMessageListController;

public class ChatControllerListener implements ChatTipBubble.Callback2 {

    public final ChatMessageListController controller;

    public ChatControllerListener(ChatMessageListController controller) {
        this.controller = controller;
    }

}
