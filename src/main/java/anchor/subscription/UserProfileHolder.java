/*
 * Wraps a UserProfile reference so it can be passed as one value.
 */
package anchor.subscription;

import app.session.UserProfile;

public class UserProfileHolder {

    public UserProfile data;

    public UserProfileHolder(UserProfile data) {
        this.data = data;
    }
}
