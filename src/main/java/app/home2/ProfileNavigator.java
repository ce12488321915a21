package app.home2;

import android.content.Context;

import app.main.GameItem;
import app.session.UserProfile;

/**
 * Opens a user's profile page ({@link AnchorProfileActivity}) through the launchers of
 * {@link ChatLauncher}.
 */
public class ProfileNavigator {

    public static void openProfile(Context context, String userId) {
        ChatLauncher.launch(context, userId, null, 0, true);
    }

    public static void openProfile(Context context, String userId, GameItem game, int source, boolean canInteract) {
        ChatLauncher.launch(context, userId, game, source, canInteract);
    }

    public static void openProfile(Context context, String userId, GameItem game, UserProfile profile, int source,
                                   boolean canInteract, UserProfile viewer, boolean fromList, String region,
                                   String stamp, String extra, int isGuest) {
        ChatLauncher.launch(context, userId, game, profile, source, canInteract, viewer, fromList, region, stamp, extra);
    }

    public static void openProfileWithLink(Context context, String userId, GameItem game, UserProfile profile,
                                           int source, boolean canInteract, UserProfile viewer, boolean fromList,
                                           String title, String link) {
        ChatLauncher.launch(context, userId, game, profile, source, canInteract, viewer, fromList, title, link, "");
    }
}
