/*
 * Shows a second dynamic detail screen for one feed id. start passes the id in an intent extra
 * whose key is built once in the static initializer. onCreate binds the views, sets text gravity
 * by layout direction, shows loading and enqueues a ShareInfoRequest whose result goes to
 * TopicHeaderCallback. Clicks either close the screen or open a filter page for the same feed id.
 */
package app.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.navigation.SessionManager;
import api.request4.ShareInfoRequest;
import app.live.room.BaseActivity;
import ui.statusbar.StatusBarHelper;
import app.dynamic.ui.AppBarOffsetListener;
import app.util.LocaleUtils;
import app.util.ActivityLauncher;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DynamicDetailActivity2 extends BaseActivity implements View.OnClickListener {

	public static final String FEED_ID_EXTRA;

	// XOR-decodes the intent extra key.
	static {
		byte[] data = {};
		byte[] key = {-121, -87};
		int dataLength = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		// Repeating-key XOR: k walks through the key and wraps to 0 at the key length, so data
		// byte i is combined with key byte i mod keyLength. With a two-byte key, for example,
		// bytes 0, 2 and 4 use key[0].
		while (i < dataLength) {
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		FEED_ID_EXTRA = new String(data, charset);
	}
	
	public String feedId;
	
	public ShapeImageView closeButton;
	
	public AppCompatTextView titleView;
	
	public FloatingActionButton shareFab;
	
	public FrameLayout headerContainer;
	
	public AppBarLayout appBarLayout;
	
	public SimpleDraweeView avatarView;
	
	public ShapeImageView replyButton;
	
	public AppCompatTextView contentText;
	
	public AppCompatTextView timeText;
	
	public AppCompatTextView countText;
	
	public AppCompatTextView nicknameText;
	
	/**
	 * The extra is stored under the same FEED_ID_EXTRA constant that onCreate reads back.
	 */
	public static void start(Context context, String feedId) {
		Intent intent = new Intent(context, DynamicDetailActivity2.class);
		intent.putExtra(FEED_ID_EXTRA, feedId);
		context.startActivity(intent);
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		// feedId is assigned in onCreate, so the filter page receives the id read from the intent.
		if (view.getId() == R.id.fql) {
			finish();
		} else if (view.getId() == R.id.byu) {
			((ActivityLauncher) SessionManager.getInstance().session).openFilterPage(this, 0, 0, feedId);
		}
		// Tracking runs after either branch and also for views that match neither id.
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dn);
		StatusBarHelper.setTranslucentStatusBar(this, false ,0);
		closeButton = (ShapeImageView) findViewById(R.id.fql);
		titleView = (AppCompatTextView) findViewById(R.id.kuk);
		headerContainer = (FrameLayout) findViewById(R.id.cig);
		avatarView = (SimpleDraweeView) findViewById(R.id.egk);
		replyButton = (ShapeImageView) findViewById(R.id.frk);
		contentText = (AppCompatTextView) findViewById(R.id.leh);
		timeText = (AppCompatTextView) findViewById(R.id.lgf);
		countText = (AppCompatTextView) findViewById(R.id.lek);
		nicknameText = (AppCompatTextView) findViewById(R.id.leg);

		shareFab = (FloatingActionButton) findViewById(R.id.byu);
		appBarLayout = (AppBarLayout) findViewById(R.id.kt);
		
		if (LocaleUtils.isRtlLayout()) {
			nicknameText.setGravity(Gravity.END);
			contentText.setGravity(Gravity.END);
		} else {
			nicknameText.setGravity(Gravity.END);
			contentText.setGravity(Gravity.START);
		}
		
		appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener(this));
		closeButton.setOnClickListener(this);
		shareFab.setOnClickListener(this);
		// Loading is shown before the request goes out. feedId must be read first because the
		// request is built with it.
		showLoading();
		feedId = getIntent().getStringExtra(FEED_ID_EXTRA);
		ShareInfoRequest req = new ShareInfoRequest(feedId, new TopicHeaderCallback(this));
		HttpManager.getInstance().enqueue(req);
	}

}
