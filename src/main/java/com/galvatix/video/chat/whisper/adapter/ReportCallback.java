/*
 * Files a report once the dialog opened by UserNameSpan returns code 1. The report carries the
 * current session token and the stored user id. A String payload is sent as the report text, and
 * any other payload as an empty string. A successful report shows a toast through the adapter's
 * handler; failures at either step give no feedback.
 */
package com.galvatix.video.chat.whisper.adapter;

import app.session.UserManager;

import com.plusme.live.R;

import app.main.ReportType;

import app.media2.ResultCallback;

import app.core3.AppManager;

import app.util3.ToastUtils;

public class ReportCallback implements ResultCallback {

    public final WhisperChatAdapter adapter;
    /**
     * The user id passed in by UserNameSpan; it is the third argument of the report call.
     */
    public final String name;

    public ReportCallback(final WhisperChatAdapter adapter, final String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public void onResult(final int n, final Object o) {
        if (n != 1) {
            return;
        }
        ReportType.report("", UserManager.instance.getToken(), this.name, ReportType.REPORT_TYPE.LIVE_USER_MSG.getValue(), o instanceof String ? ((String)o) : "", new ResultCallback() {
            @Override
            public void onResult(int n, Object o) {
                if (n == 1) {
                    ReportCallback.this.adapter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(AppManager.application, R.string.ing, 0);
                        }
                    });
                }
            }
        });
    }
}
