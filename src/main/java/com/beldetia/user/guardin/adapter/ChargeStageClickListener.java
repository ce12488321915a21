/*
 * Handles a tap on a charge stage tab by storing the group as the order's selection and redrawing
 * the tabs. When a stage listener is set, it also switches the privilege list to the group's index
 * and makes the charge dialog recompute its order and refresh its views.
 */
package com.beldetia.user.guardin.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog5.ChargeDialog;
import app.dialog5.ChargeOrder;
import app.dialog5.PrivilegeBinder;

public class ChargeStageClickListener implements View.OnClickListener {

	public final ChargeStageAdapter adapter;
	public final ChargeOrder.ChargeGroup stage;
	public final ChargeOrder model;

	public ChargeStageClickListener(ChargeStageAdapter adapter, ChargeOrder model, ChargeOrder.ChargeGroup stage) {
		this.adapter = adapter;
		this.model = model;
		this.stage = stage;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		model.selectedItem = stage;
		adapter.notifyDataSetChanged();

		ChargeStageAdapter.OnStageSelectedListener listener = adapter.stageListener;
		if (listener != null) {
			// The list type is the group index, so group 2 shows the six-item list while groups 1
			// and 3 show the five-item list.
			PrivilegeBinder binder = (PrivilegeBinder) listener;
			PrivilegeAdapter privilegeAdapter = binder.adapter;
			privilegeAdapter.selectedType = stage.index;
			privilegeAdapter.notifyDataSetChanged();
			ChargeDialog dialog = binder.dialog;
			dialog.order.selectedItem = stage;
			dialog.refreshOrder();
			binder.dialog.refreshViews();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
