/*
 * Handles the server's answer to the first send-code request from EmailBindInputemailFrg, moving
 * to the fragment's mainHandler before touching the UI. On result 1 it stores the address in
 * BagActivity.bindEmail, where EmailBindVerifiCodeFrg reads it in onCreateView, and then reports
 * E_OPENVERIFI_PAGE. Any other result shows the input error and reports E_NOT_SEND.
 */
package com.beldetia.user.account.social.view.ui;

import app.account.bind.EmailBindShowRunnable;
import app.media2.ResultCallback;
import app.social2.BagActivity;

public class EmailBindSendCallback implements ResultCallback {
    public final EmailBindInputemailFrg fragment;
    public final String email;

    public EmailBindSendCallback(EmailBindInputemailFrg fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void onResult(int result, Object object) {
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    // Both branches require isBindReady because they cast the activity and call
                    // bindListener. If the check fails, the loading indicator is left as it is.
                    if (fragment.isBindReady()) {
                        ((BagActivity) fragment.getActivity()).dismissLoading();
                        ((BagActivity) fragment.getActivity()).bindEmail = email;
                        fragment.bindListener.onBindStatus(BagActivity.BindStatus.E_OPENVERIFI_PAGE);
                    }
                } else if (fragment.isBindReady()) {
                    ((BagActivity) fragment.getActivity()).dismissLoading();
                    // This code already runs on the handler, so the show runnable is queued behind
                    // it and runs after E_NOT_SEND has been reported.
                    fragment.mainHandler.post(new EmailBindShowRunnable(fragment));
                    fragment.bindListener.onBindStatus(BagActivity.BindStatus.E_NOT_SEND);
                }
            }
        });
    }
}
