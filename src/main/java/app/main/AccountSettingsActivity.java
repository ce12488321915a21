/*
 * Builds and drives an account settings screen. onCreate inflates the layout, wires each row to a
 * listener object that receives this activity, and decides from per-user preference values and the
 * prompt state whether the sync banner shows. It then starts an SNS account sync with a callback
 * and sends a metrics report. Each onResume re-reads the stored SNS accounts to update the icon
 * and the status row. The activity registers with EventHub in onCreate and unregisters in
 * onDestroy, and onEventMainThread hides the banner. A status request runs through
 * onRequestComplete, which sets a loading flag so that only one request is queued at a time.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.Analytics;
import app.chat11.CommonHelpers;
import app.common.CommonHelper;
import app.config10.FeatureFlags;
import app.checklist.SwitchClickListener;
import app.core3.AppManager;
import app.database2.DbProvider;
import app.dialog15.DebugFlags;
import app.dialog6.TextValidator;
import app.home.tab.PlaceholderHolder;
import app.live.room.BaseActivity;
import app.live.ui2.UiUtils;
import app.live.ui3.ActivityCloseListener;
import app.live.ui3.ClosePanelClickListener;
import app.live.ui3.BlacklistLauncherClick;
import app.live.ui3.CheckedChangeListener;
import app.live.ui3.SettingsLauncherClick;
import app.live.ui3.ExitDialogClick;
import app.live.ui3.ExternalLinkClickListener;
import app.live.ui3.HideOverlayClickListener;
import app.live.ui3.ItemSelectedListener;
import app.live.ui3.OpenActivityClickListener;
import app.live.ui3.OpenActivityClickListener2;
import app.live.ui3.OpenPageClickListener;
import app.live.ui3.OpenSecondPageClickListener;
import app.live.ui3.ProfileClickListener;
import app.live.ui3.ShareClickListener;
import app.live.ui3.ShowDialogClickListener;
import app.live.ui3.StartActivityClickListener;
import app.live.ui3.StartActivityOnClickListener;
import app.live.ui3.ToolbarClickListener;
import app.media2.MediaUtils;
import app.share3.AppConstants;
import app.share3.ErrorReporter;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.util.ActivityStack;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.CommandHandler;
import app.widget.BitmapGuardImageView;
import app.widget.LoadingImageView;
import app.widget.ShapeImageView;
import app.crypto.XorCodec;
import app.prompt.PromptManager;
import app.session.UserManager;
import events.EventHub;
import links.LinkConfig;
import strings.StringBuilders;
import social.login.SnsAccountSync;
import app.text.StringUtils2;
import app.text.TextBuilder;
import ui.statusbar.StatusBarHelper;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.account.social.model.db.DBSnsAcPo;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Views stored in fields are assigned in onCreate, so refreshSnsIcons, updateStatusView and the
 * event handler depend on onCreate having run first.
 */
public class AccountSettingsActivity extends BaseActivity {

    public View mHelpLink;
    public View mSyncBanner;
    public ShapeImageView mStatusIcon;
    public TextView mTitleView;
    /**
     * Set to true in onCreate when the stored host matches any entry of the host list shown in the
     * debug spinner.
     */
    public boolean mSaveChosen = false;
    public LinearLayout mQrView = null;
    public BitmapGuardImageView mMiniBadge = null;
    /**
     * Final, so it can only be assigned in the static initializer below, which runs once when the
     * class loads.
     */
    public static final String KEY_STR;
    public String mShareUrl;
    /**
     * Guards onRequestComplete: while true, further calls return without queuing another request.
     */
    public boolean mIsLoading;
    /**
     * updateStatusView compares its argument against these two values; any other state hides the
     * status icon and title.
     */
    public int mRenderState = 1;
    public int mErrorState = 2;

    static {
        xorDecode(new byte[]{-21}, new byte[]{-66, 31}, 1);
        // xorDecode changes the passed array in place, so each call here gets its own fresh array
        // literal.
        KEY_STR = xorDecode(new byte[]{}, new byte[]{15, -102}, 40);
    }

    /**
     * Returns immediately if a request is already loading. Otherwise it sets the loading flag and
     * shows the loader before queuing, so a second call made before the first finishes is ignored.
     * The queued listener wraps a CardListener holding this activity and the status value.
     */
    public static void onRequestComplete(AccountSettingsActivity activity, int status) {
        if (!activity.mIsLoading) {
            activity.setLoadingState();
            final ChatListener listener = new ChatListener(new CardListener(activity, status));
            HttpManager.getInstance().enqueue(listener);
        }
    }

