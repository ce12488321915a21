/*
 * Shows the screen a host sees after a live broadcast ends. onCreate reads the fragment arguments,
 * and onViewCreated binds and sizes the views. By end type, onViewCreated either shows a fixed
 * title at once, opens a report dialog, or enters a loading state and sends an UpLiveEndRequest
 * with a retry handler attached. Clicks for share, schedule, check-in, help and the VIP bar all go
 * through the single onClick. startTime, savedDuration and the saved instance state together
 * measure time on the page, which onDestroy reports with the user's details through
 * MetricsReporter.
 */
package com.beldetia.live.activity.uplivend.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import text.CompatTextHelper;
import androidx.core.content.ContextCompat;

import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;

import app.session.MediaInfo;
import app.session.UserProfile;
import app.session.ApiClient;
import app.session.UserManager;
import app.session.LiveApi;
import app.session.UserHelper;

import app.live.widget.LevelProgressView;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatPresenter;

import chart.LoopCarouselView;

import app.share.SharePanelFragment;

import app.main.GameItem;
import app.main.LiveRoomActivity;

import app.listeners.ReportLogger;

import app.click.SwitchClickListener;

import app.share3.AppConstants;

import app.dialog15.DebugFlags;

import app.datetime.DateTimeDialog;
import app.dialog.ReportDialog;

import app.liveend.EndCountdown;
import app.liveend.EndClickListener;
import app.liveend.LiveEndCallback;
import app.liveend.CoverLoadListener;

import app.crypto.XorCodec;

import live.upload.LiveEndRetryListener;
import live.upload.LiveEndView;
import live.upload.UploadRetryHandler;
import live.upload.UpLiveEndRequest;

import app.ui8.WebViewActivity;

import app.navigation.SessionManager;
import app.navigation.ActivityHelper;

import app.stream.MetricsReporter;

import app.settings2.Setting;
import app.async.pool.ParamEncoder;
import app.config9.AccountManager2;
import account.AccountManager;
import event.EventCenter;
import tracking.LiveEndTracker;

import app.util.ServiceLocator;
import app.util.StatsReporter;
import app.util.CryptoTables;
import app.util.DeviceChecks;

import app.util3.ToastUtils;
import app.util3.ScreenUtils;
import app.util3.HandlerThreads;

import app.res.ResourceProvider;
import app.common.CommonHelper;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.config11.ConfigKeys;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

