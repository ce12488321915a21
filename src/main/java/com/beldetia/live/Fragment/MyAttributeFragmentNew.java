/*
 * Drives the signed-in user's own profile page: a header overlay with nickname, avatar, user code
 * and visitor count, drawn over a RecyclerView whose rows are built from configured slots and
 * stored label pairs. Data enters through loadData, which starts the profile, room, tag and config
 * requests. Their replies arrive as Messages in handleMessageResult, which saves the user,
 * rebuilds or patches adapter rows and refreshes the header. onClick routes taps by view id to a
 * page, dialog or report, while event handlers and lifecycle callbacks keep the adapter in step
 * and start or stop the signature-text rotation on the shared handler.
 */
package com.beldetia.live.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.b0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import app.session.UserManager;
import app.session.UserProfile;
import app.session.ApiClient;
import app.session.LiveApi;
import app.navigation.SessionManager;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.presenter.bo.CommentBO;
import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.dynamic.presenter.bo.LikeBO;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.account.social.presenter.util.SocialConst;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.beldetia.user.personal.fragment.MyAttributeBaseFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.request.param.RequestTopContributeList;
import com.galvatix.video.chat.request.result.IconListResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.room.BaseActivity;

import live.UnityActivity;

import app.ui2.VipActivity;

import app.dialog22.TaskRunnable;
import app.attribute.MyAttributeRunnable;
import app.attribute.MyAttributeCancelListener;
import app.attribute.MyAttributeDismissListener;
import app.attribute.MyAttributeResultConsumer;
import app.attribute.AttributeScrollListener;
import app.attribute.AttributeOptionCallback;
import app.attribute.event.AttributeChangedEvent;

import app.dialog20.CallbackClickListener;
import app.dialog20.CancelClickListener;
import app.dialog20.TipDialogHolder;
import app.dialog20.CancelCallbackClickListener2;

import app.dialog9.SafeDialog;
import app.dialog6.TextValidator;

import app.home2.FollowListActivity;
import app.home2.ProgressRewardActivity;
import app.home2.ChatLauncher;
import app.home2.AnchorProfileActivity;
import app.home2.HomePageLoader;
import app.home2.HomePageRequester;

import app.ad.slot.AdSlotConfig;
import app.ad.slot.ListResult;
import app.ad.slot.Result2;
import app.ad.slot.EmptyListResult;
import app.ad.slot.EmptyResult;
import app.ad.slot.MixedResult;

import app.util.StatsReporter;
import app.util.EventBus;
import app.async.MainHandler;
import app.util.UsageIncrementCalculator;
import app.util.DeviceChecks;

import app.badge.BadgeBinderHolder;
import app.chat8.PhoneLoginActivity;
import app.chat.util.ChatUtils;
import app.clipboard.ClipboardHelper;
import app.content.ContentEvent;
import app.crypto.XorCodec;
import app.config9.AccountManager2;
import app.core3.AppManager;
import events.EventDispatcher;
import app.events.ProfileEvents;
import app.cache4.PageEntry;
import app.refresh.RefreshListEvent;
import ui.statusbar.StatusBarHelper;
import app.track.ActionTracker;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.support2.Preferences;
import app.res.ResourceProvider;
import app.common.CommonHelper;
import app.media2.MediaUtils;
import app.share3.ErrorReporter;
import app.async.pool.ParamEncoder;
import app.bootstrap.modules.ActivityNavigator;
import app.service.provider.FeatureProvider;
import app.service.provider.ProviderFacade;
import app.flash2.ChangeNotifier;
import app.live.ui3.PlaceholderHelper;
import app.pay.PaySuccessEvent;
import app.home.tab.PlaceholderHolder;
import app.live.chat.RechargeActivity;
import app.ui8.WebViewActivity;
import app.ui.bind.HonorInfoBinder;
import app.account.bind.RiskTipDialog;
import app.net6.LabelValue;
import app.net6.StringConstants;
import app.dratanix.ui.NobilityManager;
import app.text.StringUtils2;
import remote.config.ConfigLoader;
import social.login.SnsAccountSync;
import profile.ProfileUpdateCallback;
import profile.TagListCallback;
import gender.AnalyticsHolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the click listener for the header views and adapter rows. It also listens on EventBus in
 * group 0 between onStart and onStop.
 */
public class MyAttributeFragmentNew extends MyAttributeBaseFragment implements View.OnClickListener, EventBus.Listener {

    public ConstraintLayout headerLayout;
    public LMTextView titleText;
    /**
     * Captured in onCreateView from getActivity(). onClick checks that it is neither finishing nor
     * destroyed before acting.
     */
    public Activity hostActivity;
    @ColorInt
    public int statusBarStyle = 0;
    /**
     * Created once in onCreateView. Many paths below check it for null because messages and events
     * can arrive before or after it exists.
     */
    public MyAttributeAdapter adapter;
    /**
     * Time in milliseconds of the last request let through by refreshIfDue. Calls less than 2000
     * ms after it are dropped.
     */
    public long lastRefreshTime = 0;
    public static final int EMPTY_FLAG = 0;
    public LMTextView infoText;
    public LMTextView countText;
    public LMTextView nameText;
    public View actionView;
    public RemoteImageView avatarView;
    public BitmapGuardImageView closeButton;
    public BitmapGuardImageView searchButton;
    /**
     * Created lazily by bindRankData, then released and cleared in onDestroy.
     */
    public BadgeBinderHolder helperPresenter;
    public View overlayView;
    public View dialogButton;
    public View settingsView;
    public View feedbackView;
    public ViewStub viewStub;
    /**
     * Built by the first iyh tap and kept. While it is non-null, later iyh taps do nothing.
     */
    public SafeDialog bottomSheet;
    /**
     * Replaced by a new holder on a fiz tap unless its dialog is still showing.
     */
    public TipDialogHolder popupDialog;
    public int pageOffset;
    public int pageSize;
    /**
     * Set in onStart so that the next profile reply (message 200) rebuilds the adapter rows once.
     * The reply then clears it again.
     */
    public boolean needRefreshAdapter = false;
    /**
     * Set from the Boolean payload of message 204. When true, buildAdapterItems also adds the
     * second stored label pair.
     */
    public boolean showExtraItems = false;
    /**
     * Texts cycled into the adapter's signature row every 10 seconds. Message 205 replaces the
     * whole list.
     */
    public ArrayList<String> rotatingTexts;
    public RecyclerView recyclerView;
    /**
     * Index into rotatingTexts of the text now shown, or -1 while there is none. The runnable
     * increments before reading, so the first rotation after message 205 shows item 1.
     */
    public int rotateIndex = -1;
    /**
     * Shared with the adapter. The adapter is registered on it under a key built from the token
     * and this fragment's hash code, and onDestroy must remove it with the same key.
     */
    public HomePageRequester dataHelper = new HomePageLoader();
    /**
     * Advances to the next text, pushes it into row 0 and schedules itself again. It keeps running
     * until its callbacks are removed from the handler.
     */
    public final Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            rotateIndex++;
            // Out-of-range indexes wrap to 0. Example: with three texts and index 2, the increment
            // gives 3, which is out of range, so the text at index 0 is shown. This also covers a
            // list that shrank since the last run.
            if (rotateIndex < 0 || rotateIndex >= rotatingTexts.size()) {
                rotateIndex = 0;
            }

