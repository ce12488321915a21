/*
 * Applies a check-in result to the claim button on the adapter's handler, choosing what to do by
 * the result code.
 */
package com.beldetia.user.task.adapter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import legacy.LegacyPlaceholder;

public class ClaimRunnable implements Runnable {
    public final ClaimCallback callback;
    public final int code;
    public final Object data;

    public ClaimRunnable(ClaimCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // Code 1 with a LegacyPlaceholder payload clears the cell's checked flag and posts a
        // TaskCompleteRunnable. Code 1 without one, or code 2, restores the unavailable label and
        // re-enables the button. Code 3 shows the error label but leaves the button disabled, and
        // any other code changes nothing.
        switch (code) {
            case 1:
                if (data == null || !(data instanceof LegacyPlaceholder)) {
                    callback.clickListener.holder.claimButton.setAppText(R.string.check_in_unavailable);
                    callback.clickListener.holder.claimButton.setEnabled(true);
                    return;
                }
                // With checked cleared, the next bind of this cell shows the unavailable, disabled
                // button.
                callback.clickListener.cell.checked = false;
                TaskAdapter adapter = callback.clickListener.holder.getAdapter();
                final LMTextView holder = callback.clickListener.holder.claimButton;
                final LegacyPlaceholder data2 = (LegacyPlaceholder) data;
                final int i = 1;
                adapter.handler.post(new TaskCompleteRunnable(adapter, holder, data2, i));
                return;
            case 2:
                callback.clickListener.holder.claimButton.setAppText(R.string.check_in_unavailable);
                callback.clickListener.holder.claimButton.setEnabled(true);
                return;
            case 3:
                callback.clickListener.holder.claimButton.setAppText(R.string.check_in_error);
                return;
            default:
                return;
        }
    }
}
