/*
 * Shows a full-screen dialog that cannot be cancelled, describing a report record (MediaInfo) in
 * one of several modes. onCreate wires the views and fills a four-column grid from two fixed
 * arrays and a horizontal tag list. It sets button visibility and texts from mode and report
 * fields, then switches the analytics identity to the report's name. onShow sends a show event.
 * onClick routes confirm, close, report and service clicks. The two dismissing paths call
 * identifyUser, which restores the saved analytics ID once per onCreate.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chatcall.ChatCallActivity2;
import app.dialog9.SafeDialog;
import app.widget.PaintUtils;
import app.login.FragmentHostActivity;
import app.navigation.GotoNavigator;
import app.res.ResourceProvider;
import app.session.MediaInfo;
import app.session.UserManager;
import app.share3.AppConstants;
import app.stream.MetricsReporter;
import app.text.StringUtils2;
import app.text.TextBuilder;
import app.ui8.WebViewActivity;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;
import app.widget.UrlHelper;

import com.beldetia.anchor.subscription.fragment.tab.EquallyItemOffsetDecoration2;
import app.dialog.ForbidImgAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends SafeDialog implements View.OnClickListener, DialogInterface.OnShowListener {
	/**
	 * Each entry becomes a ReportItem title, which the grid adapter passes to loadImage as the
	 * icon source; index i pairs with descriptions[i].
	 */
	public static final String[] labels;

	static {
		labels = new String[]{
				UrlHelper.buildUrl(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})),
				UrlHelper.buildUrl(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})),
				UrlHelper.buildUrl(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})),
				UrlHelper.buildUrl(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))
		};
	}

	/**
	 * Read once when the class loads, so these strings keep the language active at that moment;
	 * onCreate indexes it by labels.length, so it needs at least as many entries.
	 */
	public static final String[] descriptions = new String[]{
			ResourceProvider.getInstance().getString(R.string.cve),
			ResourceProvider.getInstance().getString(R.string.cvf),
			ResourceProvider.getInstance().getString(R.string.cvg),
			ResourceProvider.getInstance().getString(R.string.cvh),
	};
	public BitmapGuardImageView closeView;
	public ShapeImageView avatarView;
	public LMTextView titleView;
	public LMTextView contentView;
	public LMTextView headerView;
	public RecyclerView leftList;
	public RecyclerView gridList;
	public Button confirmButton;
	public Button reportButton;
	public LMTextView hintView;
	public ConstraintLayout extraLayout;
	public View serviceView;
	public Activity activity;
	/**
	 * onCreate fills the views only when this is non-null.
	 */
	public MediaInfo report;
	/**
	 * 3 hides the confirm button; 2 and 3 show the signed-in user and finish the activity on
	 * close; analytics maps it 2→2, 1→3, anything else→1.
	 */
	public int mode;
	public List<ReportItem> items = new ArrayList<>();
	/**
	 * Gap that ListSpacingDecoration reads for the tag list: 12dp, rounded to pixels at
	 * construction.
	 */
	public int spacing = PaintUtils.dpToPixelsRounded(12.0F);
	/**
	 * Set in onCreate for two flag/duration pairs and passed to FragmentHostActivity as
	 * EXTRA_FLAG.
	 */
	public boolean autoSubmit = false;
	/**
	 * 需要在弹框消失时做一部分配置修改
	 */
	public boolean pendingIdentify = false;
	/**
	 * Analytics ID saved before onCreate identifies as the report's name; identifyUser puts it
	 * back.
	 */
	public String distinctId;

	public ReportDialog(@NonNull Activity activity, MediaInfo report, int mode) {
		super(activity, R.style.anm);
		this.activity = activity;
		this.report = report;
		this.mode = mode;
	}

	// Restores the analytics identity that onCreate replaced
	public final void identifyUser() {
		// The flag makes the restore run at most once per onCreate, even if several click paths
		// call this method.
		if (pendingIdentify) {
			pendingIdentify = false;
			SensorsDataAPI.sharedInstance().identify(distinctId);
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.cmi) {
			if (activity != null && !activity.isFinishing()) {
				// duration 100 opens a web page instead of the next screen; onCreate also relabels
				// the confirm button for this case.
				if (report != null && report.duration == 100) {
					StringBuilder digest = new StringBuilder().append(AppConstants.getPrefix());
					byte[] tempData = new byte[]{};
					byte[] keys = new byte[]{-4, 96};
					int kidx = 0;
					// XOR-decode with a two-byte key
					for (int i = 0; i < 38; i++) {
						if(kidx >= keys.length) {
							kidx = 0;
						}
						tempData[i] ^= keys[kidx++];
					}
					// The URL is the app prefix followed by the 38 bytes produced by the key loop.
					String url = digest.append(new String(tempData, StandardCharsets.UTF_8)).toString();
					WebViewActivity.startWithFlag(activity, url, true);
				} else {
					Boolean autoSubmitValue = autoSubmit;
					if (activity != null) {
						Intent intent = new Intent(activity, FragmentHostActivity.class);
						intent.putExtra(FragmentHostActivity.EXTRA_REQUEST_TYPE, mode);
						intent.putExtra(FragmentHostActivity.EXTRA_PARAMS, report);
						intent.putExtra(FragmentHostActivity.EXTRA_FLAG, autoSubmitValue);
						// Request code 100 is what the activity's onActivityResult will receive
						// for this screen.
						activity.startActivityForResult(intent, 100);
					}
					MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
					String nameKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
					String name = report.getName();
					reporter.setProperty(nameKey, name != null ? name : "");
					// Mode mapping for analytics: 2→2, 1→3, any other mode (0, 3, ...)→1.
					reporter.properties.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), mode == 2 ? 2 : mode == 1 ? 3 : 1);
					reporter.properties.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 2);
					f0_2.l(report.duration, reporter.properties, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), reporter);
					// Applies to the activity just started, which enters with R.anim.n; 0 gives
					// the current activity no exit animation.
					activity.overridePendingTransition(R.anim.n, 0);
				}
			}
			// Runs after either branch, and also when the activity is null or finishing, so
			// confirm always closes the dialog; identifyUser then restores the analytics ID.
			dismiss();
			identifyUser();
		} else if(id == R.id.ky || id == R.id.hcb) {
			if (id == R.id.hcb) {
				// The same condition onCreate uses to show the hint and relabel the report button;
				// only then does the button open the external link.
				boolean isReport = report != null && report.count == 1 && DeviceChecks.isReportBlockEnabled();
				if (isReport && !TextUtils.isEmpty(report.extra)) {
					StatsReporter.reportEvent(16004, "");
					String url = report.extra;
					if (url.contains(CryptoTables.tableL.decode(new byte[]{-8}, new byte[]{}))) {
						StringBuilder builder = TextBuilder.newBuilderWith(url);
						url = TextBuilder.appendXorCodec(CryptoTables.tableL, new byte[]{}, new byte[]{}, builder);
					} else {
						StringBuilder builder = TextBuilder.newBuilderWith(url);
						url = TextBuilder.appendXorCodec(CryptoTables.tableL, new byte[]{}, new byte[]{}, builder);
					}
					GotoNavigator.openExternalUri(activity, url);
					// Tracked and returned early, so on this path the dialog stays open, the
					// activity is not finished and the identity is not restored.
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
			}
			dismiss();
			// In modes 2 and 3 closing also finishes the host activity; other modes only dismiss.
			if((mode == 3 || mode == 2) && activity != null && !activity.isFinishing()) {
				activity.finish();
			}
			identifyUser();
		} else if(id == R.id.cmw){
			// The service entry leaves the dialog open and does not restore the analytics
			// identity.
			ChatCallActivity2.start(activity);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww);
		// With cancel disabled, back presses and outside touches do not close it; the click
		// handlers call dismiss.
		setCancelable(false);
		Window window = getWindow();
		if(window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			params.x = 0;
			params.y = 0;
			// A centered window at zero offset and full size, so the layout fills the screen.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
		// onShow sends the show event each time the dialog appears.
		setOnShowListener(this);

		closeView = findViewById(R.id.ky);
		LMTextView title2View = findViewById(R.id.cmv);
		avatarView = findViewById(R.id.ioa);
		titleView = findViewById(R.id.cmo);
		contentView = findViewById(R.id.cml);
		headerView = findViewById(R.id.cmk);
		leftList = findViewById(R.id.cmn);
		LMTextView titleRightView = findViewById(R.id.cmq);
		gridList = findViewById(R.id.cmt);
		confirmButton = findViewById(R.id.cmi);
		reportButton = findViewById(R.id.hcb);
		hintView = findViewById(R.id.bmv);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
		leftList.setLayoutManager(linearLayoutManager);
		// Four columns, so the four fixed items fill one row.
		gridList.setLayoutManager(new GridLayoutManager(activity, 4));
		confirmButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		// The decoration reads this dialog's spacing for every tag after the first.
		leftList.addItemDecoration(new ListSpacingDecoration(this));
		gridList.addItemDecoration(new EquallyItemOffsetDecoration2(2, PaintUtils.dpToPixelsRounded(7f)));
		extraLayout = findViewById(R.id.cmx);
		serviceView = findViewById(R.id.cmw);
		serviceView.setOnClickListener(this);

		// A null report skips all content filling, leaving the layout's defaults.
		if (report != null) {
			items.clear();
			// Pairs labels[i] with descriptions[i]; clearing first avoids duplicates if onCreate
			// runs again.
			for (int index = 0; index < ReportDialog.labels.length; index++) {
				String title = labels[index];
				String desc = descriptions[index];
				ReportItem item = new ReportItem(title, desc);
				items.add(item);
			}
			ReportAdapter adapter = new ReportAdapter(activity, items);
			gridList.setAdapter(adapter);
			// A null tag list is replaced with an empty one that stays on the report, so the
			// adapter always gets a list.
			if (report.tags == null) {
				report.tags = new ArrayList<>();
			}
			ForbidImgAdapter adapter2 = new ForbidImgAdapter(activity, report.tags);
			leftList.setAdapter(adapter2);
			if ((report.count == 1 && DeviceChecks.isReportBlockEnabled())) {
				hintView.setVisibility(View.VISIBLE);
				reportButton.setText(ResourceProvider.getInstance().getString(R.string.bxk));
			} else {
				// INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift
				// between cases.
				hintView.setVisibility(View.INVISIBLE);
			}

			// Mode 3 hides confirm and shows the report button only when the external-link
			// condition holds.
			if (mode == 3) {
				confirmButton.setVisibility(View.GONE);
				if ((report.count == 1 && DeviceChecks.isReportBlockEnabled())) {
					reportButton.setVisibility(View.VISIBLE);
				} else {
					reportButton.setVisibility(View.GONE);
				}
			} else {
				// In every other mode both buttons are shown.
				confirmButton.setVisibility(View.VISIBLE);
				reportButton.setVisibility(View.VISIBLE);
			}
			headerView.setAppText(report.title);
			// Modes 2 and 3 fill the title, content and avatar from the signed-in user; other
			// modes use the report's own subtitle, source and url.
			if (mode == 2 || mode == 3) {
				titleView.setAppText(UserManager.instance.getCurrentUser().title);
				byte[] prefixData = new byte[]{};
				byte[] prefixKeys = new byte[]{-48, -97};
				int kidx = 0;
				for (int i = 0; i < 3; i++) {
					if(kidx >= prefixKeys.length) {
						kidx = 0;
					}
					prefixData[i] ^= prefixKeys[kidx++];
				}
				// The content is a three-byte prefix followed by the user's signature.
				TextHelper.setAppTextFromAppend(new StringBuilder().append(new String(prefixData, StandardCharsets.UTF_8)), UserManager.instance.getCurrentUser().signature, contentView);
				avatarView.loadImage(UserManager.instance.getCurrentUser().avatar, R.drawable.bzd);
			} else {
				titleView.setAppText(report.subtitle);
				byte[] prefixData = new byte[]{};
				byte[] prefixKeys = new byte[]{-78, -91};
				int kidx = 0;
				for (int i = 0; i < 3; i++) {
					if(kidx >= prefixKeys.length) {
						kidx = 0;
					}
					prefixData[i] ^= prefixKeys[kidx++];
				}
				TextHelper.setAppTextFromAppend(new StringBuilder().append(new String(prefixData, StandardCharsets.UTF_8)), report.source, contentView);
				avatarView.loadImage(report.url, R.drawable.bzd);
			}
			// Examples: flag 2 with duration 9, or flag 1 with duration 1, sets autoSubmit; flag 2
			// with duration 1 leaves it false.
			if ((report.flag == 2 && report.duration == 9) || (report.flag == 1 && report.duration == 1)) {
				autoSubmit = true;
			}
			// Matches the confirm-click branch that opens the web page.
			if (report.duration == 100) {
				confirmButton.setText(R.string.ita);
			}

			// The extra layout appears only when this check passes, StringUtils2.compare returns 1
			// for the two strings, the mode is 2 or 3, and count is 1.
			if (DeviceChecks.isServiceEntryEnabled()) {
				byte[] leftData = new byte[]{};
				byte[] leftKeys = new byte[]{121, -13};
				int leftIdx = 0;
				for (int i = 0; i < 10; i++) {
					if(leftIdx >= leftKeys.length) {
						leftIdx = 0;
					}
					leftData[i] ^= leftKeys[leftIdx++];
				}
				String leftText = new String(leftData, StandardCharsets.UTF_8);
				byte[] rightData = new byte[]{};
				byte[] rightKeys = new byte[]{11, -86};
				int rightIdx = 0;
				for (int i = 0; i < 15; i++) {
					if(rightIdx >= rightKeys.length) {
						rightIdx = 0;
					}
					rightData[i] ^= rightKeys[rightIdx++];
				}
				if (StringUtils2.compare(leftText, new String(rightData, StandardCharsets.UTF_8), 0) == 1) {
					if ((mode == 3 || mode == 2) && report.count == 1) {
						extraLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		if(report != null) {
			// Set only when a report exists, as is the identity switch below, so identifyUser
			// restores the ID only after a switch happened.
			pendingIdentify = true;
		}
		if(report != null) {
			// Saves the current ID before identifying as the report's name, so dismissal can put
			// it back.
			distinctId = SensorsDataAPI.sharedInstance().getDistinctId();
			SensorsDataAPI.sharedInstance().identify(report.getName());
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Builds and sends the event: report name (empty if null), the mode mapped 2→2, 1→3,
		// otherwise 1, a fixed 1, and report.duration.
		MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
		String nameKey = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
		String name = report.getName();
		reporter.setProperty(nameKey, name == null ? "" : name);
		reporter.properties.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), mode == 2 ? 2 : mode == 1 ? 3 : 1);
		reporter.properties.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 1);
		reporter.properties.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), report.duration);
		reporter.send();
	}

	/**
	 * Item类，为了方便展示item
	 */
	public static class ReportItem {
		public String title;
		public String description;

		public ReportItem(String title, String description) {
			this.title = title;
			this.description = description;
		}
	}

	/**
	 * Grid adapter that keeps the list it is given by reference rather than copying it, and uses
	 * an empty list when given null.
	 */
	public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public Context context;
		public List<ReportItem> items = new ArrayList<>();

		public ReportAdapter(Context context, List<ReportItem> items) {
			this.context = context;
			if (items != null) {
				this.items = items;
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Out-of-range positions and holders of another type are ignored instead of throwing.
			if (position < 0 || position >= items.size()) return;
			if (!(holder instanceof ReportViewHolder)) return;
			ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
			ReportItem item = items.get(position);
			// The item's title is the image source here, and its description is the label text.
			reportViewHolder.iconView.loadImage(item.title, R.drawable.est);
			reportViewHolder.textView.setAppText(item.description);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// attachToRoot is false because RecyclerView attaches the row itself.
			View itemView = LayoutInflater.from(context).inflate(R.layout.axc, viewGroup, false);
			return new ReportViewHolder(itemView);
		}

		public class ReportViewHolder extends RecyclerView.ViewHolder {

			public final ShapeImageView iconView;
			public final LMTextView textView;

			public ReportViewHolder(View itemView) {
				super(itemView);
				iconView = itemView.findViewById(R.id.cms);
				textView = itemView.findViewById(R.id.cmr);
			}
		}
	}
}
