/*
 * Handles the result of a request started from AnchorExcitationFragment. On success it posts the
 * CountConfigData to the fragment's main handler inside an AnchorOperationRunnable. On failure it
 * posts a runnable that refreshes the stats tied to action and shows an error toast.
 */
package com.beldetia.market.fragment;

import android.widget.Toast;

import app.api2.CountConfig;
import nordenix.AnchorOperationRunnable;
import app.ui4.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ExcitationCallback implements ResultCallback {
    public final AnchorExcitationFragment fragment;
    public final int action;

    public ExcitationCallback(AnchorExcitationFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onSuccess(Object result) {
        final CountConfig.CountConfigData data = (CountConfig.CountConfigData) result;
        fragment.mainHandler.post(new AnchorOperationRunnable(this, data));
    }

    @Override
    public void onFailure() {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // action 1 refreshes the first stats and action 2 the second; any other value only
                // shows the toast.
                if (action == 1) {
                    fragment.refreshFirstStats();
                } else if (action == 2) {
                    fragment.refreshSecondStats();
                }
                ToastUtils.showToast(fragment.getActivity(), R.string.bbd, Toast.LENGTH_SHORT);
            }
        });
    }

}
