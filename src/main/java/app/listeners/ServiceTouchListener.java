/*
 * On touch down on the replay end screen, does its work only when vipButton is set. It reads
 * stored config entry 6 and asks for a config refresh when that value is empty. It then takes the
 * session's ActivityHelper and requires it to be non-null.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.share.WatchReplayEndFragment;

import app.config11.ConfigKeys;

import app.navigation.ActivityHelper;

import app.navigation.SessionManager;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class ServiceTouchListener implements View.OnTouchListener {

    public final WatchReplayEndFragment owner;

    public ServiceTouchListener(WatchReplayEndFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null view or event, or any action other than ACTION_DOWN (0), skips all the work.
        if (v != null) {
            if (event != null) {
                if (event.getAction() == 0) {
                    if (owner.vipButton != null) {
                        String itemAppType = ConfigKeys.getStoredValue(6);
                        if (TextUtils.isEmpty(itemAppType)) {
                            AppUtils.refreshConfig();
                            byte[] data = {-116};
                            byte[] key = {-74, -106};
                            for (int i = 0, j = 0; i < data.length; i++, j++) {
                                if (j >= key.length) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                            }
                            new String(data, StandardCharsets.UTF_8);
                        }

                        ActivityHelper helper = SessionManager.getInstance().session;
                        owner.getActivity();
                        // Throws NullPointerException here if the session holds no helper.
                        Objects.requireNonNull(helper);
                    }
                }
            }
        }

        // Always returns true, so every touch is consumed and the view's own click handling never
        // runs.
        return true;
    }

}
