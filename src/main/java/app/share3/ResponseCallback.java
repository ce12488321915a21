/*
 * Turns the outcome of a UserInfoRequest2 into a share URL update on the main thread. On status 1
 * with a UserInfoResult it posts that result's value through ShareUrlRunnable, and in every other
 * case it posts an empty string. The listener must also be a ShareController.ShareHost, since it
 * is cast to that type; a null listener makes both branches do nothing.
 */
package app.share3;

import app.async.MainHandler;
import app.media2.ResultCallback;

public class ResponseCallback implements ResultCallback {
    public final ShareHelper.ShareMarker listener;

    public ResponseCallback(ShareHelper.ShareMarker listener, String token) {
        this.listener = listener;
    }

    @Override
    public void onResult(int status, Object result) {
        if (status == 1 && result instanceof UserInfoRequest2.UserInfoResult) {
            if (listener != null) {
                String value = ((UserInfoRequest2.UserInfoResult) result).value;
                ShareController.ShareHost host = (ShareController.ShareHost) listener;
                MainHandler.post2(new ShareUrlRunnable(host, value));
            }
        } else {
            if (listener != null) {
                ShareController.ShareHost host = (ShareController.ShareHost) listener;
                MainHandler.post2(new ShareUrlRunnable(host, ""));
            }
        }
    }
}
