/*
 * Handles the give request result on the fragment's mainHandler: it clears requesting, then on
 * code 1 with an Integer result stores it as the bomb's rewardCount and posts the bomb on the
 * EventBus, passes a String result to ChatUtils.handleErrorResponse, and otherwise shows a generic
 * message.
 */
package com.beldetia.user.bag.game;

import android.widget.Toast;

import app.core3.AppManager;
import app.chat.util.ChatUtils;
import de.greenrobot.event.EventBus;
import app.media2.ResultCallback;

import com.plusme.live.R;

public class GiveResultCallback implements ResultCallback {
    public final LMBagBombGiveFragment fragment;

    public GiveResultCallback(LMBagBombGiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isActivityFinishing()) {
                    return;
                }
                fragment.requesting = false;
                // A code 1 with a non-Integer result falls through to the String or generic
                // branches.
                if (code == 1 && result instanceof Integer) {
                    fragment.bomb.rewardCount = (Integer) result;
                    EventBus.getDefault().post(fragment.bomb);
                    androidx.appcompat.view.menu.a_2.w(R.string.fju, fragment.attachedActivity, Toast.LENGTH_SHORT);
                } else if (result instanceof String) {
                    ChatUtils.showErrorToast((String) result);
                } else {
                    androidx.appcompat.view.menu.a_2.x(R.string.ggl, AppManager.getAppContext(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
