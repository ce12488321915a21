/*
 * Links FollowView to its dialog: FollowView calls it to toggle the dialog's loading bar while a
 * follow request runs, and to move the friend count up or down by one.
 */
package app.anchor;

import android.view.View;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class FollowHandler implements FollowView.FollowListener {
    public final UserCardDialog room;

    public FollowHandler(UserCardDialog room) {
        this.room = room;
    }

    public void updateFollowVisibility(boolean show) {
        room.loadingBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing without userInfo or nicknameView. Otherwise a count of 10 becomes 11 for true
     * or 9 for false, and the new number is written into nicknameView.
     */
    public void updateFollowCount(boolean isPositive) {
        if (room.userInfo != null) {
            LMTextView view = room.nicknameTextView;
            if (view != null) {
                if (isPositive) {
                    room.userInfo.friendCount++;
                } else {
                    room.userInfo.friendCount--;
                }
                view.setAppText("" + room.userInfo.friendCount);
            }
        }
    }
}
