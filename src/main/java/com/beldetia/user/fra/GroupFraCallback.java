/*
 * Reports the result of a group operation back to the fragment. onResult may be called on any
 * thread, so it posts a Runnable to the fragment's handler and does all UI work there. Each result
 * code picks one reaction. Code 1 shows the returned message in a dialog and lowers the group's
 * count, hiding the header once the count reaches zero. Codes 8 and 4 show fixed toasts, and code
 * 5 marks the held info as not joined and refreshes the lists. Any other code shows a tip built
 * from two decoded byte strings, with the code appended.
 */
package com.beldetia.user.fra;

import com.beldetia.letter.view.BO.MyFamInfo;
import com.plusme.live.R;

import app.media2.ResultCallback;
import app.core3.AppManager;
import app.dialog20.DialogHelper;
import app.res.ResourceProvider;
import app.ui.listeners2.ToastHelper;
import app.util3.ToastUtils;

import java.nio.charset.StandardCharsets;

public class GroupFraCallback implements ResultCallback {
    public final GroupFra fragment;
    public final MyFamInfo info;

    public GroupFraCallback(GroupFra fragment, MyFamInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onResult(final int code, final Object data) {
        // code and data are final so the anonymous Runnable can capture them; the work inside runs
        // later, on the handler's thread.
        this.fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                GroupFra gf = GroupFraCallback.this.fragment;
                // The loading indicator is hidden first, whatever the code, including failures.
                gf.hideLoading();
                boolean visible = true;
                // If groupInfo is null, code 1 is not handled here and falls through to the
                // generic tip in the last branch.
                if (code == 1 && gf.groupInfo != null) {
                    // data is assumed to be a String for code 1; any other type throws
                    // ClassCastException on the handler thread.
                    String msg = (String) data;

                    DialogHelper.showInfoDialog(gf.getActivity(), msg).show();
                    GroupFraCallback groupFraCallback = GroupFraCallback.this;
                    gf = groupFraCallback.fragment;
                    gf.groupInfo.count -= 1;
                    // Example: a count of 1 becomes 0 and the header is hidden; a count of 3
                    // becomes 2 and the header stays shown. Testing <= 0 keeps it hidden even
                    // below zero.
                    if (gf.groupInfo.count <= 0) {
                        visible = false;
                    }
                    gf.setHeaderVisible(visible);
                    GroupFraCallback.this.fragment.notifyAdapters();
                } else if (code == 8) {
                    ToastUtils.showToast(AppManager.application, (int) R.string.dgc, 0);
                } else if (code == 5) {
                    // Only the MyFamInfo passed to this callback changes; notifyAdapters then
                    // redraws the lists that show it.
                    GroupFraCallback.this.info.joined = false;
                    GroupFraCallback.this.fragment.notifyAdapters();
                    ToastUtils.showToastText(AppManager.application, ResourceProvider.getInstance().getString(R.string.chf), 0);
                } else if (code == 4) {
                    ToastUtils.showToast(AppManager.application, (int) R.string.dgb, 0);
                } else {
                    // XOR-decode both strings with their repeating masks
                    byte[] first = {105, 38, 65, 33, 94, 18, 92, 53};
                    byte[] firstMask = {46, 84};
                    // m wraps to 0 at the mask length, so the 2-byte mask repeats across all 8
                    // bytes: byte 0 uses mask[0], byte 1 uses mask[1], byte 2 uses mask[0] again.
                    for (int n = 0, m = 0; n < first.length; n++, m++) {
                        if (m >= firstMask.length) {
                            m = 0;
                        }
                        first[n] ^= firstMask[m];
                    }
                    byte[] second = {-48, 110};
                    byte[] secondMask = {-31, 84};
                    for (int n = 0, m = 0; n < second.length; n++, m++) {
                        if (m >= secondMask.length) {
                            m = 0;
                        }
                        second[n] ^= secondMask[m];
                    }
                    // The second decoded string gets the numeric code appended and is passed as
                    // the only element of the tip's argument array.
                    ToastHelper.showTip(new String(first, StandardCharsets.UTF_8), new String[]{new StringBuilder().append(new String(second, StandardCharsets.UTF_8)).append(code).toString()});
                }
            }
        });
    }
}
