/*
 * Callback with a result path and a failure path. The default respond and respondText forward to
 * them, and respond drops the UserInfo that onResult returns.
 */
package app.ads.query;

import com.beldetia.letter.data.UserInfo;

import app.request13.SessionRequest;

public interface UserInfoCallback {
    void onFailure(int mode, String reason);
    UserInfo onResult(int status, SessionRequest resultMessage);

    default void respond(int status, SessionRequest request) {
        onResult(status, request);
    }

    default void respondText(int mode, String text) {
        onFailure(mode, text);
    }
}
