/*
 * Drives room-level network calls and analytics for a live room view. bindView must run first: it
 * stores the LiveRoomView and its Handler, which reportEvent and BeamActivityListener rely on. It
 * also sends a party start request when the view is playing and schedules a DispatchRunnable one
 * minute later. sendRequest and reportEvent build requests from feed data and send them through
 * HttpManager, and reportEvent also logs a stats event. Lifecycle callbacks are delegated to
 * PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.roomlevel;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.feed.model.FeedPage;
import app.feed.model.FeedItem;

import app.media2.ResultCallback;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import dispatch.DispatchRunnable;

import app.room.party.RoomRequest;
import app.room.party.PartyStartRequest;
import app.room.party.RoomLevelCallback;

import app.net.request11.OrderRequest;

import app.util.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomLevelPresenter implements IRoomLevelPresenter {
    /**
     * Set only in bindView, and null before it.
     */
    public LiveRoomView view;
    /**
     * Stored and returned as is; nothing in this class reads it.
     */
    public boolean enabled;
    public Handler handler;

    @Override
    public void setEnabled(boolean b) {
        enabled = b;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns without sending when the page or its header is null. Otherwise it builds an
     * OrderRequest from the header's text, link and end, the constant 1, a decoded one-byte string
     * and the current user token. The caller's callback receives the result.
     */
    @Override
    public void sendRequest(FeedPage feedPage, ResultCallback resultCallback) {
        if(feedPage == null || (feedPage != null && feedPage.header == null)) {
            return;
        }
        FeedPage.FeedHeader header = feedPage.header;
        String text = header.text;
        String link = header.link;
        int end = header.end;
        String token = UserManager.INSTANCE.getToken();
        byte[] bytes = {109};
        byte[] key = {93, -74};
        int i = 0;
        int j = 0;
        // XOR-decode with a repeating two-byte key
        while (i < 1) {
            // The key index wraps at 2, so the two-byte key repeats over the input.
            if (j >= 2) {
                j = 0;
            }
            bytes[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String decode = new String(bytes, charset);
        OrderRequest request = new OrderRequest(text, link, end, 1, decode, token, resultCallback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Sends a RoomRequest whose callback ignores the response, then logs an event. bindView must
     * have run first, since view is dereferenced immediately.
     */
    @Override
    public void reportEvent(FeedItem feedItem) {
        String id = view.getRoomId();
        String title = view.getTitle();
        RoomRequest request = new RoomRequest(id, title, feedItem, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
            }
        });
        HttpManager.getInstance().send(request);
        StringBuilder sb = new StringBuilder();
        String prefix;
        // The event prefix depends on feedItem.read, and each branch uses its own key; the item
        // title is appended to the chosen prefix.
        if(feedItem.read) {
            byte[] bytes = {};
            byte[] key = {-96, -47};
            int i = 0;
            int j = 0;
            while (i < 29) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            prefix = new String(bytes, charset);
        } else {
            byte[] bytes = {};
            byte[] key = {-47, 125};
            int i = 0;
            int j = 0;
            while (i < 29) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            prefix = new String(bytes, charset);
        }
        String eventName = sb.append(prefix).append(feedItem.title).toString();
        String actionName;
        // The action name is chosen by the same read flag, again with a separate key per branch.
        if (feedItem.read) {
            byte[] bytes = {};
            byte[] key = {45, 76};
            int i = 0;
            int j = 0;
            while (i < 14) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            actionName = new String(bytes, charset);
        } else {
            byte[] bytes = {};
            byte[] key = {97, -100};
            int i = 0;
            int j = 0;
            while (i < 14) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            actionName = new String(bytes, charset);
        }
        // The params JSON has one entry, mapping a decoded key to the room title. A JSONException
        // leaves params empty, and the event is still reported.
        JSONObject jsonObject = new JSONObject();
        String params;
        try {
            byte[] bytes = {};
            byte[] key = {-37, -9};
            int i = 0;
            int j = 0;
            while (i < 3) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            jsonObject.put(new String(bytes, charset), title);
            params = jsonObject.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
            params = "";
        }
        StatsReporter.reportWithParams(eventName, actionName, params);
    }

    /**
     * Stores the view and its handler before anything else. The delayed post below needs the
     * handler, and BeamActivityListener posts on it too.
     */
    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView liveRoomView) {
        view = liveRoomView;
        handler = liveRoomView.getHandler();
        // The party start request is sent only while the view is playing; its RoomLevelCallback is
        // created with this presenter.
        if(this.view.isPlaying()) {
            String id = this.view.getRoomId();
            String title = this.view.getTitle();
            PartyStartRequest request = new PartyStartRequest(id, title, new RoomLevelCallback(this));
            HttpManager.getInstance().send(request);
        }
        LiveRoomView currentView = this.view;
        if(currentView != null && handler != null) {
            String roomId = currentView.getRoomId();
            if(!TextUtils.isEmpty(roomId)) {
                // Posted once, 60000 ms (one minute) after binding, and only when the room id is
                // non-empty; the 14 is passed to DispatchRunnable unchanged.
                handler.postDelayed(new DispatchRunnable(this, roomId, 14), 60000L);
            }
        }
        // Always returns false.
        return false;
    }

    /**
     * Each lifecycle method passes this presenter to the matching PageLifecycleHandlers call.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        PageLifecycleHandlers.onPageDestroy(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