            String text = rotatingTexts.get(rotateIndex);
            adapter.signatureText = text;
            // Only row 0 is rebound. With the item animator cleared in onCreateView, the row
            // changes in place.
            MyAttributeFragmentNew.this.adapter.notifyItemChanged(0);
            MyAttributeFragmentNew.this.scheduleNextRotation();
        }
    };

    static {
        new String(deXorWithKey(new byte[] {}, new byte[] {127, -15}), StandardCharsets.UTF_8);
    }

    public MyAttributeFragmentNew() {
        new String(deXorWithKey(new byte[] {}, new byte[] {-11, -117}), StandardCharsets.UTF_8);
    }

    @Override
    public String getPageName() {
        return new String(deXorWithKey(new byte[] {}, new byte[] {-105, 120}), StandardCharsets.UTF_8);
    }

    // Decodes an XOR-obfuscated byte array in place with a repeating key.
    private static byte[] deXorWithKey(byte[] data, byte[] key) {
        // Changes data in place and returns the same array. The key index wraps, so byte i is
        // XORed with key[i % key.length]. Example: with a two-byte key, bytes 0, 2 and 4 use
        // key[0] and bytes 1 and 3 use key[1]. A zero-length key throws on the first byte of
        // non-empty data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }

    /**
     * Removing first keeps at most one pending rotation on the handler. Repeated calls from
     * message 205 and onResume therefore restart the 10-second delay instead of stacking runs.
     */
    public final void scheduleNextRotation() {
        handler.removeCallbacks(rotateRunnable);
        handler.postDelayed(rotateRunnable, 10000L);
    }

    @Override
    public void handleMessageResult(Message message) {
        // Replies to this page's requests arrive here by message code. In cases 200 and 203 the
        // result is used only when arg1 is 1.
        switch (message.what) {
            case 200:
                // The page timer started in loadData stops as soon as the profile reply arrives,
                // whatever arg1 says.
                this.stopPageTimer();
                if (message.arg1 == 1) {
                    UserProfile user = (UserProfile) message.obj;
                    if (user != null) {
                        // The login type, secret and session are copied from the current user into
                        // the fetched profile before saving. This way saveUser keeps them whatever
                        // the reply holds.
                        user.loginType.value = UserManager.instance.getCurrentUser().loginType.value;
                        user.loginType.loginSecret = UserManager.instance.getCurrentUser().loginType.loginSecret;
                        user.sessionInfo = UserManager.instance.getCurrentUser().sessionInfo;
                        UserManager.instance.saveUser(user);
                        if (this.adapter != null) {
                            // Users without VIP enabled get the compact layout.
                            this.adapter.isCompact = !user.isVipEnabled();
                        }

                        // Rows are rebuilt at most once per onStart, because the flag is cleared
                        // right after the rebuild.
                        if (this.needRefreshAdapter) {
                            if (this.adapter != null) {
                                this.adapter.items = this.buildAdapterItems();
                            }
                            this.needRefreshAdapter = false;
                        }

                    }
                    // bindRankData receives the fetched profile, which may be null. bindRankData
                    // skips a null user.
                    if (UserManager.instance.isLevelSet()) {
                        this.updateHeaderView(UserManager.instance.getCurrentUser());
                        this.bindRankData(user);
                    } else {
                        this.updateHeaderView(null);
                        this.bindRankData(user);
                    }
                }
                break;
            // Header-only refresh from the stored user. When no level is set it passes null, which
            // changes no header views and only redraws the adapter.
            case 202:

                if (UserManager.instance.isLevelSet()) {
                    this.updateHeaderView(UserManager.instance.getCurrentUser());
                } else {
                    this.updateHeaderView(null);
                }
                break;
            case 203:
                if (this.adapter != null) {
                    if (message.arg1 == 1) {
                        Object result = message.obj;
                        // The top-contributor reply is attached to the first row whose slot config
                        // has index 1010, and then the whole list is redrawn.
                        if (result != null && result instanceof RequestTopContributeList.Result) {
                            ArrayList<IconListResult.Data> topList = ((RequestTopContributeList.Result) result).data;
                            if (topList != null) {
                                // With no rows there is nothing to attach to, so the method
                                // returns without notifying the adapter.
                                if (this.adapter.items == null || this.adapter.items.isEmpty()) {
                                    return;
                                }

                                for (Result2 item : this.adapter.items) {
                                    if (item instanceof MixedResult) {
                                        MixedResult mixedResult = (MixedResult) item;
                                        if (mixedResult != null && mixedResult.hasPayload()) {
                                            AdSlotConfig slotConfig = (AdSlotConfig) mixedResult.payload;
                                            // A MixedResult without a slot config counts as index
                                            // 0, so it never matches.
                                            boolean flag = 1010 == (slotConfig == null ? 0 : slotConfig.index);
                                            if (flag) {
                                                // Only the first matching row gets the list. The
                                                // break stops the search there.
                                                mixedResult.listB = topList;
                                                break;
                                            }
                                        }
                                    }
                                }

                                this.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            case 204:
                if (this.adapter != null) {
                    // A Boolean payload updates showExtraItems. Any other payload keeps the
                    // previous value, but the rows are still rebuilt and redrawn.
                    Object showExtra = message.obj;
                    if (showExtra instanceof Boolean) {
                        this.showExtraItems = (Boolean) showExtra;
                    }

                    this.adapter.items = this.buildAdapterItems();
                    this.adapter.notifyDataSetChanged();
                    // Two follow-up tasks are queued through MainHandler.postWhenIdle.
                    MainHandler.postWhenIdle(new TaskRunnable(this, 2));
                    MainHandler.postWhenIdle(new MyAttributeRunnable(this, 0));
                }
                break;
            case 205:
                if (this.adapter != null) {
                    // An empty list stops the rotation and blanks the signature. Otherwise the
                    // first text is shown at once and the rotation advances 10 seconds later.
                    Object texts = message.obj;
                    String text = "";
                    // A payload that is not an ArrayList is ignored and leaves the current texts
                    // and signature as they are.
                    if (texts instanceof ArrayList) {
                        this.rotatingTexts = (ArrayList) texts;
                        if (this.rotatingTexts.isEmpty()) {
                            this.rotateIndex = -1;
                            this.handler.removeCallbacks(this.rotateRunnable);
                        } else {
                            this.rotateIndex = 0;
                            text = this.rotatingTexts.get(0);
                            this.scheduleNextRotation();
                        }

                        this.adapter.signatureText = text;
                        this.adapter.notifyItemChanged(0);
                    }
                }
                break;
        }
    }


    @Override
    public void onCheckInSuccess() {
        this.loadData(true, true, true, true, DeviceChecks.isFeatureOn());
    }

    @Override
    public boolean isSpecialPage() {
        return true;
    }

    @Override
    public void onDataLoaded() {
        if (this.adapter != null) {
            int itemCount = this.adapter.findFooterPosition();
            // A negative position is treated as no footer, and nothing is notified.
            if (itemCount >= 0) {
                this.adapter.notifyItemChanged(itemCount, new String(deXorWithKey(new byte[] {}, new byte[] {-57, -64}), StandardCharsets.UTF_8));
            }

        }
    }

    @Override
    public void onDataRefreshed() {
        if (UserManager.instance.isLevelSet()) {
            this.updateHeaderView(UserManager.instance.getCurrentUser());
        }

    }

    @Override
    public void onDataEmpty() {
        if (!isActivityAlive()) {
            return;
        }
        if (TextValidator.enabled) {
            AnalyticsHolder tracker = SessionManager.getInstance().tracker;
            Context context = this.getContext();
            Objects.requireNonNull((ActivityNavigator) tracker);
            int defaultValue = RiskTipDialog.DEFAULT_VALUE;
            ArrayList<SnsAccountBO> accounts = SnsAccountSync.SingletonHolder.instance.getLocalAccounts();
            // isPhoneLogin and isEmailLogin compare the stored login type with two fixed codes.
            boolean isPhoneLogin = UserManager.instance.getCurrentUser().loginType.value == 108;
            boolean isEmailLogin = UserManager.instance.getCurrentUser().loginType.value == 104;
            boolean phoneBound = false;
            boolean emailBound = false;
            // An account counts as bound only when its sns name matches Phone or Email and its
            // account id equals the fixed value returned by deXorWithKey.
            for (int i = 0; i < accounts.size(); i++) {
                SnsAccountBO account = accounts.get(i);
                if (account.snsName.equals(SocialConst.SnsName.Phone.name)) {
                    if (account.accountId.equals(new String(deXorWithKey(new byte[] {33}, new byte[] {16, 103}), StandardCharsets.UTF_8))) {
                        phoneBound = true;
                    }
                }
                if (account.snsName.equals(SocialConst.SnsName.Email.name)) {
                    if (account.accountId.equals(new String(deXorWithKey(new byte[] {-30}, new byte[] {-45, 47}), StandardCharsets.UTF_8))) {
                        emailBound = true;
                    }
                }
            }
            // No dialog when the user logged in by phone with phone bound, by email with email
            // bound, or has both bound. Example: a phone login with only email bound matches none
            // of the three, so the dialog shows.
            if (!(isPhoneLogin && phoneBound || isEmailLogin && emailBound || phoneBound && emailBound)) {
                new RiskTipDialog(context).show();
                new String(deXorWithKey(new byte[] {}, new byte[] {-5, 80}), StandardCharsets.UTF_8);
                new String(deXorWithKey(new byte[] {}, new byte[] {-117, 116}), StandardCharsets.UTF_8);
            }
        }
    }


    /**
     * Row 0 is always an EmptyResult, and each shown slot with non-zero width gets its own
     * MixedResult. Zero-width slots are gathered into one group row at index 1, and stored label
     * pairs go into a ListResult right after the group, or after row 0. Example: slots A (width
     * 0), B and C (width 0) give Empty, group [A, C], Mixed(B), with any labels inserted at index
     * 2.
     */
    public final ArrayList<Result2> buildAdapterItems() {
        Activity activity = this.hostActivity;
        // Slot configs come from FeatureProvider for the host activity. A null or empty list
        // leaves only the header row plus any labels.
        ArrayList<AdSlotConfig> slots = (ArrayList) FeatureProvider.instance.createView(activity, 1).items;
        ArrayList<Result2> items = new ArrayList<>();
        UserProfile user = UserManager.instance.getCurrentUser();
        items.add(0, new EmptyResult());

        Result2 group = null;
        if (slots != null && !slots.isEmpty()) {
            for (AdSlotConfig slotConfig : slots) {
                // Skipped: null slots, slot index 1012 for users without VIP, and slot index 3009
                // when rankValue is -1.
                if (slotConfig == null || !user.isVipEnabled() && slotConfig.index == 1012 || slotConfig.index == 3009 && user.rankValue == -1) {
                    continue;
                }
                // Zero-width slots never become rows of their own. They join the group only if the
                // group's payload is an ArrayList.
                if (slotConfig.width == 0) {
                    if (group == null) {
                        group = new EmptyListResult();
                    }
                    Object payload = group.payload;
                    if (payload != null && payload instanceof ArrayList) {
                        ((ArrayList) payload).add(slotConfig);
                    }
                    continue;
                }
                Result2 mixedResult = new MixedResult();
                mixedResult.payload = slotConfig;
                items.add(mixedResult);
            }
        }

        // Labels follow the group when it is present and non-empty. Otherwise they follow row 0.
        int labelIndex = 1;
        if (group != null) {
            Object payload = group.payload;
            if (payload != null && payload instanceof ArrayList && !((ArrayList) payload).isEmpty()) {
                // Inserted at 1 rather than appended, so the group sits directly below the header
                // row whatever MixedResults came before it.
                items.add(1, group);
                labelIndex = 2;
            }
        }

        boolean showExtra = this.showExtraItems;
        ArrayList<LabelValue> labels = new ArrayList<>();
        String prefsName = StringConstants.KEY_1;
        // A pair is shown only when both label and value are non-empty. A missing stored value
        // falls back to the empty default, which drops the pair.
        String label = StringUtils2.getOrDefault(prefsName, StringConstants.KEY_3, "");
        String value = StringUtils2.getOrDefault(prefsName, StringConstants.KEY_4, "");
        new String(deXorWithKey(new byte[] {}, new byte[] {-52, 127}), StandardCharsets.UTF_8);
        new String(deXorWithKey(new byte[] {}, new byte[] {18, -49}), StandardCharsets.UTF_8);
        LabelValue firstLabel;
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
            firstLabel = new LabelValue(label, value);
        } else {
            firstLabel = null;
        }
        if (firstLabel != null) {
            labels.add(firstLabel);
        }
        new String(deXorWithKey(new byte[] {}, new byte[] {-105, -117}), StandardCharsets.UTF_8);
        // The second pair comes from a different preference name and is read only when message 204
        // has turned showExtraItems on.
        if (showExtra) {
            String extraPrefsName = StringConstants.KEY_2;
            String extraLabel = StringUtils2.getOrDefault(extraPrefsName, StringConstants.KEY_3, "");
            String extraValue = StringUtils2.getOrDefault(extraPrefsName, StringConstants.KEY_4, "");
            new String(deXorWithKey(new byte[] {}, new byte[] {31, -65}), StandardCharsets.UTF_8);
            new String(deXorWithKey(new byte[] {}, new byte[] {-14, 74}), StandardCharsets.UTF_8);
            LabelValue secondLabel;
            if (!TextUtils.isEmpty(extraLabel) && !TextUtils.isEmpty(extraValue)) {
                secondLabel = new LabelValue(extraLabel, extraValue);
            } else {
                secondLabel = null;
            }
            if (secondLabel != null) {
                labels.add(secondLabel);
            }
        }
        // No ListResult row is added when neither pair is available.
        if (!labels.isEmpty() && items.size() >= 1) {
            items.add(labelIndex, new ListResult(labels));
        }
        return items;
    }

    /**
     * Inflates the header overlay from its ViewStub and wires its click targets. It needs a valid
     * user and an assigned recyclerView, and onCreateView sets recyclerView before calling it.
     */
    public final void initOverlayViews() {
        if (!UserManager.instance.isValid()) {
            return;
        }

        ViewStub stub = contentView.findViewById(com.plusme.live.R.id.mek);
        // A ViewStub removes itself from the hierarchy once inflated, so a second call finds no
        // stub and returns. updateHeaderView calls this only while overlayView is still null.
        if (stub == null) {
            return;
        }

        stub.inflate();
        this.actionView = this.contentView.findViewById(com.plusme.live.R.id.lpe);
        this.avatarView = this.contentView.findViewById(com.plusme.live.R.id.dqy);
        this.nameText = this.contentView.findViewById(com.plusme.live.R.id.lmh);
        this.infoText = this.contentView.findViewById(com.plusme.live.R.id.lkx);
        this.overlayView = this.contentView.findViewById(com.plusme.live.R.id.ve);
        // The overlay consumes every touch, so views beneath it receive none.
        this.overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // This listener also returns true for every event, so once the overlay exists the
        // RecyclerView does not handle touches itself.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        this.actionView.setOnClickListener(this);
        this.overlayView.setClickable(false);
        this.dialogButton = this.contentView.findViewById(com.plusme.live.R.id.fiz);
        this.dialogButton.setOnClickListener(this);
        this.settingsView = this.contentView.findViewById(com.plusme.live.R.id.fiw);
        this.settingsView.setOnClickListener(this);
        this.countText = this.contentView.findViewById(com.plusme.live.R.id.lpd);
        this.feedbackView = this.contentView.findViewById(com.plusme.live.R.id.fix);
        this.feedbackView.setOnClickListener(this);
        // Reports that the overlay was shown with ActionTracker code 12/1. A tap on actionView
        // reports 12/3.
        Objects.requireNonNull((ActivityNavigator) SessionManager.getInstance().tracker);
        ActionTracker.track(12, 1);
    }

    /**
     * Throttled nobility request, sent only in the mode that ProviderFacade.isSomeMode reports and
     * at most once per 2000 ms. Example: after a call at 1000 ms goes through, a call at 2500 ms
     * is 1500 ms later and returns early, while one at 3100 ms goes through.
     */
    public final void refreshIfDue() {
        if (ProviderFacade.isSomeMode()) {
            long now = System.currentTimeMillis();
            if (now - this.lastRefreshTime < 2000L) {
                return;
            }

            // The time is recorded before posting, so a failing request still blocks retries for
            // 2000 ms.
            this.lastRefreshTime = now;
            NobilityManager nobilityManager = NobilityManager.getInstance();
            String token = UserManager.instance.getToken();
            MyAttributeRunnable callback = new MyAttributeRunnable(this, 1);
            nobilityManager.postWithToken(0, token, callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 258 is the recharge page started from onClick and needs no reload. 259 is the web page
        // started for result and reloads the user. 260 asks for room detail, which loadData skips
        // once hasLoaded is set.
        switch (requestCode) {
            case 258:
                break;
            case 259:
                this.loadData(true, false, false, false, false);
                break;
            case 260:
                this.loadData(false, true, false, false, false);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Taps are routed by view id through nested negative checks, and each else branch handles
        // the ids excluded just above it. When the host activity is missing, finishing or
        // destroyed, nothing opens, but the tap is still tracked at the end.
        if (view != null) {
            if (this.hostActivity != null && !this.hostActivity.isFinishing() && !this.hostActivity.isDestroyed()) {
                int viewId = view.getId();
                AnalyticsHolder trackerWrapper;
                if (viewId != com.plusme.live.R.id.bjj && viewId != com.plusme.live.R.id.bjk) {
                    if (viewId != com.plusme.live.R.id.cxp && viewId != com.plusme.live.R.id.cxq && viewId != com.plusme.live.R.id.fiw) {
                        if (viewId == com.plusme.live.R.id.llk) {
                            if (this.isActivityAlive()) {
                                StatsReporter.report(1504, "");
                                // llk opens the support page, only while the activity is alive.
                                ProgressRewardActivity.openSupportPage(this.attachedActivity);
                            }
                        } else if (viewId == com.plusme.live.R.id.dji) {
                            HonorInfoBinder.openLink(this.attachedActivity, UserManager.instance.getCurrentUser());
                        } else if (viewId == com.plusme.live.R.id.bpv) {
                            if (this.isActivityAlive()) {
                                StatsReporter.report(1506, "");
                                UserProfile currentUser = UserManager.instance.getCurrentUser();
                                // bpv opens chat for the current user. It then clears the hint
                                // preference and sets the nickname-hint flag, which is static and
                                // shared by all MyAttributeAdapter instances, so that only the
                                // footer row is rebound.
                                ChatLauncher.launchChat(this.attachedActivity, UserManager.instance.getToken(), null, null, 0, false, currentUser, true);
                            }

                            // The preference and the static flag are changed even when the
                            // activity is no longer alive and chat did not open.
                            Preferences.getPreferences(AppManager.application).putBoolean(Preferences.HINT_SHOWN_KEY, false);
                            if (this.adapter != null) {
                                MyAttributeAdapter.hideNicknameHint = true;
                                int footerPosition = this.adapter.findFooterPosition();
                                if (footerPosition >= 0) {
                                    this.adapter.notifyItemChanged(footerPosition, new String(deXorWithKey(new byte[] {}, new byte[] {-2, 72}), StandardCharsets.UTF_8));
                                }
                            }
                        } else if (viewId != com.plusme.live.R.id.cav && viewId != com.plusme.live.R.id.caw) {
                            if (viewId != com.plusme.live.R.id.clc && viewId != com.plusme.live.R.id.cld) {
                                if (viewId == com.plusme.live.R.id.dgy) {
                                    // dgy also opens chat, guarded against repeated taps by
                                    // CommonsSDK.isRecentClick on createTime. createTime is
                                    // updated only when the launch happens.
                                    if (this.isActivityAlive() && !CommonsSDK.isRecentClick(this.createTime)) {
                                        StatsReporter.report(1501, "");
                                        this.createTime = System.currentTimeMillis();
                                        UserProfile chatUser = UserManager.instance.getCurrentUser();
                                        ChatLauncher.launchChat(this.attachedActivity, UserManager.instance.getToken(), null, null, 0, false, chatUser, true);
                                    }
                                } else if (viewId == com.plusme.live.R.id.iyi) {
                                    this.reportPageView();
                                } else if (viewId == com.plusme.live.R.id.hhe) {
                                    StatsReporter.report(1505, "");
                                    if (this.getActivity() != null && !this.getActivity().isFinishing()) {
                                        AppManager.service.openPage(this.getActivity());
                                    }
                                } else if (viewId == com.plusme.live.R.id.fiz) {
                                    // fiz (dialogButton) creates a new TipDialogHolder on each tap
                                    // unless the previous dialog is still showing. The report is
                                    // sent in every case.
                                    TipDialogHolder tipDialogHolder = this.popupDialog;
                                    boolean show = false;
                                    if (tipDialogHolder != null) {
                                        if (this.popupDialog.dialog != null && this.popupDialog.dialog.isShowing()) {
                                            show = true;
                                        }

                                        if (!show) {
                                            this.popupDialog = new TipDialogHolder(this.getActivity());
                                            if (this.popupDialog.dialog != null && !this.popupDialog.dialog.isShowing()) {
                                                this.popupDialog.dialog.show();
                                            }
                                        }
                                    } else {
                                        this.popupDialog = new TipDialogHolder(this.getActivity());
                                        if (this.popupDialog.dialog != null && !this.popupDialog.dialog.isShowing()) {
                                            this.popupDialog.dialog.show();
                                        }
                                    }

                                    StatsReporter.report(2036, "");
                                } else if (viewId == com.plusme.live.R.id.lpe) {
                                    trackerWrapper = SessionManager.getInstance().tracker;
                                    Activity activity = this.hostActivity;

                                    // Fresh arrays are built on each tap because deXorWithKey
                                    // overwrites its input. Reusing arrays would XOR them back on
                                    // the next call.
                                    byte[] key = new byte[] {4, 39};
                                    byte[] data = new byte[] {52};
                                    String xoredValue = new String(deXorWithKey(data, key), StandardCharsets.UTF_8);

                                    ActivityNavigator profilePage = (ActivityNavigator) trackerWrapper;
                                    profilePage.openReportPage(activity, xoredValue);
                                    Objects.requireNonNull((ActivityNavigator) SessionManager.getInstance().tracker);
                                    ActionTracker.track(12, 3);
                                } else if (viewId != com.plusme.live.R.id.hhb && viewId != com.plusme.live.R.id.fuo) {
                                    if (viewId == com.plusme.live.R.id.vip_view) {
                                        UserProfile vipUser = UserManager.instance.getCurrentUser();
                                        // vip_view does nothing for users without VIP enabled. The
                                        // tracking call is made here because returning skips the
                                        // one at the end.
                                        if (!vipUser.isVipEnabled()) {
                                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                            return;
                                        }

                                        BaseContent.VipLevelInfo vipInfo = vipUser.vipLevelInfo;
                                        if (vipInfo != null) {
                                            String vipIcon = vipInfo.vipIcon;
                                            if (vipIcon != null) {
                                                // Opens the VIP icon address with a suffix from
                                                // ChatUtils.appendSuffix. Nothing opens when the
                                                // level info or its icon is null.
                                                String vipUrl = ChatUtils.appendSuffix(vipIcon, 2009);
                                                WebViewActivity.startWithFlag(this.getActivity(), vipUrl, true);
                                            }
                                        }
                                    } else if (viewId == com.plusme.live.R.id.lqg) {
                                        // lqg opens UnityActivity with the token and gender, then
                                        // reports the tap.
                                        UnityActivity.start(this.getContext(), UserManager.instance.getToken(), UserManager.instance.getCurrentUser().gender);
                                        StatsReporter.report(157502, "");
                                    } else if (viewId == com.plusme.live.R.id.iyh) {
                                        // iyh builds the bottom sheet once and stores it in
                                        // bottomSheet.
                                        if (this.bottomSheet == null) {
                                            AttributeOptionCallback optionCallback = new AttributeOptionCallback(this);
                                            Activity dialogActivity = this.getActivity();
                                            SafeDialog safeDialog = null;
                                            if (dialogActivity != null && !dialogActivity.isFinishing()) {
                                                // Built only for a live activity. If the activity is
                                                // gone, safeDialog stays null and nothing is shown.
                                                safeDialog = new SafeDialog(dialogActivity, com.plusme.live.R.style.no);
                                                // Feature 1 is Window.FEATURE_NO_TITLE, which has to
                                                // be requested before setContentView.
                                                safeDialog.requestWindowFeature(1);
                                                safeDialog.setContentView(com.plusme.live.R.layout.cgx);
                                                safeDialog.findViewById(com.plusme.live.R.id.hhe).setOnClickListener(new CancelCallbackClickListener2(optionCallback));
                                                safeDialog.findViewById(com.plusme.live.R.id.ihu).setOnClickListener(new CallbackClickListener(optionCallback));
                                                safeDialog.findViewById(com.plusme.live.R.id.dlq).setOnClickListener(new CancelClickListener(optionCallback));
                                                Window window = safeDialog.getWindow();
                                                WindowManager.LayoutParams attributes = window.getAttributes();
                                                // Gravity 80 is Gravity.BOTTOM, and width -1 and
                                                // height -2 are MATCH_PARENT and WRAP_CONTENT, so
                                                // the sheet spans the screen width at the bottom
                                                // edge.
                                                window.setGravity(80);
                                                attributes.x = 0;
                                                attributes.y = 0;
                                                attributes.width = -1;
                                                attributes.height = -2;
                                                window.setAttributes(attributes);
                                            }

                                            this.bottomSheet = safeDialog;
                                            if (this.bottomSheet != null) {
                                                this.bottomSheet.setOnCancelListener(new MyAttributeCancelListener(this));
                                                this.bottomSheet.dismissListener = new MyAttributeDismissListener(this);
                                                this.bottomSheet.show();
                                            }
                                        }
                                    } else if (viewId == com.plusme.live.R.id.emj) {
                                        UserProfile copyUser = UserManager.instance.getCurrentUser();
                                        // emj copies the user code to the clipboard and confirms
                                        // with a toast. With no current user it tracks the tap and
                                        // returns.
                                        if (copyUser == null) {
                                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                            return;
                                        }
                                        ClipboardHelper.copyToClipboard(copyUser.userCode, AppManager.application);
                                        ToastUtils.showToast(AppManager.application, com.plusme.live.R.string.klc, 0);
                                    } else if (viewId == com.plusme.live.R.id.cfu) {
                                        XorCodec codec = ChatUtils.decoderE;
                                        StatsReporter.reportEvent(codec.decode(new byte[] {}, new byte[] {}),
                                                codec.decode(new byte[] {}, new byte[] {}),
                                                codec.decode(new byte[] {}, new byte[] {}), "");
                                        // cfu opens phone login through loginLauncher, so its
                                        // result comes back to the callback registered when the
                                        // fragment was constructed.
                                        this.loginLauncher.launch(new Intent(this.attachedActivity, PhoneLoginActivity.class));
                                    } else if (viewId == com.plusme.live.R.id.glv) {
                                        // glv opens VipActivity without its flag set.
                                        VipActivity.start(this.hostActivity, Boolean.FALSE, null);
                                        final XorCodec check2 = ChatUtils.decoderE;

                                        ParamEncoder.encode(check2.decode(new byte[] {}, new byte[] {})
                                                , check2.decode(new byte[] {}, new byte[] {})
                                                , ParamEncoder.encodeWith(check2.decode(new byte[] {}, new byte[] {})
                                                        , ParamEncoder.defaultKey()));
                                    }
                                } else {
                                    // hhb and fuo open a web page titled with the app tag, store 0
                                    // under AccountManager2.valueKey and post
                                    // CheckInStatus.SUCCESS on EventDispatcher.
                                    StatsReporter.report(1521, "");
                                    WebViewActivity.startWithSubtitleAndFlag(this.hostActivity, CommonHelper.getAppTag(), "", true);
                                    Objects.requireNonNull(AccountManager2.getInstance());
                                    ParamEncoder.putParam(AccountManager2.valueKey, 0);
                                    EventDispatcher.getDefault().post(CheckInUtil.CheckInStatus.SUCCESS);
                                }
                            } else {
                                // clc and cld open the following list, with an extra set to 2,
                                // only while the activity is alive.
                                if (this.isActivityAlive()) {
                                    Activity followActivity = this.attachedActivity;
                                    Intent followIntent = new Intent(followActivity, FollowListActivity.class);
                                    followIntent.putExtra(FollowListActivity.EXTRA_PAGE_KIND, TextValidator.PageKind.FOLLOWING);
                                    String extraKey = new String(deXorWithKey(new byte[] {}, new byte[] {-93, -12}), StandardCharsets.UTF_8);

                                    followIntent.putExtra(extraKey, 2);
                                    followActivity.startActivity(followIntent);
                                }

                            }
                        } else {

                            // cav and caw open the followers list. They reset the base-class
                            // counter key to -1 and store the user's roleId under
                            // UsageIncrementCalculator.lastValueKey.
                            FollowListActivity.launchFollowers(this.hostActivity, 2);
                            AccountManager2.getInstance().setInt(MyAttributeBaseFragment.key, -1);
                            AccountManager2 accountManager = AccountManager2.getInstance();
                            String lastValueKey = UsageIncrementCalculator.lastValueKey;
                            int roleId = UserManager.instance.getCurrentUser().roleId;
                            Objects.requireNonNull(accountManager);
                            ParamEncoder.putParam(lastValueKey, roleId);
                        }
                    } else {
                        // cxp, cxq and settingsView (fiw) open recharge with request code 258,
                        // debounced to one launch per second through timestamp. The flag reset
                        // below runs even when the launch is skipped.
                        if (this.isActivityAlive() && System.currentTimeMillis() - this.timestamp >= 1000L) {
                            StatsReporter.report(1503, "");
                            this.timestamp = System.currentTimeMillis();
                            RechargeActivity.startSafely(this.attachedActivity, 258, 1, (short) 32, 202, null);
                        }

                        AccountManager2.getInstance().setFlag(false);
                    }
                } else if (this.isActivityAlive()) {
                    // bjj and bjk open a web page for result with request code 259, which
                    // onActivityResult answers with a user reload.
                    StatsReporter.report(1502, "");
                    boolean isFNum = ErrorReporter.isFeatureEnabled();
                    String ua = ErrorReporter.buildUserAgent(isFNum);
                    WebViewActivity.startForResult(this.attachedActivity, ua, !isFNum, 259);
                }

            }
        }
        // Every path that reaches the end is tracked here. The early returns above make the same
        // call themselves.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the onEventMainThread handlers below. onDestroy unregisters them.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle bundle) {
        // The view hierarchy, adapter and listeners are built only on the first call. Later calls
        // reuse contentView but still reload data and register another change listener.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(com.plusme.live.R.layout.amo, view, false);
            this.hostActivity = this.getActivity();
            this.closeButton = this.contentView.findViewById(com.plusme.live.R.id.hhe);
            this.headerLayout = this.contentView.findViewById(com.plusme.live.R.id.ate);
            this.searchButton = this.contentView.findViewById(com.plusme.live.R.id.iyi);
            this.titleText = this.contentView.findViewById(com.plusme.live.R.id.hhg);
            int transparent = Color.argb(0, 0, 0, 0);
            this.titleText.setTextColor(transparent);
            this.closeButton.setOnClickListener(this);
            this.searchButton.setOnClickListener(this);
            this.recyclerView = this.contentView.findViewById(com.plusme.live.R.id.hhc);
            // Clearing the item animator makes partial updates such as notifyItemChanged(0) redraw
            // in place without change animations.
            this.recyclerView.setItemAnimator(null);
            ViewGroup.LayoutParams layoutParams = this.headerLayout.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = ScreenUtils.getStatusBarHeight(this.attachedActivity);
            this.recyclerView.addOnScrollListener(new AttributeScrollListener(this));
            this.viewStub = this.contentView.findViewById(com.plusme.live.R.id.fml);
            // Must run after recyclerView is assigned, because initOverlayViews attaches a touch
            // listener to it.
            this.initOverlayViews();
            // The first rows are built while showExtraItems is still false.
            this.adapter = new MyAttributeAdapter(this.hostActivity, this.hashCode(), this.dataHelper, this.buildAdapterItems());
            // The same key is rebuilt in onDestroy and in the FeedBO handler. A token change
            // between those calls would give a different key.
            String pageKey = HomePageDataMgr.buildKey(UserManager.instance.getToken(), this.hashCode());
            this.dataHelper.addListener(pageKey, this.adapter);
            this.adapter.itemClickListener = this;
            RecyclerView.LayoutManager dataRetriever = new LinearLayoutManager(this.hostActivity);
            this.recyclerView.setLayoutManager(dataRetriever);
            this.recyclerView.setAdapter(this.adapter);
        }

        // The reload runs on every onCreateView, including when the view is reused.
        this.onCheckInSuccess();
        // Registered against this fragment's lifecycle. Each change notification requests fresh
        // profile data.
        ChangeNotifier.Holder.instance
                .register(getLifecycle(), 0, new ChangeNotifier.ChangeListener() {
                    @Override
                    public void onChange() {
                        MyAttributeFragmentNew.this.requestData();
                    }
                });
        return this.contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached page data under the same token-plus-hash key used in onCreateView.
        HomePageDataMgr.HomePageCacheHolder.instance.removePageData(HomePageDataMgr.buildKey(UserManager.instance.getToken(), this.hashCode()));

        if (adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        dataHelper.removeListener(HomePageDataMgr.buildKey(UserManager.instance.getToken(), this.hashCode()), this.adapter);
        EventDispatcher.getDefault().unregister(this);
        // Released and cleared, so a later bindRankData would create a fresh presenter.
        if (this.helperPresenter != null) {
            this.helperPresenter.release();
            this.helperPresenter = null;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Deletes the top-level files in the PhotoCropper storage directory. File.delete leaves
        // non-empty subdirectories in place.
        File cropDir = MediaUtils.getStorageDir("PhotoCropper");
        // listFiles returns null on an I/O error or when the path is not a directory, and that
        // case is skipped.
        if (cropDir.exists() && cropDir.listFiles() != null) {
            File[] files = cropDir.listFiles();
            int count = files.length;

            for (int i = 0; i < count; ++i) {
                File file = files[i];
                file.delete();
                file.getAbsolutePath();
            }

        }
    }


    public void onEventMainThread(PaySuccessEvent event) {
        if (event != null) {
            if (TextUtils.equals(UserManager.instance.getToken(), event.orderId)) {
                return;
            }
        }
    }

    public void onEventMainThread(ProfileEvents.Updated event) {
        // A profile update with a non-empty id triggers a full reload.
        if (event != null && !TextUtils.isEmpty(event.id)) {
            this.onCheckInSuccess();
        }
    }

    public void onEventMainThread(FeedBO feed) {
        // Mirrors a feed change into the cached entry with the same feedId. Counts and the liked
        // flag are copied, the newest comment is prepended, and the current user's like is added
        // or removed.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && feed != null) {
            ArrayList<PageEntry> pageItems = HomePageDataMgr.HomePageCacheHolder.instance.getItems(HomePageDataMgr.DataType.HOME_PAGE,
                    HomePageDataMgr.buildKey(UserManager.instance.getToken(), this.hashCode()));
            if (pageItems != null && !pageItems.isEmpty()) {
                for (int i = 0; i < pageItems.size(); i++) {
                    PageEntry pageItem = pageItems.get(i);
                    if (pageItem != null) {
                        Object data = pageItem.payload;
                        if (data != null && data instanceof FeedBO) {
                            FeedBO cachedFeed = (FeedBO) data;
                            if (TextUtils.equals(cachedFeed.feedId, feed.feedId)) {
                                cachedFeed.commentCount = feed.commentCount;
                                cachedFeed.likeCount = feed.likeCount;
                                cachedFeed.liked = feed.liked;
                                List<CommentBO> comments = cachedFeed.commentList;
                                List<CommentBO> newComments = feed.commentList;
                                if (newComments != null && newComments.size() > 0) {
                                    comments.add(0, newComments.get(0));
                                    // Keeps only the first two comments. Example: cached [c1, c2]
                                    // plus new [n1] becomes [n1, c1, c2], then index 2 is removed,
                                    // leaving [n1, c1].
                                    if (comments.size() > 2) {
                                        for (int j = comments.size() - 1; j >= 2; j--) {
                                            comments.remove(j);
                                        }
                                    }
                                }
                                List<LikeBO> likes = cachedFeed.likeList;
                                if (feed.liked) {
                                    LikeBO like = new LikeBO();
                                    boolean found = false;
                                    // A like is added at the front only if no existing like's
                                    // userId equals the token, ignoring case.
                                    for (int j = 0; j < likes.size(); j++) {
                                        if (likes.get(j).userId.equalsIgnoreCase(UserManager.instance.getToken())) {
                                            found = true;
                                            break;
                                        }
                                    }
                                    UserProfile user = UserManager.instance.getCurrentUser();
                                    if (!found && user != null) {
                                        like.userId = user.userId;
                                        like.faceUrl = user.avatar;
                                        like.displayName = user.signature;
                                        likes.add(0, like);
                                    }
                                } else {
                                    // Iterating backward lets every matching like be removed
                                    // without skipping the element after a removal.
                                    for (int j = likes.size() - 1; j >= 0; j--) {
                                        if (likes.get(j).userId.equalsIgnoreCase(UserManager.instance.getToken())) {
                                            likes.remove(j);
                                        }
                                    }
                                }
                                RecyclerView.Adapter listAdapter = this.adapter;
                                if (listAdapter != null) {
                                    // Returns after the first matching feed once the adapter is
                                    // notified. With no adapter, the loop goes on through the
                                    // remaining entries.
                                    listAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(AttributeChangedEvent event) {
        if (event == null) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(AnchorProfileActivity.EmptyHolder2 event) {}

    public void onEventMainThread(PlaceholderHelper event) {
        // PlaceholderHelper events trigger a full reload while the activity is alive.
        if (!this.isActivityAlive()) {
            return;
        }
        this.onCheckInSuccess();
    }

    public void onEventMainThread(PlaceholderHolder event) {}

    public void onEventMainThread(ContentEvent event) {
        if (!this.isActivityAlive()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(RefreshListEvent event) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The translucent status bar is reapplied each time the fragment becomes visible again.
        if (!hidden) {
            StatusBarHelper.setTranslucentStatusBar(this.getActivity(), true, this.statusBarStyle);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation while paused. onResume restarts it when texts exist.
        this.handler.removeCallbacks(this.rotateRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume also triggers the throttled nobility request, a header refresh from stored data,
        // and the config fetch when ConfigLoader is enabled.
        this.refreshIfDue();
        if (UserManager.instance.isLevelSet()) {
            this.updateHeaderView(UserManager.instance.getCurrentUser());
        }

        if (this.rotatingTexts != null && !this.rotatingTexts.isEmpty()) {
            this.scheduleNextRotation();
        }
        if (ConfigLoader.isEnabled()) {
            ConfigLoader.fetchConfig(new MyAttributeResultConsumer(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the next profile reply to rebuild the rows.
        this.needRefreshAdapter = true;
        EventBus eventBus = EventBus.getInstance();
        int groupCount = EventBus.groupCount;
        // Listens in group 0 only while started. onStop removes the listener from the same group.
        eventBus.addListener(0, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus eventBus = EventBus.getInstance();
        int groupCount = EventBus.groupCount;
        eventBus.removeListener(0, this);
    }

    /**
     * Activity result launchers must be registered before the fragment is created, which is why
     * this is done in a field initializer.
     */
    public final ActivityResultLauncher<Intent> loginLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new b0_2(this, 13));

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveBundle) {
        super.onViewCreated(view, saveBundle);
    }

    @Override
    public int onEvent(int type, Object first, Object second) {
        // Every EventBus event is ignored here, and 0 is returned.
        return 0;
    }

    /**
     * Each flag enables one part. refreshUser requests the profile, answered by message 200, and
     * loadConfig fetches client config. postTask queues an idle task, while loadRoom and loadTags
     * send their requests only while hasLoaded or needsRefresh is still false. The header and the
     * throttled refresh run on every call.
     */
    public void loadData(boolean refreshUser, boolean loadRoom, boolean loadConfig, boolean postTask, boolean loadTags) {
        if (!this.isActivityAlive()) {
            return;
        }
        // The page timer stops when message 200 arrives.
        startPageTimer();
        if (UserManager.instance.isLevelSet()) {
            UserProfile user = UserManager.instance.getCurrentUser();

            this.updateHeaderView(user);
        } else {
            this.updateHeaderView(null);
        }

        if (refreshUser) {
            this.requestData();
        }

        if (loadRoom && !this.hasLoaded) {
            this.hasLoaded = true;
            // The room detail reply goes to ProfileUpdateCallback.
            LiveApi.fetchRoomDetail(UserManager.instance.getToken(), 1, new ProfileUpdateCallback(this));
        }

        if (loadTags && !this.needsRefresh) {
            // Set before sending, so a second loadData with loadTags does not send another keyword
            // request from this class.
            this.needsRefresh = true;
            String token = UserManager.instance.getToken();
            TagListCallback tagCallback = new TagListCallback(this);
            LiveApi.KeywordRequest kwReq = new LiveApi.KeywordRequest(token, tagCallback);
            HttpManager.getInstance().execute(kwReq);
        }

        this.refreshIfDue();
        if (loadConfig) {
            // Passes a null callback, so the config result is not handled here.
            ApiClient.instance.fetchConfig(null);
        }

        if (postTask) {
            MainHandler.postWhenIdle(new androidx.core.widget.b_2(this, 21));
        }
        if (ConfigLoader.isEnabled()) {
            ConfigLoader.fetchConfig(new MyAttributeResultConsumer(this));
        }
    }

    public final void bindRankData(UserProfile user) {
        if (user != null) {
            // The badge presenter is created lazily over the fml ViewStub, only when the host is a
            // BaseActivity.
            if (helperPresenter == null && this.getActivity() instanceof BaseActivity) {
                helperPresenter = new BadgeBinderHolder(viewStub, (BaseActivity) this.getActivity());
            }
            helperPresenter.bind(user.badge);
        }
    }

    /**
     * For a valid user it fills the overlay header, creating the overlay first if needed. For an
     * invalid user it hides an existing overlay, and with null it changes no header views. In
     * every case where the activity is alive, the adapter is fully redrawn.
     */
    public final void updateHeaderView(UserProfile user) {
        if (isActivityAlive()) {

            if (user != null) {
                if (UserManager.instance.isValid()) {

                    // overlayView stays null until initOverlayViews inflates the stub.
                    if (this.overlayView == null) {
                        this.initOverlayViews();
                    }
                    this.overlayView.setVisibility(View.VISIBLE);

                    this.nameText.setAppText(user.nickname);
                    this.avatarView.loadImage(user.avatar, com.plusme.live.R.drawable.wt);
                    this.infoText.setAppText(ResourceProvider.getInstance().getFormattedString(com.plusme.live.R.string.jej, user.userCode));
                    this.countText.setAppText(String.valueOf(user.visitorCount));
                } else if (this.overlayView != null) {
                    this.overlayView.setVisibility(View.GONE);
                }
            }
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
