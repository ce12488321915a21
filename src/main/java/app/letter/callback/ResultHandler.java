/*
 * Routes a session result back into a message. Code 262 takes the message id from the session
 * expiry and loads the message; other codes report the result with the held user. The external
 * callback receives the result afterwards in both cases.
 */
package app.letter.callback;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.BaseMsg;

import app.request13.SessionRequest;

import app.ads.query.UserInfoCallback;

import app.media2.ResultCallback;

import app.text.TextBuilder;
import app.params.ViewHelper;

public class ResultHandler implements UserInfoCallback {

    public final BaseMsg message;
    public final UserInfo user;
    public final ResultCallback callback;

    public ResultHandler(BaseMsg msg, UserInfo user, ResultCallback callback) {
        this.message = msg;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public UserInfo onResult(int resultType, SessionRequest info) {
        if (resultType == 262) {
            message.messageId = TextBuilder.appendLongAndString(new StringBuilder(), info.expiry, "");
            message.onLoad();
        } else {
            // Codes 261, 260 and 257 also replace the message id with a time-based one before the
            // result is reported; any other non-262 code keeps the old id.
            if (resultType == 261 || resultType == 260 || resultType == 257) {
                message.messageId = ViewHelper.appendTimeAndSuffix(new StringBuilder(), "");
            }
            message.onMessage(resultType, false, this.user);
        }
        this.callback.onResult(resultType, info);
        // Always returns null; the user is passed on through onMessage, not returned.
        return null;
    }

    @Override
    public void onFailure(int resultType, String msg) {
    }
}
