/*
 * Runs on the main thread after a preview item task finishes: on result code 1 it removes that
 * item from the preview adapter, adds a placeholder, updates the count text and notifies the
 * dialog's listener; any other code only shows a different toast from the application context.
 */
package app.aimode.ui;

import java.util.ArrayList;

import app.aimode.adapter.PreviewImgAdapter;
import app.aimode.model.TaskStatusInfo;
import app.core3.AppManager;
import app.util3.ToastUtils;

import com.live.lmaimode.dialog.AIModePreviewItemListener;
import com.plusme.live.R;

public final class RemoveItemTask implements Runnable {
    public final AIModePreviewItemListener host;
    public final int code;
    public final int index;

    public RemoveItemTask(AIModePreviewItemListener host, int code, int index) {
        this.host = host;
        this.code = code;
        this.index = index;
    }

    @Override
    public final void run() {
        final AIModePreviewItemListener host = this.host;
        final int result = this.code;
        final int position = this.index;
        if (result == 1) {
            ToastUtils.showToast(host.previewDialog.context, R.string.lx, 0);
            PreviewImgAdapter adapter = host.previewDialog.adapter;
            ArrayList<TaskStatusInfo> list = adapter.items;
            // A null list or an index at or past the end skips the removal, yet the placeholder,
            // count and refresh below still run; with 3 items, index 3 removes nothing.
            if (list != null && position < list.size()) {
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
            host.previewDialog.addPlaceholder();
            host.previewDialog.updateCountText();
            if (host.previewDialog.listener != null) {
                host.previewDialog.listener.onRefresh();
            }
        } else {
            ToastUtils.showToast(AppManager.getAppContext(), R.string.brr, 0);
        }
    }
}
