/*
 * For a type-1 UserProfile result, loads the profile's url into the ChatNavigator's avatar view on
 * the adapter's handler, with a placeholder drawable.
 */
package app.ui13;

import app.media2.ResultCallback;
import app.session.UserInfo2;
import app.session.UserProfile;

import com.plusme.live.R;

/**
 * Loads the avatar of the received profile.
 */
public class AvatarCallback implements ResultCallback {

    public final ChatAdapter owner;

    public AvatarCallback(ChatAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int type, Object obj) {
        if (type != 1) {
            return;
        }
        // The instanceof test already rejects null; any non-profile payload is ignored.
        if (obj == null || !(obj instanceof UserProfile)) {
            return;
        }

        final UserProfile userProfile = (UserProfile) obj;

        this.owner.handler.post(new Runnable() {
            @Override
            public void run() {
                UserInfo2 userInfo = userProfile;
                if (userInfo != null) {
                    // The adapter's activity is cast to ChatNavigator to reach avatarView.
                    ChatNavigator chatNavigator = (ChatNavigator) owner.activity;
                    chatNavigator.avatarView.load(userInfo.avatar, R.drawable.bzd);
                }
            }
        });
    }
}
