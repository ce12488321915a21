/*
 * Handles a result tied to one view of AnchorExcitationFragment. On success it hands the
 * SessionResult to an AnchorSubmitRunnable on the fragment's main handler. On failure it posts a
 * runnable that enables the view again and shows an error toast.
 */
package com.beldetia.market.fragment;

import android.view.View;
import android.widget.Toast;

import app.api2.SessionRequest;
import nordenix.AnchorSubmitRunnable;
import app.ui4.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ViewEnableCallback implements ResultCallback {
    public final AnchorExcitationFragment fragment;
    public final View view;

    public ViewEnableCallback(AnchorExcitationFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        final SessionRequest.SessionResult data = (SessionRequest.SessionResult) result;
        fragment.mainHandler.post(new AnchorSubmitRunnable(this, data));
    }

    @Override
    public void onFailure() {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // On failure the stored view is set enabled again so it can be used.
                view.setEnabled(true);
                ToastUtils.showToast(fragment.getActivity(), R.string.bbd, Toast.LENGTH_SHORT);
            }
        });
    }

}
