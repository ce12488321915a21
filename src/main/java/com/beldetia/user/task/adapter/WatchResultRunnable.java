/*
 * Applies the answer to a watch-reward request on the adapter's handler thread. On success it
 * marks the clicked item as status 3, refreshes its row and may tell the adapter's listener. On
 * failure it shows a toast.
 */
package com.beldetia.user.task.adapter;

import app.session.UserManager;
import app.util3.ToastUtils;

import com.plusme.live.R;

import request4.ConfigRequest;

public class WatchResultRunnable implements Runnable {

    public final WatchRequestCallback callback;
    public final int code;
    public final Object result;

    public WatchResultRunnable(final WatchRequestCallback callback, final int code,
            final Object result) {
        this.callback = callback;
        this.code = code;
        this.result = result;

    }

    @Override
    public void run() {
        if (code == 1 && result != null && result instanceof ConfigRequest.ConfigInfo) {
            final ConfigRequest.ConfigInfo d = (ConfigRequest.ConfigInfo) result;
            // Error codes 4001 and 4003 leave the row and the listener untouched.
            if (d.errorCode == 4001) {
                return;
            }

            if (d.errorCode == 4003) {
                return;
            }

            // Code 4002 still marks the item status 3 and redraws it, but skips the rank update
            // and the listener.
            if (d.errorCode == 4002) {
                callback.clickListener.item.status = 3;
                callback.clickListener.holder.adapter.notifyItemChanged(callback.clickListener.position);
                return;
            }

            if (d.minVersion != 0) {
                UserManager.instance.setRank(d.minVersion);
            }

            callback.clickListener.item.status = 3;
            callback.clickListener.holder.adapter.notifyItemChanged(callback.clickListener.position);

            // With timeout 1 and maxVersion 0, the row is updated but onTaskChanged is not called.
            if (d.timeout == 1 && d.maxVersion == 0) {
                return;
            }

            TaskAdapter.OnTaskChangeListener listener = callback.clickListener.holder.adapter.listener;
            if (listener != null) {
                listener.onTaskChanged();
            }

        } else {
            // Any code other than 1, or a result that is not a ConfigInfo, ends here.
            ToastUtils.showToast(callback.clickListener.holder.adapter.context, R.string.jsk, 1000);
        }
    }
}
