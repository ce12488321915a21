/*
 * Receives the result of a follow action for a HomeFollowActiveCard and updates that card's
 * FollowActiveInfo and the given view on the UI thread. The update is driven by onError and its
 * boolean argument; onSuccess changes nothing.
 */
package com.beldetia.homepage.view.card;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import app.dialog20.ValueCallback2;
import com.beldetia.user.follow.bean.FollowActiveInfo;

public class FollowActiveCallback implements ValueCallback2 {
    public final View view;
    public final HomeFollowActiveCard card;

    public FollowActiveCallback(HomeFollowActiveCard owner, final View view) {
        this.card = owner;
        this.view = view;
    }

    @Override
    public void onSuccess(@Nullable Object ignore, boolean successful) {
    }

    @Override
    public void onError(Object ignore, final boolean successful) {
        // The card's context must be an Activity because the update is posted with runOnUiThread;
        // any other context fails the cast.
        Activity ctx = (Activity) this.card.context;
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FollowActiveInfo info = card.activeInfo;
                // If successful is true, is_follow becomes 1 and the view is hidden; if false,
                // is_follow becomes 0 and the view is shown unselected.
                info.is_follow = successful ? 1 : 0;
                if (successful) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setSelected(false);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
