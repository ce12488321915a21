/*
 * Opens the profile of the subscriber whose card cover was clicked in the anchor's subscription
 * list, then hands the click to the Sensors Analytics auto-track helper.
 */
package com.beldetia.anchor.subscription.fragment;

import android.view.View;

import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.home2.ProfileNavigator;

public class AppState implements View.OnClickListener {
    public final AnchorSubscriptionListFragment.MyAdapter adapter;
    public final AnchorSubUserInfo item;

    public AppState(AnchorSubscriptionListFragment.MyAdapter adapter, AnchorSubUserInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ProfileNavigator.openProfile(adapter.context, item.userId, null, 0, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
