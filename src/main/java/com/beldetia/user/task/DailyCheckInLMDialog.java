/*
 * Runs the daily check-in popup. The constructor decides sign-in mode from the message in
 * CheckInData, and that mode then picks the layout, column count, layout manager and adapter type
 * in createDialog and initViews. initViews wires the views and calls showSkin, which fills the
 * title, skin images, grid items and a countdown. A handler-driven loop pulses the check-in button
 * until the dialog is cancelled or released. Results arrive through handleCheckInResult, which
 * either opens a result dialog or stores reward items and opens a live room from the first item.
 * The dismissed flag and onRelease keep late timer and animation callbacks from touching views
 * after teardown.
 */
package com.beldetia.user.task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation3.CardAnimator;
import app.checkin.ClearEOnDismiss;
import app.checkin.CheckInView;
import app.checkin.CountdownFinishListener;
import app.checkin.GridSpacingDecoration;
import app.checkin.HeaderSpanSizeLookup;
import app.checkin.OnConfirmListener;
import app.checkin.OnFinishedCallback;
import app.checkin.ClearJOnDismiss;
import app.checkin2.CheckInData;
import app.selvitec.ClickRouter;
import app.core3.AppManager;
import app.util3.ScreenUtils;
import handler.ClickDispatcher;
import app.home2.HomePageRequester;
import app.live.room.BaseActivity;
import app.live.room.LiveRoomFragment;
import app.main.GameItem;
import app.res.ResourceProvider;
import app.share3.AppConstants;
import app.text3.ViewUtils;
import app.ui8.WebViewActivity;
import app.util.CountdownTimer;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.checkin.presenter.info.CheckInResult;
import com.beldetia.user.checkin.presenter.info.CheckInSkinInfo;
import com.beldetia.user.task.adapter.CheckInListAdapter;
import com.beldetia.user.task.adapter.CheckInListAdapterB;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Acts both as the dialog wrapper and as the CheckInView that receives data, and cancels its own
 * dialog through the OnCancelListener callback.
 */
public class DailyCheckInLMDialog extends LMDialogProxy implements Dialog2.OnCancelListener, CheckInView {

    public Context context;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public BitmapGuardImageView confirmButton;
    public ShapeImageView bannerImage;
    public ShapeImageView headImage;
    public ShapeImageView iconImage;
    public LMTextView titleText;
    public LMTextView hintText;
    public LMTextView descText;
    public OnFinishedCallback presenter;
    public OnConfirmListener dismissListener;
    /**
     * Set from outside through setResultShown and passed to dismissListener on cancel, so the
     * listener knows whether a result dialog was already displayed.
     */
    public boolean resultShown = false;
    public CardAnimator adapter;
    public CheckInData checkInInfo;
    public RecyclerView recyclerView;
    /**
     * Rounded pixel size of 4.5dp on the running device.
     */
    public final int smallPadding = ScreenUtils.dpToPixelsRounded(4.5f);
    public CountdownTimer countDownTimer;
    public CheckInResultLMDialog checkInResultDialog;
    public Group progressGroup;
    public static final int smallGap = ScreenUtils.dpToPixelsRounded(4.0f);
    public boolean dismissed; //界面是否销毁
    public LMTextView checkInText;
    public ShapeImageView signIcon;

    public SignInResultLMDialog signInResultDialog;
    /**
     * Fixed by the constructor before createDialog and initViews run, so the layout, grid and
     * adapter always agree with each other.
     */
    public boolean signInMode = false;

    static {
        // decoded value is not used
        byte[] data = {87, 100, 122, 105, 106, 70, 123, 96, 112, 110, 90, 107, 87, 108, 114, 105, 124, 98};
        byte[] key = {19, 5};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }


    /**
     * Returns false for any context that is not a BaseActivity, and also while that activity is
     * finishing or after it is destroyed.
     */
    public static boolean isActivityAlive(DailyCheckInLMDialog uiRef) {
        return uiRef.context != null && uiRef.context instanceof BaseActivity &&
                !((BaseActivity) uiRef.context).isFinishing() && !((BaseActivity) uiRef.context).isDestroyed();
    }


