/*
 * Turns the server's bind-email result into a BindStatus for EmailBindVerifiCodeFrg's listener,
 * posting to the fragment's mainHandler first. Result 1 reports E_ALL_SUCCESS and result 2 reports
 * E_BIND_ERROR, each after dismissing loading on the activity given at construction. Any other
 * value does nothing, so the loading indicator stays up.
 */
package com.beldetia.user.account.social.view.ui;

import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.social2.BagActivity;

public class EmailBindVerifyCallback implements ResultCallback {
    public final EmailBindVerifiCodeFrg fragment;
    public final BaseActivity activity;

    public EmailBindVerifyCallback(EmailBindVerifiCodeFrg fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object object) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    // The activity passed in at construction is checked, not the fragment's
                    // current activity, because it is that instance whose loading indicator is
                    // dismissed.
                    if (activity != null && !activity.isFinishing() && fragment.bindListener != null) {
                        activity.dismissLoading();
                        fragment.bindListener.onBindStatus(BagActivity.BindStatus.E_ALL_SUCCESS);
                    }
                } else if (result == 2) {
                    if (activity != null && !activity.isFinishing() && fragment.bindListener != null) {
                        activity.dismissLoading();
                        fragment.bindListener.onBindStatus(BagActivity.BindStatus.E_BIND_ERROR);
                    }
                }
            }
        });
    }
}
