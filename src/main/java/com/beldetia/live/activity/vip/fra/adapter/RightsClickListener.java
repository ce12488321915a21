/*
 * Handles a tap on a regular right in the VIP rights list. The adapter reports whether the right
 * is active. An active right is handed to the listener's onRightAction, and the selection is left
 * unchanged. An inactive right is posted to selectedRight and clickedRight, the same way a coin
 * right is. When no listener is set, the tap is only tracked.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.view.View;

import com.beldetia.live.activity.vip.data.VipRightsInfo;
import com.beldetia.live.activity.vip.fra.BaseVipFragment;
import com.beldetia.live.activity.vip.vm.BaseVipViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RightsClickListener implements View.OnClickListener {

    public final VipRightAdapter.RightViewHolder holder;
    public final VipRightsInfo rightsInfo;

    public RightsClickListener(VipRightAdapter.RightViewHolder holder, VipRightsInfo rightsInfo) {
        this.holder = holder;
        this.rightsInfo = rightsInfo;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            final boolean isActive = VipRightAdapter.isRightActive(holder.adapter, rightsInfo);
            if (isActive) {
                holder.adapter.listener.onRightAction();
            } else {
                // The same cast as in the coin listener: the adapter's listener must be the
                // BaseVipFragment whose view model receives the selection.
                BaseVipFragment fragment = (BaseVipFragment) holder.adapter.listener;
                BaseVipViewModel viewModel = fragment.viewModel;
                if (viewModel != null && rightsInfo != null) {
                    viewModel.selectedRight.postValue(rightsInfo);
                    fragment.viewModel.clickedRight.postValue(rightsInfo);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
