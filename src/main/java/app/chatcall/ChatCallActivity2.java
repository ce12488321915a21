/*
 * Runs the chat-call screen. onCreate colors the window, builds a tab list from the current user's
 * state and feature checks, and wires that list into the pager and tab strip. It then sets up the
 * back, settings and help entries and pushes the header views below the status bar. The help entry
 * creates a CallInfoDialog held in requestDialog, and activity and permission results go to that
 * dialog while it is showing. The activity passes itself to le0.c_2.c().o on create and to q on
 * destroy, and onEventMainThread shows an invite dialog for IntHolder events unless one is already
 * showing.
 */
package app.chatcall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.source.t_2;

import app.ui15.AppBarOffsetListener;
import app.live.room.BaseActivity;
import chat.call.CallCallbackConsumer;
import chat.call.CallInviteHelper;
import app.chatcall.guide.BannerEntryView;
import app.chatcall.guide.CallGuideDialog;
import app.chatcall.guide.CallInfoDialog;
import app.chatcall.guide.ScrollSwitchViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.misatec.adapter.ChatCallViewPagerAdapter;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.tips.ChatCallTipsManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.core3.AppManager;
import app.util3.ScreenUtils;
import app.gallery.listeners.DismissResetListener;
import app.chatcall.ui.DialogCancelListener;
import app.chatcall.ui.DialogDismissCleaner;
import app.chatcall.ui.DialogDismissListener;
import app.chatcall.model.ListItem;
import app.params.ViewHelper;
import prefs.PrefsHelper;
import app.main.ChatCallSettingActivity;
import app.home2.ProfileNavigator;
import app.banner6.ReportHelper;
import app.dialog6.InfoLoader;
import app.session.UserManager;
import ui.statusbar.StatusBarHelper;
import app.support2.Preferences;
import throttle.DailyLimiter;
import ui.DispatchRunnable;
import app.util.DeviceChecks;
import app.util.IntHolder;
import app.vcall.ui.MultiCancelListener;
import app.countdown.TabStripView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatCallActivity2 extends BaseActivity {

	/**
	 * Static, so one flag is shared by every instance of this activity and survives activity
	 * recreation within the process.
	 */
	public static final AtomicBoolean started = new AtomicBoolean(false);
	/** Set once the list of call offers has been reported, so it is reported once a run. */
	public static final AtomicBoolean reportedFlag = new AtomicBoolean(false);

	/**
	 * Launches the screen with an explicit intent that carries no extras.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, ChatCallActivity2.class));
	}

	/**
	 * Null until the first help click that finds it null, and set back to null in onDestroy.
	 * Whether it is showing decides if results and permission callbacks are forwarded to it.
	 */
	public CallInfoDialog requestDialog;
	/**
	 * Replaced on each IntHolder event unless the previous dialog is still showing.
	 */
	public CallGuideDialog inviteDialog;
	/**
	 * Read by ChatCallPageChangeListener to look up the fragment for the selected tab.
	 */
	public ChatCallViewPagerAdapter pagerAdapter;

	public TabStripView tabLayout;
	/**
	 * Swiping is turned off in onCreate, so pages change through the tab strip. The page listener
	 * also reads this field.
	 */
	public ScrollSwitchViewPager viewPager;
	/**
	 * Its banner is refreshed on every resume.
	 */
	public BannerEntryView workSpaceView;


	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestDialog != null && requestDialog.isShowing()) {
			requestDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window color string is built from bytes combined with a repeating two-byte key and
		// then parsed by Color.parseColor, which throws IllegalArgumentException on a format it
		// does not recognize.
		byte[] colorBytes = {};
		byte[] colorKey = {124, 71};
		// XOR-decode with a repeating key
		for (int index = 0, keyIndex = 0; index < 7; index++, keyIndex++) {
			// keyIndex cycles 0, 1, 0, 1, so byte i uses key[i % 2]; for example, index 2 wraps
			// back to key[0].
			if (keyIndex >= 2) {
				keyIndex = 0;
			}
			colorBytes[index] ^= colorKey[keyIndex];
		}
		int color = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
		// The decor view and the navigation bar get the same parsed color.
		getWindow().getDecorView().setBackgroundColor(color);
		getWindow().setNavigationBarColor(color);
		setContentView(R.layout.df);
		StatusBarHelper.setTranslucentStatusBar(this, false, 0);

		tabLayout = findViewById(R.id.jlq);
		viewPager = findViewById(R.id.mec);
		viewPager.setEnableScroll(false);
		workSpaceView = findViewById(R.id.gls);
		// The order of this list is the page order, and the page listener gets the same list so
		// that a position maps back to its tab type. A free user with workSpaceFlag 1 and ranking
		// enabled gets ONLINE_USER, WORK_SPACE, FOLLOW, RANKING, HISTORY. A non-free user with
		// flag 0 gets only FOLLOW, HISTORY.
		ArrayList<ChatCallViewPagerAdapter.TabType> tabTypes = new ArrayList<>();
		if (UserManager.instance.isFree()) {
			tabTypes.add(ChatCallViewPagerAdapter.TabType.ONLINE_USER);
		}
		if (UserManager.instance.getCurrentUser().workSpaceFlag == 1) {
			tabTypes.add(ChatCallViewPagerAdapter.TabType.WORK_SPACE);
		}
		tabTypes.add(ChatCallViewPagerAdapter.TabType.FOLLOW);
		if (DeviceChecks.isRankingEnabled() && UserManager.instance.isFree()) {
			tabTypes.add(ChatCallViewPagerAdapter.TabType.RANKING);
		}
		tabTypes.add(ChatCallViewPagerAdapter.TabType.HISTORY);
		pagerAdapter = new ChatCallViewPagerAdapter(getSupportFragmentManager(), tabTypes);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new ChatCallPageChangeListener(this, tabTypes));
		// View.post defers the runnable until the strip is attached and the current main-thread
		// work has finished.
		tabLayout.post(new DispatchRunnable(this, 7));
		byte[] tipsKeyBytes = {};
		byte[] tipsKeyMask = {58, -49};
		for (int index = 0, keyIndex = 0; index < 26; index++, keyIndex++) {
			if (keyIndex >= 2) {
				keyIndex = 0;
			}
			tipsKeyBytes[index] ^= tipsKeyMask[keyIndex];
		}
		// The tips manager is added as a lifecycle observer only while this preference reads
		// false, which is also its default. The key is a decoded name passed through
		// ViewHelper.appendToken with the user manager.
		if (!Preferences.getInstance(this).getBoolean(
				ViewHelper.appendToken(UserManager.instance, new StringBuilder().append(new String(tipsKeyBytes, StandardCharsets.UTF_8))), false)) {
			getLifecycle().addObserver(new ChatCallTipsManager((ViewGroup) findViewById(android.R.id.content)));
		}
		View backView = findViewById(R.id.ife);
		backView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		View priceTipsView = findViewById(R.id.iyj);
		priceTipsView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				ChatCallSettingActivity.start(ChatCallActivity2.this);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		View helpView = findViewById(R.id.dxy);
		View helpTips = findViewById(R.id.dyc);
		Preferences preferences = Preferences.getInstance(AppManager.getApplication());
		// The builder returned by f0_2.i for the preferences and user token gets a one-byte
		// suffix. Together with a decoded name, it locates the flag that PrefsHelper.readFlag
		// reads.
		StringBuilder helpKeyBuilder = f0_2.i(preferences, UserManager.instance.getToken());
		byte[] suffixBytes = {-116};
		byte[] suffixKey = {-45, 84};
		for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
			if (keyIndex >= 2) {
				keyIndex = 0;
			}
			suffixBytes[index] ^= suffixKey[keyIndex];
		}
		StringBuilder helpKey = helpKeyBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8));
		byte[] helpNameBytes = {};
		byte[] helpNameKey = {81, 36};
		for (int index = 0, keyIndex = 0; index < 37; index++, keyIndex++) {
			if (keyIndex >= 2) {
				keyIndex = 0;
			}
			helpNameBytes[index] ^= helpNameKey[keyIndex];
		}
		// While the flag is unset (default false), the help tips marker stays visible.
		if (!PrefsHelper.readFlag(helpKey, new String(helpNameBytes, StandardCharsets.UTF_8), preferences, false)) {
			helpTips.setVisibility(View.VISIBLE);
		} else {
			helpTips.setVisibility(View.GONE);
		}
		// The entry is visible only when both device checks pass. The click listener below is
		// attached either way.
		if (DeviceChecks.isHelpEntryEnabled() && DeviceChecks.isHelpEntrySupported()) {
			helpView.setVisibility(View.VISIBLE);
		} else {
			helpView.setVisibility(View.GONE);
		}
		helpView.setOnClickListener(new View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				if (helpTips != null) {
					helpTips.setVisibility(View.GONE);
				}
				Preferences clickPreferences = Preferences.getInstance(AppManager.application);
				// Rebuilds a key in the same way as onCreate, with its own suffix and name bytes,
				// and passes it to t_2.a with true.
				StringBuilder clickKeyBuilder = f0_2.i(clickPreferences, UserManager.instance.getToken());
				byte[] clickSuffixBytes = {-30};
				byte[] clickSuffixKey = {-67, -87};
				for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
					if (keyIndex >= 2) {
						keyIndex = 0;
					}
					clickSuffixBytes[index] ^= clickSuffixKey[keyIndex];
				}
				StringBuilder clickKey = clickKeyBuilder.append(new String(clickSuffixBytes, StandardCharsets.UTF_8));
				byte[] clickNameBytes = {};
				byte[] clickNameKey = {-1, 28};
				for (int index = 0, keyIndex = 0; index < 37; index++, keyIndex++) {
					if (keyIndex >= 2) {
						keyIndex = 0;
					}
					clickNameBytes[index] ^= clickNameKey[keyIndex];
				}
				t_2.a(clickKey, new String(clickNameBytes, StandardCharsets.UTF_8), clickPreferences, true);
				// The report and dialog creation happen only while requestDialog is null.
				// Otherwise a click only hides the marker and stores the flag.
				if (requestDialog == null) {
					byte[] eventBytes = {};
					byte[] eventKey = {-55, 55};
					for (int index = 0, keyIndex = 0; index < 23; index++, keyIndex++) {
						if (keyIndex >= 2) {
							keyIndex = 0;
						}
						eventBytes[index] ^= eventKey[keyIndex];
					}
					byte[] valueBytes = {};
					byte[] valueKey = {7, -5};
					for (int index = 0, keyIndex = 0; index < 15; index++, keyIndex++) {
						if (keyIndex >= 2) {
							keyIndex = 0;
						}
						valueBytes[index] ^= valueKey[keyIndex];
					}
					ReportHelper.reportCoded(new String(eventBytes, StandardCharsets.UTF_8), new String(valueBytes, StandardCharsets.UTF_8), 2, "");
					requestDialog = new CallInfoDialog(0, ChatCallActivity2.this);
					requestDialog.cancelListener = new DialogCancelListener(ChatCallActivity2.this);
					requestDialog.dismissListener = new DialogDismissListener(ChatCallActivity2.this);
					requestDialog.dismissListener = new DialogDismissCleaner(ChatCallActivity2.this);
					requestDialog.show();
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// Some devices report a status bar height of 0, so 50dp is used as a fallback for the
		// header offset.
		int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
		if (statusBarHeight == 0) {
			statusBarHeight = ScreenUtils.dpToPixelsRounded(50f);
		}
		View tvTitle = findViewById(R.id.jvz);
		// Each top margin is the view's own dp offset plus the status bar height. For example, at
		// density 2 with a 48px bar, backView gets 30 + 48 = 78px.
		int distance1 = ScreenUtils.dpToPixelsRounded(15f);
		int distance2 = ScreenUtils.dpToPixelsRounded(12f);
		int distance3 = ScreenUtils.dpToPixelsRounded(13f);
		int distance4 = ScreenUtils.dpToPixelsRounded(11f);
		int distance5 = ScreenUtils.dpToPixelsRounded(12f);
		((ConstraintLayout.LayoutParams) backView.getLayoutParams()).topMargin = distance1 + statusBarHeight;
		((ConstraintLayout.LayoutParams) priceTipsView.getLayoutParams()).topMargin = distance2 + statusBarHeight;
		((ConstraintLayout.LayoutParams) helpView.getLayoutParams()).topMargin = distance3 + statusBarHeight;
		((ConstraintLayout.LayoutParams) helpTips.getLayoutParams()).topMargin = distance4 + statusBarHeight;
		((ConstraintLayout.LayoutParams) tvTitle.getLayoutParams()).topMargin = distance5 + statusBarHeight;

		AppBarLayout appBar = findViewById(R.id.kw);
		Toolbar toolBar = findViewById(R.id.jwk);
		appBar.addOnOffsetChangedListener(new AppBarOffsetListener(toolBar, 1));
		// Paired with q(this) in onDestroy.
		le0.c_2.c().o(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed before the window goes away and then released, so a later lookup sees null.
		if (requestDialog != null) {
			requestDialog.dismiss();
			requestDialog = null;
		}
		le0.c_2.c().q(this);
	}

	/**
	 * Returns early when DailyLimiter.runWithinDailyLimit returns true or an invite dialog is
	 * already showing. Otherwise it builds a new CallGuideDialog from 1 and the event's value.
	 */
	public void onEventMainThread(IntHolder object) {
		if (DailyLimiter.runWithinDailyLimit(this)) {
			return;
		}
		if (inviteDialog != null && inviteDialog.isShowing()) {
			return;
		}
		final int eventValue = object.value;
		inviteDialog = new CallGuideDialog(this, 1, eventValue);
		inviteDialog.listener = new CallGuideDialog.GuideListener() {

			@Override
			public void onItemClick(ListItem item) {
				// Copies the item's fields into a new ChatCallUserInfo, then asks InfoLoader to
				// fetch by the item's value. The info and this activity are handed to
				// CallCallbackConsumer for the result.
				ChatCallUserInfo info = new ChatCallUserInfo();
				info.signature = item.iconUrl;
				info.region = item.name;
				info.userId = item.value;
				info.gender = item.iconKind;
				info.role = item.sortOrder;
				int defaultType = CallInviteHelper.DEFAULT_TYPE;
				InfoLoader.SingletonHolder.INSTANCE
						.fetchInfoById(info.userId, new CallCallbackConsumer(null, info, ChatCallActivity2.this, 6));
			}

			@Override
			public void onItemExpose(ListItem item) {
				// Opens the profile whose id is the item's value.
				ProfileNavigator.openProfile(ChatCallActivity2.this, item.value);
			}
		};
		inviteDialog.cancelListener = new MultiCancelListener(this, 4);
		inviteDialog.dismissListener = new DismissResetListener(this, 5);
		inviteDialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Permission results are forwarded under the same showing check as activity results.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestDialog != null && requestDialog.isShowing()) {
			requestDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		if (workSpaceView != null) {
			workSpaceView.refreshBanner();
		}
	}
}
