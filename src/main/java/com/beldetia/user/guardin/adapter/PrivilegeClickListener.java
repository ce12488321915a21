/*
 * Opens a white-styled changeable dialog describing the tapped privilege, built from the item's
 * icon, title and description resources plus a fixed exclamation string, and then reports the tap
 * to the analytics helper.
 */
package com.beldetia.user.guardin.adapter;

import android.content.Context;
import android.view.View;

import com.beldetia.user.dialog.BaseChangeableDialog;
import com.beldetia.user.dialog.NormalChangeableDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PrivilegeClickListener implements View.OnClickListener {
	public final PrivilegeAdapter adapter;
	public final PrivilegeAdapter.PrivilegeItem item;

	public PrivilegeClickListener(PrivilegeAdapter adapter, PrivilegeAdapter.PrivilegeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// The params come from the item captured when the cell was bound, so the dialog matches
		// the cell that was tapped.
		BaseChangeableDialog.DialogParams builder = new BaseChangeableDialog.DialogParams();
		builder.iconRes = item.iconRes;
		builder.titleRes = item.titleRes;
		builder.contentRes = item.descRes;
		builder.setExclamatory(R.string.gte);
		Context context = adapter.context;
		BaseChangeableDialog.ViewType type = BaseChangeableDialog.ViewType.WHITE;
		// XOR-decode the last dialog argument
		byte[] encoded = {1, -36, 39, -37, 34, -7, 52, -64, 48, -64, 42, -52, 33, -52, 53, -7, 39, -57, 35, -59};
		byte[] key = {70, -87};
		int index = 0;
		int keyIndex = 0;
		while (index < 20) {
			if (keyIndex >= 2) {
				keyIndex = 0;
			}
			encoded[index] ^= key[keyIndex];
			index++;
			keyIndex++;
		}
		// The last create argument is a 20-byte string decoded in place with a repeating 2-byte
		// key. Because the array is rebuilt on every tap, the key is never applied twice.
		Charset charset = StandardCharsets.UTF_8;
		NormalChangeableDialog.create(context, builder, type, new String(encoded, charset)).showDialog();
		// The tap is reported to analytics only after showDialog has been called.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
