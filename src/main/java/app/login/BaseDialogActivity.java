/*
 * Base activity for login screens: keeps a mode value, shows the login entry tip dialog, and
 * releases a login after failure. mode comes from an intent extra, defaulting to 1, via
 * parseIntent in onCreate. It is saved and restored across recreation and is used by subclasses
 * when showing the launch dialog. showTipDialog keeps at most one dialog open through the dialog
 * field, which its dismiss listener clears. pendingLoad decides whether the keyboard is shown on
 * resume and hidden on stop.
 */
package app.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.error2.SessionManager;
import app.ads.query.RefreshLayoutHelper;
import app.analytics.LogUploader;
import config.ConfigStore;
import app.connection.FileLogger;
import app.dialog.CountdownDialog;
import app.live.room.BaseActivity;
import app.login.entry.LoginEntryClickListener;
import app.login.entry.ReportStats;
import app.request11.BaseLoginFlow;
import app.util.DeviceChecks;

import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

public class BaseDialogActivity extends BaseActivity {

	public static final String TAG = decode(new byte[] {73, -48, 76}, new byte[] {11, -108});
	/** The intent extra that carries the login mode. */
	public static final String MODE_KEY = decode(new byte[] {93, 29, 86, 27, 95, 13, 65, 19, 67, 19, 92, 13, 87, 0, 94, 31},
			new byte[] {17, 82});
	public Dialog dialog;
	public int mode = 1;
	public boolean pendingLoad = false;

	// XOR-decodes the bytes in place with a repeating key
	protected static String decode(byte[] data, byte[] key) {
		// The key index wraps to 0 at the key's length, so a two-byte key is applied as
		// k0,k1,k0,k1 across the data. The data array itself is overwritten, which is why each
		// caller passes a new literal array. A non-empty data array needs a non-empty key, or
		// key[0] throws.
		int i = 0;
		int k = 0;
		while (i < data.length) {
			if (k >= key.length) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		return new String(data, StandardCharsets.UTF_8);
	}

	@Override
	public boolean readLaunchFlag() {
		Intent intent = getIntent();
		if (intent != null) {
			// Falls back to 1 when the extra is absent; with a null intent, mode keeps its field
			// value of 1.
			mode = intent.getIntExtra(MODE_KEY, 1);
		}
		return super.readLaunchFlag();
	}

	public void logAndRelease() {
		FileLogger.logEvent(TAG, decode(new byte[] {-29, 85, -64, 84, -21, 82, -30, 125, -19, 82, -32, 78, -2, 94, -84, 82,
				-1, 109, -27, 72, -27, 79, -29, 73, -63, 84, -24, 94, -84, 6, -84}, new byte[] {-116, 59})
				+ isSwitchTwoOn() + decode(new byte[] {-27, 17, -27}, new byte[] {-59, 60}) + getClass().getSimpleName());
		// Logout of the flow always runs; only the session clearing depends on isSwitchTwoOn.
		BaseLoginFlow.logout(this);
		if (isSwitchTwoOn()) {
			return;
		}
		SessionManager.clearSession();
	}

	public void showTipDialog(int sourceFrom, int sourceTo) {
		String firstText = DeviceChecks.firstText;
		// The dialog is off unless this config value is exactly 1, and its default of 0 keeps it
		// off.
		if (ConfigStore.getInt(decode(new byte[] {-65, 23, -73, 11, -111, 13, -85, 12, -72, 23, -83, 27}, new byte[] {-50, 126}),
				decode(new byte[] {93, 61, 86, 59, 95}, new byte[] {49, 82}), 0) != 1) {
			return;
		}
		if (dialog != null || isFinishing() || isDestroyed()) {
			return;
		}
		// The upload, the count report and the recording of the last from and to values in
		// ReportStats happen only when a dialog will actually be shown.
		LogUploader.INSTANCE.uploadIfIntervalElapsed();
		ReportStats.reportCounts(sourceFrom, sourceTo, 0x1);
		ReportStats.lastFrom = sourceFrom;
		ReportStats.lastTo = sourceTo;
		CountdownDialog tipDialog = new CountdownDialog(this, R.style.ki);
		tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tipDialog.setCancelable(true);
		tipDialog.setContentView(R.layout.yx);

		tipDialog.findViewById(R.id.ilv).setOnClickListener(new LoginEntryClickListener(this));

		tipDialog.show();
		// Setting dialog makes later calls return early; the dismiss listener resets it to null so
		// the dialog can be shown again.
		dialog = tipDialog;
		tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				dialog = null;
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while loading is visible, so the screen cannot be left during a request.
		if (isLoadingShowing()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readLaunchFlag();
		((LinkedList) RefreshLayoutHelper.getSharedInstance().container).add(new WeakReference(this));
		dismissOnTouchOutside = true;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Overrides the intent value with the saved one; getInt without a default returns 0 if
			// the key is missing.
			mode = savedInstanceState.getInt(decode(new byte[] {34, 26, 41, 28, 32, 10, 62, 20, 60, 20, 35, 10, 40, 7, 33, 24},
					new byte[] {110, 85}));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The keyboard is not shown over a visible loading indicator.
		if (pendingLoad && !isLoadingShowing()) {
			showKeyboard(null);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putInt(decode(new byte[] {-68, -123, -73, -125, -66, -107, -96, -117, -94, -117, -67, -107, -74, -104, -65, -121},
					new byte[] {-16, -54}), mode);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (pendingLoad) {
			hideKeyboard();
		}
	}

}
