/*
 * Adapts ResultCallback to a PersonalHomeFragment. When data loads while its activity is alive, it
 * clears the refreshing flag and calls ensureActivityReady. onReset only queries isActivityAlive.
 */
package calvetix;

import app.personal.PersonalHomeFragment;

import app.home.tab.ResultCallback;

public class CallbackBridge implements ResultCallback {
    public final PersonalHomeFragment target;

    public CallbackBridge(PersonalHomeFragment fragment) {
        this.target = fragment;
    }

    @Override
    public void onLoaded(Object data) {
        if (!target.isActivityAlive()) return;
        target.refreshing = false;
        PersonalHomeFragment.ensureActivityReady(target);
    }

    @Override
    public void onReset() {
        target.isActivityAlive();
    }
}
