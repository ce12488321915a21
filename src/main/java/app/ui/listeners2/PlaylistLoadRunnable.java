/*
 * When run, tells the owner's helper to notify its listeners with the name that was fixed at
 * construction.
 */
package app.ui.listeners2;

import app.home2.HomeDataLoader;

public class PlaylistLoadRunnable implements Runnable {
    public final HomeDataLoader owner;
    public final String name;

    public PlaylistLoadRunnable(HomeDataLoader owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        owner.requester.notifyListeners(name);
    }
}