    /**
     * Hides the progress group only once initViews has assigned it; before that the field is null
     * and the call does nothing.
     */
    public static void hideProgress(DailyCheckInLMDialog uiRef) {
        if (uiRef.progressGroup != null) {
            uiRef.progressGroup.setVisibility(View.GONE);
        }
    }

    public static CheckInData getCheckInInfo(DailyCheckInLMDialog uiRef) {
        return uiRef.checkInInfo;
    }

    /**
     * Static accessors like this one let helper objects that hold a dialog reference read and
     * change its state without calling instance methods.
     */
    public static void setResultShown(DailyCheckInLMDialog uiRef, boolean shown) {
        uiRef.resultShown = shown;
    }

    public DailyCheckInLMDialog(Context context, OnFinishedCallback callback, CheckInData checkInData) {
        super(context);
        this.context = context;
        this.presenter = callback;
        this.checkInInfo = checkInData;
        // A null CheckInData or an empty message leaves signInMode false, so the dialog falls back
        // to the normal check-in layout.
        if (checkInData != null && !TextUtils.isEmpty(checkInData.message)) {
            String mMessage = checkInData.message;
            byte[] data = {-25};
            byte[] key = {-122, 74};
            int i = 0;
            int k = 0;
            while (i < 1) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Sign-in mode is on only when the message exactly equals the one-byte string built by
            // the XOR loop above, which cycles through the two-byte key.
            signInMode = TextUtils.equals(mMessage, new String(data, charset));
        }
    }