public class NewUpLiveEndFragment extends SharePanelFragment
        implements View.OnClickListener, LiveEndView, CompoundButton.OnCheckedChangeListener {
    /**
     * The eight argument keys are assigned once in the static block at the end of the class, and
     * onCreate reads the arguments with these same constants.
     */
    public static final String KEY_COUNT;
    public static final String KEY_GAME_ITEM;
    public static final String KEY_INFO;
    public static final String KEY_LEVEL;
    public static final String KEY_MODE;
    public static final String KEY_SOURCE;
    public static final String KEY_TEXT;
    public static final String KEY_TYPE;
    /**
     * Set in the static block to 0x9 when DebugFlags.debug is false and to 2 when it is true.
     */
    public static int pollMode;
    public int count;
    public GameItem gameItem;
    public int level;
    public LiveRoomActivity activity;
    public CheckBox autoCheck;
    public BitmapGuardImageView backgroundView;
    public FrameLayout bottomBar;
    public View bottomView;
    public Bitmap cachedBitmap;
    public TextView mainTitle;
    public TextView countText;
    public View contentView;
    public TextView labelText;
    public LevelProgressView progressView;
    public TextView timeText;
    public View footerView;
    public View shareButton;
    public TextView titleView;
    /**
     * Starts false; nothing in this class reads or changes it.
     */
    public boolean pendingFlag = false;
    public RetryImageView coverImage;
    public MediaInfo mediaInfo;
    public int type;
    public String text;
    public int source;
    public View endButton;
    public View extraView;
    public int mode = 1;
    public int settingIndex;
    /**
     * Wall-clock milliseconds when the fragment first started; onStart sets it only while it is
     * still zero or negative, so a later stop and start keeps the first value.
     */
    public long startTime;
    /**
     * Elapsed milliseconds carried across fragment recreation through the saved instance state;
     * onDestroy adds it to the current session's time.
     */
    public long savedDuration;
    public LoopCarouselView radarView;
    /**
     * Read only in onViewCreated, so it must be set before the view is created to choose the cover
     * layout.
     */
    public boolean showCover = false;
    public View rootView;
    public TextView tipView;
    /**
     * Bound to the main looper so that work posted from network or timer callbacks can touch views
     * on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public LiveEndRetryListener retryListener;
    public View helpView;
    public View guideView;
    public boolean guideEnabled;
    public TextView scheduleView;
    public boolean hasRecorded;
    /**
     * Holds the last toast from showDoneToast so that refreshCountdown can show the same instance
     * again instead of stacking new ones.
     */
    public Toast doneToast;

    /**
     * Delegates to Fragment.isVisible; isShowingEndPage below also requires the fragment to be
     * added.
     */
    @Override
    public boolean isVisibleFlag() {
        return isVisible();
    }

    public boolean isShowingEndPage() {
        return isAdded() && isVisible();
    }

    /** Shows the host's loaded avatar as the page background; a failed load keeps the default. */
    public static void applyCover(NewUpLiveEndFragment fragment, Bitmap bitmap) {
        // backgroundView is null until onViewCreated binds it, so a bitmap that arrives earlier is
        // dropped rather than cached.
        if (bitmap == null || fragment.backgroundView == null) {
            return;
        }
        fragment.cachedBitmap = bitmap;
        fragment.backgroundView.setImageBitmap(bitmap);
    }

    /**
     * Has no null check, so scheduleView must be assigned before this runs.
     */
    public void showSchedule(String scheduleInfo) {
        scheduleView.setText(scheduleInfo);
        scheduleView.setVisibility(View.VISIBLE);
    }

    /** The end data could not be loaded: leaves the loading state for the page without it. */
    public void onLoadFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable may run after teardown; the activity check and the
                // contentView check keep setLoadingState from touching missing views.
                if (isActivityAlive() && contentView != null) {
                    setLoadingState(false);
                }
            }
        });
    }

    /**
     * True only when the check box exists and is off, and false before the view is bound. The
     * value becomes the draft flag of the end request and picks status tag 1 rather than 2 in
     * onDestroy.
     */
    public boolean isUnchecked() {
        return autoCheck != null && !autoCheck.isChecked();
    }

    /**
     * A special game hides the share button and the check box in onViewCreated and keeps the VIP
     * bar hidden.
     */
    public final boolean isSpecialGame() {
        return gameItem != null && (gameItem.isKindTwo() || gameItem.isTypeEleven());
    }

    public final void updateCheckColor(boolean isOn) {
        if (autoCheck == null) return;
        // Chooses one of two encoded colour strings by the flag and parses the result with
        // Color.parseColor.
        autoCheck.setTextColor(Color.parseColor(isOn ? xorDecode(new byte[]{}, new byte[]{110, -112}) : xorDecode(new byte[]{}, new byte[]{-99, 43})));
    }

    public void startCountdown() {
        // The toast and the countdown are posted to the main thread, so the tracking call below
        // runs first on the calling thread. EndCountdown receives 5000 and 1000 milliseconds.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NewUpLiveEndFragment.this.showDoneToast();
                new EndCountdown(NewUpLiveEndFragment.this, 5000L, 1000L).start();
            }
        });

        // Falls back to an empty fraction when the radar view was never bound.
        String radarFraction = (radarView == null) ? "" : radarView.getFraction();
        LiveEndTracker.trackCountdown((byte) 1, (byte) 0, radarFraction);
    }

    public final void showDoneToast() {
        Field toastField = ToastUtils.toastField;
        // Duration 1 is Toast.LENGTH_LONG; the text is the fixed string R.string.axf.
        Toast toast = Toast.makeText(activity.getApplicationContext(), ResourceProvider.getInstance().getString(R.string.axf), 1);

        try {
            // Any failure from hookToast is swallowed, so the toast still shows unhooked.
            ToastUtils.hookToast(toast);
        } catch (Exception e) { /* ignore */ }
        doneToast = toast;
        toast.show();
    }

    /** Shows the done toast again on each tick of the countdown, so it stays up until the end. */
    public void refreshCountdown() {
        if (doneToast != null) {
            doneToast.show();
        }
    }

    /**
     * Every view used here is bound in onViewCreated, so this must not run before it. true hides
     * content and footer and shows the end button and bottom view; false does the reverse and
     * shows the main title.
     */
    public final void setLoadingState(boolean loading) {
        if (loading) {
            contentView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
            endButton.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            int state = activity.pendingState;
            boolean show = showCover;
            String fraction = radarView != null ? radarView.getFraction() : "";
            // Tracks state 1 after the loading views are shown; the loaded branch tracks state 2
            // before changing any view.
            LiveEndTracker.trackEndState((short) 1, 0, state, show, fraction, activity);
        } else {
            int state = activity.pendingState;
            boolean show = showCover;
            String fraction = radarView != null ? radarView.getFraction() : "";
            LiveEndTracker.trackEndState((short) 2, 0, state, show, fraction, activity);
            contentView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            mainTitle.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            endButton.setVisibility(View.GONE);
            // Unchecking fires onCheckedChanged, and so recolours the check box, only when the box
            // was checked before.
            autoCheck.setChecked(false);
        }
    }

    public final void setStatusText(String text) {
        if (tipView != null) {
            // The tip always gets the fixed resource R.string.gvc; only the title uses the text
            // argument.
            CompatTextHelper.setTextFromResource(R.string.gvc, tipView);
        }
        if (titleView != null) {
            // Puts the ftx drawable at the start edge of the title, with no others, at its
            // intrinsic size.
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(AppManager.getAppContext(), R.drawable.ftx),
                    null, null, null
            );
            titleView.setText(text);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Bundle.getLong returns 0 when the key is absent. onViewStateRestored reads
            // savedDuration again later in the lifecycle, so its value is the one that stays.
            savedDuration = savedInstanceState.getLong(xorDecode(new byte[]{}, new byte[]{-53, 56}));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Recolours the check box for the new state before the click is recorded for analytics.
        updateCheckColor(b);
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Share entry: one path goes through CommonsSDK's internal share and the other opens
        // LiveEndShareFragment as a dialog.
        if (v.getId() == R.id.gwv) {
            if (CommonsSDK.useInternalShare()) {
                if (gameItem != null) {
                    // With a game item on the internal path, an empty ConfigKeys.getStoredValue(6)
                    // triggers lazy ServiceLocator setup before the session is read.
                    if (TextUtils.isEmpty(ConfigKeys.getStoredValue(6))) {
                        ServiceLocator.getInstanceLazyIfNeeded();
                        xorDecode(new byte[]{-116}, new byte[]{-74, -106}, 1);
                    }
                    ActivityHelper activityHelper = SessionManager.getInstance().session;
                    getActivity();
                }
            } else {
                ChatPresenter callInfo = activity.callInfo;
                // The game type comes from the activity's callInfo and is 0 when the activity has
                // none.
                LMDialogFragmentProxy fragment = LiveEndShareFragment.newInstance(activity, gameItem, callInfo == null ? 0 : callInfo.gameType);
                fragment.showDialog(getFragmentManager(), xorDecode(new byte[]{}, new byte[]{-14, 57}, 20));
            }
        } else if (v.getId() == R.id.gwm) {
            DateTimeDialog dialog = new DateTimeDialog(activity);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is set as its own show listener, and LiveEndCallback receives the chosen
            // schedule.
            dialog.showListener = dialog;
            dialog.setOnShowListener(dialog);
            dialog.scheduleListener = new LiveEndCallback(this);
            dialog.show();
        } else if (v.getId() == R.id.gwk) {
            // Check-in entry: it reports event 1521, opens a web page, runs ParamEncoder on the
            // account instance and posts a check-in success event.
            StatsReporter.reportEvent(
                    1521, ""
            );
            WebViewActivity.startWithSubtitleAndFlag(getContext(), CommonHelper.getAppTag(), "", true);
            AccountManager2.getInstance();
            ParamEncoder.process(AccountManager2.instance, 0);
            EventCenter.getDefault().post(CheckInUtil.CheckInStatus.SUCCESS);
        } else if (v.getId() != R.id.ifd && v.getId() != R.id.mfu) {
            if (v == helpView) {
                // Reports event 1792, then opens the page keyed by AppConstants.getTokenKey().
                StatsReporter.reportEvent(1792, "");
                WebViewActivity.startWithFlag(activity, AppConstants.getTokenKey(), true);
            }
        } else {
            // The current user is dereferenced without a check, so a logged-in user must exist.
            UserProfile user = UserManager.instance.getCurrentUser();
            if (!user.isVipEnabled()) {
                ToastUtils.showToast(getActivity(), R.string.kuo, 0);
                // Recorded here because the early return skips the shared tracking call at the
                // end.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BaseContent.VipLevelInfo info = user.vipLevelInfo;
            if (info != null && !TextUtils.isEmpty(info.vipIcon)) {
                // Appends suffix 2006 to the VIP icon value before opening it as a web page.
                String vipIcon = ChatUtils.appendSuffix(user.vipLevelInfo.vipIcon, 2006);
                WebViewActivity.startWithFlag(getActivity(), vipIcon, true);
            }
            // Runs for every VIP user, so the host activity closes even when no page opened.
            activity.finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a LiveRoomActivity, or the cast throws ClassCastException.
        activity = (LiveRoomActivity) getActivity();
        Bundle args = getArguments();
        // Without arguments every field keeps its declared default; with arguments, missing keys
        // fall back to mode 1, type 0, count 0, level 0, source 0 and empty text.
        if (args != null) {
            mode = args.getInt(KEY_MODE, 1);
            type = args.getInt(KEY_TYPE, 0);
            text = args.getString(KEY_TEXT, "");
            count = args.getInt(KEY_COUNT, 0);
            level = args.getInt(KEY_LEVEL, 0);
            source = args.getInt(KEY_SOURCE, 0);
            mediaInfo = args.getParcelable(KEY_INFO);
            gameItem = args.getParcelable(KEY_GAME_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.bnn, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After 200 ms, and only while the activity is alive, the cached bitmap reference is
        // dropped if it was not recycled; the bitmap itself is not recycled here.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive()) {
                    if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                        cachedBitmap = null;
                    }
                }
            }
        }, 200);
        if (retryListener != null) {
            Handler handler = retryListener.retryHandler;
            // Clearing every message stops the retry polling set up in onViewCreated from firing
            // after destroy.
            if (handler != null) handler.removeCallbacksAndMessages(null);
        }
        EventCenter.getDefault().post(new Setting(settingIndex));

        // Time on page in milliseconds, for example destroyed at 70,000 after a start at 10,000
        // with 15,000 saved gives 75,000; the int cast below limits it to about 24.8 days.
        long duration = System.currentTimeMillis() - startTime + savedDuration;

        XorCodec codec = CryptoTables.codec;
        // The first report sends the token (empty when null), the byte 115, the duration and the
        // integer 4.
        MetricsReporter statsReporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        statsReporter.put(tokenKey,
                token == null ? "" : token);
        statsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}),
                Byte.valueOf((byte) 115));
        statsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}),
                Integer.valueOf((int) duration));

        statsReporter.params.put(codec.decode(new byte[]{}, new byte[]{}),
                Integer.valueOf(4));

        statsReporter.send();
        // 1 when the check box is off and 2 when it is on or the box was never bound.
        int statusTag = (isUnchecked()) ? 1 : 2;
        UserProfile user = UserManager.instance.getCurrentUser();
        // The second report sends the user id, the user tag, the status tag and the live count,
        // with empty strings in place of null ids or tags.
        MetricsReporter statsReporter2 = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        statsReporter2.put(codec.decode(new byte[]{}, new byte[]{}),
                user.userId == null ? "" : user.userId);
        statsReporter2.put(codec.decode(new byte[]{}, new byte[]{}),
                user.userTag == null ? "" : user.userTag);

        statsReporter2.params.put(codec.decode(new byte[]{}, new byte[]{}),
                Byte.valueOf((byte) statusTag));
        String liveCount = String.valueOf(user.liveCount);
        statsReporter2.put(codec.decode(new byte[]{}, new byte[]{}),
                liveCount == null ? "" : liveCount);

        statsReporter2.send();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the current session's elapsed time, for example 30,000 for a start at 1,000
        // and a save at 31,000, and leaves savedDuration out.
        outState.putLong(xorDecode(new byte[]{}, new byte[]{60, -66}), System.currentTimeMillis() - startTime);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A recreated instance starts from zero here, so the time before recreation comes only
        // from savedDuration.
        if (startTime <= 0) startTime = System.currentTimeMillis();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        radarView = view.findViewById(R.id.gwr);
        // Registers LiveEndCallback to be told when the radar animation ends.
        radarView.setRadarAnimationEnd(new LiveEndCallback(this));
        if (radarView != null) {
            // The radar spans the screen minus a 24 dp margin on each side and is 1.07 times as
            // tall as it is wide. On a 1080 px screen at density 3, that is 1080 − 144 = 936 px
            // wide and (int) 1001.52 = 1001 px tall.
            ViewGroup.LayoutParams params = radarView.getLayoutParams();
            int screenWidth = ScreenUtils.getRealWidth();
            int margin = ScreenUtils.dpToPixelsRounded(24.0f);
            params.width = screenWidth - margin * 2;
            params.height = (int) (params.width * 1.07);
        }

        mainTitle = view.findViewById(R.id.lju);
        backgroundView = view.findViewById(R.id.lxq);
        tipView = view.findViewById(R.id.gwo);
        titleView = view.findViewById(R.id.gwn);
        bottomView = view.findViewById(R.id.gwq);
        contentView = view.findViewById(R.id.gwe);
        autoCheck = view.findViewById(R.id.gwu);
        shareButton = view.findViewById(R.id.gwk);
        progressView = view.findViewById(R.id.gwl);
        timeText = view.findViewById(R.id.gwx);
        countText = view.findViewById(R.id.gwf);
        labelText = view.findViewById(R.id.gwy);
        extraView = view.findViewById(R.id.gwz);
        helpView = view.findViewById(R.id.kcy);

        // The help entry is shown and clickable only when DeviceChecks.isHelpEnabled() is true.
        if (DeviceChecks.isHelpEnabled()) {
            helpView.setVisibility(View.VISIBLE);
            helpView.setOnClickListener(this);
        } else {
            helpView.setVisibility(View.GONE);
        }

        shareButton.setOnClickListener(this);
        view.findViewById(R.id.gwm).setOnClickListener(this);

        // Mode 11 hides the share entry, so it never reaches onClick.
        if (mode == 11) {
            view.findViewById(R.id.gwv).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.gwv).setOnClickListener(this);
        }

        endButton = view.findViewById(R.id.gwb);
        endButton.setOnClickListener(new EndClickListener(this, 0));

        footerView = view.findViewById(R.id.gwd);
        // The footer gets its own SwitchClickListener, built with this fragment and 0x19, instead
        // of onClick.
        footerView.setOnClickListener(new SwitchClickListener(this, 0x19));

        autoCheck.setOnCheckedChangeListener(this);
        // Sets the check box colour before the user acts, since onCheckedChanged fires only on a
        // change.
        updateCheckColor(isUnchecked());

        rootView = view.findViewById(R.id.maa);
        coverImage = view.findViewById(R.id.mae);
        bottomBar = view.findViewById(R.id.mfu);
        // Hidden by default; the bar and its ifd child both lead to the VIP branch of onClick.
        bottomBar.setVisibility(View.GONE);
        bottomBar.findViewById(R.id.ifd).setOnClickListener(this);
        bottomBar.setOnClickListener(this);

        // Shown only when isVipLimited() is true, a game item exists and the game is not special.
        if (isVipLimited() && gameItem != null && !isSpecialGame()) {
            bottomBar.setVisibility(View.VISIBLE);
        }

        if (isSpecialGame()) {
            // INVISIBLE rather than GONE keeps the space of both views in the layout.
            shareButton.setVisibility(View.INVISIBLE);
            autoCheck.setVisibility(View.INVISIBLE);
        } else {
            autoCheck.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        }

        if (showCover) {
            rootView.setBackgroundResource(R.drawable.ben);
            coverImage.setVisibility(View.VISIBLE);
            // Square cover as wide as the screen; loadWithRetry is also given the number 3.
            coverImage.loadWithRetry(xorDecode(new byte[]{}, new byte[]{38, -5}, 26), 3);
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = ScreenUtils.getRealWidth();
            layoutParams.height = ScreenUtils.getRealWidth();
            coverImage.setLayoutParams(layoutParams);
        } else {
            // 0xCC000000, a translucent black, is the background when there is no cover.
            rootView.setBackgroundColor(-872415232);
            coverImage.setVisibility(View.GONE);
        }

        // Loads the current user's avatar asynchronously; CoverLoadListener receives the result
        // for this fragment.
        CommonsSDK.loadImage(UserManager.instance.getCurrentUser().avatar, new CoverLoadListener(this));
        retryListener = new LiveEndRetryListener(this);
        int endType = type;
        ReportLogger.reportByCode(endType, activity.getSessionUrl());
        // Logs the end details from the arguments against the activity's session URL before the
        // per-type handling below.
        ReportLogger.reportByType(activity.getSessionUrl(), source, mode, count, endType, level, text, 0, 4);

        // Types 6, 2 and 15 share the title esm, while 7, 13 and 8 each have their own; all of
        // them skip loading and show the content at once at 18 sp.
        if (endType == 6 || endType == 2 || endType == 15) {
            mainTitle.setText(R.string.esm);
            mainTitle.setTextSize(1, 18.0f);
            setLoadingState(false);
        } else if (endType == 7) {
            mainTitle.setTextSize(1, 18.0f);
            mainTitle.setText(R.string.esk);
            setLoadingState(false);
        } else if (endType == 13) {
            mainTitle.setTextSize(1, 18.0f);
            mainTitle.setText(R.string.esl);
            setLoadingState(false);
        } else if (endType == 3) {
            setLoadingState(false);
            // Type 3 opens a report dialog only while the activity is alive and media info was
            // passed in. An empty text falls back to the default title kim.
            if (isActivityAlive() && mediaInfo != null) {
                String title = text;
                if (TextUtils.isEmpty(text))
                    title = ResourceProvider.getInstance().getString(R.string.kim);
                mediaInfo.title = title;
                // A non-positive flag becomes 3, so flag 0 gives 3 and flag 5 stays 5.
                int reportFlag = (mediaInfo.flag > 0) ? mediaInfo.flag : 3;
                ReportDialog dialog = new ReportDialog(activity, mediaInfo, reportFlag);
                dialog.show();
            }
        } else if (endType == 8) {
            mainTitle.setTextSize(1, 18.0f);
            mainTitle.setText(R.string.esj);
            setLoadingState(false);
        } else {
            // Any other type shows the loading state and asks the server for the end data.
            setLoadingState(true);
            // retryListener is created just above, so this check always passes here.
            if (retryListener != null) {
                String liveId = activity.getSessionUrl();
                boolean draft = isUnchecked();
                retryListener.liveId = liveId;
                retryListener.draft = draft;
                // The retry handler runs on the primary background looper; message 1 is first sent
                // after 1000 ms, and lastRequestTime marks when the request went out.
                retryListener.retryHandler = new UploadRetryHandler(retryListener, HandlerThreads.getPrimaryHandler().getLooper());
                retryListener.retryHandler.sendEmptyMessageDelayed(1, 1000);
                retryListener.lastRequestTime = System.currentTimeMillis();
                ApiClient.BaseRequest request = new UpLiveEndRequest(liveId, draft);
                // The same listener receives the request result that drives the retry handler.
                request.callback = retryListener;
                HttpManager.getInstance().execute(request);
            }
            int state = LiveApi.initState;
            UserHelper.syncUserInfo(null, null);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onActivityCreated, so its value replaces the one read there; it is 0 when
            // this key is absent.
            savedDuration = savedInstanceState.getLong(xorDecode(new byte[]{}, new byte[]{108, 103}));
        }
    }

    static {
        // Runs once at class load, so the keys are ready before any instance reads its arguments.
        XorCodec codec = CryptoTables.codec;
        KEY_MODE = codec.decode(new byte[]{}, new byte[]{});
        KEY_TYPE = codec.decode(new byte[]{}, new byte[]{});
        KEY_TEXT = codec.decode(new byte[]{}, new byte[]{});
        KEY_COUNT = codec.decode(new byte[]{}, new byte[]{});
        KEY_LEVEL = codec.decode(new byte[]{}, new byte[]{});
        KEY_SOURCE = codec.decode(new byte[]{}, new byte[]{});
        KEY_INFO = codec.decode(new byte[]{}, new byte[]{});
        KEY_GAME_ITEM = codec.decode(new byte[]{}, new byte[]{});
        pollMode = !DebugFlags.debug ? 0x9 : 2;
    }

    // XORs the whole buffer in place with a repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    // XORs the first count bytes in place with a repeating key and reads the buffer as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps around, so a 2-byte key over 5 bytes uses key bytes 0, 1, 0, 1, 0. A
        // count above data.length, or an empty key with a positive count, throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) k = 0;
            // Changes the caller's array in place; each call site passes a fresh array literal.
            data[i] ^= key[k];
        }
        // Reads the whole buffer, so bytes past count are kept unchanged in the result.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Unlike applyCover, this has no null check on backgroundView, so it needs a bound view.
     */
    public static void showCoverBitmap(NewUpLiveEndFragment fragment, Bitmap bitmap) {
        if (bitmap != null) {
            // Blurs with radius 5, then fades the view in from fully transparent over 200 ms.
            fragment.cachedBitmap = LMBitmapHelper.blur(bitmap, 5, true);
            fragment.backgroundView.setVisibility(0);
            fragment.backgroundView.setImageBitmap(fragment.cachedBitmap);
            fragment.backgroundView.setAlpha(0.0f);
            fragment.backgroundView.animate().alpha(1.0f).setDuration(200).start();
        } else {
            fragment.backgroundView.setVisibility(0);
            // A null bitmap gets opaque black (0xFF000000) with the same 200 ms fade instead of an
            // image.
            fragment.backgroundView.setBackgroundColor(-16777216);
            fragment.backgroundView.setAlpha(0.0f);
            fragment.backgroundView.animate().alpha(1.0f).setDuration(200).start();
        }
    }
}
