/*
 * Host callback for the recommended-for-you fragment, holding a reference to the owning live room
 * activity.
 */
package app.live.chat2;

import com.galvatix.video.chat.recommend.LiveVideoRecommendForYouFragment;

import room.LiveRoomActivity;

public class RecommendFragmentBinder implements LiveVideoRecommendForYouFragment.HostCallback {
    public final LiveRoomActivity owner;

    public RecommendFragmentBinder(LiveRoomActivity owner) {
        this.owner = owner;
    }
}
