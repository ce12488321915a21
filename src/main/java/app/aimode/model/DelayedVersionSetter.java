/*
 * A Runnable that, when run, copies its stored int into the current user's age2 field and saves
 * that profile through UserManager.instance.
 */
package app.aimode.model;

import app.session.UserManager;
import app.session.UserProfile;

public final class DelayedVersionSetter implements Runnable {
    public final int version;

    @Override
    public final void run() {
        int v = this.version;
        UserManager userManager = UserManager.instance;
        UserProfile u = userManager.getCurrentUser();
        u.age2 = v;
        userManager.saveUser(u);
    }

    public DelayedVersionSetter(int _version) {
        this.version = _version;
    }
}
