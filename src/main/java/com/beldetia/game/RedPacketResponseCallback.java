/*
 * Handles the open-packet response on the dialog's handler. A code of 1 with an
 * OpenRedPacketRequest.Result stores it and closes the dialog with it, then for type 1 updates the
 * user's level or rank from rewardValue. Anything else closes the dialog plainly and shows a
 * toast.
 */
package com.beldetia.game;

import api.OpenRedPacketRequest;
import app.media2.ResultCallback;
import app.core3.AppManager;
import app.session.UserManager;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class RedPacketResponseCallback implements ResultCallback {

    public final CommonRedPacketDialog dialog;

    public RedPacketResponseCallback(CommonRedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int code, final Object data) {
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                // The result is stored in result2 before dismissal, so onDialogReady can read it.
                if (code == 1 && data != null && data instanceof OpenRedPacketRequest.Result) {
                    OpenRedPacketRequest.Result info = (OpenRedPacketRequest.Result) data;
                    dialog.result2 = info;
                    dialog.dismissWithResult(info);
                    // Only type 1 results update the user, and rewardType values other than 1 and
                    // 2 change nothing.
                    if (dialog.info != null && info.type == 1) {
                        int rewardType = dialog.info.rewardType;
                        if (rewardType == 1) {
                            UserManager.instance.setLevel(info.rewardValue);
                        } else if (rewardType == 2) {
                            UserManager.instance.setRank(info.rewardValue);
                        }
                    }
                } else {
                    dialog.closeWithResult(null);
                    ToastUtils.showToast(AppManager.getAppContext(), R.string.dec, 0);
                }
            }
        });
    }
}
