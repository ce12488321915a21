/*
 * Handles a tap on a country row. It highlights the row at once, then walks a chain of listeners
 * from the adapter through the country list fragment and the pager controller to the
 * VideoWorldFra, where the chosen country is stored and its data loaded. Every link is cast to one
 * concrete class, so a different implementation at any step throws ClassCastException, and a null
 * link simply ends the walk. The adapter is refreshed and the click is tracked whether or not the
 * choice was forwarded.
 */
package com.beldetia.user.World.adapter;

import android.view.View;

import androidx.media3.common.f0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core3.AppManager;
import app.model4.AppSettingsHolder;
import app.ui.listeners2.CountryPagerController;
import app.ui.listeners2.CountryPagerController$ListListener;
import app.params.ViewHelper;
import app.session.UserManager;
import app.support2.Preferences;

import com.beldetia.user.World.CountrySelectionListener;
import com.beldetia.user.World.VideoWorldFra;
import com.beldetia.user.World.VideoWorldFra$CountryCallback;
import com.beldetia.user.World.WorldCountryListFra;
import com.beldetia.user.World.bean.CountryBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CountryItemClickListener implements View.OnClickListener {
    public final CountryAdapter.CountryViewHolder holder;
    public final CountryBean country;
    public final CountryAdapter adapter;

    public CountryItemClickListener(CountryAdapter adapter, CountryAdapter.CountryViewHolder holder, CountryBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.country = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Highlights the row immediately, using the same drawable and color the adapter uses for
        // the selected row.
        holder.container.setBackgroundResource(R.drawable.bip);
        ViewHelper.setTextColorRes(R.color.rj, holder.nameText);
        CountryAdapter.OnCountryClickListener listener = adapter.listener;
        if (listener != null) {
            CountryBean bean = country;
            // forward the chosen country through the list fragment and pager to the video page
            WorldCountryListFra.WorldCountryListener selectListener = ((CountrySelectionListener) listener).fragment.countryListener;
            if (selectListener != null) {
                CountryPagerController.OnCountryPickedListener pickedListener = ((CountryPagerController$ListListener) selectListener).this$0.countryPickedListener;
                if (pickedListener != null) {
                    VideoWorldFra fra = ((VideoWorldFra$CountryCallback) pickedListener).this$0;
                    String code = bean.countryName;
                    String name = bean.countryName;
                    // Called before the loading check, so it runs even when the switch is then
                    // skipped.
                    fra.dismissCountryDialog();
                    // While the fragment is loading, nothing is saved or requested for this tap.
                    if (!fra.loading) {
                        SwipeRefreshLayout layout = fra.refreshLayout;
                        if (layout != null) {
                            layout.setRefreshing(true);
                        }
                        Preferences prefs = Preferences.getInstance(fra.getContext());
                        // The display name is stored under a key built from the current user id
                        // followed by Preferences.KEY_SUFFIX. The country code is saved per user
                        // and also set in AppSettingsHolder.
                        prefs.putString(f0_2.i(prefs, UserManager.INSTANCE.getUserId()).append(Preferences.KEY_SUFFIX).toString(), name);
                        AppSettingsHolder.getInstance().countryCode = code;
                        Preferences.getInstance(AppManager.getAppContext()).saveCountryCode(UserManager.INSTANCE.getUserId(), code);
                        fra.countryCode = code;
                        fra.loadVideos(code);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