    /**
     * Receives the onCancel notification; while this is null, cancelling the dialog still sets
     * dismissed but tells no one.
     */
    public void setDismissListener(OnConfirmListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Handles a check-in response in one of two ways. A null or empty item list shows a result
     * dialog matching the current mode. Any items are instead saved into the home-page data
     * manager and open a live room.
     */
    public static void handleCheckInResult(DailyCheckInLMDialog uiRef, CheckInResult data) {
        if (data.items == null || data.items.size() == 0) {
            // Both branches build a result dialog, call AppManager.service.prepare(), make it
            // cancelable when a host exists, attach a dismiss listener holding this dialog, and
            // then show it.
            if (uiRef.signInMode) {
                uiRef.signInResultDialog = new SignInResultLMDialog(uiRef.context);
                AppManager.service.prepare();
                // decoded value is not used
                byte[] bytes = {-97, -46, -104, -13, -115, -61, -115, -115, -52};
                byte[] key = {-20, -73};
                int i = 0;
                int k = 0;
                while (i < 9) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(bytes, charset);
                uiRef.signInResultDialog.checkInResult = data;
                uiRef.signInResultDialog.targetLocation = null;
                Host component = uiRef.signInResultDialog.getHost();
                // The cast assumes the host is a WindowHelper; a null host just skips the
                // cancelable setting.
                if (component != null) {
                    ((WindowHelper) component).setCancelable(true);
                }
                uiRef.signInResultDialog.dismissListener = new ClearJOnDismiss(uiRef);
                uiRef.signInResultDialog.show();
            } else {
                uiRef.checkInResultDialog = new CheckInResultLMDialog(uiRef.context);
                AppManager.service.prepare();
                // The result dialog receives the response with a null second argument and the
                // value 1.
                uiRef.checkInResultDialog.setData(data, null, 1);
                Host component = uiRef.checkInResultDialog.getHost();
                if (component != null) {
                    ((WindowHelper) component).setCancelable(true);
                }
                uiRef.checkInResultDialog.dismissListener = new ClearEOnDismiss(uiRef);
                uiRef.checkInResultDialog.show();
            }
        } else {
            // This branch runs only when items is non-empty, so games.get(0) below always has an
            // element.
            ArrayList<GameItem> games = data.items;
            String flags = HomePageDataMgr.FLAGS;
            HomePageDataMgr editor = HomePageDataMgr.DataMgrHolder.INSTANCE;
            byte[] flagBytes = {115, -92, 115};
            byte[] flagKey = {66, -107};
            int i = 0;
            int k = 0;
            while (i < 3) {
                if (k >= 2) {
                    k = 0;
                }
                flagBytes[i] ^= flagKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Puts one flag built by XOR decoding before any items are stored.
            editor.putFlag(new String(flagBytes, charset));
            // Every item is stored under the same decoded three-byte key, in list order.
            for (int index = 0; index < games.size(); index++) {
                HomePageDataMgr editor1 = HomePageDataMgr.DataMgrHolder.INSTANCE;
                byte[] itemBytes = {55, 42, 55};
                byte[] itemKey = {6, 27};
                int j = 0;
                int m = 0;
                while (j < 3) {
                    if (m >= 2) {
                        m = 0;
                    }
                    itemBytes[j] ^= itemKey[m];
                    j++;
                    m++;
                }
                Charset itemCharset = StandardCharsets.UTF_8;
                editor1.putItem(new String(itemBytes, itemCharset), games.get(index));
            }
            // The first stored game, a new requester and the full response are handed to the live
            // room launcher.
            HomePageRequester helper = new HomePageRequester();
            LiveRoomFragment.startLiveRoomWithCheckIn(
                    uiRef.context,
                    games.get(0),
                    helper,
                    data, 0x6f,
                    (byte) 0x6f);
        }
    }

    /**
     * Clears the listener before cancelling, so a tick or finish already queued cannot reach this
     * dialog. Nulling the field lets showSkin and onRelease call this again without effect.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Runs on the main looper, so the view animations it starts always happen on the UI thread.
     */
    private class DailyCheckInHandler extends android.os.Handler {

        public DailyCheckInHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Once the dialog is cancelled, a message already queued does nothing and the pulse
            // loop stops.
            if (dismissed) {
                return;
            }
            if (msg.what == 1) {
                // For each property the later scaleX/scaleY call sets the target, so both views
                // grow to 1.1 over 200 ms. Only checkInText carries bounceAnimatorListener, so its
                // animation alone moves the loop to the next phase.
                checkInText.animate().scaleX(1f)
                        .scaleY(1f)
                        .scaleX(1.1f)
                        .scaleY(1.1f).setDuration(200L)
                        .setListener(bounceAnimatorListener)
                        .setInterpolator(new android.view.animation.LinearInterpolator())
                        .start();
                signIcon.animate().scaleX(1f)
                        .scaleY(1f)
                        .scaleX(1.1f)
                        .scaleY(1.1f).setDuration(200L)
                        .setInterpolator(new android.view.animation.LinearInterpolator())
                        .start();
            }
        }
    }

    /**
     * Drives the repeating pulse. initViews and delayAnimatorListener post message 1 with a 1000
     * ms delay, and onRelease removes all pending messages.
     */
    public android.os.Handler animHandler = new DailyCheckInHandler(Looper.getMainLooper());

    /**
     * Reports one of three event names for the given page. Which one depends on whether the user
     * has already checked in, and if not, whether the skin has a banner. With no CheckInData
     * nothing is reported.
     */
    public final void reportEvent(int pageId) {
        if (checkInInfo == null) {
            return;
        }
        if (checkInInfo.checked) {
            byte[] data = {-108, 8, -122, 28, -127, 18, -127, 36, -100, 24, -118, 21, -118, 65, -49, 21, -118, 12, -80,
                    14, -100, 30, -99, 6};
            byte[] key = {-17, 123};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StatsReporter.report(pageId, new String(data, charset));
        } else {
            CheckInSkinInfo skin = checkInInfo.skin;
            // A skin with an empty banner URL is reported the same as no skin at all.
            if (skin != null && !TextUtils.isEmpty(skin.bannerUrl)) {
                byte[] data = {105, -68, 123, -88, 124, -90, 124, -112, 97, -84, 119, -95, 119, -11, 50, -86, 100, -86,
                        124, -69, 111};
                byte[] key = {18, -49};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StatsReporter.report(pageId, new String(data, charset));
            } else {
                byte[] data = {6, 16, 20, 4, 19, 10, 19, 60, 14, 0, 24, 13, 24, 89, 93, 16, 9, 2, 19, 7, 28, 17, 25, 30};
                byte[] key = {125, 99};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StatsReporter.report(pageId, new String(data, charset));
            }
        }
    }

    /**
     * Second phase of the pulse. When the grow animation ends, both views shrink back to scale 1
     * over 200 ms. For each property the last call in the chain wins, so the 0.5 targets never
     * apply.
     */
    public Animator.AnimatorListener bounceAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (dismissed) {
                return;
            }
            // Swapping the listener to delayAnimatorListener hands the loop on to its final phase.
            checkInText.animate().scaleX(1.1f)
                    .scaleY(1.1f)
                    .scaleX(0.5f)
                    .scaleY(0.5f)
                    .scaleX(1f)
                    .scaleY(1f).setDuration(200L)
                    .setListener(delayAnimatorListener)
                    .setInterpolator(new android.view.animation.LinearInterpolator())
                    .start();
            signIcon.animate().scaleX(1.1f)
                    .scaleY(1.1f)
                    .scaleX(0.5f)
                    .scaleY(0.5f)
                    .scaleX(1f)
                    .scaleY(1f).setDuration(200L)
                    .setInterpolator(new android.view.animation.LinearInterpolator())
                    .start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Third phase of the pulse. After the shrink ends, it waits 1000 ms and posts message 1 again.
     * One full cycle is about 200 + 200 + 1000 = 1400 ms.
     */
    public Animator.AnimatorListener delayAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (dismissed) {
                return;
            }
            animHandler.sendEmptyMessageDelayed(1, 1000);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Called by initViews with the constructor's data, and possibly later with fresh data. Views
     * that are not yet bound are skipped through null checks, except descText and the adapter
     * contents, which need titleText and the groups to be present.
     */
    @Override
    public void showSkin(CheckInData data) {
        if (data != null && data.skin != null) {
            // A banner URL swaps the head image for the clickable banner; without one, both views
            // keep the visibility set by the layout.
            if (!TextUtils.isEmpty(data.skin.bannerUrl) && bannerImage != null && headImage != null) {
                bannerImage.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.GONE);
                bannerImage.loadImage2(data.skin.bannerUrl, 0);
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        String link = data.skin.linkPath;
                        // With no link path the click is only tracked and no page opens.
                        if (TextUtils.isEmpty(link)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // The link path is appended to AppConstants.getPrefix() and opened in a
                        // web view with the flag set to true.
                        WebViewActivity.startWithFlag(context, AppConstants.getPrefix() + link, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            if (!TextUtils.isEmpty(data.skin.iconUrl) && iconImage != null) {
                iconImage.loadImage2(data.skin.iconUrl, 0);
            }
            if (!TextUtils.isEmpty(data.skin.headUrl) && signIcon != null) {
                signIcon.loadImage2(data.skin.headUrl, 0);
            }
            if (!TextUtils.isEmpty(data.skin.label) && checkInText != null) {
                ViewUtils.setTextWithID(R.string.jgz, checkInText);
            }
        }
        if (this.adapter instanceof CheckInListAdapterB) {
            // Opaque white is the default for both gradient ends, so a missing or unparseable
            // color still gives the adapter a valid value.
            int startColor = 0xFF_FF_FF_FF;
            int endColor = 0xFF_FF_FF_FF;
            if (data != null && data.skin != null) {
                String startColorText = data.skin.startColor;
                String endColorText = data.skin.endColor;
                // the end color is only parsed when the start color is valid
                try {
                    startColor = Color.parseColor(startColorText);
                    try {
                        endColor = Color.parseColor(endColorText);
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
            }
            CheckInListAdapterB adapterB = (CheckInListAdapterB) this.adapter;
            adapterB.highlightColor = startColor;
            adapterB.solidColor = endColor;
        }
        // Data without groups is not stored and leaves the title, items and countdown untouched.
        // The skin part above still applies.
        if (data != null && data.groups != null && !data.groups.isEmpty() && titleText != null) {
            this.checkInInfo = data;
            if (!signInMode) {
                // A days value of 1 chooses a fixed title and skips the day-count title below.
                boolean isNoviceKind = data.days == 1;
                if (isNoviceKind) {
                    titleText.setAppText(R.string.bgy);
                } else {
                    // Only totals 0 through 6 change the title, mapped to the one-based day. For
                    // example, total 2 gives days 3 and the bgt string. Any other total leaves the
                    // previous title.
                    if (data.total >= 0 && data.total < 7) {
                        String month = "";
                        final int days = data.total + 1;
                        switch (days) {
                            case 1:
                                month = ResourceProvider.getInstance().getString(R.string.bgr);
                                break;
                            case 2:
                                month = ResourceProvider.getInstance().getString(R.string.bgs);
                                break;
                            case 3:
                                month = ResourceProvider.getInstance().getString(R.string.bgt);
                                break;
                            case 4:
                                month = ResourceProvider.getInstance().getString(R.string.bgu);
                                break;
                            case 5:
                                month = ResourceProvider.getInstance().getString(R.string.bgv);
                                break;
                            case 6:
                                month = ResourceProvider.getInstance().getString(R.string.bgw);
                                break;
                            case 7:
                                month = ResourceProvider.getInstance().getString(R.string.bgx);
                                break;
                        }
                        titleText.setAppText(month);
                    }
                }
                // A non-empty subtitle replaces whatever title was chosen above, outside sign-in
                // mode.
                if (!TextUtils.isEmpty(data.subtitle)) {
                    titleText.setAppText(data.subtitle);
                }
            } else {
                String month = ResourceProvider.getInstance().getString(R.string.jhg);
                titleText.setAppText(month);
            }
            if (!TextUtils.isEmpty(data.title)) {
                descText.setAppText(data.title);
            }
            // Passes the groups and the total, so the adapter can tell which entries are already
            // claimed.
            if (adapter != null) {
                adapter.setItems(data.groups, data.total);
            }
            long timestamp = data.timestamp;
            // A timestamp of zero or less starts no countdown. Any running countdown is then left
            // as it is.
            if (timestamp > 0) {
                CountdownFinishListener listener = new CountdownFinishListener(this);
                // Cancelling first keeps at most one timer running, so repeated showSkin calls
                // never stack countdowns.
                cancelCountDown();
                // The timestamp is treated as seconds. For example, 90 gives a 90000 ms countdown
                // that ticks every 1000 ms.
                final CountdownTimer timer = new CountdownTimer(timestamp * 1000, 1000);
                countDownTimer = timer;
                timer.listener = listener;
                timer.start();
            }
        }
    }

    /**
     * Marks the dialog as dismissed before notifying, so the animation callbacks that follow stop.
     * The listener then gets the resultShown flag and false.
     */
    @Override
    public void onCancel(Dialog2 dialog) {
        dismissed = true;
        if (dismissListener != null) {
            dismissListener.onConfirm(DailyCheckInLMDialog.this, resultShown, false);
        }
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // The layout must match the adapter and grid that initViews picks for the same mode.
        final int layoutId = signInMode ? R.layout.rd: R.layout.rc;
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] data = {-119, 110, -92, 99, -76, 76, -91, 106, -82, 100, -124, 97};
        byte[] key = {-51, 15};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The builder id is a string built by the same repeating-key XOR loop.
        builder.id = new String(data, charset);
        // The -1, -1 size makes the layout fill the window in both directions.
        builder.setLayout(layoutId, -1, -1);
        // Touching outside does not close the dialog, so it can only close through cancel or the
        // buttons.
        builder.setCanceledOnTouchOutside(false);
        builder.windowAnimations = R.style.aim;
        builder.onCancelListener = this;
        Dialog2 dialog = builder.build();
        return dialog;
    }

    /**
     * Runs after the dialog is created. Views are bound first because showSkin and the listeners
     * depend on them.
     */
    @Override
    public void initViews() {
        Host host = getHost();
        // Resizes the host window to full size; the cast assumes the host is a WindowHelper.
        if(host != null) {
            ((WindowHelper) host).setSize(-1, -1);
        }
        confirmButton = (BitmapGuardImageView) findView(R.id.anh);
        titleText = (LMTextView) findView(R.id.ani);
        bannerImage = (ShapeImageView) findView(R.id.check_in_banner);
        headImage = (ShapeImageView) findView(R.id.check_in_head);
        iconImage = (ShapeImageView) findView(R.id.ape);
        hintText = (LMTextView) findView(R.id.apc);
        descText = (LMTextView) findView(R.id.apd);
        recyclerView = (RecyclerView) findView(R.id.anp);
        checkInText = (LMTextView) findView(R.id.aoi);
        signIcon = (ShapeImageView) findView(R.id.aoj);
        progressGroup = (Group) findView(R.id.gfm);
        // The group needs these ids set before hideProgress can hide all three progress views at
        // once.
        progressGroup.setReferencedIds(new int[]{R.id.layout_progress, R.id.loading_bg, R.id.img_progress});

        // The confirm button and check-in text route clicks through helper objects holding this
        // dialog, tagged 8 and 2.
        confirmButton.setOnClickListener(new ClickRouter(this, 8));

        checkInText.setOnClickListener(new ClickDispatcher(this, 2));

        GridLayoutManager layoutManager = null;
        // Sign-in mode uses a right-to-left grid of 5 columns with a header span lookup. Normal
        // mode uses a standard 4-column grid.
        if (signInMode) {
            layoutManager = new RTLLayoutManager(context, signInMode ? 5 : 4);
        } else {
            layoutManager = new GridLayoutManager(context, signInMode ? 5 : 4);
        }
        recyclerView.setLayoutManager(layoutManager);
        // Turning off the item animator means item updates from setItems redraw without the
        // default change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        if (signInMode) {
            layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
            adapter = new CheckInListAdapterB(context);
        } else {
            adapter = new CheckInListAdapter(context);
        }
        // Runs before setAdapter, so the adapter already has its items and gradient colors when it
        // is attached.
        showSkin(checkInInfo);
        if (adapter instanceof CheckInListAdapterB) {
            recyclerView.setAdapter((CheckInListAdapterB) adapter);
        } else {
            recyclerView.setAdapter((CheckInListAdapter) adapter);
        }
        // Starts the first pulse one second after the views are ready.
        animHandler.sendEmptyMessageDelayed(1, 1000);
        reportEvent(100007);
    }

    /**
     * Stops everything that could call back into released views: the countdown, the adapter's card
     * animators, the check-in text animation and any queued pulse message.
     */
    @Override
    public void onRelease() {
        cancelCountDown();
        if (adapter != null) {
            ObjectAnimator idleAnimator = adapter.getIdleAnimator();
            if (idleAnimator != null) {
                idleAnimator.cancel();
            }
            ObjectAnimator exitAnimator = adapter.getExitAnimator();
            if (exitAnimator != null) {
                exitAnimator.cancel();
            }
            ObjectAnimator enterAnimator = adapter.getEnterAnimator();
            if (enterAnimator != null) {
                enterAnimator.cancel();
            }
        }
        if (checkInText != null) {
            checkInText.animate().cancel();
        }
        // Passing null removes every pending message, so a delayed pulse cannot start after
        // release.
        animHandler.removeCallbacksAndMessages(null);
    }
}
