/*
 * Makes part of a chat item's text clickable, with no underline. For an item whose view type is
 * not 519, a click opens app page 1 from the adapter's activity. For a 519 item with a known user,
 * a click requests that user's data, and FollowStatusCallback handles the reply.
 */
package com.galvatix.video.chat.whisper.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.core3.AppManager;

import app.session.LiveApi;

import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickSpan extends ClickableSpan {

    public final WhisperChatAdapter adapter;
    public final int position;
    public final UserInfo user;

    public ItemClickSpan(WhisperChatAdapter adapter, int position, UserInfo user) {
        this.adapter = adapter;
        this.position = position;
        this.user = user;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The type is looked up by the position captured when the span was built, so the branch
        // follows whatever item sits at that position at click time.
        if(this.adapter.getItemViewType(this.position) != 519) {
            AppManager.service.openPage(this.adapter.activity, 1);
        } else if(this.user != null) {
            LiveApi.requestUrl(this.user.userId, new FollowStatusCallback(this.adapter), null);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
