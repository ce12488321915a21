/*
 * Handles taps on the recharge dialog's confirm view. Only when the dialog has both a confirm
 * listener and recharge data does it dismiss the dialog and hand that data to the listener; every
 * tap is reported to the analytics tracker.
 */
package com.galvatix.money.weekly;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ConfirmClickListener implements View.OnClickListener {
	public final WeeklyRechargeDiscountDialog dialog;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Both fields are read at tap time, not at construction, so values set on the dialog after
		// initView still take effect.
		if(this.dialog.confirmListener != null && this.dialog.rechargeData != null) {
			this.dialog.dismiss();
			this.dialog.confirmListener.onConfirm(this.dialog.rechargeData);
		}

		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	public ConfirmClickListener(WeeklyRechargeDiscountDialog dialog) {
		this.dialog = dialog;
	}
}
