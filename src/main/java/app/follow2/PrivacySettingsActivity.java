/*
 * Privacy settings screen that shows the user's visibility, chat, letter, payment and contribution
 * options. onCreate reads the locally stored toggles from Preferences and sends the requests that
 * load remote state. It then binds every view and click listener, shows a loading indicator and
 * sends the settings query through DialogPresenter's repository. Results come back through the
 * SettingsCallback methods and through the two ResultCallback fields, which ask the presenter for
 * data of type 1 (fans) or type 2 (contribution). Switch icons follow one convention throughout:
 * drawable btt means on and bts means off. onDestroy clears the presenter's handler so queued
 * messages are dropped once the screen is gone.
 */
package app.follow2;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.f0_2;
import androidx.media3.exoplayer.analytics.u_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;
import app.session.UserProfile;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.dialog.SetPaymentAmountDialog;
import com.beldetia.live.activity.adapter.SettingStarangerLevelAdapter;
import com.beldetia.live.activity.dialog.HideContributionListDialog;
import com.beldetia.live.activity.dialog.HideFansSettingDialog;
import com.beldetia.live.activity.privacy.dialog.MeVipFreeChatLetterDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.live.ui2.ClickListener;
import app.live.ui2.PanelToggleClickListener;
import app.live.ui2.PostingCallback;
import app.live.ui2.SendRequestClickListener;
import app.live.ui2.SettingLevelListener;
import app.live.ui2.VisibilityObserver;
import app.live.ui2.FollowToggleClickListener;
import app.live.ui2.BlockToggleClickListener;
import app.live.ui2.VipLevelClickListener;

import app.click.ClickHandler;
import app.click.SwitchClickListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.live.room.BaseActivity;

import app.media2.ResultCallback;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.json5.CountFlag;
import app.json5.PagingInfo;
import app.event.handler.DelegatingEventHandler;
import app.event.handler.HttpRequests;
import request3.FieldFilterRequest;
import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.im.bridge.ViewUtils;
import app.listeners2.RequestHelper;
import app.async.MainHandler;
import app.core3.AppManager;
import app.list2.DialogPresenter;
import app.res.ResourceProvider;
import app.support2.Preferences;
import app.config9.AccountManager2;
import app.callback6.SettingsCallback;
import app.async.pool.ParamEncoder;
import callback3.HandlerCallbackC;
import app.request18.ObjectResultRequest;
import app.payment.PaymentSettings;
import ui.statusbar.StatusBarHelper;

/**
 * Serves as the view for DialogPresenter; the presenter's view field is cast back to this class
 * when loading starts, so the presenter must be built with this activity.
 */
