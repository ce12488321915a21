package app.live.chat;

import android.os.Handler;
import android.os.Looper;

import app.media2.ResultCallback;

/**
 * The profile of the VIP page's user came back: once it loaded, the page binds its header, progress
 * and privilege cards again on the main thread.
 */
public class UserInfoCallback implements ResultCallback {
    public final VipLevelFragment fragment;

    public UserInfoCallback(VipLevelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        if (code != 1) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.bindVipInfo();
                }
            }
        });
    }
}
