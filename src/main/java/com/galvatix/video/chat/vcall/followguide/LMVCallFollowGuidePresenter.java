/*
 * Queues follow guide tasks and shows them one at a time on the bound LiveRoomView.
 * showFollowGuide and followTarget send a FollowListRequest whose FollowCheckCallback calls
 * enqueueFollowTask. processNextTask then sends message 1000 unless busy, and the main-looper
 * handler polls one task, sets busy and shows it. busy is cleared by onDelayTaskEnd, by
 * FollowToastCallback or by destroy, and that lets the next task through. Once alreadyFollowed is
 * true, the handler drops queued tasks and followTarget stops sending requests.
 */
package com.galvatix.video.chat.vcall.followguide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.aitools.listeners.CallbackDispatcher;
import app.audience.EmojiPreviewQueue;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.res.ResourceProvider;

import com.app.immsg.msg.ApolloTaskMsgContent;
import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LMVCallFollowGuidePresenter implements LMIVCallFollowGuidePresenter {
    public static final int NO_MESSAGE;
    /**
     * Written by FollowToastCallback after each successful follow result; destroy does not reset
     * it.
     */
    public boolean alreadyFollowed = false;
    static
    {
        NO_MESSAGE = 0;
        // the decoded value is not used
        byte[] bytes = {};
        byte[] key = {63, 116};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int keyIndex = 0;
        while (i < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull final Message msg) {
            // Calling super first lets posted Runnables, such as FollowCheckCallback's, run
            // normally before the what check.
            super.dispatchMessage(msg);
            if (msg.what == 1000) {
                if (pendingTasks.size() == 0) {
                    // With an empty queue, stray 1000 messages are removed and busy is left as it
                    // was.
                    handler.removeMessages(1000);
                } else {
                    ApolloTaskMsgContent content = pendingTasks.poll();
                    busy = true;
                    if (alreadyFollowed) {
                        // When already followed, every queued guide is discarded instead of shown.
                        pendingTasks.clear();
                    } else if (content != null) {
                        view.showApolloTask(content);
                    } else {
                        // A null poll means the queue emptied after the size check, so busy is
                        // released and another pass is scheduled.
                        busy = false;
                        processNextTask();
                    }
                }
            }
        }
    };

    //显示关注引导
    @Override
    public void showFollowGuide(List<EmojiPreviewQueue> sendGiftInfos) {
        if (sendGiftInfos == null || sendGiftInfos.size() == 0) {
            return;
        }
        List<EmojiPreviewQueue> sendGiftInfoList = sendGiftInfos;

        StringBuilder uidBuilder = new StringBuilder();
        boolean firstUserId = true;
        EmojiPreviewQueue info;
        for (int index = 0; index < sendGiftInfoList.size(); index++) {
            info = sendGiftInfoList.get(index);
            // Entries with a null item, a null user or an empty userId are skipped.
            if (info == null || info.user == null || TextUtils.isEmpty(info.user.userId)) {
                continue;
            }
            if (firstUserId) {
                firstUserId = false;
                uidBuilder.append(info.user.userId);
            } else {
                // Later ids are preceded by a separator decoded from one byte with key[0]. Users
                // A, null and B give "A" + separator + "B".
                byte[] separator = new byte[]{-54};
                byte[] key = new byte[]{-26, -36};
                int len = 1;
                int keyIndex = 0;
                int keyLen = key.length;
                int j = 0;
                while (j < len) {
                    if (keyIndex >= keyLen) {
                        keyIndex = 0;
                    }
                    separator[j] ^= key[keyIndex];
                    ++j;
                    ++keyIndex;
                }
                uidBuilder.append(new String(separator, StandardCharsets.UTF_8));
                uidBuilder.append(info.user.userId);
            }
        }

        // When every entry was skipped, no request is sent.
        if (TextUtils.isEmpty(uidBuilder)) {
            return;
        }

        String uids = uidBuilder.toString();
        String title = ResourceProvider.getIns().getString(R.string.kmi);
        // One request covers the joined id string. The face URL is null, so the queued task gets
        // no left face, and the resource title becomes its content.
        FollowCheckCallback callback = new FollowCheckCallback(this, uids,title, null);
        FollowListRequest request = new FollowListRequest(uids, callback);
        HttpManager.getInstance().send(request);
    }


    /**
     * True from when the handler hands a task to the view until onDelayTaskEnd,
     * FollowToastCallback or destroy clears it.
     */
    public boolean busy;
    public boolean delayTaskPending;

    /** Tells its presenter when a follow guide message has stayed its time and was removed. */
    public static class FollowDelayEndCall implements ApolloTaskMsgContent.DelayEndCallback {
        public final LMVCallFollowGuidePresenter this$0;

        public FollowDelayEndCall(LMVCallFollowGuidePresenter presenter) {
            this$0 = presenter;
        }
    }

    /** The shown follow guide ended: the next queued one may show. */
    public void onDelayTaskEnd() {
        busy = false;
        processNextTask();
    }

    /**
     * A FIFO queue filled by enqueueFollowTask and drained one task per 1000 message on the main
     * handler.
     */
    public final ConcurrentLinkedQueue<ApolloTaskMsgContent> pendingTasks = new ConcurrentLinkedQueue();

    public LiveRoomView view;

    public void enqueueFollowTask(String uid, String nick, String headicon) {
        ApolloTaskMsgContent task = new ApolloTaskMsgContent();
        task.setContent(nick);
        task.setId(uid);
        task.setType(ApolloTaskMsgContent.TYPE_FOLLOW);
        // A face URL is attached only when non-empty, so the follow-check path with a null URL
        // leaves it unset.
        if (!TextUtils.isEmpty(headicon)) {
            task.setLeftFaceUrl(headicon);
        }
        task.setCall(new CallbackDispatcher(this, 9));
        task.setDelayEndCall(new FollowDelayEndCall(this));
        pendingTasks.offer(task);

        // A 1000 message that is already waiting will poll this task too, so no second send is
        // needed. Otherwise processNextTask sends one, or does nothing while busy.
        if (handler.hasMessages(1000)) {
            return;
        }
        processNextTask();
    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView view) {
        // Only stores the view used for showing tasks and reading context and title, and always
        // returns false.
        this.view = view;
        return false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void destroy() {
        PageLifecycleHandlers.onPageDestroy(this);
        // Clearing the queue and busy and removing the 1000 messages stops further tasks from
        // showing. Posted Runnables are not removed, because only what 1000 is targeted.
        pendingTasks.clear();

        busy = false;
        handler.removeMessages(1000);
    }

    public void processNextTask() {
        if (busy) {
            return;
        }

        // Removing before sending keeps at most one 1000 message pending, so back-to-back calls
        // coalesce into one pass.
        handler.removeMessages(1000);
        Message msg = Message.obtain();
        msg.what = 1000;
        handler.sendMessage(msg);
    }


    @Override
    public void followTarget(SendGiftTargetInfo target, String giftName) {
        // Once already followed, no further status request is sent.
        if (alreadyFollowed) {
            return;
        }
        String userId = target.userId;
        String faceUrl = target.avatarUrl;
        String name = giftName;

        FollowCheckCallback callback = new FollowCheckCallback(this, userId, name, faceUrl);
        FollowListRequest request = new FollowListRequest(userId, callback);
        HttpManager.getInstance().send(request);
    }
}
