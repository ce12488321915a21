/*
 * Handles the reply to a nine-vcall invite. The work is posted through MainHandler.post2 and
 * skipped if the fragment's activity is gone. Result code 1 shows a success toast, calls
 * cancelShare for each selected userId, clears the selection and refreshes the title. Any other
 * code shows a tip built from a byte table. In both cases the host dialog, if set, is dismissed at
 * the end.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import com.galvatix.video.chat.vcall.host.HostVCallAndInviteDialog;
import com.galvatix.video.chat.vcall.host.HostVCallDialogRef;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.ui.listeners2.ToastHelper;
import app.util3.ToastUtils;

public class NineVcallInviteCallback implements ResultCallback {
    public final ShareNineVcallFragment fragment;

    public NineVcallInviteCallback(ShareNineVcallFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(final int resultCode, Object result) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }

                if (resultCode == 1) {
                    ToastUtils.showToast(fragment.context, R.string.dwz, 0);
                    // cancelShare must run before clear(), because once the list is cleared the
                    // userIds are gone.
                    for (int i = 0; i < fragment.selectedItems.size(); ++i) {
                        ShareVideoFragment.cancelShare(fragment.selectedItems.get(i).userId);
                    }
                    fragment.selectedItems.clear();
                    ShareNineVcallFragment.updateTitle(fragment);
                } else {
                    byte[] data = {-91, -56, -105, -46, -109, -18, -97, -50, -109, -10, -107, -63, -102, -52, -80, -46,
                            -105, -57, -101, -59, -104, -44};
                    byte[] key = {-10, -96};
                    // Each of the 22 bytes is XORed with key[i % 2], and the result is read as
                    // UTF-8 to give the tip text.
                    for (int i = 0, k = 0; i < 22; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    ToastHelper.showTip(new String(data, charset));
                }

                // hostDialogRef is typed as an InviteCallback but must be a HostVCallDialogRef, or
                // the cast throws ClassCastException. A null value just skips the dismissal.
                HostVCallAndInviteDialog.InviteCallback hostCallback = fragment.hostDialogRef;
                if (hostCallback != null) {
                    ((HostVCallDialogRef) hostCallback).dialog.dismiss();
                }
            }
        });
    }
}
