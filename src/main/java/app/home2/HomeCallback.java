/*
 * Posts each home-page result to the given Handler as a HomeRunnable, which also reads this
 * callback's requester and refresh flag; with no handler the result is dropped.
 */
package app.home2;

import android.os.Handler;

import app.media2.ResultCallback;

public class HomeCallback implements ResultCallback {
    public final Handler handler;
    public final boolean refresh;
    public final HomePageRequester owner;

    public HomeCallback(HomePageRequester requester, Handler handler, boolean refresh) {
        this.owner = requester;
        this.handler = handler;
        this.refresh = refresh;
    }

    @Override
    public void onResult(int status, Object data) {
        if (this.handler != null) {
            this.handler.post(new HomeRunnable(this, data, status));
        }
    }
}
