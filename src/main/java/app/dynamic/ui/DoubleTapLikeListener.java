/*
 * Detects a double tap on the current feed item by comparing each tap's time with the activity's
 * shared lastUpdateTime. A second tap within 300 ms on an item that is not yet liked sends a like
 * request, and a LikeResultCallback handles the result. Any other tap closes a visible comment
 * panel and records its time. onResult only dismisses the loading indicator.
 */
package app.dynamic.ui;

import android.os.SystemClock;
import android.view.View;

import app.dynamic.VideoFeedActivity;

import com.beldetia.follow.bean.DynamicBean;

import app.media2.ResultCallback;
import app.recycler2.OnItemTapListener;
import app.recycler2.OnItemClickListener;
import dynamic.DynamicActionHelper;

public class DoubleTapLikeListener implements ResultCallback, OnItemTapListener, OnItemClickListener {
    public final VideoFeedActivity owner;

    public DoubleTapLikeListener(VideoFeedActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int index) {
        // uptimeMillis is monotonic, so changes to the wall clock do not affect the tap interval.
        long now = SystemClock.uptimeMillis();
        if (this.owner.beans != null) {
            if (this.owner.currentPosition < this.owner.beans.size()) {
                DynamicBean current = this.owner.beans.get(this.owner.currentPosition);
                // Example: taps at 1000 and 1250 ms give 250 < 300 and like an unliked item; taps
                // at 1000 and 1400 ms take the single-tap path instead and store 1400.
                if (now - this.owner.lastUpdateTime < 300 && current != null && current.getIs_liked() == 0) {
                    int position = this.owner.currentPosition;
                    if (position < this.owner.beans.size()) {
                        if (this.owner.beans.get(position) != null) {
                            DynamicBean target = this.owner.beans.get(position);
                            if (target != null) {
                                DynamicActionHelper.likeDynamic(this.owner, target, new LikeResultCallback(this.owner, target, position));
                            }
                        }
                    }
                    // Returning here leaves lastUpdateTime unchanged, so the next tap is still
                    // measured against the earlier one.
                    return;
                }

                if (this.owner.commentFragment != null && this.owner.commentFragment.isVisible()) {
                    this.owner.hideComments();
                }
                this.owner.lastUpdateTime = now;
            }
        }
    }

    @Override
    public void onResult(int code, Object obj) {
        this.owner.dismissLoading();
    }
}
