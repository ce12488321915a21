package com.beldetia.anchor.subscription.fragment;

import android.widget.Toast;

import com.plusme.live.R;

import app.media2.ResultCallback;
import app.util3.ToastUtils;

/**
 * The answer to the host's new group request: on the main thread the loading state ends, and a
 * created group reloads the details, which then show it; a failure shows a toast.
 */
public class GroupDetailCallback implements ResultCallback {
    public final AnchorSubscriptionHostDetailsFragment fragment;

    public GroupDetailCallback(AnchorSubscriptionHostDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, Object data) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                fragment.hideLoading();
                if (code == 1) {
                    fragment.loadDetails();
                } else {
                    ToastUtils.showToast(fragment.getContext(), R.string.ggl, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
