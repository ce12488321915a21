/*
 * Toggles one bean in ImageRecycleAdapter's shared selection list when its row is tapped, using
 * the bean and holder from a single bind. Removing renumbers the remaining beans and refreshes
 * their rows, and adding is refused once maxSelect is reached. A change updates the badge and
 * notifies itemClickListener with -1, a refusal shows a toast, and every path calls
 * trackViewOnClick once.
 */
package com.beldetia.letter.Gallery.adapter;

import android.view.View;
import android.widget.Toast;

import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SelectClickListener implements View.OnClickListener {

    public final ImageRecycleAdapter adapter;
    public final ImageFolderBean bean;
    public final ImageRecycleAdapter.SelectableHolder holder;

    public SelectClickListener(ImageRecycleAdapter adapter, ImageFolderBean bean, ImageRecycleAdapter.SelectableHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 已选中则取消选中
        if(adapter.selectedList.contains(bean)){
            adapter.selectedList.remove(bean);
            int size = adapter.selectedList.size();
            // Renumbering walks the remaining beans: with [A,B,C] and B removed, A gets 1 and C
            // gets 2. Each row is refreshed through the position saved in imageCount at its last
            // bind.
            for (int num = 0; num < size; ++num) {
                ImageFolderBean item = adapter.selectedList.get(num);
                item.coverWidth = num + 1;
                adapter.notifyItemChanged(item.imageCount);
            }
            // The tapped row's badge is turned off directly, since that bean is no longer in the
            // list being walked.
            holder.badgeView.setEnabled(false);
            if (adapter.itemClickListener != null) {
                adapter.itemClickListener.onItemClick(v, -1);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // 超出最大选择数量则提示并返回
        if (adapter.selectedList.size() >= adapter.maxSelect) {
            String toast = ResourceProvider.getInstance().getFormattedString(R.string.bfh, adapter.maxSelect);
            ToastUtils.showToastText(adapter.context, toast, Toast.LENGTH_SHORT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        adapter.selectedList.add(bean);
        // coverWidth becomes the bean's 1-based order, which is the list size after adding.
        bean.coverWidth = adapter.selectedList.size();
        holder.badgeView.setEnabled(true);
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, -1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
