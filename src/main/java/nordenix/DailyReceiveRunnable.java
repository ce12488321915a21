/*
 * Applies a claim answer held by a DailyReceiveHolder, but only while the fragment is added and
 * the section data exists. It shows a toast, dismisses the progress dialog if there is one, sets
 * expanded on the data, redraws its view, updates the claimable count and reports through
 * ReporterHolder.
 */
package nordenix;

import app.core3.AppManager;
import app.util3.ToastUtils;
import app.events.ReporterHolder;

import com.beldetia.market.fragment.DailyConsumerFragment;
import com.beldetia.market.fragment.DailyReceiveHolder;
import com.plusme.live.R;

public class DailyReceiveRunnable implements Runnable {
    public final DailyReceiveHolder holder;

    public DailyReceiveRunnable(DailyReceiveHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (this.holder.fragment.isAdded() && this.holder.data != null) {
            ToastUtils.showToast(AppManager.application, (int) R.string.ief, 0);
            if (this.holder.fragment.progressDialog != null) {
                this.holder.fragment.progressDialog.dismiss();
            }
            // expanded is set before setData so that the view is redrawn with the new state.
            this.holder.data.expanded = true;
            if (this.holder.view != null) {
                this.holder.view.setData(this.holder.data);
            }
            DailyConsumerFragment.updateClaimableCount(this.holder.fragment);
            try {
                ReporterHolder.reporter.reportError(this.holder.fragment.currentTime, this.holder.data.level, this.holder.fragment.itemId, this.holder.data.heading, 1);
            } catch (Exception e) {
                // reporting failures are ignored
            }
        }
    }
}
