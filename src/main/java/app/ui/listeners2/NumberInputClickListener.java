/*
 * A debug-screen click handler that validates the number typed into an EditText. If the number is
 * valid, it requests garbage collection and schedules an AllocateMemoryTask on the owner's handler
 * one second later. The checks run in order: empty text, a whole-string pattern match, parsing,
 * then an upper bound. Each failure shows its own toast and returns early. Every exit path still
 * calls trackViewOnClick, so each click is recorded once.
 */
package app.ui.listeners2;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.home2.DebugSettingsActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class NumberInputClickListener implements View.OnClickListener {

	public final DebugSettingsActivity owner;

	public final EditText input;

	public NumberInputClickListener(DebugSettingsActivity actionResourceId, EditText index) {
		owner = actionResourceId;
		input = index;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		String numberText = input.getText().toString();

		// TextUtils.isEmpty treats both null and "" as empty.
		if (TextUtils.isEmpty(numberText)) {
			byte[] bytes = {-80, -40, -123, -43, -109, -47, -64, -35, -114, -60, -107, -64, -64, -38, -107, -39, -126, -47, -110};
			byte[] key = {-32, -76};
			// XOR-decode the masked string
			for (int i = 0, k = 0; i < bytes.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				bytes[i] ^= key[k];
			}
			owner.showToastText(new String(bytes, StandardCharsets.UTF_8));
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		// The three-byte pattern is rebuilt with the same wrapping two-byte key loop. matches()
		// requires the whole text to match, not just a substring.
		byte[] patternBytes = {108, 115, 27};
		byte[] patternKey = {48, 23};
		// XOR-decode the masked string
		for (int i = 0, k = 0; i < patternBytes.length; i++, k++) {
			if (k >= patternKey.length) {
				k = 0;
			}
			patternBytes[i] ^= patternKey[k];
		}
		Pattern pattern = Pattern.compile(new String(patternBytes, StandardCharsets.UTF_8));
		if (!pattern.matcher(numberText).matches()) {
			byte[] bytes = {-85, -21, -98, -26, -120, -30, -37, -18, -107, -9, -114, -13, -37, -9, -108, -12, -110, -13, -110, -24, -107, -89, -107, -14, -106, -27, -98, -11};
			byte[] key = {-5, -121};
			// XOR-decode the masked string
			for (int i = 0, k = 0; i < bytes.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				bytes[i] ^= key[k];
			}
			owner.showToastText(new String(bytes, StandardCharsets.UTF_8));
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		int numberIndex;
		// A NumberFormatException ends the click with a toast, so no exception escapes into the
		// click dispatch.
		try {
			numberIndex = Integer.parseInt(numberText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			byte[] bytes = {-99, -24, -104, -31, -109, -27, -104, -92, -102, -15, -103, -26, -111, -10};
			byte[] key = {-12, -124};
			// XOR-decode the masked string
			for (int i = 0, k = 0; i < bytes.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				bytes[i] ^= key[k];
			}
			owner.showToastText(new String(bytes, StandardCharsets.UTF_8));
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		// The bound is inclusive, so 512 passes and 513 is rejected.
		if (numberIndex > 512) {
			byte[] bytes = {-65, 36, -74, 53, -79, 73, -63};
			byte[] key = {-125, 4};
			// XOR-decode the masked string
			for (int i = 0, k = 0; i < bytes.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				bytes[i] ^= key[k];
			}
			owner.showToastText(new String(bytes, StandardCharsets.UTF_8));
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}

		// Collection is requested first, and the task runs 1000 ms later with the parsed number.
		System.gc();
		owner.uiHandler.postDelayed(new AllocateMemoryTask(owner, numberIndex), 1000L);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
