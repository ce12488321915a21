/*
 * Applies the answer to a buy request sent with a ViewEnableCallback. Status 1 stores ttl as the
 * new threshold, updates the rank text and marks the reward's sessionKey with 1. Other statuses
 * only show a toast and update the adapter. The fragment's listener is notified for every non-null
 * result.
 */
package nordenix;

import app.widget.TextHelper;
import app.util3.ToastUtils;
import app.api2.SessionRequest.SessionResult;

import com.beldetia.market.fragment.AnchorExcitationFragment;
import com.beldetia.market.fragment.ViewEnableCallback;
import com.plusme.live.R;

public class AnchorSubmitRunnable implements Runnable {
    public final ViewEnableCallback holder;
    public final SessionResult result;

    public AnchorSubmitRunnable(ViewEnableCallback holder, SessionResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result != null) {
            if (this.result.status == 1) {
                this.holder.fragment.threshold = this.result.ttl;
                TextHelper.setAppTextFromBuilder(new StringBuilder(), this.holder.fragment.threshold, "", this.holder.fragment.rankText);
                if (this.holder.fragment.rewardAdapter != null) {
                    this.holder.fragment.rewardAdapter.updateStatus(this.result.sessionKey, 1, this.holder.fragment.threshold);
                }
                ToastUtils.showToast(this.holder.fragment.getActivity(), (int) R.string.bbe, 0);
            } else {
                // Status 2 shows bbf and still marks the reward with 1, as success does. Any other
                // status shows bbd and marks it with 0. In both cases threshold is left unchanged.
                ToastUtils.showToast(this.holder.fragment.getActivity(), this.result.status == 2 ? R.string.bbf : R.string.bbd, 0);
                if (this.holder.fragment.rewardAdapter != null) {
                    this.holder.fragment.rewardAdapter.updateStatus(this.result.sessionKey, this.result.status == 2 ? 1 : 0, this.holder.fragment.threshold);
                }
            }
            AnchorExcitationFragment.notifyListener(this.holder.fragment);
        }
    }
}
