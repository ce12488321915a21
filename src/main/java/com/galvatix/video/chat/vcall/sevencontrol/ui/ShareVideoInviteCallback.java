/*
 * Handles the reply to a video share invite through MainHandler.post2, and does nothing once the
 * fragment is finished. The loading dialog is dismissed first, whatever the outcome. Code 1 shows
 * a success toast, calls cancelShare for every selected userId, clears the selection, reports stat
 * 171602 when the session allows, refreshes the title and dismisses the fragment. Any other code
 * shows a tip and leaves the fragment open.
 */
package com.galvatix.video.chat.vcall.sevencontrol.ui;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.async.MainHandler;
import app.media2.ResultCallback;
import app.util.StatsReporter;
import app.ui.listeners2.ToastHelper;
import app.util3.ToastUtils;

public class ShareVideoInviteCallback implements ResultCallback {
    public final ShareVideoFragment fragment;

    public ShareVideoInviteCallback(ShareVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int resultCode, Object result) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (fragment.finished) {
                    return;
                }

                fragment.loadingDialog.dismiss();
                if (resultCode == 1) {
                    ToastUtils.showToast(fragment.getActivity(),
                            R.string.dwz, 0);
                    // Runs before clear(), while the selected userIds are still available.
                    for (int i = 0; i < fragment.selectedItems.size(); ++i) {
                        ShareVideoFragment.cancelShare(fragment.selectedItems.get(i).userId);
                    }
                    fragment.selectedItems.clear();
                    if (fragment.roomInfo != null && fragment.roomInfo.isSubSevenKindOne()) {
                        StatsReporter.report(171602, "");
                    }
                    // The title is refreshed for the now empty selection before the fragment
                    // closes.
                    ShareVideoFragment.updateTitle(fragment);
                    fragment.dismiss();
                } else {
                    byte[] data = {-9, 31, -59, 5, -63, 33, -51, 19, -63, 24, -30, 5, -59, 16, -55, 18, -54, 3};
                    byte[] key = {-92, 119};
                    // Each of the 18 bytes is XORed with key[i % 2], and the result is read as
                    // UTF-8 to give the tip text.
                    for (int i = 0, k = 0; i < 18; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    ToastHelper.showTip(new String(data, charset));
                }
            }
        });
    }
}