public class PrivacySettingsActivity extends BaseActivity implements SettingsCallback<PagingInfo> {
    /**
     * A blank static final assigned in the static block, so it is not a compile-time constant and
     * is set when the class initializes.
     */
    public static final int FLAG_NONE;
    public LinearLayout fansSettingLayout;
    public BitmapGuardImageView fansSwitchIcon;
    public LinearLayout contributionSettingLayout;
    public View letterTipsView;
    public LinearLayout letterSettingLayout;
    public BitmapGuardImageView contributionSwitchIcon;
    public DialogPresenter presenter;
    public BitmapGuardImageView letterSwitchIcon;
    public BitmapGuardImageView fansSwitch;
    public BitmapGuardImageView contributionSwitch;
    public BitmapGuardImageView onlineStatusSwitch;
    public BitmapGuardImageView vipFreeChatSwitch;
    public boolean onlineStatusOn;
    /**
     * True when the stored VIP free-chat value is 0; toggleVipFreeChat writes the matching
     * inverse, so the field and the stored value stay in step.
     */
    public boolean vipFreeChatEnabled;
    /**
     * Picks the label on the payment row in onCreate (cjz when set, cka when not); it is only read
     * for users who pass the experience threshold.
     */
    public boolean isAmountSet;
    /**
     * Picks the contribution status label in onCreate (bpf when set, bpg when not), shown only
     * when liveCount is at least 50.
     */
    public boolean isContributionSet;
    public View expandRow;
    public ShapeImageView arrowIcon;
    public TextView expandedText;
    public View collapsedView;
    public TextView collapsedText;
    public RecyclerView levelRecyclerView;
    public int lastLevel;
    public SettingStarangerLevelAdapter levelAdapter;
    public TextView firstLevelText;
    public TextView secondLevelText;
    public LinearLayout extraLayout;
    public BitmapGuardImageView extraSwitch;
    public boolean isNotificationOn;
    public BitmapGuardImageView letterToggle;
    public boolean letterSwitchOn;
    public Group letterGroup;
    public LMTextView letterTipsText;
    public View letterRow;
    public LMTextView amountText;
    public LinearLayout fansSettingOn;
    public LinearLayout fansSettingOff;
    public HideFansSettingDialog fansDialog;
    public LinearLayout paymentLayout;
    public LMTextView fansStatusText;
    public Group contributionGroupOff;
    public Group contributionGroupOn;
    public LMTextView contributionOffText;
    public LMTextView contributionOnText;
    public HideContributionListDialog contributionDialog;
    /**
     * Both flags start true and are sent to the presenter as 1 or 0 when the matching hide dialog
     * reports success.
     */
    public boolean hideFans = true;
    public boolean hideContribution = true;
    public AtomicBoolean isUpdatingFans = new AtomicBoolean(false);
    public AtomicBoolean isUpdatingContribution = new AtomicBoolean(false);
    public final AtomicBoolean requestInFlight = new AtomicBoolean(false);
    public List<CountFlag> levels = new ArrayList<>();
    /**
     * Starts true; setFansState changes it only through compare-and-set, so the icon is redrawn
     * only on a real change.
     */
    public final AtomicBoolean fansState = new AtomicBoolean(true);
    /**
     * All four start with a null value, so an observer's first delivery happens only after
     * something posts a value.
     */
    public final MutableLiveData<Boolean> fansLiveData = new MutableLiveData<>(null);
    public final MutableLiveData<Boolean> contributionLiveData = new MutableLiveData<>(null);
    public final MutableLiveData<Boolean> followSwitchState = new MutableLiveData<>(null);
    public final MutableLiveData<Boolean> giftSwitchState = new MutableLiveData<>(null);
    /**
     * Handles the hide-fans dialog result: code 1 reports event 1410 and asks the presenter for
     * type 1 data with the current hideFans flag; any other code reports 1411 and shows the htb
     * toast.
     */
    public ResultCallback hideFansCallback = new ResultCallback() {
        @Override
        public void onResult(int code, Object result) {
            if (code == 1) {
                StatsReporter.reportEvent(1410, "");
                DialogPresenter dialogPresenter = PrivacySettingsActivity.this.presenter;
                // XOR-decode the obfuscated string
                byte[] data = {};
                byte[] key = {-12, 2};
                for (int i = 0, j = 0; i < 10; i++, j++) {
                    if (j >= 2) j = 0;
                    data[i] ^= key[j];
                }
                // Type 1 is the same index that onSettingsLoaded uses for the fans toggle, so the
                // two stay paired.
                dialogPresenter.requestData(1, new String(data, StandardCharsets.UTF_8),
                        PrivacySettingsActivity.this.hideFans ? 1 : 0);
            } else {
                StatsReporter.reportEvent(1411, "");
                PrivacySettingsActivity.this.presenter.showToast(
                        ResourceProvider.getInstance().getString(R.string.htb));
            }
        }
    };
    /**
     * Same flow as hideFansCallback, but for the contribution list: events 1414 and 1415, and
     * presenter data type 2 with the hideContribution flag.
     */
    public ResultCallback hideContributionCallback = new ResultCallback() {
        @Override
        public void onResult(int code, Object result) {
            if (code == 1) {
                StatsReporter.reportEvent(1414, "");
                DialogPresenter dialogPresenter = PrivacySettingsActivity.this.presenter;
                // XOR-decode the obfuscated string
                byte[] data = {};
                byte[] key = {127, 46};
                for (int i = 0, j = 0; i < 9; i++, j++) {
                    if (j >= 2) j = 0;
                    data[i] ^= key[j];
                }
                // Type 2 matches the contribution index used by setToggleState in
                // onSettingsLoaded.
                dialogPresenter.requestData(2, new String(data, StandardCharsets.UTF_8),
                        PrivacySettingsActivity.this.hideContribution ? 1 : 0);
            } else {
                StatsReporter.reportEvent(1415, "");
                PrivacySettingsActivity.this.presenter.showToast(
                        ResourceProvider.getInstance().getString(R.string.htb));
            }
        }
    };

