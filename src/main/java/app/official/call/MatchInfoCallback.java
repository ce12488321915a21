/*
 * ResultCallback that, on status 1 with a CountRequest.Result2, copies the result's code into the
 * manager's match index on the manager's handler and then reports the match through
 * onMatchUpdated.
 */
package app.official.call;

import app.media2.ResultCallback;

import net.lorrivan.CountRequest;

/**
 * Updates the match index from a count result.
 */
public class MatchInfoCallback implements ResultCallback {
    public final OfficialCallManager manager;

    public MatchInfoCallback(OfficialCallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int status, Object resultData) {
        // The null check is already covered by instanceof; any other status or type returns
        // without posting anything.
        if (status == 1 && resultData != null && resultData instanceof CountRequest.Result2) {
            manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    // match is read only when the posted task runs, so the index goes onto
                    // whichever match is current then, and nothing happens if it is null.
                    if (manager.match != null) {
                        manager.match.index = ((CountRequest.Result2) resultData).code;
                        if (manager.getListener() != null) {
                            manager.getListener().onMatchUpdated(manager.match);
                        }
                    }
                }
            });
        }
    }
}
