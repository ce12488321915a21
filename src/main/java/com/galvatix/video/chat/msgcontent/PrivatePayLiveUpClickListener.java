/*
 * Handles clicks on a private pay live-up message by opening the live room fragment's current game
 * item through the callback stored on the message, reporting stats event 12041 and tracking the
 * click.
 */
package com.galvatix.video.chat.msgcontent;

import android.view.View;

import com.app.immsg.msg.PrivatePayLiveUpLiveMsgContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.LiveRoomFragment3;

import app.main.GameItem;

import app.util.StatsReporter;

public class PrivatePayLiveUpClickListener implements View.OnClickListener
{

	public final PrivatePayLiveUpLiveMsgContent content;


	public PrivatePayLiveUpClickListener(ChatMessageListController.GuideMessageViewHolder holder,
			PrivatePayLiveUpLiveMsgContent content)
	{
		this.content = content;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v)
	{
		if(content.getCall() != null) {
			final LiveRoomFragment3.LiveRoomCallback callback = (LiveRoomFragment3.LiveRoomCallback) content.getCall();
			final GameItem item = callback.fragment.gameItem;
			// Nothing is opened or reported when the message has no call or the fragment has no
			// game item; the call must be a LiveRoomFragment3.LiveRoomCallback.
			if(item != null) {
				callback.fragment.openGameItem(true, true, item);
				StatsReporter.reportEvent(12041, "");
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
