/*
 * Shows a dialog with a grid of robots and returns the one the user picks. The base-class hooks do
 * the setup: i0 lays out the window and binds the views, and h0 reads two string extras and
 * requests the robot list for the first of them. The reply fills or refills the grid through a
 * RobotAdapter and marks the robot whose flag matches the current selection. Tapping a different
 * robot puts it in the result intent with RESULT_OK and finishes, and tapping the cancel area just
 * finishes. The same request tag starts the list request and cancels it on detach.
 */
package app.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crypto.XorCodec;
import app.net.http.HttpClient2;
import app.task2.ResultCallback;
import app.util.CryptoTables;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sobot.chat.activity.base.SobotDialogBaseActivity;
import com.sobot.chat.api.model.SobotRobot;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.sobot.adapter.RobotAdapter;

import app.helper.ResourceHelper;

import app.sobot.core.ExecutorSupplier;

public class RobotSelectActivity extends SobotDialogBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {


	/**
	 * Flag passed to getRobotList; it is read from the launching intent in h0.
	 */
	public String robotFlag;
	public RobotAdapter robotAdapter;

	public LinearLayout cancelLayout;
	/**
	 * Flag of the robot already in use; it marks that robot in the grid and makes taps on it do
	 * nothing.
	 */
	public String selectedRobotFlag;
	public GridView robotGrid;
	/**
	 * Shared by the list request and the cancel in onDetachedFromWindow, so both must keep the
	 * same value.
	 */
	public final String requestTag = "";

	@Override
	public int b0() {
		// XOR-decode the layout name
		byte[] data = {};
		// The key index wraps every two bytes, so byte 0 uses key[0], byte 1 uses key[1] and byte
		// 2 uses key[0] again.
		byte[] key = {101, -86};
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int j = 0;
		while (i < length) {
			if (j >= keyLength) {
				j = 0;
			}
			data[i] ^= key[j];
			i++;
			j++;
		}
		// The decoded text is looked up as a layout resource name, and that layout's id is
		// returned.
		return ResourceHelper.getResId(this, "layout", new String(data, StandardCharsets.UTF_8));
	}

	@Override
	public void i0() {

		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Full width, content height and bottom gravity make the dialog sit as a strip along the
		// bottom of the screen.
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
		XorCodec codec = CryptoTables.codec;
		// Each view id comes from a resource name decoded with the shared codec.
		cancelLayout = (LinearLayout) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));
		TextView headTextView = (TextView) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));
		headTextView.setText(ResourceHelper.getResString(this, codec.decode(new byte[]{}, new byte[]{})));
		robotGrid = (GridView) findViewById(ResourceHelper.getResId(this, "", codec.decode(new byte[]{}, new byte[]{})));
		robotGrid.setOnItemClickListener(this);
		cancelLayout.setOnClickListener(this);
		SobotDialogBaseActivity.n0(this, robotGrid);
	}

	@Override
	public void h0() {
		Intent intent = getIntent();
		// XOR-decode the extra key of the robot flag
		byte[] flagData = {};
		byte[] flagKey = {76, 56};
		int flagLength = flagData.length;
		int flagKeyLength = flagKey.length;
		int i = 0;
		int j = 0;
		while (i < flagLength) {
			if (j >= flagKeyLength) {
				j = 0;
			}
			flagData[i] ^= flagKey[j];
			i++;
			j++;
		}
		// Either extra may be absent, which leaves its field null; a null selectedRobotFlag simply
		// marks no robot.
		robotFlag = intent.getStringExtra(new String(flagData, StandardCharsets.UTF_8));
		// XOR-decode the extra key of the selected robot flag
		byte[] selectedData = {};
		byte[] selectedKey = {40, 5};
		int selectedLength = selectedData.length;
		int selectedKeyLength = selectedKey.length;
		int k = 0;
		int m = 0;
		while (k < selectedLength) {
			if (m >= selectedKeyLength) {
				m = 0;
			}
			selectedData[k] ^= selectedKey[m];
			k++;
			m++;
		}
		selectedRobotFlag = intent.getStringExtra(new String(selectedData, StandardCharsets.UTF_8));

		ExecutorSupplier.getInstance(getBaseContext()).getApi().getRobotList(requestTag, robotFlag, new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				List robots = (List) result;
				// Because of the break, only the first robot whose flag matches is marked; robots
				// with a null flag are skipped.
				for (SobotRobot robot : (List<SobotRobot>) robots) {
					if (robot.getRobotFlag() != null && robot.getRobotFlag().equals(selectedRobotFlag)) {
						robot.setSelected(true);
						break;
					}
				}
				// The first reply creates the adapter. Later replies clear and refill the
				// adapter's own list in place, so the grid keeps the same adapter.
				if (robotAdapter == null) {
					robotAdapter = new RobotAdapter(getBaseContext(), robots);
					robotGrid.setAdapter(robotAdapter);
				} else {
					List items = robotAdapter.items;
					items.clear();
					items.addAll(robots);
					robotAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(Exception e, String des) {
			}

		});
	}


	@Override
	public void onDetachedFromWindow() {
		// Cancels a list request that is still pending, so its reply does not reach a detached
		// window.
		HttpClient2.getInstance().cancelByTag(requestTag);
		super.onDetachedFromWindow();
	}

	@SensorsDataInstrumented
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SobotRobot SobotRobot = null;
		if (robotAdapter.items != null) {
			SobotRobot = (SobotRobot) robotAdapter.items.get(position);
		}
		// Tapping the robot already selected, or one with no flag, keeps the dialog open and only
		// records the click.
		if (SobotRobot.getRobotFlag() != null && !SobotRobot.getRobotFlag().equals(selectedRobotFlag)) {
			Intent intent = new Intent();
			// XOR-decode the result extra key
			byte[] data = {};
			byte[] key = {-25, 10};
			int length = data.length;
			int keyLength = key.length;
			int i = 0;
			int j = 0;
			while (i < length) {
				if (j >= keyLength) {
					j = 0;
				}
				data[i] ^= key[j];
				i++;
				j++;
			}
			// The chosen SobotRobot goes into the result under a decoded key and is returned to
			// the launching activity with RESULT_OK.
			intent.putExtra(new String(data, StandardCharsets.UTF_8), SobotRobot);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		// The analytics helper records every item tap, whether or not the dialog closes.
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}


	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		// Only the cancel area closes the dialog, but every click is still recorded.
		if (v == cancelLayout) {
			finish();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
