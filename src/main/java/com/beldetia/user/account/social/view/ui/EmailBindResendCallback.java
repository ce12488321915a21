/*
 * Receives the result of re-sending the verification email for EmailBindVerifiCodeFrg and posts it
 * to the fragment's mainHandler so the UI work runs there. Result 1 only dismisses loading. Any
 * other value also shows the code error and reports E_NOT_SEND to the listener.
 */
package com.beldetia.user.account.social.view.ui;

import app.media2.ResultCallback;
import app.social2.BagActivity;

public class EmailBindResendCallback implements ResultCallback {
    public final EmailBindVerifiCodeFrg fragment;

    public EmailBindResendCallback(EmailBindVerifiCodeFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int result, Object object) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Everything is skipped once the fragment is detached, including dismissing the
                // loading indicator.
                if (fragment.isAdded()) {
                    if (result == 1) {
                        ((BagActivity) fragment.getActivity()).dismissLoading();
                    } else {
                        ((BagActivity) fragment.getActivity()).dismissLoading();
                        EmailBindVerifiCodeFrg.showCodeError(fragment);
                        fragment.bindListener.onBindStatus(BagActivity.BindStatus.E_NOT_SEND);
                    }
                }
            }
        });
    }
}
