/*
 * Makes a user's name clickable, with no underline. A click with a known user shows a DialogHelper
 * dialog, and ReportCallback reports that user from the dialog's result. A null user only records
 * the analytics click event.
 */
package com.galvatix.video.chat.whisper.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.dialog20.DialogHelper;

import com.beldetia.letter.data.UserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UserNameSpan extends ClickableSpan {

    public final WhisperChatAdapter adapter;
    public final UserInfo user;

    public UserNameSpan(WhisperChatAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(this.user != null) {
            // The dialog opens from the adapter's activity. ReportCallback keeps the user id, so a
            // later report still names this user.
            DialogHelper.showNineItemDialog(this.adapter.activity, 1, false, new ReportCallback(this.adapter, this.user.userId)).show();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(false);
    }
}
