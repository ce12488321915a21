/*
 * Answer of the daily reward claim that a ReceiveRewardView sends for its section. Success applies
 * the claim on the fragment's main handler through DailyReceiveRunnable. Failure dismisses the
 * progress dialog and shows the error toast, while the fragment is still added.
 */
package com.beldetia.market.fragment;

import android.widget.Toast;

import app.follow3.ReceiveRewardView;
import app.model14.Section;
import app.ui4.ResultCallback;
import app.util3.ToastUtils;
import nordenix.DailyReceiveRunnable;

import com.plusme.live.R;

public class DailyReceiveHolder implements ResultCallback {
    public final DailyConsumerFragment fragment;
    public final Section data;
    public final ReceiveRewardView view;

    public DailyReceiveHolder(DailyConsumerFragment fragment, Section data, ReceiveRewardView view) {
        this.fragment = fragment;
        this.data = data;
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.mainHandler.post(new DailyReceiveRunnable(this));
    }

    @Override
    public void onFailure() {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                ToastUtils.showToast(fragment.getActivity(), R.string.bbd, Toast.LENGTH_SHORT);
            }
        });
    }
}
