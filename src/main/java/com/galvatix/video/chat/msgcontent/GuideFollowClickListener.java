/*
 * Handles clicks on a follow-guide message. It disables the action view, sends two analytics
 * reports and issues a follow request for the message's user. Whether the request succeeds or
 * fails, the callback marks the content as followed and posts a list refresh through the
 * controller's handler. On error it also posts a FollowEvent on EventDispatcher.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.GuideFollowMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatPresenter;

import app.util.StatsReporter;

import app.content.AnalyticsReporter;

import app.session.UserManager;

import app.dialog20.HttpRequests;
import app.dialog20.ValueCallback2;

import events.EventDispatcher;

public class GuideFollowClickListener implements View.OnClickListener {

    public final ChatMessageListController.GuideMessageViewHolder holder;
    public final GuideFollowMsgContent content;

    public GuideFollowClickListener(ChatMessageListController.GuideMessageViewHolder holder, GuideFollowMsgContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The action view is made unclickable immediately, so repeated taps cannot start more
        // follow requests; nothing in this listener makes it clickable again.
        holder.actionView.setClickable(false);
        // 关注
        AnalyticsReporter.reportStatus(2, 15,
                content.getUid(), UserManager.instance.getUid(), -1);
        // If the controller has no dialog helper, both report tags fall back to empty strings.
        new StatsReporter().reportFollow(
                holder.controller.dialogHelper !=null?holder.controller.dialogHelper.reportTag:"",
                holder.controller.dialogHelper !=null?holder.controller.dialogHelper.reportSubTag:"",
                holder.controller.currentUserId);
        HttpRequests.request(content.getUid(), true, 0, 15, holder.controller.roomId, new ValueCallback2() {
            @Override
            public void onSuccess(Object value, boolean byUser) {
                // setFollowed is called directly inside the callback, while refreshList is posted
                // through the controller's handler to run there.
                content.setFollowed();
                holder.controller.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.controller.refreshList();
                    }
                });
            }

            @Override
            public void onError(Object value, boolean byUser) {
                // The error path also marks the content followed and refreshes the list, then
                // passes byUser with the user's uid and name in a FollowEvent.
                content.setFollowed();
                holder.controller.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.controller.refreshList();
                    }
                });
                EventDispatcher.getInstance().post(new ChatPresenter.FollowEvent(byUser,
                        content.getUid(), content.getName()));
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
