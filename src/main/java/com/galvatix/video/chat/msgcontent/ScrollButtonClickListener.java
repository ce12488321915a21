/*
 * Handles taps on the chat list's scroll button. It jumps to the newest message, hides the button,
 * clears the highlight index and works out again whether auto-scroll should stay on.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ScrollButtonClickListener implements View.OnClickListener {
    public final ChatMessageListController controller;

    public ScrollButtonClickListener(ChatMessageListController chatMessageListController) {
        this.controller = chatMessageListController;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Acts only when a highlight index above 0 lies below the item count, for example index 4
        // with 10 items. Setting it to -1 below makes later taps do nothing until a new index is
        // set.
        if (this.controller.contentHelper != null && this.controller.adapter != null && this.controller.adapter.getItemCount() > this.controller.highlightIndex && this.controller.highlightIndex > 0) {
            this.controller.contentHelper.scrollToPosition(this.controller.adapter.getItemCount() - 1);
            ChatMessageListController.updateTipVisibility(this.controller, false);
            this.controller.highlightIndex = -1;
            // autoScroll is computed at once and again in a posted runnable, so the value read
            // after the scroll request is the one that stays.
            this.controller.autoScroll = this.controller.isAtBottom();
            this.controller.handler.post(new Runnable() {
                @Override
                public void run() {
                    String tag = ChatMessageListController.TAG;
                    ScrollButtonClickListener.this.controller.autoScroll = ScrollButtonClickListener.this.controller.isAtBottom();
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
