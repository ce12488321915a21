/*
 * Rebuilds the daily consumer screen from a CatalogResult. It sets the banner button, restarts the
 * countdown and recreates one ReceiveRewardView per section in itemContainer. Each item's
 * limitOver drives the connecting lines: the header's lines follow the first item, and each item's
 * bottom line follows the next item. DailyConsumerFragment.updateClaimableCount runs only after
 * the last item has been added, not when there are no sections.
 */
package nordenix;

import android.text.TextUtils;
import android.view.View;

import app.util3.ScreenUtils;
import app.api2.CatalogRequest.CatalogResult;
import app.model14.KeyValue;
import app.model14.Section;
import app.follow3.ReceiveRewardView;

import com.beldetia.market.fragment.DailyConsumerFragment;

import java.util.List;

public class DailyConsumerUpdateRunnable implements Runnable {
    public final DailyConsumerCallback owner;
    public final CatalogResult result;

    public DailyConsumerUpdateRunnable(DailyConsumerCallback owner, CatalogResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Nothing happens when the result is null or the fragment is no longer added, so a
        // detached fragment's views are never touched.
        if (this.result != null && this.owner.fragment.isAdded()) {
            List<Section> list;
            this.owner.fragment.currentTime = this.result.expiresAt;
            // The button is shown only for a first tag with a non-empty key. The key is the image
            // to display, and the value is stored as the view's tag.
            if (this.result.tags == null || this.result.tags.size() <= 0 || this.result.tags.get(0) == null || TextUtils.isEmpty(this.result.tags.get(0).key)) {
                this.owner.fragment.actionButton.setVisibility(View.GONE);
            } else {
                KeyValue value = this.result.tags.get(0);
                this.owner.fragment.actionButton.setVisibility(View.VISIBLE);
                this.owner.fragment.actionButton.displayImage(value.key, 0, ScreenUtils.getRealWidth());
                this.owner.fragment.actionButton.setTag(value.value);
            }
            if (this.result.active) {
                this.owner.fragment.countDownView.setVisibility(View.VISIBLE);
            } else {
                this.owner.fragment.countDownView.setVisibility(View.GONE);
            }
            // The old countdown is stopped before the new time is set and the countdown restarted.
            // updatedAt is treated as seconds: for example, 90 becomes 90000 ms, and the 1000L
            // keeps the multiplication in long.
            this.owner.fragment.countDownView.cancelTimer();
            this.owner.fragment.countDownView.setTime(this.result.updatedAt * 1000L);
            this.owner.fragment.countDownView.startTimer();
            // Old item views are always removed, so a result with no sections leaves the list
            // empty.
            this.owner.fragment.itemContainer.removeAllViews();
            if (this.result.sections == null || this.result.sections.isEmpty()) {
                this.owner.fragment.headerView.setBottomLineVisibility(View.GONE);
            } else {
                int i;
                ReceiveRewardView preItemView;
                ReceiveRewardView itemView;
                this.owner.fragment.headerView.setBottomLineVisibility(View.VISIBLE);
                this.owner.fragment.headerView.setBottomLineSelected(true);
                this.owner.fragment.titleText.setAppText(String.valueOf(this.result.expiresAt));
                list = this.result.sections;
                // size holds the last index, not the count. With 3 sections, size is 2, so the
                // loop visits 0, 1 and 2 and marks index 2 as the end.
                int size = list.size() - 1;
                int i2 = 0;
                preItemView = null;
                while (true) {
                    i = i2;
                    if (i <= size) {
                        Section data = (Section) list.get(i);
                        itemView = new ReceiveRewardView(this.owner.fragment.getContext());
                        itemView.setActivityId(this.owner.fragment.itemId);
                        itemView.setOnReceiveClickListerner(this.owner.fragment);
                        itemView.setCastValue(this.result.expiresAt);
                        itemView.setData(data);
                        this.owner.fragment.itemContainer.addView(itemView);
                        // Only the first item sets the header's top and bottom lines, both from
                        // its own limitOver.
                        if (i == 0) {
                            if (itemView.limitOver) {
                                this.owner.fragment.headerView.setTopLineSelected(true);
                                this.owner.fragment.headerView.setBottomLineSelected(true);
                            } else {
                                this.owner.fragment.headerView.setTopLineSelected(false);
                                this.owner.fragment.headerView.setBottomLineSelected(false);
                            }
                            this.owner.fragment.headerView.setText(null, true);
                        }
                        if (i == size) {
                            itemView.setIsEnd(true);
                        }
                        // Each earlier item's bottom line follows the next item's limitOver, which
                        // links each pair of neighbouring items.
                        if (preItemView != null) {
                            preItemView.setBottomLineSelected(itemView.limitOver);
                        }
                        preItemView = itemView;
                        i2 = i + 1;
                    } else {
                        // Once every section has been added, the loop exits the method through
                        // this return.
                        DailyConsumerFragment.updateClaimableCount(this.owner.fragment);
                        return;
                    }
                }
            }
        }
    }
}
