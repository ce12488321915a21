/*
 * Scrolls the chat list to its last item and turns auto-scroll back on. With three items it
 * scrolls to position 2.
 */
package com.galvatix.video.chat.msgcontent;

public class ScrollToBottomRunnable implements Runnable {
    public final ChatMessageListController controller;

    public ScrollToBottomRunnable(ChatMessageListController chatMessageListController) {
        this.controller = chatMessageListController;
    }

    @Override
    public void run() {
        this.controller.contentHelper.scrollToPosition(this.controller.adapter.getItemCount() - 1);
        this.controller.autoScroll = true;
    }
}
