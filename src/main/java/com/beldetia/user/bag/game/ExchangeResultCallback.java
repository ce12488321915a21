/*
 * Handles the exchange request result by posting to the fragment's mainHandler, where it clears
 * the fragment's requesting flag and, on code 1 with an Integer result, stores that value in the
 * bomb's rewardCount and posts the bomb on the EventBus; a String result goes to
 * ChatUtils.handleErrorResponse, and anything else shows a generic message.
 */
package com.beldetia.user.bag.game;

import android.widget.Toast;

import app.core3.AppManager;
import app.chat.util.ChatUtils;
import de.greenrobot.event.EventBus;
import app.media2.ResultCallback;

import com.plusme.live.R;

public class ExchangeResultCallback implements ResultCallback {

    public final LMBagBombExchangeFragment fragment;

    public ExchangeResultCallback(LMBagBombExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object result) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // If the activity is finishing, requesting is left unchanged and nothing else
                // runs.
                if (fragment.isActivityFinishing()) {
                    return;
                }
                fragment.requesting = false;
                if (code == 1 && result instanceof Integer) {
                    fragment.bomb.rewardCount = (Integer) result;
                    EventBus.getDefault().post(fragment.bomb);
                    androidx.appcompat.view.menu.a_2.w(R.string.fjl, fragment.attachedActivity, Toast.LENGTH_SHORT);
                } else if (result instanceof String) {
                    ChatUtils.showErrorToast((String) result);
                } else {
                    androidx.appcompat.view.menu.a_2.x(R.string.ggl, AppManager.getAppContext(), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
