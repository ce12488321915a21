/*
 * Shows a full-screen daily check-in dialog with a seven-day progress strip, the rewards for the
 * current day and an optional countdown. The first time a user sees it, a second gift panel also
 * appears, with fade-in steps spread over time. buildDialog sets up the window, and initViews
 * binds the main views and then calls showSkin, which fills the lists and decides whether to build
 * the gift panel. The countdown timer and the alpha animator are shared state that cancelCountDown
 * and release tear down. Cancelling the dialog reports checkedIn and initialized to the listener
 * stored by setResultListener.
 */
package com.beldetia.user.task;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checkin.ArClaimClickListener;
import app.checkin.ArCountdownFinishListener;
import app.checkin.CheckInView;
import app.checkin.DismissClickListener;
import app.checkin.FadeInAfterAnimationListener;
import app.checkin.FadeInAnimatorListener;
import app.checkin.ForwardClickListener;
import app.checkin.HideDialogClickListener;
import app.checkin.ItemOffsetDecoration;
import app.checkin.LinearSpacingDecoration;
import app.checkin.OnConfirmListener;
import app.checkin.OnFinishedCallback;

import app.checkin.task.CheckInManager;

import app.checkin2.CheckInData;
import app.checkin2.RewardGroup;

import app.core3.AppManager;

import app.params.ViewHelper;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.support2.Preferences;

import app.util.CountdownTimer;

import app.widget.BitmapGuardImageView;
import app.widget.LoadingImageView;
import app.widget.ShapeImageView;

