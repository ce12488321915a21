/*
 * Finishes a follow request started by FollowView. Both outcomes clear followPending, hide the
 * loading bar and call refreshVisibility on the main thread. Success waits 200 ms, then flips
 * follow and updates the count. Error restores follow to originFollow, then from that state may
 * post follow events, notifies the listener and may post a key-value event.
 */
package app.anchor;

import app.attribute.request.KeyValuePair;
import events.EventDispatcher;
import app.livechat.ChatPresenter;
import app.dialog20.ValueCallback2;

import java.nio.charset.StandardCharsets;

public class FollowResultCallback implements ValueCallback2 {
    public final FollowView followView;

    public FollowResultCallback(FollowView followView) {
        this.followView = followView;
    }

    @Override
    public void onSuccess(Object obj, boolean originFollow) {
        // Delayed by 200 ms, the same length as the transition started in onClick, so the refresh
        // comes after it.
        followView.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                followView.follow = !followView.follow;
                if (followView.callback != null) {
                    followView.followPending = false;
                    ((FollowHandler)followView.callback).updateFollowVisibility(false);
                    ((FollowHandler)followView.callback).updateFollowCount(followView.follow);
                }
                followView.refreshVisibility();
            }
        }, 200);
    }

    @Override
    public void onError(Object obj, final boolean originFollow) {
        // follow is restored at once on the calling thread, before the posted block runs, so a
        // refreshVisibility in between already sees the old state.
        followView.follow = originFollow;
        followView.handler.post(new Runnable() {
            @Override
            public void run() {
                if (followView.callback != null) {
                    followView.followPending = false;
                    ((FollowHandler)followView.callback).updateFollowVisibility(false);
                    boolean follow = followView.follow;
                    FollowHandler handler = (FollowHandler)followView.callback;
                    // Outside live, a followed target with room info posts FollowEvent when the
                    // room is not banned and notifications are on, and FollowNotifyEvent
                    // otherwise. An unfollowed state posts neither.
                    if(!handler.room.isLive) {
                        if(handler.room.hasRoomInfo && !handler.room.isBanned && follow && handler.room.notifyEnabled) {
                            EventDispatcher.getInstance().post(new ChatPresenter.FollowEvent(follow, handler.room.targetUserId, handler.room.targetNickname));
                        } else if(handler.room.hasRoomInfo && follow) {
                            EventDispatcher.getInstance().post(new ChatPresenter.FollowNotifyEvent(follow, handler.room.targetUserId, handler.room.targetNickname));
                        }
                    }
                    // The listener receives the restored state for targetUserId.
                    if(handler.room.anchorListener != null) {
                        handler.room.anchorListener.onFollowChanged(handler.room.targetUserId, follow);
                    }
                    if(handler.room.shouldSendTip) {
                        // XOR-decode the key and value texts
                        byte[] keyData = {103, -99, 109, -98, 110, -123};
                        byte[] keyMask = {1, -14};
                        // The mask index wraps at 2, the mask length.
                        for(int index = 0, maskIndex = 0; index < 6; index++, maskIndex++) {
                            if(maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            keyData[index] ^= keyMask[maskIndex];
                        }
                        String key = new String(keyData, StandardCharsets.UTF_8);
                        byte[] valueData = {-78};
                        byte[] valueMask = {-125, -34};
                        for(int index = 0, maskIndex = 0; index < 1; index++, maskIndex++) {
                            if(maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            valueData[index] ^= valueMask[maskIndex];
                        }
                        String value = new String(valueData, StandardCharsets.UTF_8);
                        // The decoded pair is posted as one event, only when shouldSendTip is set.
                        EventDispatcher.getInstance().post(new KeyValuePair(key, value));
                    }
                }
                // Runs even without a callback, so the view always shows the restored follow
                // state.
                followView.refreshVisibility();
            }
        });
    }
}
