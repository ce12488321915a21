package com.beldetia.user.account.social.view.ui;

import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.social2.BagActivity;

/** The answer to binding the email with its code: the bind page ends on success, else the code is marked wrong. */
public class EmailBindSubmitCallback implements ResultCallback {
    public final EmailBindVerifiCodeFrg fragment;
    public final BaseActivity activity;

    public EmailBindSubmitCallback(EmailBindVerifiCodeFrg fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object object) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoading();
                if (!fragment.isAdded() || fragment.bindListener == null) {
                    return;
                }
                if (result == 1) {
                    fragment.bindListener.onBindStatus(BagActivity.BindStatus.E_ALL_SUCCESS);
                } else {
                    EmailBindVerifiCodeFrg.showCodeError(fragment);
                    fragment.bindListener.onBindStatus(BagActivity.BindStatus.E_BIND_ERROR);
                }
            }
        });
    }
}
