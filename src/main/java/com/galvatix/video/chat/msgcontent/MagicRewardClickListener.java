/*
 * Handles clicks on a magic reward message by having the live chat fragment send a gift, using the
 * tab id and gift id carried by the message, then tracking the click.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.MagicRewardMsg;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.AbstractLiveChatFragment;

import app.camera.MemoryStats;

import app.navigation.Version;

public class MagicRewardClickListener implements View.OnClickListener
{
	public final ChatMessageListController.GuideMessageViewHolder holder;
	public final MagicRewardMsg msg;

	public MagicRewardClickListener(ChatMessageListController.GuideMessageViewHolder holder, MagicRewardMsg msg)
	{
		this.holder = holder;
		this.msg = msg;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view)
	{
		if(holder.controller.actionCallback != null){
			// A MemoryStats with type 3 and subType 1 is wrapped in a Version and passed to
			// sendGiftMsg as its third argument.
			MemoryStats stats = new MemoryStats(1);
			stats.type = 3;
			stats.subType = 1;
			Version localAttributes = new Version(stats);
			// The fragment is reached through the ChatActionListener's fragment field, so the
			// action callback must be of that type.
			AbstractLiveChatFragment fragment =
					((AbstractLiveChatFragment.ChatActionListener) holder.controller.actionCallback).fragment;
			String tag = AbstractLiveChatFragment.TAG;
			fragment.sendGiftMsg(msg.getlTabId() , msg.getlGiftId()
					, localAttributes);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
