/*
 * Click handler for the jump-to-new-messages control of the chat list controller. If items exist
 * past the stored anchor, it scrolls to the last item, clears the unread badge, resets the anchor,
 * and recomputes autoScroll from isAtBottom twice: once right away and once in a task posted to
 * the main handler.
 */
package com.melvono.controller;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

// 点击滚动到底部的监听器
public class JumpToNewMessageClickListener implements View.OnClickListener {
    public final EllatiaChatMessageListController controller;

    public JumpToNewMessageClickListener(EllatiaChatMessageListController controller) {
        this.controller = controller;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (controller.recyclerView != null && controller.adapter != null) {
            int itemCount = controller.adapter.getItemCount();
            // Example: with an anchor of 5 and 8 items, it scrolls to position 7. An anchor of 0
            // or -1 (set below after use), or a count not past the anchor, makes the click only
            // track.
            if (itemCount > controller.newMessageAnchor && controller.newMessageAnchor > 0) {
                // 滚动到底部
                controller.recyclerView.scrollToPosition(controller.adapter.getItemCount() - 1);
                EllatiaChatMessageListController.updateUnreadBadge(controller, false);
                controller.newMessageAnchor = -1;

                // 更新滚动状态
                controller.autoScroll = controller.isAtBottom();

                // 布局完成后再次更新滚动状态
                controller.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        controller.autoScroll = controller.isAtBottom();
                    }
                });
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
