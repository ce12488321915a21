/*
 * Callback contract that hands one ApplyUsersResult to the implementer's onResult.
 */
package app.live.callback;

import app.request2.ApplyUsersResult;

public interface ResultListener {
    void onResult(ApplyUsersResult result);
}