import com.beldetia.user.task.adapter.CheckInAdapterForAR;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Host;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class DailyCheckInLMDialogForAR extends LMDialogProxy implements Dialog2.OnCancelListener, CheckInView {

    //签到页面数据和事件相关
    public Context context;
    /**
     * Replaced by showSkin whenever it accepts new data, so later steps such as the countdown read
     * the latest value.
     */
    public CheckInData checkInInfo;
    /**
     * Stored from the constructor only; nothing in this class calls it.
     */
    public OnFinishedCallback presenter;


    //倒计时
    public CountdownTimer countDownTimer;
    public CheckInResultLMDialog resultDialog;
    //是否已签到
    public boolean checkedIn = false;
    /**
     * 第一次打开界面时，开启礼盒动画
     */
    public boolean animationStarted = false;
    /**
     * 是否初始化了界面
     */
    public boolean initialized;
    /**
     * Gift-image fade; showGiftAnimation refuses to start a second one while this is non-null.
     */
    public ObjectAnimator alphaAnimator;
    /**
     * Receives the final checkedIn and initialized flags when the dialog is cancelled.
     */
    public OnConfirmListener resultListener;
    //View相关
    public RecyclerView daysList;
    public LMTextView ruleText;
    public RecyclerView rewardsList;
    public LMTextView titleText;
    public LMTextView subtitleText;
    public BitmapGuardImageView checkInButton;
    public BitmapGuardImageView confirmButton;
    public ConstraintLayout contentLayout;
    /**
     * Views from here down belong to the gift panel and are bound only inside showSkin, so they
     * stay null unless that panel was shown.
     */
    public RecyclerView rewardList;
    public RecyclerView dayList;
    public BitmapGuardImageView rewardIcon;
    public LMTextView bonusText;
    public ConstraintLayout bottomLayout;
    public BitmapGuardImageView claimIcon;
    public LMTextView claimText;
    public ConstraintLayout footerLayout;
    public LMTextView closeText;
    public BitmapGuardImageView giftImage;
    public LMTextView tipText;

    public View headerView, footerView;

    /**
     * Only stores its arguments; views are bound later in initViews, and showSkin does nothing
     * until then.
     */
    public DailyCheckInLMDialogForAR(@NonNull Context context, OnFinishedCallback presenter, CheckInData checkInData) {
        super(context);
        this.context = context;
        this.checkInInfo = checkInData;
        this.presenter = presenter;
    }


    @Override
    public void onCancel(Dialog2 dialog) {
        // initialized is true only after showSkin has bound the gift panel, so confirmButton is
        // touched only when it exists.
        if (initialized) {
            if (confirmButton != null) {
                confirmButton.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        if (resultListener != null) {
            // Reported on every cancel, whether or not the gift panel was ever built.
            resultListener.onConfirm(this, checkedIn, initialized);
        }
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // Each byte is XORed with the mask byte at its index modulo the mask length, and the
        // result is read as UTF-8 to form the dialog id.
        byte[] idBytes = {-109, 109, -66, 96, -82, 79, -65, 105, -76, 103, -98, 98, -111, 99, -91, 77, -123};
        byte[] mask = {-41, 12};
        for (int i = 0, j = 0; i < idBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            idBytes[i] ^= mask[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(idBytes, charset);
        // The layout fills the whole window.
        builder.setLayout(R.layout.re, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside the content do not close the dialog; it closes only through its own
        // controls or a cancel.
        builder.setCanceledOnTouchOutside(false);
        builder.windowAnimations = R.style.aim;
        builder.onCancelListener = this;
        return builder.build();
    }

    /**
     * Bound to the main looper, so any message it receives starts the gift fade on the UI thread;
     * the message content is ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showGiftAnimation(DailyCheckInLMDialogForAR.this);
        }
    };

    @Override
    public void initViews() {
        Host host = getHost();
        if (host != null) {
            ((WindowHelper) host).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The main views must exist before showSkin runs, because showSkin returns early while
        // checkInButton is null.
        checkInButton = (BitmapGuardImageView) findView(R.id.apo);
        titleText = (LMTextView) findView(R.id.apx);
        subtitleText = (LMTextView) findView(R.id.app);
        rewardsList = (RecyclerView) findView(R.id.apq);
        daysList = (RecyclerView) findView(R.id.apw);
        ruleText = (LMTextView) findView(R.id.apv);
        headerView = findView(R.id.amm);
        footerView = findView(R.id.aml);


        // Rewards and days each need their own LinearLayoutManager, because one manager cannot
        // serve two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rewardsList.setLayoutManager(layoutManager);
        rewardsList.addItemDecoration(new LinearSpacingDecoration(this));

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        daysList.setLayoutManager(layoutManager1);
        checkInButton.setOnClickListener(new DismissClickListener(this));
        ruleText.setOnClickListener(new ArClaimClickListener(this));
        // Fills the views with the data passed to the constructor, now that they are bound.
        showSkin(checkInInfo);
    }

    @Override
    public void release() {

        // Detaches the timer listener before cancelling, so a pending finish callback cannot reach
        // this dialog after release.
        cancelCountDown();
        // A finished animator is neither cancelled nor cleared, so the field keeps pointing to it.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }


    /**
     * Seven day labels; their count sets the item count of DayAdapter and makes index 6 the last
     * day.
     */
    public static final String[] dayLabels;

    static {
        // 解码结果未被使用
        byte[] bytes = {45, 112, 0, 125, 16, 82, 1, 116, 10, 122, 32, 127, 45, 120, 8, 125, 6, 118, 47, 126, 27, 80, 59};
        byte[] mask = {105, 17};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bytes[i] ^= mask[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
        // Built when the class is first loaded, so ResourceProvider must be ready before this
        // dialog class is first used.
        dayLabels = new String[]{
                ResourceProvider.getInstance().getString(R.string.bgj), ResourceProvider.getInstance().getString(R.string.bgk),
                ResourceProvider.getInstance().getString(R.string.bgl), ResourceProvider.getInstance().getString(R.string.bgm),
                ResourceProvider.getInstance().getString(R.string.bgn), ResourceProvider.getInstance().getString(R.string.bgo),
                ResourceProvider.getInstance().getString(R.string.bgp)
        };
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            // The listener is cleared before cancel, so cancelling never triggers the finish
            // callback.
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void showSkin(CheckInData checkInfo) {
        // Returns without changes for null data, an empty group list, or views not yet bound.
        if (checkInfo == null) {
            return;
        }
        if (checkInfo.groups == null || checkInfo.groups.isEmpty()) {
            return;
        }
        if (checkInButton == null) {
            return;
        }
        this.checkInInfo = checkInfo;

        titleText.setAppText(checkInfo.title);
        subtitleText.setAppText(checkInfo.subtitle);

        // Out-of-range totals leave the title and subtitle updated but skip the lists, countdown
        // and gift panel.
        if (checkInfo.total < 0 || checkInfo.total > 7) {
            return;
        }
        int total = checkInfo.total;


        // A total of 7 means every day is done, so the last group is shown; with 7 groups, index
        // 6.
        if (checkInfo.total == 7) {
            //已完成七天签到，显示最后一天
            total = checkInfo.groups.size() - 1;
        }


        //奖品礼物列表
        RewardGroup currentGroup = checkInfo.groups.get(total);

        CheckInAdapterForAR adapter = new CheckInAdapterForAR(context, currentGroup.rewards);
        rewardsList.setAdapter(adapter);

        //签到进度列表
        DayAdapter ver6_3 = new DayAdapter();
        ver6_3.currentDay = total;
        ver6_3.showAll = true;
        daysList.setAdapter(ver6_3);

        // The timestamp is treated as seconds: 90 becomes a 90,000 ms countdown ticking every
        // 1,000 ms.
        if (checkInInfo.timestamp > 0) {
            long seconds = checkInInfo.timestamp;
            ArCountdownFinishListener finishListener = new ArCountdownFinishListener(this);
            // Clears any earlier timer so that repeated showSkin calls leave only one countdown
            // running.
            cancelCountDown();
            countDownTimer = new CountdownTimer(seconds * 1000, 1000);
            countDownTimer.listener = finishListener;
            countDownTimer.start();
        }


        // 未记录标记时，显示礼包动画界面
        if (AppManager.service.isCheckInEnabled()) {
            int mode = CheckInManager.DEFAULT_MODE;
            Objects.requireNonNull(CheckInManager.Holder.INSTANCE);
            Preferences preferences = Preferences.getInstance(AppManager.application);
            // The key is decoded the same way as the dialog id and then joined with the user
            // token, so the flag is stored per user and defaults to false.
            byte[] keyBytes = {-124, 113, -104, 110, -88, 120, -123, 70, -108, 113, -110, 122, -100, 70, -98, 119,
                    -88, 126, -126, 112, -109, 124};
            byte[] mask = {-9, 25};
            for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                keyBytes[i] ^= mask[j];
            }
            Charset charset = StandardCharsets.UTF_8;
            boolean shouldEnable = preferences.getBoolean(
                    new String(keyBytes, charset) + UserManager.instance.getToken(),
                    false
            );
            // A false flag means the gift panel is shown; the window animation is turned off first
            // so the panel appears without the dialog's entry animation.
            if (!shouldEnable) {
                Host host = getHost();
                if (host != null) {
                    ((WindowHelper) host).setWindowAnimations(0);
                }
                // Set before the views are bound; onCancel relies on it to know the gift panel
                // exists.
                initialized = true;

                confirmButton = (BitmapGuardImageView) findView(R.id.ddy);
                contentLayout = (ConstraintLayout) findView(R.id.ddv);
                LMTextView title = (LMTextView) findView(R.id.ddp);

                rewardList = (RecyclerView) findView(R.id.dec);
                dayList = (RecyclerView) findView(R.id.ded);
                rewardIcon = (BitmapGuardImageView) findView(R.id.dds);
                bonusText = (LMTextView) findView(R.id.ddz);

                bottomLayout = (ConstraintLayout) findView(R.id.ddw);
                LMTextView claimTitle = (LMTextView) findView(R.id.ddq);
                claimIcon = (BitmapGuardImageView) findView(R.id.ddt);
                claimText = (LMTextView) findView(R.id.dea);

                footerLayout = (ConstraintLayout) findView(R.id.ddx);
                closeText = (LMTextView) findView(R.id.ddr);

                giftImage = (BitmapGuardImageView) findView(R.id.ddu);
                tipText = (LMTextView) findView(R.id.deb);

                // 设置RecyclerView
                LinearLayoutManager rewardManager = new LinearLayoutManager(context);
                rewardManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rewardList.setLayoutManager(rewardManager);
                // This list uses a different spacing decoration from the main rewards list.
                rewardList.addItemDecoration(new ItemOffsetDecoration(this));

                // 显示当前天的奖励
                RewardGroup currentGroup1 = checkInInfo.groups.get(checkInInfo.total);
                CheckInAdapterForAR rewardAdapter = new CheckInAdapterForAR(context, currentGroup1.rewards);
                // Rewards in the gift panel are shown without the highlight.
                rewardAdapter.highlight = false;
                rewardList.setAdapter(rewardAdapter);

                // 设置天数列表
                LinearLayoutManager dayManager = new LinearLayoutManager(context);
                dayManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                dayList.setLayoutManager(dayManager);

                DayAdapter ver6_3_1 = new DayAdapter();
                ver6_3_1.currentDay = checkInInfo.total;
                // With showAll false, the day strip in the gift panel never shows today's marker
                // icon.
                ver6_3_1.showAll = false;
                dayList.setAdapter(ver6_3_1);

                // 初始状态设置
                confirmButton.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);


                // 设置点击事件
                confirmButton.setOnClickListener(new HideDialogClickListener(this));
                closeText.setOnClickListener(new ForwardClickListener(this));


                /**
                 * 页面初始化时执行： 奖励图标和文本   动画
                 */
                if (initialized && rewardIcon != null && bonusText != null && claimIcon != null && claimText != null && giftImage != null && tipText != null) {
                    animationStarted = true;

                    // Fades the reward icon in over 300 ms after 500 ms; the claim icon follows at
                    // 2,100 ms, so the two steps run one after the other.
                    rewardIcon.animate().alpha(1.0f).setDuration(300).setStartDelay(500).setListener(
                            new FadeInAfterAnimationListener(this)
                    ).start();
                    claimIcon.animate().alpha(1.0f).setDuration(300).setStartDelay(2100).setListener(new DialogWindow(this)).start();
                }
            }
        }
    }

    /**
     * Must be called before the dialog is cancelled, or onCancel has no one to notify.
     */
    public void setResultListener(OnConfirmListener listener) {
        this.resultListener = listener;
    }


    /**
     * Static and handed the dialog explicitly, so the handler can call it.
     */
    public static void showGiftAnimation(DailyCheckInLMDialogForAR dialog) {
        // Does nothing unless the gift panel views are bound and no fade has been started yet.
        if (dialog.contentLayout == null || dialog.bottomLayout == null || dialog.footerLayout == null || dialog.giftImage == null || dialog.tipText == null || dialog.alphaAnimator != null) {
            return;
        }

        dialog.alphaAnimator = ObjectAnimator.ofFloat(dialog.giftImage, View.ALPHA, 0.0f, 1.0f);
        dialog.alphaAnimator.setDuration(300);
        // Further steps after the fade are left to FadeInAnimatorListener.
        dialog.alphaAnimator.addListener(new FadeInAnimatorListener(dialog));
        dialog.alphaAnimator.start();
    }

    /**
     * Draws one cell per day label; cells up to currentDay are filled, the current cell gets a
     * marker, and the last cell has its own images.
     */
    public class DayAdapter extends RecyclerView.Adapter {

        /**
         * Index of the highlighted day, from 0 to 6.
         */
        public int currentDay;
        /**
         * When false, the marker icon is hidden on every cell, including today.
         */
        public boolean showAll;

        public class DayViewHolder extends RecyclerView.ViewHolder {
            public View dayBgView;
            public ShapeImageView checkIconView;
            public ShapeImageView iconView;
            public View dividerView;
            public LMTextView dayText;

            public DayViewHolder(View v) {
                super(v);
                iconView = v.findViewById(R.id.apy);
                dayBgView = v.findViewById(R.id.aqb);
                dividerView = v.findViewById(R.id.aqf);
                checkIconView = v.findViewById(R.id.apz);
                dayText = v.findViewById(R.id.aqa);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated from the same item layout.
            View view = View.inflate(context, R.layout.avx, null);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DayViewHolder viewHolder = (DayViewHolder) holder;
            // Hidden by default; only the current-day branch below shows it again.
            viewHolder.iconView.setVisibility(View.GONE);

            // Days already reached get the theme background and the completed check image.
            if (position <= currentDay) {
                ViewHelper.setBackgroundColorRes(R.color.kz, viewHolder.dayBgView);
                ViewHelper.setBackgroundColorRes(R.color.kz, viewHolder.dividerView);
                // Each image name below is decoded with the same repeating two-byte XOR as the
                // dialog id.
                byte[] bytes = {75, -93, 125, -93, 74, -91, 65, -85, 75, -82, 125, -95, 80, -97, 69, -87, 68, -76, 125,
                        -78, 71, -93, 71, -87, 84, -91, 12, -73, 71, -94, 82};
                byte[] mask = {34, -64};
                for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    bytes[i] ^= mask[j];
                }
                String imageName = new String(bytes, StandardCharsets.UTF_8);
                LoadingImageView source = viewHolder.checkIconView.config;
                // No image is loaded if the view has no image source.
                if (source != null) {
                    viewHolder.checkIconView.loadWithRetry(source.getText(), imageName, 0);
                }
            }
            // The first cell hides its background connector; all others show it.
            if (position == 0) {
                viewHolder.dayBgView.setVisibility(View.GONE);
            } else {
                viewHolder.dayBgView.setVisibility(View.VISIBLE);
            }
            // The current day shows its marker, loads a different check image, and takes a divider
            // colour parsed from a decoded string along with the theme text colour.
            if (position == currentDay) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
                byte[] bytes = {-48, -109, -26, -109, -47, -107, -38, -101, -48, -98, -26, -111, -53, -81, -34, -103, -33,
                        -124, -26, -126, -36, -109, -36, -103, -49, -107, -26, -110, -48, -105, -105, -121, -36, -110,
                        -55};
                byte[] mask = {-71, -16};
                for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    bytes[i] ^= mask[j];
                }
                String imageName = new String(bytes, StandardCharsets.UTF_8);
                LoadingImageView source = viewHolder.checkIconView.config;
                if (source != null) {
                    viewHolder.checkIconView.loadWithRetry(source.getText(), imageName, 0);
                }
                byte[] colorBytes = {35, -76, 67, -76, 67, -76, 67};
                byte[] colorMask = {0, -15};
                for (int i = 0, j = 0; i < colorBytes.length; i++, j++) {
                    if (j >= colorMask.length) {
                        j = 0;
                    }
                    colorBytes[i] ^= colorMask[j];
                }
                viewHolder.dividerView.setBackgroundColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                ViewHelper.setTextColorRes(R.color.kz, viewHolder.dayText);
            }
            // The last day has no divider after it and loads its own image. Because each branch
            // calls loadImage again on the same view, day 6 with currentDay 6 issues four loads,
            // and the combined branch below comes last.
            if (position == dayLabels.length - 1) {
                viewHolder.dividerView.setVisibility(View.GONE);
                byte[] bytes = {72, -15, 126, -15, 73, -9, 66, -7, 72, -4, 126, -13, 83, -51, 67, -5, 70, -51, 70, -5, 71,
                        -26, 126, -30, 68, -4, 69, -5, 79, -11, 15, -27, 68, -16, 81};
                byte[] mask = {33, -110};
                for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    bytes[i] ^= mask[j];
                }
                String imageName = new String(bytes, StandardCharsets.UTF_8);
                LoadingImageView source = viewHolder.checkIconView.config;
                if (source != null) {
                    viewHolder.checkIconView.loadWithRetry(source.getText(), imageName, 0);
                }
            }
            if (position == (dayLabels.length - 1) && position == currentDay) {
                byte[] bytes = {123, 98, 77, 98, 122, 100, 113, 106, 123, 111, 77, 96, 96, 94, 112, 104, 117, 94, 117, 104,
                        116, 117, 77, 115, 119, 98, 119, 104, 100, 100, 60, 118, 119, 99, 98};
                byte[] mask = {18, 1};
                for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                    if (j >= mask.length) {
                        j = 0;
                    }
                    bytes[i] ^= mask[j];
                }
                String imageName = new String(bytes, StandardCharsets.UTF_8);
                LoadingImageView source = viewHolder.checkIconView.config;
                if (source != null) {
                    viewHolder.checkIconView.loadWithRetry(source.getText(), imageName, 0);
                }
            }
            // Applied last, so it overrides the current-day branch that made the icon visible.
            if (!showAll) {
                viewHolder.iconView.setVisibility(View.GONE);
            }
            viewHolder.dayText.setAppText(dayLabels[position]);
        }

        @Override
        public int getItemCount() {
            // Always seven cells, whatever the size of the reward groups.
            return dayLabels.length;
        }
    }
}
