/*
 * Hosts a screen of web-page tabs. onCreate builds TabItem2 entries whose desc holds a page
 * address made from AppConstants prefixes plus masked suffixes, and the mode extra and feature
 * checks decide which tabs exist. Each entry goes through addItem, which pairs it with a
 * LiveWebFragment, so items and tabs stay index-aligned. Both lists go to a ChannelPagerFragment,
 * whose style listener recolours the window, back icon and status bar when the selected tab
 * changes. A page script message can, on the main thread, open a notification dialog guarded by a
 * preference flag, and launch starts the screen with a mode.
 */
package app.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.LiveWebFragment;

import app.dialog6.PermissionHelper;

import app.share3.AppConstants;

import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

import app.util.DeviceChecks;

import app.tabs.TabItem2;

import app.tabs.ActionClickListener;

import app.dialog20.DialogFactory;

import app.support2.Preferences;

import app.text.TextBuilder;

import remote.config.ConfigLoader;

import app.core3.AppManager;

import app.res.ResourceProvider;

import app.social.SocialLoginFacade;

import ui.statusbar.StatusBarHelper;

public class PanelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the mode, assigned in the static block; launch writes it and onCreate
     * reads it, so both sides depend on this one field.
     */
    public static final String EXTRA_MODE;
    /**
     * Set to 1 and 2 in the static block. onCreate also accepts mode 0, which takes the MODE_B
     * header path and the non-MODE_B trade path.
     */
    public static int MODE_A;
    public static int MODE_B;
    /**
     * Mode read from the intent in onCreate; the same value is later passed to the pager as
     * initialTab.
     */
    public int mode;
    public ShapeImageView backButton;
    /**
     * Assigned to the pageType of every fragment created in addItem.
     */
    public static String SOURCE_TAG;
    /**
     * items and tabs are filled together by addItem, so entry i of one matches entry i of the
     * other; these same list objects are assigned to the pager fragment.
     */
    public List<TabItem2> items = new ArrayList<>();
    public List<LiveWebFragment> tabs = new ArrayList<>();
    /**
     * Main-thread handler that script callbacks post to; onDestroy empties its queue so a pending
     * dialog check cannot run after the activity is destroyed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ChannelPagerFragment pagerFragment;
    /**
     * Holds the most recent notification dialog created in addItem's callback.
     */
    public Dialog dialog;
    /**
     * Called by the pager with a background colour, an icon resource and a status-bar font flag;
     * the null check covers calls made before backButton is assigned at the end of onCreate.
     */
    public ChannelPagerFragment.TabStyleListener styleListener = new ChannelPagerFragment.TabStyleListener() {
        @Override
        public void onStyleChanged(int color, int imgId, boolean isLightFont) {
            getWindow().getDecorView().setBackgroundColor(color);
            // The cast assumes the view found for R.id.ecs is a RemoteImageView.
            if (backButton != null) {
                ((RemoteImageView) backButton).setSrcResIdAndShow(imgId);
            }
            StatusBarHelper.applyStatusBarStyle(PanelActivity.this, isLightFont, 0);
        }
    };

    static {
        // Runs once when the class loads, so EXTRA_MODE and SOURCE_TAG are set before launch or
        // onCreate can read them.
        MODE_A = 1;
        MODE_B = 2;
        // constants are stored XOR-masked
        byte[] modeKeyBytes = {};
        byte[] modeMask = {-15, -69};
        int index = 0;
        int maskIndex = 0;
        for (index = 0; index < 4; index++) {
            if (maskIndex >= 2)
                maskIndex = 0;
            modeKeyBytes[index] ^= modeMask[maskIndex];
            maskIndex++;
        }
        EXTRA_MODE = new String(modeKeyBytes, StandardCharsets.UTF_8);

        // Each byte is XORed with the mask byte at the same position, the mask index wrapping to 0
        // after its second entry, and the result is read as UTF-8.
        byte[] sourceTagBytes = {-96, -14};
        byte[] sourceTagMask = {-12, -67};
        maskIndex = 0;
        for (index = 0; index < 2; index++) {
            if (maskIndex >= 2)
                maskIndex = 0;
            sourceTagBytes[index] ^= sourceTagMask[maskIndex];
            maskIndex++;
        }
        SOURCE_TAG = new String(sourceTagBytes, StandardCharsets.UTF_8);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp);
        StatusBarHelper.applyStatusBarStyle(this, true, 0);
        // A missing extra yields 0.
        this.mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        // Any other mode skips tab building and leaves items and tabs empty, but the pager
        // fragment and back button below are still set up.
        if ((this.mode == 0) || (this.mode == PanelActivity.MODE_A) || (this.mode == PanelActivity.MODE_B)) {
            AppConstants.getSchemeName();
            String tabHeaderUrl;
            // MODE_A takes the first header suffix; modes 0 and MODE_B both take the second.
            if (this.mode == MODE_A) {
                StringBuilder headerBuilder = new StringBuilder().append(AppConstants.getSchemeName());
                byte[] suffixBytes = {};
                byte[] suffixMask = {-106, -97};
                int maskIndex = 0;
                for (int index = 0; index < 23; index++) {
                    if (maskIndex >= 2)
                        maskIndex = 0;
                    suffixBytes[index] ^= suffixMask[maskIndex];
                    maskIndex++;
                }
                tabHeaderUrl = headerBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
            } else {
                StringBuilder headerBuilder = new StringBuilder().append(AppConstants.getSchemeName());
                byte[] suffixBytes = {};
                byte[] suffixMask = {10, -102};
                int maskIndex = 0;
                for (int index = 0; index < 24; index++) {
                    if (maskIndex >= 2)
                        maskIndex = 0;
                    suffixBytes[index] ^= suffixMask[maskIndex];
                    maskIndex++;
                }
                tabHeaderUrl = headerBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
            }

            // index is a type marker, not the position: tabs are added in the order header, trade,
            // optional rank, optional popular, carrying 1, 4, 3 and 2.
            TabItem2 tabHeader = new TabItem2();
            tabHeader.title = ResourceProvider.getInstance().getString(R.string.jqy);
            tabHeader.desc = tabHeaderUrl;
            tabHeader.index = 1;
            addItem(tabHeader);

            String tradeBaseUrl;
            // The trade choice is the reverse of the header's: only MODE_B takes the first suffix,
            // while modes 0 and MODE_A take the second.
            if (this.mode == MODE_B) {
                StringBuilder tradeBuilder = new StringBuilder().append(AppConstants.getFilePath());
                byte[] suffixBytes = {};
                byte[] suffixMask = {87, 48};
                int maskIndex = 0;
                for (int index = 0; index < 17; index++) {
                    if (maskIndex >= 2)
                        maskIndex = 0;
                    suffixBytes[index] ^= suffixMask[maskIndex];
                    maskIndex++;
                }
                tradeBaseUrl = tradeBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
            } else {
                StringBuilder tradeBuilder = new StringBuilder().append(AppConstants.getFilePath());
                byte[] suffixBytes = {};
                byte[] suffixMask = {-110, 111};
                int maskIndex = 0;
                for (int index = 0; index < 16; index++) {
                    if (maskIndex >= 2)
                        maskIndex = 0;
                    suffixBytes[index] ^= suffixMask[maskIndex];
                    maskIndex++;
                }
                tradeBaseUrl = tradeBuilder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString();
            }
            XorCodec codec = CryptoTables.defaultCodec;
            // The trade address is the base plus one codec piece plus a path piece chosen by
            // DeviceChecks.useAltTradePath().
            String tabTradeUrl = TextBuilder.newBuilderWith(tradeBaseUrl)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(DeviceChecks.useAltTradePath() ? codec.decode(new byte[]{55}, new byte[]{}) : codec.decode(new byte[]{16}, new byte[]{32, 50}))
                    .toString();

            TabItem2 tabTrade = new TabItem2();
            tabTrade.title = ResourceProvider.getInstance().getString(R.string.fwn);
            tabTrade.desc = tabTradeUrl;
            // Index 4 makes TabPageListener paint the window black and record this tab's position
            // in tabIndex when it is selected.
            tabTrade.index = 4;
            addItem(tabTrade);

            // The rank tab exists only when ConfigLoader reports enabled; its whole address comes
            // from buildConfigUrl(2).
            if (ConfigLoader.isEnabled()) {
                String tabRankUrl = ConfigLoader.buildConfigUrl(2);
                TabItem2 tabRank = new TabItem2();
                tabRank.title = ResourceProvider.getInstance().getString(R.string.fe);
                tabRank.desc = tabRankUrl;
                tabRank.index = 3;
                addItem(tabRank);
            }
            if (DeviceChecks.isPopularTabEnabled()) {
                String tabPopularUrl = AppConstants.getKeyName();
                // In mode 0 an extra codec piece is appended to the key name; other modes use the
                // key name unchanged.
                tabPopularUrl = this.mode == 0 ? TextBuilder.appendXorCodec(codec, new byte[]{}, new byte[]{}, TextBuilder.newBuilderWith(tabPopularUrl)) : tabPopularUrl;
                TabItem2 tabPopular = new TabItem2();
                tabPopular.title = ResourceProvider.getInstance().getString(R.string.fwm);
                tabPopular.desc = tabPopularUrl;
                tabPopular.index = 2;
                addItem(tabPopular);
            }
            // When check-in is enabled and the login facade reports unavailable, its delegate is
            // initialised with the app context, the user token and the sign-in ad unit; this does
            // not change the tab list.
            if (CheckInUtil.isEnabled()) {
                SocialLoginFacade facade = SocialLoginFacade.Holder.instance;
                if (!facade.isAvailable()) {
                    facade.delegate.init(AppManager.getAppContext(), UserManager.instance.getToken(), CheckInUtil.getAdUnitId(CheckInUtil.AdScene.SIGN_IN));
                }
            }
        }
        // Runs for every mode, including those that built no tabs.
        ChannelPagerFragment fragment = new ChannelPagerFragment();
        fragment.tabs = items;
        // initialTab receives the raw mode value, 0, 1 or 2 for accepted modes.
        fragment.initialTab = mode;
        fragment.tabInfos = tabs;
        pagerFragment = fragment;
        // Set before the fragment is added, so the listener is in place when the transaction runs.
        fragment.tabStyleListener = styleListener;
        // commitAllowingStateLoss lets the add proceed even after state was saved, at the risk
        // that the transaction is not restored.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.at, 0)
                .add(R.id.du, pagerFragment)
                .commitAllowingStateLoss();

        // backButton is assigned only here, after the fragment transaction is queued, which is why
        // the style listener checks it for null.
        backButton = findViewById(R.id.ecs);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending Runnable and message, including dialog checks
            // posted from addItem's callback.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Appends the item and a matching LiveWebFragment at the same index, so call order decides tab
     * order; the fragment is built from tabInfo.desc and tabInfo.title with fixed options.
     */
    public final void addItem(TabItem2 tabInfo) {
        items.add(tabInfo);
        LiveWebFragment tab = LiveWebFragment.createWithOptions(true, tabInfo.desc, true, tabInfo.title, true, 0, true, null);
        tab.pageType = SOURCE_TAG;
        // Receives string values from the page. Empty values are ignored; otherwise the value is
        // parsed as JSON and one field is read with optString, which gives an empty string when
        // the field is absent.
        tab.jsListener = new LiveWebFragment.StringCallback() {
            @Override
            public void onValue(String value) {
                if (value.isEmpty()) {
                    return;
                }
                // Malformed JSON goes to the catch below, where it is only printed and no dialog
                // is attempted.
                try {
                    JSONObject obj = new JSONObject(value);
                    byte[] keyBytes = {};
                    byte[] keyMask = {-33, 105};
                    int maskIndex = 0;
                    for (int index = 0; index < keyBytes.length; index++) {
                        if (maskIndex >= keyMask.length)
                            maskIndex = 0;
                        keyBytes[index] ^= keyMask[maskIndex];
                        maskIndex++;
                    }
                    String name = obj.optString(new String(keyBytes, StandardCharsets.UTF_8));
                    // The comparison and any dialog run through handler, so they happen on the
                    // main thread whatever thread delivered the value.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            byte[] expectedBytes = {};
                            byte[] expectedMask = {-2, 112};
                            int expectedMaskIndex = 0;
                            for (int index = 0; index < expectedBytes.length; index++) {
                                if (expectedMaskIndex >= expectedMask.length)
                                    expectedMaskIndex = 0;
                                expectedBytes[index] ^= expectedMask[expectedMaskIndex];
                                expectedMaskIndex++;
                            }
                            // TextUtils.equals treats two nulls as equal and otherwise compares
                            // contents.
                            if (TextUtils.equals(name, new String(expectedBytes, StandardCharsets.UTF_8))) {
                                boolean notificationsEnabled = PermissionHelper.areNotificationsEnabled2();
                                // these decoded values are not used
                                byte[] firstBytes = {};
                                byte[] firstMask = {120, 69};
                                int firstMaskIndex = 0;
                                for (int index = 0; index < 3; index++) {
                                    if (firstMaskIndex >= 2)
                                        firstMaskIndex = 0;
                                    firstBytes[index] ^= firstMask[firstMaskIndex];
                                    firstMaskIndex++;
                                }
                                new String(firstBytes, StandardCharsets.UTF_8);
                                byte[] secondBytes = {};
                                byte[] secondMask = {-118, 34};
                                int secondMaskIndex = 0;
                                for (int index = 0; index < 52; index++) {
                                    if (secondMaskIndex >= 2)
                                        secondMaskIndex = 0;
                                    secondBytes[index] ^= secondMask[secondMaskIndex];
                                    secondMaskIndex++;
                                }
                                new String(secondBytes, StandardCharsets.UTF_8);
                                // The dialog opens only when notifications are disabled and the
                                // preference flag is not set. The flag is written before show(),
                                // so later matching messages skip the dialog even if this one is
                                // dismissed at once.
                                if (!notificationsEnabled && !Preferences.getInstance(PanelActivity.this).isDialogShown()) {
                                    // Each new dialog replaces the reference held in the dialog
                                    // field.
                                    dialog = DialogFactory.createRetryDialog(1, PanelActivity.this, new ActionClickListener(PanelActivity.this));
                                    Preferences.getInstance(PanelActivity.this).putBoolean(Preferences.KEY_DIALOG_SHOWN, true);
                                    dialog.show();
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Added only after the listener is attached, keeping tabs aligned with items.
        tabs.add(tab);
    }

    /**
     * A null context is ignored; otherwise the mode goes under EXTRA_MODE, and values other than
     * 0, 1 and 2 open the screen with no tabs.
     */
    public static void launch(Context context, int mode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PanelActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ecs) {
            // When any back callback is enabled, the button goes through the dispatcher so that
            // callback handles it; otherwise the screen just finishes.
            if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
                getOnBackPressedDispatcher().onBackPressed();
            } else {
                finish();
            }
        }
        // Reports every click to the analytics helper, including clicks on ids other than the back
        // button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
