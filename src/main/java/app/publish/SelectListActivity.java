/*
 * Shows a list of cards fetched over HTTP and sends the chosen ones on. loadList shows a loading
 * view and runs an item-list request; its callback posts the result to handler as message 565, and
 * the handler appends the cards to the adapter and marks every one selected. Pressing OK joins the
 * detail values of the selected cards with a separator and calls LiveApi.fetchTags, and
 * SplitResultCallback then closes the screen. If no card is selected, the list is cleared and
 * loaded again.
 */
package app.publish;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.feed.ui.UserListAdapter;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.session.CardInfo;
import app.session.LiveApi;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class SelectListActivity extends BaseActivity implements View.OnClickListener {
	public ListView list;

	public View closeButton;

	public View loadingView;

	public UserListAdapter adapter;

	public static final int initialCode = 0;

	// Receives the loaded items, shows them and marks all of them as selected.
	public Handler handler = new Handler() {
		// The handler runs on the main thread's looper, since the activity builds it there, so the
		// adapter and views are only touched on that thread.
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity finished or was destroyed, or that carry
			// another what, are dropped; 565 must match the value set in loadList.
			if (!SelectListActivity.this.isFinishing() && !SelectListActivity.this.isDestroyed() && msg != null && msg.what == 565) {
				SelectListActivity activity = SelectListActivity.this;
				activity.loadingView.setVisibility(View.GONE);
				if (msg.obj != null) {
					List<CardInfo> list = (List) msg.obj;
					UserListAdapter listAdapter = activity.adapter;
					// addAll appends, so reloading without clearing would list the cards twice;
					// the OK path clears items before it calls loadList again.
					listAdapter.items.addAll(list);
					listAdapter.notifyDataSetChanged();
					if (!activity.isFinishing() && !activity.isDestroyed()) {
						UserListAdapter currentAdapter = activity.adapter;
						if (currentAdapter != null) {
							List<CardInfo> items = currentAdapter.items;
							if (items != null && !items.isEmpty()) {
								int size = items.size();
								for (int i = 0; i < size; i++) {
									CardInfo card = items.get(i);
									if (card != null) {
										// Every loaded card starts selected, so pressing OK
										// without changes sends all of them.
										card.selected = 1;
									}
								}
								activity.adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_list);
		this.list = (ListView)this.findViewById(R.id.select_list);
		((Button)this.findViewById(R.id.select_ok)).setOnClickListener(this);
		this.closeButton = this.findViewById(R.id.select_close);
		this.closeButton.setOnClickListener(this);
		this.loadingView = this.findViewById(R.id.select_loading);
		this.adapter = new UserListAdapter(this);
		this.list.setAdapter(this.adapter);
		this.loadList();
	}

	public final void loadList() {
		this.loadingView.setVisibility(View.VISIBLE);
		ResultCallback resultCallback = new ResultCallback() {
			@Override
			public void onResult(int initialCode, Object data) {
				Message msg = SelectListActivity.this.handler.obtainMessage();
				msg.arg1 = initialCode;
				msg.what = 565;
				msg.obj = data;
				SelectListActivity.this.handler.sendMessage(msg);
			}
		};
		LiveApi.ItemListRequest request = new LiveApi.ItemListRequest(resultCallback);
		HttpManager.getInstance().execute(request);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		if (v != null && !this.isFinishing() && !this.isDestroyed()) {
			int i = v.getId();
			if (i == R.id.select_ok) {
				if(this.adapter != null) {
					StringBuilder joinText = new StringBuilder();
					if (this.adapter.items != null && !this.adapter.items.isEmpty()) {
						// firstOne puts the separator only between values: selected cards a, b, c
						// give a, separator, b, separator, c, with no leading or trailing
						// separator.
						boolean firstOne = true;
						for (CardInfo card : this.adapter.items) {
							if (card != null && card.selected == 1) {
								if (firstOne) {
									joinText.append(card.profile.userId);
									firstOne = false;
								} else {
									byte[] separatorBytes = {35};
									byte[] separatorKey = {15, -43};
									int byteIndex = 0;
									int keyIndex = 0;
									while (byteIndex < 1) {
										if (keyIndex >= 2) {
											keyIndex = 0;
										}
										separatorBytes[byteIndex] ^= separatorKey[keyIndex];
										byteIndex++;
										keyIndex++;
									}
									Charset charset = StandardCharsets.UTF_8;
									joinText.append(new String(separatorBytes, charset));
									joinText.append(card.profile.userId);
								}
							}
						}
					}
					String joined = joinText.toString();
					// An empty result means no selected card gave a non-empty value; the list is
					// then cleared and fetched again, and fetchTags is not called.
					if (TextUtils.isEmpty(joined)) {
						if (this.adapter.items != null) {
							this.adapter.items.clear();
							this.adapter.notifyDataSetChanged();
						}
						this.loadList();
					} else {
						// The loading indicator stays up until SplitResultCallback dismisses it
						// when the request reports back.
						this.showLoading();
						byte[] splitBytes = {30};
						byte[] splitKey = {47, 89};
						int byteIndex = 0;
						int keyIndex = 0;
						while (byteIndex < 1) {
							if (keyIndex >= 2) {
								keyIndex = 0;
							}
							splitBytes[byteIndex] ^= splitKey[keyIndex];
							byteIndex++;
							keyIndex++;
						}
						Charset charset = StandardCharsets.UTF_8;
						String split = new String(splitBytes, charset);
						SplitResultCallback splitCallback = new SplitResultCallback(this, joined);
						LiveApi.fetchTags(split, joined, splitCallback);
					}
				}
			} else if (i == R.id.select_close) {
				this.finish();
			}

		}
		// Click tracking runs on every call, including clicks ignored because the activity is
		// finishing.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
