/*
 * Toggles the checked flag of one AdminMsg and refreshes the list. It then asks the fragment,
 * reached through the adapter's listener, to recompute its button states, and records the click
 * for analytics.
 */
package com.beldetia.letter.view.adapter;

import android.view.View;

import com.beldetia.letter.view.fragment.AdminMsgListFragment;
import com.beldetia.letter.view.fragment.FragmentHolderCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AdminMsgClickListener implements View.OnClickListener {
    public final AdminMsgListAdapter adapter;
    public final AdminMsgListAdapter.AdminMsg holder;

    public AdminMsgClickListener(AdminMsgListAdapter adapter, AdminMsgListAdapter.AdminMsg holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The flag is flipped before notifyDataSetChanged so that rebinding shows the new state.
        this.holder.checked = !this.holder.checked;
        this.adapter.notifyDataSetChanged();
        // Both outcomes make the same updateButtonStates call. The adapter's listener must be a
        // FragmentHolderCallback for the cast to succeed.
        if (this.holder.checked) {
            AdminMsgListFragment.updateButtonStates(((FragmentHolderCallback) this.adapter.listener).fragment);
        } else {
            AdminMsgListFragment.updateButtonStates(((FragmentHolderCallback) this.adapter.listener).fragment);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
