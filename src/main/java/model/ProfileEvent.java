package model;

import app.session.UserProfile;

/**
 * Posted when a user's profile is to be shown in the live room that is open.
 */
public class ProfileEvent {
    public final UserProfile userProfile;

    public ProfileEvent(UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
