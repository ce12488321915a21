/*
 * Keeps a WishListView's progress row in step with the page its pager has selected, and reports
 * the selection to the view's callback target. The raw pager position is folded back into the item
 * list by modulo, because the adapter repeats the items across Integer.MAX_VALUE positions. The
 * count text and bar follow the same rules setState uses in state 2. When the owner has a
 * callback, the listener writes the index and wish id into the presenter's selection object.
 */
package eh;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.app.immsg.bean.WishBean;
import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;
import com.plusme.live.R;

import app.aitools.listeners.CallbackDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

/**
 * Registered once by the WishListView constructor on its own pager, with that view's adapter.
 */
public class WishPageListener extends ViewPager2.OnPageChangeCallback {
    public final ViewPager2 pager;
    public final WishListView owner;
    public final WishListView.WishListAdapter adapter;

    public WishPageListener(WishListView owner, WishListView.WishListAdapter adapter, ViewPager2 pager) {
        this.owner = owner;
        this.adapter = adapter;
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        ViewPager2 pager = this.pager;

        //无限1轮播
        position = position % adapter.items.size();

        WishListView.WishListAdapter adapter = (WishListView.WishListAdapter) pager.getAdapter();
        List<WishBean> items = adapter.items;
        // Out-of-range positions leave the progress row as it was but still reach the callback
        // step below.
        if (position >= items.size() || position < 0) {
            //empty
        } else {
            WishBean bean = items.get(position);
            TextView extraLeft = owner.progressLeftView.findViewById(R.id.wish_progress_text);
            WishProgressView progress = owner.progressLeftView.findViewById(R.id.wish_progress_bar);
            // At or above the target, the row shows the completed text and a full bar; otherwise,
            // for example, 5 of 20 sets the bar to 0.25.
            if (bean.currentCount >= bean.targetCount) {
                extraLeft.setText(R.string.wish_completed);
                progress.setProgress(1);
            } else {
                float f1 = (float) bean.currentCount / bean.targetCount;
                byte[] separator = {-11};
                byte[] key = {-38, -65};
                for (int k = 0, m = 0; k < 1; k++, m++) {
                    if (m >= 2)
                        m = 0;
                    separator[k] ^= key[m];
                }
                extraLeft.setText(
                        bean.currentCount

                                + new String(separator, StandardCharsets.UTF_8)

                                + bean.targetCount
                );
                progress.setProgress(f1);
            }
        }

        // The callback must be a CallbackDispatcher whose target is a WishListPresenter; a null
        // target makes requireNonNull throw. The index is checked against the presenter's own
        // wishBeans list, so a position outside that list changes no selection.
        WishListView.UICallback2 cb = owner.uiCallback;
        if (cb != null) {
            WishListPresenter presenter1 = (WishListPresenter) ((CallbackDispatcher) cb).target;
            String tag = WishListPresenter.TAG;
            Objects.requireNonNull(presenter1);
            if (position >= 0 && position < presenter1.wishBeans.size()) {
                WishListPresenter.Selection2 selection = presenter1.selection;
                selection.index = position;
                selection.key = presenter1.wishBeans.get(position).id;
            }
        }
    }
}
