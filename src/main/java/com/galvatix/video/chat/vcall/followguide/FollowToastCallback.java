/*
 * Handles the result of a follow action for the presenter. On result code 1 it posts a toast to
 * the main thread when a view is bound. It then sets the presenter's alreadyFollowed flag from the
 * user id, releases the busy flag, asks for the next queued task and reports one of two analytics
 * events. These state writes run on whichever thread delivers onResult; only the toast is posted.
 * Other result codes do nothing.
 */
package com.galvatix.video.chat.vcall.followguide;

import app.async.MainHandler;
import app.content.AnalyticsReporter;
import app.live.view2.LiveRoomView;
import app.media2.ResultCallback;
import app.session.UserManager;
import app.util3.ToastUtils;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class FollowToastCallback implements ResultCallback {
    public final LMVCallFollowGuidePresenter presenter;

    public final String userId;

    public FollowToastCallback(LMVCallFollowGuidePresenter presenter, String userId) {
        this.presenter = presenter;
        this.userId = userId;
    }

    @Override
    public void onResult(int resultCode, Object payload) {
        if (resultCode == 1) {
            MainHandler.post2(new Runnable() {
                @Override
                public void run() {
                    LiveRoomView view = presenter.view;
                    if (view != null) {
                        ToastUtils.showToast(view.getContext(), R.string.kmk, 0);
                    }
                }
            });
            // A single marker byte is decoded with key[0]; len is fixed at 1, so key[1] is never
            // used.
            byte[] marker = new byte[]{20};
            byte[] key = new byte[]{56, 90};
            int keyLen = key.length;
            int j = 0;
            int len = 1;
            int index = 0;
            while (index < len) {
                if (j >= keyLen) {
                    j = 0;
                }
                marker[index] ^= key[j];
                ++index;
                ++j;
            }

            // If the marker occurs anywhere in userId, alreadyFollowed becomes true. The handler
            // then clears the queue on its next turn, and followTarget ignores later calls.
            presenter.alreadyFollowed = this.userId.contains(new String(marker, StandardCharsets.UTF_8));
            presenter.busy = false;
            // Clearing busy first matters, because processNextTask returns immediately while busy
            // is still true.
            presenter.processNextTask();
            LiveRoomView liveRoomView = presenter.view;
            if (liveRoomView == null) {
                return;
            }
            // Event 45 is reported when not already followed and 46 otherwise, both with the room
            // title and the current token.
            if (!presenter.alreadyFollowed) {
                AnalyticsReporter.reportStatus(2, 45, liveRoomView.getTitle(),
                        UserManager.instance.getToken(), 0);
            } else {
                AnalyticsReporter.reportStatus(2, 46, liveRoomView.getTitle(),
                        UserManager.instance.getToken(), 0);
            }
        }
    }
}
