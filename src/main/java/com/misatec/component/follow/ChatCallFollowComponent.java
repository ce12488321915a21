/*
 * Wires a follow button in a call screen to two network calls. onCreate fetches the follow list,
 * and onClick sends a follow request. Both use the URL chosen by isCaller: altUrl for the caller
 * and url otherwise. roomInfo must be set before onCreate, or no fetch is made.
 */
package com.misatec.component.follow;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.d0_2;

import app.chat.util.ChatUtils;

import app.chatcall.follow.ChatCallFollowListener;
import callfollow.ChatListener;

import app.dialog20.HttpRequests;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.vcall.followguide.FollowListRequest;
import com.misatec.data.ChatCallRoomInfo;
import com.plusme.live.R;

public class ChatCallFollowComponent implements DefaultLifecycleObserver, ChatListener, View.OnClickListener {

    public final ViewGroup container;
    public final boolean isCaller;
    public View followButton;
    public ChatCallRoomInfo roomInfo;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChatCallFollowComponent(ViewGroup container, boolean isCaller) {
        this.container = container;
        this.isCaller = isCaller;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // bind view
        followButton = container.findViewById(R.id.kju);
        if (followButton != null) {
            followButton.setOnClickListener(this);
        }
        // bind data
        if (roomInfo != null) {
            String url = isCaller ? roomInfo.altUrl : roomInfo.url;
            FollowListRequest request = new FollowListRequest(url, new d0_2(this, url, 7));
            HttpManager.getInstance().send(request);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == followButton) {
            // Rapid repeated taps are dropped before any request is built.
            if (ChatUtils.isRapidClick()) {
                return;
            }
            if (roomInfo != null) {
                final String url = isCaller ? roomInfo.altUrl : roomInfo.url;
                HttpRequests.requestWithType(url, true, 47, new ChatCallFollowListener(this));
            }
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Passing null removes every pending callback and message on mainHandler, so nothing
        // queued runs after the owner is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
