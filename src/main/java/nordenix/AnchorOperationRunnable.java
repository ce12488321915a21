/*
 * Applies a CountConfigData answer for an ExcitationCallback, whose action holds the tab number
 * passed with the request. When first equals 1, it stores the new totals and threshold, refreshes
 * the rank text, updates the reward adapter and shows the bbe toast. Any other value only shows
 * bbd. Either way, it then refreshes the stats for the action's tab and notifies the fragment's
 * listener.
 */
package nordenix;

import app.widget.TextHelper;
import app.util3.ToastUtils;
import app.api2.CountConfig.CountConfigData;

import com.beldetia.market.fragment.AnchorExcitationFragment;
import com.beldetia.market.fragment.ExcitationCallback;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class AnchorOperationRunnable implements Runnable {
    public final ExcitationCallback holder;
    public final CountConfigData result;

    public AnchorOperationRunnable(ExcitationCallback holder, CountConfigData result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        // A null result skips everything, including the listener notification.
        if (this.result != null) {
            if (this.result.first == 1) {
                this.holder.fragment.firstTotal = this.result.second;
                this.holder.fragment.secondValue = this.result.third;
                this.holder.fragment.threshold = this.result.fourth;
                TextHelper.setAppTextFromBuilder(new StringBuilder(), this.holder.fragment.threshold, "", this.holder.fragment.rankText);
                if (this.holder.fragment.rewardAdapter != null) {
                    // the status key is XOR-decoded at runtime
                    byte[] encodedStatus = {-37, 2};
                    byte[] statusKey = {-10, 51};
                    for (int index = 0, keyIndex = 0; index < 2; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        encodedStatus[index] ^= statusKey[keyIndex];
                    }
                    // The adapter is given the decoded key, status 0 and the threshold just
                    // stored.
                    this.holder.fragment.rewardAdapter.updateStatus(new String(encodedStatus, StandardCharsets.UTF_8), 0, this.holder.fragment.threshold);
                }
                ToastUtils.showToast(this.holder.fragment.getActivity(), (int) R.string.bbe, 0);
            } else {
                ToastUtils.showToast(this.holder.fragment.getActivity(), (int) R.string.bbd, 0);
            }
            // An action other than 1 or 2 refreshes neither stats block, but the listener is still
            // notified.
            if (this.holder.action == 1) {
                this.holder.fragment.refreshFirstStats();
            } else if (this.holder.action == 2) {
                this.holder.fragment.refreshSecondStats();
            }
            AnchorExcitationFragment.notifyListener(this.holder.fragment);
        }
    }
}