    static {
        FLAG_NONE = 0;
        byte[] bytes = {};
        byte[] bytes2 = {49, 80};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= bytes2.length) j = 0;
            bytes[i] ^= bytes2[j];
        }
        new String(bytes, StandardCharsets.UTF_8);
        byte[] bytes3 = {};
        byte[] bytes4 = {-103, -18};
        for (int i = 0, j = 0; i < bytes3.length; i++, j++) {
            if (j >= bytes4.length) j = 0;
            bytes3[i] ^= bytes4[j];
        }
        new String(bytes3, StandardCharsets.UTF_8);
    }

    /**
     * True when vipState is 1, or when vipLevelInfo exists and either vipScore is 2 or vipRank is
     * at least 10. For example, vipState 0 with rank 12 returns true, while rank 9 with score 0
     * returns false.
     */
    public static boolean isVipUser(PrivacySettingsActivity activity) {
        BaseContent.VipLevelInfo vipLevelInfo = UserManager.instance.getCurrentUser().vipLevelInfo;
        return UserManager.instance.getCurrentUser().vipState == 1
                || (vipLevelInfo != null && (vipLevelInfo.vipScore == 2 || vipLevelInfo.vipRank >= 10));
    }

    public static void toggleVipFreeChat(PrivacySettingsActivity activity) {
        // The flag is flipped in place with ^= true, and the new value is used both for the icon
        // and for the stored setting.
        boolean enabled = activity.vipFreeChatEnabled ^= true;
        activity.setSwitchState(activity.vipFreeChatSwitch, enabled);
        // Stores 0 when enabled and 1 when disabled, which is the inverse encoding that onCreate
        // reads back with == 0.
        Preferences.getInstance(activity).setVipFreeChatSetting(UserManager.instance.getToken(),
                !activity.vipFreeChatEnabled ? 1 : 0);
    }

    /**
     * Does nothing until fansSwitchIcon has been bound in onCreate.
     */
    public final void setFansState(boolean enabled) {
        if (fansSwitchIcon == null) {
            return;
        }
        // The compare-and-set succeeds only if the state currently equals !enabled. Calling
        // setFansState(true) while it is already true therefore returns without touching the icon.
        if (!fansState.compareAndSet(!enabled, enabled)) {
            return;
        }
        fansSwitchIcon.setImageResource(fansState.get() ? R.drawable.btt : R.drawable.bts);
    }

    /**
     * Shows the letter dialog only when the letter switch is on, a current user exists, the
     * account is not privileged and wealth is at least 20000.
     */
    public final void showVipFreeChatLetterDialog() {
        if (letterSwitchOn) {
            UserProfile user = UserManager.instance.getCurrentUser();
            if (user != null && !UserManager.instance.getAccountDetail().isPrivileged()
                    && user.wealth >= 20000) {
                LMDialogFragmentProxy dialog = new MeVipFreeChatLetterDialog();
                FragmentManager fragmentManager = getSupportFragmentManager();
                int defaultValue = MeVipFreeChatLetterDialog.DEFAULT_VALUE;
                dialog.show2(fragmentManager, "MeVipFreeChatLetterDialog");
            }
        }
    }

    /**
     * The tips and the dialog split on the same 20000 wealth line. A user with exactly 20000 can
     * get the dialog but never sees the tips.
     */
    public final boolean shouldShowLetterTips() {
        if (letterSwitchOn) {
            return false;
        }
        if (UserManager.instance.getCurrentUser().disabledFlag == 1) {
            return false;
        }
        // Reached only when the letter switch is off and disabledFlag is not 1; the getCurrentUser
        // result is used here without a null check.
        return !UserManager.instance.getAccountDetail().isPrivileged()
                && UserManager.instance.getCurrentUser().wealth < 20000;
    }

    /**
     * Returns vipRank when level info exists and 0 otherwise, so a user without level info always
     * gets the collapsed panel.
     */
    public final int getVipLevel() {
        if (UserManager.instance.getCurrentUser().vipLevelInfo != null) {
            return UserManager.instance.getCurrentUser().vipLevelInfo.vipRank;
        }
        return 0;
    }

    /**
     * Sets the on or off drawable on any switch. For the VIP free-chat switch (id lpk), it also
     * hides the level grid and recolors the three level labels (zv when on, zu when off).
     */
    public final void setSwitchState(BitmapGuardImageView imageView, boolean enabled) {
        if (enabled) {
            imageView.setImageResource(R.drawable.btt);
        } else {
            imageView.setImageResource(R.drawable.bts);
        }
        // lpk is the id bound to vipFreeChatSwitch in onCreate, so this branch runs only for that
        // switch.
        if (imageView.getId() == R.id.lpk) {
            levelRecyclerView.setVisibility(View.GONE);
            TextView[] views = {expandedText, secondLevelText, firstLevelText};
            // The colors are applied in the order expandedText, secondLevelText, firstLevelText,
            // and the loop returns at the first null. A null label therefore leaves every later
            // label uncolored.
            for (int i = 0; i < 3; i++) {
                TextView view = views[i];
                if (view == null) {
                    return;
                }
                view.setTextColor(enabled ? ResourceProvider.getInstance().getColor(R.color.zv)
                        : ResourceProvider.getInstance().getColor(R.color.zu));
            }
        }
    }

    public final void updateLevelPanel() {
        // A rank of 5 or more shows the expanded text and points the arrow to 90 degrees. Any
        // lower rank shows the collapsed view instead.
        if (getVipLevel() >= 5) {
            collapsedView.setVisibility(View.GONE);
            arrowIcon.setRotation(90.0F);
            expandedText.setVisibility(View.VISIBLE);
        } else {
            // Negates the current rotation instead of setting a fixed angle, so 90 becomes -90 and
            // 0 stays 0.
            arrowIcon.setRotation(-arrowIcon.getRotation());
            // XOR-decode the obfuscated string
            byte[] data = {93, 15};
            byte[] key = {104, 36};
            for (int i = 0, j = 0; i < 2; i++, j++) {
                if (j >= 2) j = 0;
                data[i] ^= key[j];
            }
            collapsedText.setText(new String(data, StandardCharsets.UTF_8));
            collapsedView.setVisibility(View.VISIBLE);
            expandedText.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Dismisses the loading indicator before the fui toast, so a failed load does not leave the
     * spinner showing.
     */
    public void onSettingFailed() {
        hideLoading();
        presenter.showToast(ResourceProvider.getInstance().getString(R.string.fui));
    }

    /**
     * A null result is ignored. A status of 0 means the toggle is on, so fansStatus 0 calls
     * setToggleState(1, true) and any other value calls it with false.
     */
    public void onSettingsLoaded(int code, Object result) {
        PagingInfo info = (PagingInfo) result;
        if (info != null) {
            presenter.setToggleState(1, info.fansStatus == 0);
            presenter.setToggleState(2, info.contributionStatus == 0);
        }
    }

    /**
     * enabled is unboxed, so it must not be null. When it is false, a ScheduleRequest of type 9
     * carries the value; when it is true, a SimpleRequest of type 9 carries it with an empty
     * callback.
     */
    public void updateExtraSetting(Boolean enabled, int value) {
        if (!enabled) {
            RequestHelper.ScheduleRequest request = new RequestHelper.ScheduleRequest(
                    UserManager.instance.getToken(), 9, "", 0, value, 0, new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    // The gtn toast appears only for code 1 with a String response equal to the
                    // decoded constant. Every other response is silently ignored.
                    if (code == 1 && result instanceof String) {
                        String response = (String) result;
                        // XOR-decode the obfuscated string
                        byte[] data = {114};
                        byte[] key = {64, -105};
                        for (int i = 0, j = 0; i < data.length; i++, j++) {
                            if (j >= key.length) j = 0;
                            data[i] ^= key[j];
                        }
                        if (new String(data, StandardCharsets.UTF_8).equals(response)) {
                            // The toast is posted through MainHandler's handler, so it runs on
                            // that handler's thread instead of inside the network callback.
                            MainHandler.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    androidx.appcompat.view.menu.a_2.x(R.string.gtn,
                                            AppManager.getAppContext(), 0);
                                }
                            });
                        }
                    }
                }
            });
            HttpManager.getInstance().send(request);
        } else {
            RequestHelper.SimpleRequest request = new RequestHelper.SimpleRequest(
                    UserManager.instance.getToken(), 9, "", value, new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                }
            });
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Builds the dialog arguments from option.enabled and the fixed int 2, then attaches a u_2
     * listener built from this activity, the enabled flag and 1.
     */
    public final void showPaymentAmountDialog(PaymentSettings.Option option, boolean enabled) {
        SetPaymentAmountDialog dialog = new SetPaymentAmountDialog();
        Bundle bundle = new Bundle();
        byte[] data = {};
        byte[] key = {26, 59};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        bundle.putBoolean(new String(data, StandardCharsets.UTF_8), option.enabled);
        byte[] data2 = {};
        byte[] key2 = {99, -81};
        for (int i = 0, j = 0; i < data2.length; i++, j++) {
            if (j >= key2.length) j = 0;
            data2[i] ^= key2[j];
        }
        bundle.putInt(new String(data2, StandardCharsets.UTF_8), 2);
        // The bundle is stored before show2, so the dialog already has its arguments when it is
        // shown.
        dialog.storeBundle(bundle);
        dialog.listener = new u_2(this, enabled, 1);
        dialog.show2(getSupportFragmentManager(), SetPaymentAmountDialog.TAG);
    }

    public final void updateLetterToggle() {
        AppCompatImageView toggle = this.letterToggle;
        if (toggle == null) {
            return;
        }
        if (!letterSwitchOn) {
            toggle.setImageResource(R.drawable.bts);
        } else {
            toggle.setImageResource(R.drawable.btt);
        }
    }

    /**
     * Initialization order: the layout, status bar and presenter come first because later
     * listeners and the final query use the presenter. The stored flags are read next so that the
     * setSwitchState and label calls further down see their real values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw);
        StatusBarHelper.setStatusBarColor(this, android.graphics.Color.WHITE);
        presenter = new DialogPresenter(this);

        // Both flags come from Preferences. The VIP free-chat value is looked up per user token,
        // and a stored value of 0 means enabled.
        onlineStatusOn = Preferences.getInstance(this).isOnlineStatusOn();
        vipFreeChatEnabled = Preferences.getInstance(this)
                .getVipFreeChatSetting(UserManager.instance.getToken()) == 0;

        Preferences prefs = Preferences.getInstance(this);
        // Each of the three flags below is read through ViewUtils.appendAndCheck. Its key is built
        // from f0_2.i's per-token builder plus two string parts, and false is passed as the last
        // argument.
        StringBuilder builder = f0_2.i(prefs, UserManager.instance.getToken());
        // XOR-decode the obfuscated key parts
        byte[] data = {24};
        byte[] key = {71, -48};
        for (int i = 0, j = 0; i < 1; i++, j++) {
            if (j >= 2) j = 0;
            data[i] ^= key[j];
        }
        StringBuilder keyBuilder = builder.append(new String(data, StandardCharsets.UTF_8));
        byte[] data2 = {};
        byte[] key2 = {98, -127};
        for (int i = 0, j = 0; i < 25; i++, j++) {
            if (j >= 2) j = 0;
            data2[i] ^= key2[j];
        }
        // The same pattern fills isAmountSet and isContributionSet below, each with its own key
        // parts.
        letterSwitchOn = ViewUtils.appendAndCheck(keyBuilder, new String(data2, StandardCharsets.UTF_8),
                prefs, false);

        Preferences prefs2 = Preferences.getInstance(this);
        StringBuilder builder2 = f0_2.i(prefs2, UserManager.instance.getToken());
        byte[] data3 = {55};
        byte[] key3 = {104, 25};
        for (int i = 0, j = 0; i < 1; i++, j++) {
            if (j >= 2) j = 0;
            data3[i] ^= key3[j];
        }
        StringBuilder keyBuilder2 = builder2.append(new String(data3, StandardCharsets.UTF_8));
        byte[] data4 = {};
        byte[] key4 = {-37, 75};
        for (int i = 0, j = 0; i < 22; i++, j++) {
            if (j >= 2) j = 0;
            data4[i] ^= key4[j];
        }
        isAmountSet = ViewUtils.appendAndCheck(keyBuilder2, new String(data4, StandardCharsets.UTF_8),
                prefs2, false);

        Preferences prefs3 = Preferences.getInstance(this);
        StringBuilder builder3 = f0_2.i(prefs3, UserManager.instance.getToken());
        byte[] data5 = {-111};
        byte[] key5 = {-50, -69};
        for (int i = 0, j = 0; i < 1; i++, j++) {
            if (j >= 2) j = 0;
            data5[i] ^= key5[j];
        }
        StringBuilder keyBuilder3 = builder3.append(new String(data5, StandardCharsets.UTF_8));
        byte[] data6 = {};
        byte[] key6 = {103, -29};
        for (int i = 0, j = 0; i < 30; i++, j++) {
            if (j >= 2) j = 0;
            data6[i] ^= key6[j];
        }
        isContributionSet = ViewUtils.appendAndCheck(keyBuilder3, new String(data6, StandardCharsets.UTF_8),
                prefs3, false);

        // Sends a request with the user token whose result is handled by RoomStateHandler, which
        // holds this activity.
        RequestHelper.sendSimpleRequest(
                UserManager.instance.getToken(),
                new RoomStateHandler(this)
        );

        // Bound to this activity's lifecycle, so VisibilityObserver stops receiving fansLiveData
        // updates once the activity is destroyed.
        fansLiveData.observe(this, new VisibilityObserver(this));

        String[] keys = new String[3];
        byte[] firstKey = {};
        XorCodec codec = ChatUtils.decoderE;
        keys[0] = codec.decode(firstKey, new byte[]{});
        keys[1] = codec.decode(new byte[]{}, new byte[]{});
        keys[2] = codec.decode(new byte[]{}, new byte[]{});
        List keyList = Arrays.asList(keys);
        // The three decoded keys go into a FieldFilterRequest. Its responses reach PostingCallback
        // through DelegatingEventHandler.
        PostingCallback postingCallback = new PostingCallback(this, 0);
        int requestType = HttpRequests.DEFAULT_MODE;
        if (keyList != null && !keyList.isEmpty()) {
            DelegatingEventHandler eventHandler = new DelegatingEventHandler(postingCallback);
            FieldFilterRequest filterRequest = new FieldFilterRequest(keyList, eventHandler);
            HttpManager.getInstance().send(filterRequest);
        }

        // Top bar initialization
        findViewById(R.id.fjm).setOnClickListener(new ClickListener(this, 0));
        // On the top bar, the jvn and jvu views are hidden and only the title text set to izy
        // stays visible.
        findViewById(R.id.jvn).setVisibility(View.GONE);

        LMTextView titleText = findViewById(R.id.jvy);
        titleText.setAppText(R.string.izy);
        titleText.setVisibility(View.VISIBLE);
        findViewById(R.id.jvu).setVisibility(View.GONE);

        // Main content initialization
        fansSettingLayout = findViewById(R.id.eat);
        contributionSettingLayout = findViewById(R.id.eav);
        letterSettingLayout = findViewById(R.id.eax);
        // The letter settings row is made visible unconditionally; its click goes to
        // VipLevelClickListener further down.
        letterSettingLayout.setVisibility(View.VISIBLE);

        fansSwitch = findViewById(R.id.eau);
        contributionSwitch = findViewById(R.id.eaw);
        vipFreeChatSwitch = findViewById(R.id.lpk);
        amountText = findViewById(R.id.lau);
        // This local variable shadows the arrowIcon field. The field is assigned later from the
        // gdv view, and that field is the one updateLevelPanel rotates.
        ShapeImageView arrowIcon = findViewById(R.id.lat);
        fansSettingOn = findViewById(R.id.fxr);
        fansSettingOff = findViewById(R.id.fxq);
        paymentLayout = findViewById(R.id.dhp);
        fansStatusText = findViewById(R.id.kok);
        contributionGroupOff = findViewById(R.id.baa);
        contributionGroupOn = findViewById(R.id.bab);
        contributionOnText = findViewById(R.id.contribution_list_status_tv);
        contributionOffText = findViewById(R.id.azx);

        // Expand panel initialization
        fansSwitchIcon = findViewById(R.id.iqk);
        contributionSwitchIcon = findViewById(R.id.jjs);
        letterSwitchIcon = findViewById(R.id.jko);
        expandRow = findViewById(R.id.ebq);
        collapsedText = findViewById(R.id.laz);
        collapsedView = findViewById(R.id.gdw);
        expandedText = findViewById(R.id.lay);
        firstLevelText = findViewById(R.id.kwg);
        secondLevelText = findViewById(R.id.kwh);
        // Must be assigned before updateLevelPanel runs below, because that method reads
        // arrowIcon.getRotation().
        this.arrowIcon = findViewById(R.id.gdv);

        levelRecyclerView = findViewById(R.id.ipq);
        // Lays the stranger-level items out in five columns.
        levelRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        levelAdapter = new SettingStarangerLevelAdapter();
        levelRecyclerView.setAdapter(levelAdapter);
        // The adapter is given the same list instance as levels, so later changes to levels reach
        // the adapter once it is notified.
        levelAdapter.levels = levels;
        if (levels != null) {
            levelAdapter.notifyItemChanged(0, levels.size());
        }
        // Level clicks go to SettingLevelListener, which holds this activity.
        levelAdapter.listener = new SettingLevelListener(this);

        expandRow.setOnClickListener(new PanelToggleClickListener(this));
        // Runs after all the level views are bound. setSwitchState on the VIP switch then sets the
        // label colors, which needs those text views to be non-null.
        updateLevelPanel();
        setSwitchState(vipFreeChatSwitch, vipFreeChatEnabled);
        vipFreeChatSwitch.setOnClickListener(new SendRequestClickListener(this));

        // The online-status switch is drawn from the stored flag and handled by
        // ToggleClickListener.
        onlineStatusSwitch = findViewById(R.id.jgp);
        setSwitchState(onlineStatusSwitch, onlineStatusOn);
        onlineStatusSwitch.setOnClickListener(new ToggleClickListener(this));

        // Each privacy row gets its own listener: fans goes to FollowToggleClickListener,
        // contribution to BlockToggleClickListener and letter to VipLevelClickListener.
        fansSettingLayout.setOnClickListener(new FollowToggleClickListener(this));
        contributionSettingLayout.setOnClickListener(new BlockToggleClickListener(this));
        letterSettingLayout.setOnClickListener(new VipLevelClickListener(this));

        extraLayout = findViewById(R.id.ebe);
        // The extra setting row is only forced visible when DeviceChecks allows it; otherwise it
        // keeps the visibility set in the layout.
        if (DeviceChecks.isExtraSettingEnabled()) {
            extraLayout.setVisibility(View.VISIBLE);
        }
        extraSwitch = findViewById(R.id.ebf);

        // The extra switch icon comes from AccountManager2's notification flag rather than from
        // Preferences.
        isNotificationOn = AccountManager2.getInstance().isNotificationOn();
        if (!isNotificationOn) {
            extraSwitch.setImageResource(R.drawable.bts);
        } else {
            extraSwitch.setImageResource(R.drawable.btt);
        }
        // Clicks on the extra switch go to RequestClickListener.
        extraSwitch.setOnClickListener(new RequestClickListener(this));

        // Letter setting row
        letterGroup = findViewById(R.id.dal);
        letterTipsText = findViewById(R.id.tv_letter_switch_tips);
        letterRow = findViewById(R.id.asg);
        letterToggle = findViewById(R.id.epq);
        // When letter settings are disabled, the whole row is hidden and the toggle gets no click
        // listener.
        if (!DeviceChecks.isLetterSettingEnabled()) {
            letterRow.setVisibility(View.GONE);
        } else {
            letterTipsView = letterRow.findViewById(R.id.ecl);
            if (letterTipsView != null) {
                // The tips view is optional inside the row. Its visibility follows
                // shouldShowLetterTips, so it is hidden when the switch is on or the user is
                // disabled.
                letterTipsView.setVisibility(shouldShowLetterTips() ? View.VISIBLE : View.GONE);
            }
            letterToggle.setOnClickListener(new ClickListener(this, 2));
        }

        // Users with experience below 190 see the off layout and status text. For example, 189
        // falls here, while 190 gets the on layout, the amount label and the payment click
        // handler.
        if (UserManager.instance.getCurrentUser().experience < 190L) {
            fansSettingOn.setVisibility(View.GONE);
            fansSettingOff.setVisibility(View.VISIBLE);
            fansStatusText.setVisibility(View.VISIBLE);
        } else {
            fansSettingOn.setVisibility(View.VISIBLE);
            fansSettingOff.setVisibility(View.GONE);
            fansStatusText.setVisibility(View.GONE);

            amountText.setAppText(
                    ResourceProvider.getInstance().getString(
                            isAmountSet ? R.string.cjz : R.string.cka));

            // The payment row listener is attached only for users who pass the experience
            // threshold; below it, the row gets no listener.
            paymentLayout.setOnClickListener(new HideFansClickListener(this));
        }

        // The contribution controls work the same way with a liveCount threshold of 50. Only
        // counts of 50 or more get the status label and the dho click handler.
        if (UserManager.instance.getCurrentUser().liveCount < 50) {
            contributionGroupOff.setVisibility(View.VISIBLE);
            contributionGroupOn.setVisibility(View.GONE);
            contributionOffText.setVisibility(View.VISIBLE);
        } else {
            contributionGroupOff.setVisibility(View.GONE);
            contributionGroupOn.setVisibility(View.VISIBLE);
            contributionOffText.setVisibility(View.GONE);

            contributionOnText.setAppText(
                    ResourceProvider.getInstance().getString(
                            isContributionSet ? R.string.bpf : R.string.bpg));

            findViewById(R.id.dho).setOnClickListener(
                    new HideContributionClickListener(this));
        }

        // The icon-level switches get their own handlers, separate from the row listeners bound
        // above.
        fansSwitchIcon.setOnClickListener(new SwitchClickListener(this, 4));
        contributionSwitchIcon.setOnClickListener(new ClickHandler(this, 6));
        letterSwitchIcon.setOnClickListener(new ClickListener(this, 1));

        // Load the current privacy settings
        DialogPresenter dialogPresenter = presenter;
        ((PrivacySettingsActivity) dialogPresenter.view).showLoading();
        ParamEncoder model = dialogPresenter.repository;
        // The query result is routed through HandlerCallbackC with the presenter's repository and
        // the presenter itself.
        HandlerCallbackC loadCallback = new HandlerCallbackC(model, dialogPresenter);
        ObjectResultRequest queryRequest = new ObjectResultRequest(loadCallback);
        HttpManager.getInstance().send(queryRequest);
    }

    /**
     * Clears everything queued on the presenter's handler so pending messages are not delivered
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DialogPresenter dialogPresenter = presenter;
        if (dialogPresenter != null) {
            Handler handler = dialogPresenter.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                // Setting the handler to null makes a repeated call find nothing to clear.
                dialogPresenter.handler = null;
            }
        }
    }
}
