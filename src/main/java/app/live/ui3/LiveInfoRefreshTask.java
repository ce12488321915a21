/*
 * Runnable that, when run, asks the main activity to update the visibility of its VIP bar.
 */
package app.live.ui3;

import app.main.MainActivity;

public class LiveInfoRefreshTask implements Runnable {
    public final MainActivity owner;
    
    public LiveInfoRefreshTask(MainActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.updateVipBarVisibility();
    }
}
