/*
 * Handles clicks on a guide message row. It hands the row's system control message to the
 * controller's action listener and then reports the click to Sensors analytics. Both branches of
 * the mode switch run the same steps, so the mode passed in does not change what happens.
 */
package app.chat.span;

import android.view.View;

import com.app.immsg.msg.SysmsgControlMsgContent;
import com.melvono.controller.EllatiaChatMessageListController;
import com.melvono.fragment.EllatiaTogetherFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public final class GuideClickListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick; any value other than 0 falls to default.
     */
    public final int mode;
    public final SysmsgControlMsgContent content;
    public final EllatiaChatMessageListController.GuideMessageViewHolder holder;

    public GuideClickListener(EllatiaChatMessageListController.GuideMessageViewHolder guideMessageViewHolder, SysmsgControlMsgContent sysmsgControlMsgContent, int i) {
        this.mode = i;
        this.holder = guideMessageViewHolder;
        this.content = sysmsgControlMsgContent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                EllatiaChatMessageListController.GuideMessageViewHolder guideMessageViewHolder = this.holder;
                SysmsgControlMsgContent sysmsgControlMsgContent = this.content;
                EllatiaChatMessageListController.ChatActionListener chatActionListener = guideMessageViewHolder.controller.actionListener;
                // With no listener set, nothing is forwarded but the click is still tracked.
                if (chatActionListener != null) {
                    // The listener is cast to EllatiaTogetherFragment, so a listener of any other
                    // type throws ClassCastException here.
                    EllatiaTogetherFragment ellatiaTogetherFragment = (EllatiaTogetherFragment) chatActionListener;
                    ellatiaTogetherFragment.onSysmsgControl(sysmsgControlMsgContent);
                }
                // Tracking runs after the listener call on both paths.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            default:
                EllatiaChatMessageListController.GuideMessageViewHolder guideMessageViewHolder2 = this.holder;
                SysmsgControlMsgContent sysmsgControlMsgContent2 = this.content;
                EllatiaChatMessageListController.ChatActionListener chatActionListener2 = guideMessageViewHolder2.controller.actionListener;
                if (chatActionListener2 != null) {
                    EllatiaTogetherFragment ellatiaTogetherFragment2 = (EllatiaTogetherFragment) chatActionListener2;
                    ellatiaTogetherFragment2.onSysmsgControl(sysmsgControlMsgContent2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
        }
    }
}