    // A status request is under way: the loading view shows until PopupDialogCallback dismisses it
    public void setLoadingState() {
        mIsLoading = true;
        showLoading();
    }

    /**
     * requireNonNull makes a null activity fail at once, before any analytics or preference
     * change. The steps run in order: tag analytics with the current user id, clear stored user
     * data, report event 14 through reportEvent, repeat the tagging and clearing, then open the
     * chat screen with argument 1.
     */
    public static void resetAccount(AccountSettingsActivity activity) {
        Objects.requireNonNull(activity);
        Analytics.setUser(UserManager.instance.getAccount().userId);
        Preferences.getInstance(AppManager.getAppContext()).clearUserData();
        AtomicBoolean initialized = Analytics.initialized;
        activity.reportEvent(14);
        Analytics.setUser(UserManager.instance.getAccount().userId);
        Preferences.getInstance(AppManager.getAppContext()).clearUserData();
        CommandHandler.openChatScreen(activity, 1);
    }

    /**
     * Both matching branches set the same views and differ only in animation name, text resource
     * and colour. The animation restarts only when the icon has a config source. For example, a
     * state equal to mRenderState takes the first branch, while a state such as 0 takes the last
     * branch and sets both views to GONE.
     */
    public final void updateStatusView(int state) {
        if (state == mRenderState) {
            ShapeImageView statusIcon = mStatusIcon;
            String animationName = xorDecode(new byte[]{}, new byte[]{113, -125});
            LoadingImageView source = statusIcon.config;
            if (source != null) {
                statusIcon.loadWithRetry(source.getText(), animationName, 0);
            }
            mTitleView.setText(R.string.fb);
            mTitleView.setTextColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{57, -62})));
            mStatusIcon.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
        } else if (state == mErrorState) {
            ShapeImageView statusIcon = mStatusIcon;
            String animationName = xorDecode(new byte[]{}, new byte[]{71, -29});
            LoadingImageView source = statusIcon.config;
            if (source != null) {
                statusIcon.loadWithRetry(source.getText(), animationName, 0);
            }
            mTitleView.setText(R.string.fc);
            mTitleView.setTextColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{-115, 14})));
            mStatusIcon.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mStatusIcon.setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Queries every stored SNS account and converts each record before comparing names. Only
     * Twitter records change mSnsIcon. If several exist, the last one in the list decides the
     * icon, but useBundle stays true once any of them matched. A null result skips the loop and
     * the badge update, but the status row is still refreshed from the sync singleton's current
     * state.
     */
    public final void refreshSnsIcons() {
        boolean useBundle = false;
        ArrayList<DBSnsAcPo> accounts = DbProvider.getAccountDbHelper().queryAll();
        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                SnsAccountBO bo = CommonHelper.toSnsAccountBo(accounts.get(i));
                if (bo.snsName.equals(SocialConst.SnsName.Twitter.name)) {
                    if (bo.state.equals(xorDecode(new byte[]{21}, new byte[]{36, 123}, 1))) {
                        mSnsIcon.setImageResource(R.drawable.dho);
                        useBundle = true;
                    } else {
                        mSnsIcon.setImageResource(R.drawable.dhp);
                    }
                }
            }
            // Both branches keep the badge hidden.
            if (!useBundle && !Preferences.getInstance(AppManager.application).getBoolean(Preferences.KEY_SNS_BADGE, false)) {
                mMiniBadge.setVisibility(View.INVISIBLE);
            } else {
                mMiniBadge.setVisibility(View.INVISIBLE);
            }
        }
        // Runs on every call, including when the account query returned null.
        updateStatusView(SnsAccountSync.SingletonHolder.INSTANCE.state);
    }

    /**
     * Joins the configured prefix with a fixed decoded suffix, with no separator added here.
     */
    public static String buildBaseUrl() {
        return AppConstants.getPrefix() + xorDecode(new byte[]{}, new byte[]{-72, -121});
    }

    /** XORs every byte of {@code data} with the repeating {@code key} and decodes the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /** XORs the first {@code count} bytes of {@code data} with the repeating {@code key} and decodes the array as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // keyIndex walks the key separately from i and wraps to 0 at the key's end. With a 2-byte
        // key and count 3, the bytes use key indices 0, 1, 0.
        int keyIndex = 0;
        for (int i = 0; i < count; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Modifies the caller's array rather than a copy, so applying the same key to the same
            // array twice restores the original bytes.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        // Decodes the whole array, so any bytes past count are included unchanged.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Assigned in onCreate and read by refreshSnsIcons, which onResume calls after onCreate.
     */
    public BitmapGuardImageView mSnsIcon = null;

    /**
     * Builds a send-only report with the user id under one key, an empty string standing in when
     * the id is null. It adds a fixed pair, the count 1 and the given event number, plus one
     * empty-valued entry, then sends it. resetAccount uses this with event 14.
     */
    public final void reportEvent(int event) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}));
        String userKey = CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{});
        String userId = UserManager.instance.getUserId();
        reporter.add(userKey, userId == null ? "" : userId);
        reporter.add(CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}));
        String metricKey = CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(metricKey, 1);
        String eventKey = CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(eventKey, event);
        reporter.add(CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}), "");
        reporter.send();
    }

    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        // Only delegates; this screen handles no result codes itself.
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() runs after the superclass handling so this screen ends whatever BaseActivity
        // does on back.
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.ce);
        StatusBarHelper.setStatusBarColor(this, -1);
        // Paired with the unregister in onDestroy so the hub does not keep delivering events to a
        // destroyed activity.
        EventHub.getDefault().register(this);
        // An empty source string skips the branch, leaving mShareUrl empty, and that hides the
        // share row further down. Otherwise one trailing character is trimmed when it matches the
        // decoded suffix, then a separator and the validator's suffix are appended.
        String appName = StringUtils2.getString(DeviceChecks.firstText, DeviceChecks.secondText, "");
        if (!TextUtils.isEmpty(appName)) {
            if (appName.endsWith(xorDecode(new byte[]{55}, new byte[]{24, -51}, 1))) {
                appName = TextBuilder.trimEnd(appName, 1, 0);
            }
            String withSeparator = appName.concat(xorDecode(new byte[]{115}, new byte[]{76, 43}, 1));
            String appTag = ErrorReporter.appTag;
            appName = withSeparator.concat(TextValidator.getSuffix());
        }
        this.mShareUrl = appName;
        findViewById(R.id.jur);
        View closeBtn = findViewById(R.id.fjm);
        closeBtn.setOnClickListener(new ActivityCloseListener(this));
        findViewById(R.id.jvn).setVisibility(View.GONE);
        LMTextView settingsTitle = (LMTextView) findViewById(R.id.jvy);
        settingsTitle.setAppText(R.string.fm);
        settingsTitle.setVisibility(View.VISIBLE);
        ((LMTextView) findViewById(R.id.jvu)).setVisibility(View.GONE);
        this.mStatusIcon = findViewById(R.id.dyz);
        this.mTitleView = findViewById(R.id.dyy);
        findViewById(R.id.dyx).setOnClickListener(new ToolbarClickListener(this));
        View layout = findViewById(R.id.dyt);
        TextView profileTitle = findViewById(R.id.dyw);
        profileTitle.setText(MediaUtils.getVersionName());
        layout.setOnClickListener(new OpenActivityClickListener2(this));
        // The activity at the top of the stack, which may not be this one. It is also passed to
        // SwitchClickListener further down.
        Activity act = ActivityStack.getInstance().currentActivity;
        if (act instanceof MainActivity && ((MainActivity) act).mUnityPlayer != null) {
            xorDecode(new byte[]{}, new byte[]{83, -113}, 22);
        }
        TextView profileName;
        View logoutBtn;
        ArrayAdapter<String> adapter;
        String u;
        View credLayout;
        View faqLink;

        View profileLayout = findViewById(R.id.ech);
        profileName = findViewById(R.id.eci);
        profileName.setText(MediaUtils.getVersionName());
        profileLayout.setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.dzd).setOnClickListener(new BlacklistLauncherClick(this));
        findViewById(R.id.eak).setOnClickListener(new ExitDialogClick(this));
        findViewById(R.id.ean).setOnClickListener(new SettingsLauncherClick(this));
        faqLink = findViewById(R.id.eai);
        faqLink.setOnClickListener(new ExternalLinkClickListener(this));
        findViewById(R.id.fev).setOnClickListener(new ClosePanelClickListener(this));
        // When the preference is off the profile entry keeps its layout visibility and gets no
        // listener.
        if (Preferences.getInstance(this).isProfileEntryEnabled()) {
            findViewById(R.id.feb).setVisibility(View.VISIBLE);
            findViewById(R.id.feb).setOnClickListener(new ProfileClickListener(this));
        }
        logoutBtn = findViewById(R.id.eaz);
        // The logout row gets a confirmation dialog listener only when logout is allowed;
        // otherwise it is removed from the layout.
        if (DeviceChecks.canLogout()) {
            logoutBtn.setOnClickListener(new ShowDialogClickListener(this));
        } else {
            logoutBtn.setVisibility(View.GONE);
        }

        final CheckBox overrideHost = findViewById(R.id.ecc);
        final View group_chat_host = findViewById(R.id.bfe);
        final Spinner chatHostView = findViewById(R.id.iyc);
        // The host override checkbox and spinner appear only when debug flags are on. The checkbox
        // starts from the current feature flag.
        if (DebugFlags.enabled) {
            overrideHost.setVisibility(View.VISIBLE);
            overrideHost.setChecked(FeatureFlags.enabled);
            overrideHost.setOnCheckedChangeListener(new CheckedChangeListener(this));
            group_chat_host.setVisibility(View.VISIBLE);
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppConstants.hosts);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            chatHostView.setAdapter(adapter);
            final String host = Preferences.getInstance(this).getHost();
            // The loop does not stop at a match, so if the stored host appeared twice the last
            // matching index would be the one selected.
            for (int idx = 0; idx < AppConstants.hosts.length; idx++) {
                if (TextUtils.equals(AppConstants.hosts[idx], host)) {
                    this.mSaveChosen = true;
                    chatHostView.setSelection(idx);
                }
            }
            // Attached after the initial selection has been set from preferences.
            chatHostView.setOnItemSelectedListener(new ItemSelectedListener(this));
        } else {
            overrideHost.setVisibility(View.GONE);
            group_chat_host.setVisibility(View.GONE);
        }
        View shareProfileView = findViewById(R.id.eag);
        View.OnClickListener profileProvider = new OpenActivityClickListener(this);
        // The listener is attached even when the row is hidden.
        if (!TextUtils.isEmpty(this.mShareUrl)) {
            shareProfileView.setVisibility(View.VISIBLE);
        } else {
            shareProfileView.setVisibility(View.GONE);
        }
        shareProfileView.setOnClickListener(profileProvider);
        this.mQrView = findViewById(R.id.fhf);
        this.mQrView.setVisibility(View.VISIBLE);
        this.mQrView.setOnClickListener(new HideOverlayClickListener(this));
        XorCodec linkCodec = LinkConfig.codec;
        // The link value is read only when the stored flag equals 1; any other value leaves u
        // empty, and the credential row keeps its layout visibility.
        if (StringUtils2.getInt(linkCodec.decode(new byte[]{}, new byte[]{}), linkCodec.decode(new byte[]{}, new byte[]{}), 0) == 1) {
            u = StringUtils2.getString(linkCodec.decode(new byte[]{}, new byte[]{}), linkCodec.decode(new byte[]{}, new byte[]{}), "");
        } else {
            u = "";
        }
        if (!TextUtils.isEmpty(u)) {
            credLayout = findViewById(R.id.dzh);
            credLayout.setVisibility(View.VISIBLE);
            credLayout.setOnClickListener(new SwitchClickListener(act, u, 24));
        }
        BitmapGuardImageView profileImage = findViewById(R.id.dtt);
        mSnsIcon = findViewById(R.id.dtu);
        BitmapGuardImageView profileBadge = findViewById(R.id.dtv);
        mMiniBadge = findViewById(R.id.dtx);
        findViewById(R.id.dzg).setOnClickListener(new CacheClearClickListener(this));
        View settingsBtn = findViewById(R.id.ead);
        // Only the visibility depends on the SDK check; the click listener is attached either way.
        if (CommonsSDK.isSettingsEntryHidden()) {
            settingsBtn.setVisibility(View.GONE);
        }
        settingsBtn.setOnClickListener(new StartActivityClickListener(this));
        this.mHelpLink = findViewById(R.id.dzp);
        this.mHelpLink.setOnClickListener(new OpenPageClickListener(this));
        this.mSyncBanner = findViewById(R.id.clu);
        PromptManager promptManager = PromptManager.getInstance();
        Objects.requireNonNull(promptManager);
        Preferences prefs = Preferences.getInstance(AppManager.application);
        String currentUserId = UserManager.instance.getUserId();
        StringBuilder keyBuilder = StringBuilders.newBuilderFor(prefs);
        // Checks a per-user preference key built from the current user id. When it reports true,
        // the banner is never shown.
        boolean isEnd = CommonHelpers.appendAndTest(keyBuilder, xorDecode(new byte[]{}, new byte[]{44, 19}, 20), currentUserId, prefs, false);

        boolean isShowSplit;
        // When no prompt is due, the banner shows whenever isEnd is false and the sync banner is
        // enabled. When a prompt is due, the same two conditions must hold and the date test below
        // must also pass.
        if (!promptManager.isPromptDue()) {
            if (!isEnd) {
                isShowSplit = DeviceChecks.isSyncBannerEnabled();
            } else {
                isShowSplit = false;
            }
        } else if (isEnd || !DeviceChecks.isSyncBannerEnabled()) {
            isShowSplit = false;
        } else {
            // Show again once at least one day has passed since the stored date.
            String dt = UiUtils.formatDatePart(Calendar.getInstance(), 1, new StringBuilder(), "", 6);
            Preferences datePrefs = Preferences.getInstance(AppManager.application);
            String dateUserId = UserManager.instance.getUserId();
            StringBuilder dateKeyBuilder = StringBuilders.newBuilderFor(datePrefs);
            String lastDate = CommonHelpers.appendAndQuery(dateKeyBuilder, xorDecode(new byte[]{}, new byte[]{-67, -39}, 25), dateUserId, datePrefs, "");
            boolean isSplit = false;
            if (!TextUtils.isEmpty(dt)) {
                try {
                    // For example, today 12 and stored 11 give a difference of 1, so the banner
                    // shows. Equal values hide it. An empty stored value shows it. A value that is
                    // not a number is caught and leaves isSplit false.
                    int today = Integer.valueOf(dt);
                    if (TextUtils.isEmpty(lastDate)) {
                        isSplit = true;
                    } else {
                        isSplit = today - Integer.valueOf(lastDate) >= 1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            isShowSplit = isSplit;
        }

        View loginStatusView = this.mSyncBanner;
        int visibility;
        if (isShowSplit) {
            // 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE keeps the banner's space in
            // the layout.
            visibility = 0;
        } else {
            visibility = 4;
        }
        loginStatusView.setVisibility(visibility);
        findViewById(R.id.azm).setOnClickListener(new OpenSecondPageClickListener(this));
        // Passes a clone of the account, so the sync works on its own object rather than the one
        // UserManager holds. The callback receives this activity and true.
        SnsAccountSync.SingletonHolder.INSTANCE.sync(UserManager.instance.getAccount().clone(), new AccountSettingsCallback(this, true));
        // The variable is reused for a different view; the earlier logout row keeps the listener
        // it already has.
        logoutBtn = findViewById(R.id.eas);
        View.OnClickListener startActivityOnClickListener = new StartActivityOnClickListener(this);
        logoutBtn.setOnClickListener(startActivityOnClickListener);
        // The same report shape as reportEvent but without an event number, and with two
        // empty-valued entries instead of one.
        MetricsReporter reporter = MetricsReporter.newSendOnly(CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}));
        String userKey = CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{});
        String userId = UserManager.instance.getUserId();
        reporter.add(userKey, userId == null ? "" : userId);
        reporter.add(CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}), CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}));
        String metricKey = CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(metricKey, 1);
        reporter.add(CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}), "");
        reporter.add(CryptoTables.reportCodec.decode(new byte[]{}, new byte[]{}), "");
        reporter.send();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the register call in onCreate.
        EventHub.getDefault().unregister(this);
    }

    public void onEventMainThread(PlaceholderHolder holder) {
        // Any non-null event hides the banner. The null check on the banner covers events that
        // arrive before onCreate has assigned it.
        if (holder == null) {
            return;
        }
        if (mSyncBanner != null) {
            mSyncBanner.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int i, @NonNull final String[] strArr, @NonNull final int[] iArr) {
        // Only delegates; no permission outcome is handled here.
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so changes to stored SNS accounts
        // made elsewhere show up here.
        refreshSnsIcons();
        View view = findViewById(R.id.eai);
        // Hidden on every resume, even though onCreate attached a click listener to this view.
        view.setVisibility(View.GONE);
    }

}
