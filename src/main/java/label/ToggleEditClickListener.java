/*
 * Toggles the label dialog's closeAfterSave flag on each click and keeps the dialog in step with
 * it: a metric is sent, the selected-tag adapter's removable flag mirrors the new value, and the
 * confirm button icon is swapped.
 */
package label;

import android.view.View;

import app.stream.MetricsReporter;

import com.beldetia.user.lable.dialog.LabelTagEditDialog;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class ToggleEditClickListener implements View.OnClickListener {
	public final LabelTagEditDialog dialog;

	public ToggleEditClickListener(LabelTagEditDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 处理编辑开关点击
	 * @param view 开关按钮
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		// 临时变量：计算新状态（取反当前状态）
		boolean newEditState = !dialog.closeAfterSave;

		// 1. 更新编辑模式状态
		dialog.closeAfterSave = newEditState;

		// 2. 发送上报（根据新状态判断状态码）
		MetricsReporter reporter = MetricsReporter.newSendOnly(xorDecode(new byte[]{},new byte[]{-37,122}));
		// True maps to code 110201 and false to 110203, e.g. turning the flag on from off sends
		// 110201.
		reporter.values.put(xorDecode(new byte[]{},new byte[]{-43,44}), Integer.valueOf(newEditState ? 110201 : 110203));
		reporter.send();

		// 3. 更新UI
		dialog.selectedAdapter.removable = newEditState;
		// A full rebind is needed so every visible item picks up the new removable flag.
		dialog.selectedAdapter.notifyDataSetChanged();
		dialog.confirmButton.setImageResource(
				newEditState ? R.drawable.gvn : R.drawable.gvg
		);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	// XOR-decodes data in place with the repeating key
	private static String xorDecode(byte[] data, byte[] key) {
		int k = 0;
		for (int i = 0; i < data.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			data[i] ^= key[k];
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
