package app.tasks;

import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.session.UserProfile;
import app.ui8.JsBridgeHandler;

/**
 * One Runnable for the posting sites that share it; index tells which site (and its owner and
 * user) an instance belongs to.
 */
public final class ProfileTask implements Runnable {
    public final Object owner;
    public final UserProfile profile;
    public final int index;

    public ProfileTask(Object owner, UserProfile profile, int index) {
        this.owner = owner;
        this.profile = profile;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 27:
                // The H5 page asked for a user's card: it opens over the web page.
                JsBridgeHandler handler = (JsBridgeHandler) owner;
                if (handler.activity.isFinishing() || handler.activity.isDestroyed()) {
                    return;
                }
                ((AppServiceImpl) AppManager.service).openUserCard(handler.activity, profile.userId, profile.avatar,
                        profile.nickname, 0, 0, 0, 0, false, null, null);
                return;
        }
    }
}
