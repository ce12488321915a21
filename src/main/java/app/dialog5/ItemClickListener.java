/*
 * Click handler for one charge item. It makes that item the selected choice of the order's current
 * group and tells the dialog an item was picked. It then closes the popup if one is open,
 * refreshes the item views, and reports the click for analytics.
 */
package app.dialog5;

import android.view.View;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickListener implements View.OnClickListener {
    public final ChargeDialog dialog;
    public final ChargeOrder.ChargeItem item;

    public ItemClickListener(ChargeDialog chargeDlg, ChargeOrder.ChargeItem item) {
        this.dialog = chargeDlg;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        ChargeOrder chargeOrder = this.dialog.order;
        // getDefaultItem returns null when the order has no groups. The choice is then not stored,
        // but the dialog is still notified and refreshed.
        if (chargeOrder.getDefaultItem() != null) {
            this.dialog.order.getDefaultItem().selected = this.item;
        }
        this.dialog.onItemPicked();
        PopupWindow popupWindow = this.dialog.popup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        this.dialog.refreshItems();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
