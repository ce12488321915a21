/*
 * Fades in the detail screen's title bar as the list scrolls, and swaps the close and more icons
 * between two sets at the ends of the fade. Each scroll reads the header view's top, turns it into
 * an alpha with GroupDetailActivity.scrollAlpha and applies it to the header container. Icons
 * change only at alpha 1 or above and at 0.3 or below, so between those values they keep their
 * last set.
 */
package app.group;

import android.view.View;
import android.widget.AbsListView;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.plusme.live.R;

import app.chat8.GroupDetailActivity;

/**
 * 滚动事件  滑动距离  决定 标题背景的透明度
 *
 */
public class GroupScrollListener implements AbsListView.OnScrollListener {
    public final GroupDetailActivity page;

    public GroupScrollListener(GroupDetailActivity page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        int scroll = page.headerView.getTop();
        page.headerContainer.setVisibility(View.VISIBLE);
        page.headerContainer.setAlpha(GroupDetailActivity.scrollAlpha(page, scroll));
        if (GroupDetailActivity.scrollAlpha(page, scroll) >= 1.0f) {
            page.closeButton.setImageResource(R.drawable.fpr);
            page.moreButton.setImageResource(R.drawable.fmf);
            GroupDetailBo detail = page.groupDetail;
            // A non-zero role replaces the more icon just set with a role-specific one. A null
            // detail keeps the default icon.
            if (detail != null && detail.role != 0) {
                page.moreButton.setImageResource(R.drawable.giy);
            }
        } else if (GroupDetailActivity.scrollAlpha(page, scroll) <= 0.3f) {
            page.closeButton.setImageResource(R.drawable.fps);
            page.moreButton.setImageResource(R.drawable.fmg);
            GroupDetailBo detail = page.groupDetail;
            if (detail != null && detail.role != 0) {
                page.moreButton.setImageResource(R.drawable.giz);
            }
        }
    }
}
