/*
 * Handles a tap on a coin rights item in the VIP rights list. If the adapter has a listener, the
 * listener is cast to BaseVipFragment. The tapped price is then posted to both selectedRight and
 * clickedRight of the fragment's view model. Nothing is posted when the view model or the price is
 * null.
 */
package com.beldetia.live.activity.vip.fra.adapter;

import android.view.View;

import com.beldetia.live.activity.vip.data.VipCoinRightsInfo;
import com.beldetia.live.activity.vip.fra.BaseVipFragment;
import com.beldetia.live.activity.vip.vm.BaseVipViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CoinRightsClickListener implements View.OnClickListener {

    public final VipRightAdapter.CoinRightViewHolder holder;
    public final VipCoinRightsInfo price;

    public CoinRightsClickListener(VipRightAdapter.CoinRightViewHolder holder, VipCoinRightsInfo price) {
        this.holder = holder;
        this.price = price;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            // Assumes the adapter's listener is the BaseVipFragment itself; any other listener
            // type would fail this cast.
            BaseVipFragment fragment = (BaseVipFragment) holder.adapter.listener;
            BaseVipViewModel viewModel = fragment.viewModel;
            if (viewModel != null && price != null) {
                viewModel.selectedRight.postValue(price);
                fragment.viewModel.clickedRight.postValue(price);
            }
        }
        // Runs after every branch, so every tap is tracked, even when nothing was posted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
