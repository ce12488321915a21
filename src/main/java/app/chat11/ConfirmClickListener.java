/*
 * Handles a tap on the group detail adapter's confirm view. Unless the group capacity is already
 * 500, it shows a single CustomAlertDialog whose message includes the capacity plus 100, with
 * submit and dismiss handlers taken from GroupDetailActivity's ItemHandler.
 */
package app.chat11;

import android.app.Dialog;
import android.view.View;

import app.chat8.DialogDismissListener;
import app.chat8.DismissClickListener;
import app.chat8.GroupDetailActivity;
import app.chat8.SubmitClickListener;
import app.res.ResourceProvider;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.security.util.CustomAlertDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {
    public final GroupDetailAdapter owner;

    public ConfirmClickListener(GroupDetailAdapter groupDetailAdapter) {
        owner = groupDetailAdapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        GroupDetailAdapter.ItemListener itemListener = owner.listener;
        if (itemListener != null) {
            // The adapter's listener must be a GroupDetailActivity.ItemHandler, or this cast
            // throws ClassCastException.
            GroupDetailActivity.ItemHandler itemHandler = (GroupDetailActivity.ItemHandler) itemListener;
            GroupDetailBo groupDetailBo = itemHandler.activity.groupDetail;
            if (groupDetailBo != null) {
                // Only a capacity of exactly 500 shows the toast; any other value, including one
                // above 500, goes on to the dialog.
                if (groupDetailBo.capacity == 500) {
                    itemHandler.activity.showToast(R.string.fwj);
                } else {
                    Dialog dialog = itemHandler.activity.securityHelper;
                    // The dialog is kept in activity.securityHelper, so a tap while it is still
                    // showing does nothing.
                    if (dialog == null || !dialog.isShowing()) {
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(itemHandler.activity);
                        // Example: a capacity of 200 formats 300 into R.string.aym.
                        String format = ResourceProvider.getInstance().getFormattedString(R.string.aym, itemHandler.activity.groupDetail.capacity + 100);
                        builder.params.message = format;
                        builder.setPositiveButton(ResourceProvider.getInstance().getString(R.string.dgf).toUpperCase(), new SubmitClickListener(itemHandler));
                        builder.setNegativeButton(ResourceProvider.getInstance().getString(R.string.ayx).toUpperCase(), new DismissClickListener(itemHandler));
                        itemHandler.activity.securityHelper = builder.create();
                        // The dismiss listener is attached before show, so even an immediate
                        // dismissal reaches DialogDismissListener.
                        itemHandler.activity.securityHelper.dismissListener = new DialogDismissListener(itemHandler);
                        itemHandler.activity.securityHelper.show();
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
