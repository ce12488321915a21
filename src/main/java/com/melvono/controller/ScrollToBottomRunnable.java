/*
 * Task that jumps the controller's RecyclerView to the last adapter item and sets autoScroll;
 * recyclerView and adapter must be non-null when it runs.
 */
package com.melvono.controller;

// 滚动到底部的任务
public class ScrollToBottomRunnable implements Runnable {
    public final EllatiaChatMessageListController controller;

    public ScrollToBottomRunnable(EllatiaChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.recyclerView.scrollToPosition(controller.adapter.getItemCount() - 1);
        controller.autoScroll = true;
    }
}
