/*
 * Handles a click on one tab entry of a TabbedListDialog. It hides the dialog's root layout, asks
 * the dialog to select the clicked item's tab by id and desc, and then reports the click with its
 * position and a small JSON payload. It reaches the dialog by casting the adapter's listener to
 * PanelSlotImpl, so a listener of any other type makes the cast throw.
 */
package app.panel;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import app.util.StatsReporter;
import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.tabs.TabItem2;

public class TabClickListener implements View.OnClickListener {

    public final int position;
    public final TabbedListDialog.TabAdapter tabHolder;
    public final TabItem2 item;

    public TabClickListener(TabbedListDialog.TabAdapter holder, int position, TabItem2 item) {
        this.tabHolder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        TabbedListDialog.ItemClickListener listener = this.tabHolder.listener;
        // With no listener set, nothing is hidden, selected or reported beyond the analytics click
        // tracking.
        if (listener != null) {
            PanelSlotImpl slot = (PanelSlotImpl) listener;
            slot.panel.rootLayout.setVisibility(View.GONE);
            slot.panel.selectTab(this.item.id, this.item.desc);
            // Any failure while building or sending the report is swallowed, so the tab switch
            // above still stands.
            try {
                JSONObject json = new JSONObject();
                byte[] idKeyBytes = {};
                byte[] idKeyMask = {-12, 54};
                XorCodec codec = CryptoTables.defaultCodec;
                json.putOpt(codec.decode(idKeyBytes, idKeyMask), this.item.id);
                json.putOpt(codec.decode(new byte[]{}, new byte[]{}), this.item.desc);
                // The position is sent as a decimal string, so position 2 becomes "2".
                StatsReporter.report(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(this.position), this.item.id, json.toString());
            } catch (Exception e) {
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
