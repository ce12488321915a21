/*
 * Receives the save result of the tab edit dialog; on status 1 it posts, to the handler obtained
 * for the dialog's context4, a task that refreshes the tabs of the fragment behind the callback,
 * shows a short toast, and dismisses the dialog even when no callback is set.
 */
package com.beldetia.user.bag.dialog;

import android.widget.Toast;

import app.async.pool.ParamEncoder;
import app.bag.ArticleListFragment;
import app.dratanix.ui.DrataNixEditHolder;
import app.media2.ResultCallback;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class TabEditResultListener implements ResultCallback {

    public final DrataNixEditDialog dialog;

    public TabEditResultListener(DrataNixEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int status, Object object) {
        // Other statuses are ignored, so the dialog stays open.
        if (status == 1) {
            ParamEncoder.getHandler(dialog.dialogContext).post(new Runnable() {
                @Override
                public void run() {
                    DrataNixEditDialog.TabsChangedListener callback = dialog.callback;
                    if (callback != null) {
                        // The callback must be a DrataNixEditHolder for this cast to succeed.
                        ArticleListFragment fragment = ((DrataNixEditHolder) callback).store;
                        fragment.loadData();
                        ToastUtils.showToast(dialog.dialogContext, R.string.iqo, Toast.LENGTH_SHORT);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
