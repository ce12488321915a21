/*
 * Passes the user returned by a follow request from DynamicItemHolder to the holder's listener on
 * the UI thread. Results that are not UserInfo are dropped, and only code 1 is forwarded. The
 * holder's context must be an Activity for the thread hop.
 */
package app.dynamic.listener;

import android.app.Activity;

import app.media2.ResultCallback;

import com.beldetia.follow.bean.UserInfo;

public class FollowUserCallback implements ResultCallback {

    public final DynamicItemHolder host;

    public FollowUserCallback(DynamicItemHolder host) {
        this.host = host;
    }

    @Override
    public void onResult(int code, Object result) {
        if (!(result instanceof UserInfo) || result == null) {
            return;
        }

        ((Activity) host.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 1) {
                    if(result instanceof UserInfo) {
                        UserInfo userInfo = (UserInfo) result;
                        // listener is read when the Runnable runs, not when the request started.
                        if(host.listener!=null){
                            host.listener.onFollowChanged(userInfo);
                        }
                    }
                }

            }
        });

    }
}
