/*
 * Presents a red packet the user can open. It can first play an intro animation in AnimatedView,
 * then show either a styled red-packet panel or a normal panel whose cover image slides in and
 * plays a frame animation. Tapping open starts an animation on the button and sends
 * OpenRedPacketRequest; RedPacketResponseCallback stores the reply in result2 and dismisses the
 * dialog with it. On dismissal, onDismiss stops the animations and calls dismissListener, and
 * onDialogReady turns a stored result into a CommonChestResultDialog. info and handler are
 * dereferenced without checks, so they must be set before the dialog is shown.
 */
package com.beldetia.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import animation.AnimatedView;
import animation.ConfigParser;
import animation.ContentImageCallback;
import animation.TitleImageCallback;

import api.OpenRedPacketRequest;
import app.download2.CacheManager;
import app.game2.ClearBackgroundTask;
import app.game2.DialogCallback;
import app.game2.RedPacketListener;
import app.chat3.PaintFactory;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class CommonRedPacketDialog extends GameBaseDialog implements
        View.OnClickListener,
        DialogInterface.OnShowListener,
        DialogCallback {

    /**
     * Holds the last open response, or null after a plain close. onDialogReady reads it to decide
     * whether to show the result dialog.
     */
    public Object result2 = null;
    public RedPacketInfo info;
    public String ownerId, sessionId;
    public View normalPanel, redPacketPanel;
    public Button openButton;

    public BitmapGuardImageView closeButton;
    public LinearLayout contentLayout;
    public ShapeImageView avatarView;
    public LMTextView titleText;
    public LMTextView subtitleText;
    public SafeImageView coverImage;
    public ObjectAnimator slideAnimator;
    public ObjectAnimator rotateAnimator;
    public String packetId;
    /**
     * Assigned when the cover slide ends and stopped in onDismiss.
     */
    public AnimationDrawable frameAnimation;
    public Handler handler;
    /**
     * When true, showDialog skips the intro animation and shows the panels directly.
     */
    public boolean loaded = false;
    public AnimatedView playerView;
    public Context mContext;

    /**
     * colorHex, imageUrl and avatarUrl must all be non-empty for the red-packet panel (see
     * hasCompleteInfo). dataUrl selects the intro animation, and rewardType decides which user
     * attribute rewardValue updates.
     */
    public static class RedPacketInfo {
        public String imageUrl;
        public String avatarUrl;
        public String title;
        public String subtitle;
        public String colorHex;

        public String bannerUrl;
        public String iconUrl;
        public String dataUrl;
        public String headerText;
        public int rewardType; // 1等级，2贵族

    }

    public CommonRedPacketDialog(Context context, String packetId, String ownerId, String sessionId) {
        super(context);
        this.mContext = context;
        this.packetId = packetId;
        this.ownerId = ownerId;
        this.sessionId = sessionId;
    }

    @Override
    public void onDialogReady(GameBaseDialog dialog) {
        if (dialog instanceof CommonRedPacketDialog) {
            int closeReason = dialog.closeReason;
            if (closeReason != 1) {
                Object oo = result2;
                if (oo != null && oo instanceof OpenRedPacketRequest.Result) {
                    OpenRedPacketRequest.Result openInfo = (OpenRedPacketRequest.Result) oo;
                    {
                        // Texts and amount come from the server result, while images, icon and
                        // color come from this dialog's info. A non-empty imageUrl makes the
                        // result dialog pick its red-packet panel.
                        CommonChestResultDialog.ChestResultInfo info = new CommonChestResultDialog.ChestResultInfo();
                        info.type = openInfo.type;
                        info.amount = openInfo.amount;
                        info.title = openInfo.title;
                        info.subtitle = openInfo.subtitle;
                        info.imageUrl = this.info.imageUrl;
                        info.backgroundColor = this.info.colorHex;
                        info.iconUrl = this.info.iconUrl;

                        CommonChestResultDialog dialog2 = new CommonChestResultDialog(mContext);
                        dialog2.resultInfo = info;
                        dialog2.dismissListener = this;
                        dialog2.showDialog();
                    }
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Stops the intro player before the base dismiss records closeReason 1; dismissWithResult
        // does not pass through here.
        if (playerView != null) {
            playerView.stop();
        }
        super.dismiss();
    }

    @Override
    public Dialog2 createDialog(Context context) {
        BaseBuilder<?> builder = new BaseBuilder<BaseBuilder<?>>(context);
        // The builder id is decoded with the same repeating two-byte-key XOR used elsewhere in
        // these dialogs.
        byte[] encoded = {-83, -1, -101, -33, -111, -20, -102, -10, -112, -22, -102, -39, -105, -1, -116, -18};
        byte[] key = {-1, -102};
        byte[] decoded = new byte[encoded.length];
        int keyLen = key.length;
        int dataLen = encoded.length;
        for (int i = 0, j = 0; i < dataLen; ++i, ++j) {
            if (j >= keyLen) {
                j = 0;
            }
            decoded[i] = (byte) (key[j] ^ encoded[i]);
        }
        String textVa = new String(decoded, StandardCharsets.UTF_8);
        builder.id = textVa;
        builder.setLayoutRes(R.layout.vp).setCanceledOnTouchOutside(false);
        // No dimming behind the window, and touches outside do not cancel the dialog.
        builder.backgroundDimAmount = 0.0F;
        return builder.build();
    }

    @Override
    public void initView() {
        // With complete info the window is 80% of the screen width and wraps its height; otherwise
        // it fills the screen in both directions.
        if (hasCompleteInfo()) {
            int minWidth = (int) (ScreenUtils.getRealWidth() * 0.8f);
            ((WindowHelper) getDialog()).setSize(minWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            ((WindowHelper) getDialog()).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        normalPanel = findView(R.id.aqk);
        redPacketPanel = findView(R.id.aql);
        // updatePanels needs both panel fields, so it must run after they are assigned just above.
        updatePanels();

        // 初始化红包面板
        if (hasCompleteInfo()) {
            View closeBtn = redPacketPanel.findViewById(R.id.aqh);
            closeBtn.setOnClickListener(CommonRedPacketDialog.this);
            // This local openButton shadows the Button field, which is bound to R.id.cpg further
            // down.
            SafeImageView openButton = (SafeImageView) redPacketPanel.findViewById(R.id.jyc);
            int radius = ScreenUtils.dpToPixelsRounded(18);
            openButton.setCornerRadii(radius, radius, 0, 0);
            openButton.loadUrlWithFallback(info.avatarUrl, 0);
            LMTextView titleText = (LMTextView) redPacketPanel.findViewById(R.id.ldx);
            titleText.setText(info.title);
            LMTextView descText = (LMTextView) redPacketPanel.findViewById(R.id.khf);
            descText.setText(info.subtitle);
            // R.id.cpg is looked up inside redPacketPanel here and in the whole view later; both
            // routes reach the same open branch of onClick.
            View btnOpen = redPacketPanel.findViewById(R.id.cpg);
            btnOpen.setOnClickListener(CommonRedPacketDialog.this);
            // 设置背景颜色
            try {
                // 创建一个带有圆角的背景
                int radii = ScreenUtils.dpToPixelsRounded(24);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(radii);

                // The decoded two-character prefix is prepended only when colorHex has exactly six
                // characters; longer values are parsed unchanged.
                StringBuilder builder = new StringBuilder();
                byte[] encoded = {73, 61};
                byte[] key = {15, 123};
                byte[] decoded = new byte[encoded.length];
                int keyLen = key.length;
                int dataLen = encoded.length;
                for (int i = 0, j = 0; i < dataLen; ++i, ++j) {
                    if (j >= keyLen) {
                        j = 0;
                    }
                    decoded[i] = (byte) (key[j] ^ encoded[i]);
                }
                String shap = new String(decoded, StandardCharsets.UTF_8);

                String colorHex = info.colorHex;
                if (colorHex.length() == 6) {
                    colorHex = builder.append(shap).append(colorHex).toString();
                }
                // Parsing as a long and casting to int keeps the low 32 bits, so values above
                // 7FFFFFFF still work. For example, FF112233 parses to 4279312947 and casts to
                // 0xFF112233, where Integer.parseInt would throw.
                drawable.setColor((int) Long.parseLong(colorHex, 16));

                btnOpen.setBackgroundDrawable(drawable);

            } catch (Exception e) {
                String err = e.toString();
                // 解析失败时使用默认颜色或不设置背景
            }
        }

        closeButton = (BitmapGuardImageView) findView(R.id.aqh);
        contentLayout = (LinearLayout) findView(R.id.jvm);
        avatarView = (ShapeImageView) findView(R.id.dgy);
        titleText = (LMTextView) findView(R.id.ltc);
        subtitleText = (LMTextView) findView(R.id.kdq);
        coverImage = (SafeImageView) findView(R.id.aqi);
        openButton = (Button) findView(R.id.cpg);

        // 设置点击事件
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);

        // Content, open and close stay hidden until the cover slide in onShow finishes and reveals
        // them.
        contentLayout.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        // Without a bannerUrl the avatar is hidden; otherwise it loads with bzd as its fallback
        // drawable.
        if (TextUtils.isEmpty(info.bannerUrl)) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.loadImage(info.bannerUrl, R.drawable.bzd);
        }

        playerView = (AnimatedView) findView(R.id.kg);
        // RedPacketListener gets this dialog so it can react when the intro player completes.
        playerView.setOnCompletionListener(new RedPacketListener(CommonRedPacketDialog.this));
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Disabling the button stops repeat requests. The animator moves a property named by the
        // decoded string from 0 to 360 over 550 ms and repeats until onDismiss ends it; then the
        // request goes out with a callback that dismisses this dialog.
        if (id == R.id.cpg) {
            openButton.setClickable(false);
            openButton.setPivotX(openButton.getWidth() / 2);
            byte[] encoded = {30, -73, 24, -71, 24, -79, 3, -74, 53};
            byte[] key = {108, -40};
            byte[] decoded = new byte[encoded.length];
            int keyLen = key.length;
            int dataLen = encoded.length;
            for (int i = 0, j = 0; i < dataLen; ++i, ++j) {
                if (j >= keyLen) {
                    j = 0;
                }
                decoded[i] = (byte) (key[j] ^ encoded[i]);
            }
            String textVa = new String(decoded, StandardCharsets.UTF_8);
            rotateAnimator = ObjectAnimator.ofFloat(openButton, textVa, 0, 360);
            rotateAnimator.setDuration(550);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);//循环播放时指定动画重复的类型,RESTART,REVERSE两种
            rotateAnimator.start();
            OpenRedPacketRequest openRequest = new OpenRedPacketRequest(packetId, ownerId, sessionId, new RedPacketResponseCallback(this));
            HttpManager.getInstance().execute(openRequest);
        } else if (id == R.id.aqh) {
            // Passing null makes closeWithResult take the plain dismiss path, which records
            // closeReason 1 and so suppresses the result dialog.
            closeWithResult(null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        openButton.setClickable(true);
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
        if (frameAnimation != null) {
            frameAnimation.stop();
        }

        if (dismissListener != null) {
            dismissListener.onDialogReady(CommonRedPacketDialog.this);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (coverImage != null) {
            // 设置封面图初始位置，移出对话框
            coverImage.setImageResource(R.drawable.buc);
            // The cover starts above its resting place by half the usable height plus 100 dp. For
            // example, a 2000 px height and 100 dp = 300 px give -1300, and the cover then
            // accelerates down to 0 over 500 ms.
            int screenHeight = ScreenUtils.getUsableHeight();
            int halfScreenHeight = screenHeight / 2;
            int offset = ScreenUtils.dpToPixelsRounded(100);
            int translationY = -(halfScreenHeight + offset);
            slideAnimator = ObjectAnimator.ofFloat(coverImage, View.TRANSLATION_Y, translationY, 0);
            slideAnimator.setDuration(500);
            slideAnimator.setInterpolator(new AccelerateInterpolator());

            // 添加动画结束监听器
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束后的逻辑
                    coverImage.setImageDrawable(null);
                    coverImage.setBackgroundResource(R.drawable.buo);
                    // The cast requires the buo background resource to be an AnimationDrawable.
                    frameAnimation = (AnimationDrawable) coverImage.getBackground();

                    // Adds up every frame duration, so 10 frames of 80 ms give 800, and schedules
                    // ClearBackgroundTask 50 ms before the sequence ends; handler must not be null
                    // here.
                    int duration = 0;
                    for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
                        duration += frameAnimation.getDuration(i);
                    }
                    handler.postDelayed(new ClearBackgroundTask(CommonRedPacketDialog.this), duration - 50);

                    frameAnimation.start();
                    // 显示内容布局并设置淡入动画
                    contentLayout.setVisibility(View.VISIBLE);

                    // 设置文本内容
                    // 如果 headerText 不为空，则设置标题
                    if (!TextUtils.isEmpty(info.headerText)) {
                        titleText.setAppText(info.headerText);
                    }
                    // 设置副标题
                    if (!TextUtils.isEmpty(info.title)) {
                        subtitleText.setAppText(info.title);
                    }
                    // 显示按钮
                    openButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);

                    // 创建淡入动画
                    ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(contentLayout, View.ALPHA, 0.2f, 1f);
                    ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(openButton, View.ALPHA, 0.2f, 1f);

                    AnimatorSet set = PaintFactory.createAnimatorSet(200);
                    set.playTogether(alphaAnimator1, alphaAnimator2);
                    set.start();

                }
            });

            slideAnimator.start();
        }
    }

    @Override
    public void showDialog() {
        // The intro is skipped when the dialog was already loaded, info is null or dataUrl is
        // empty, and the panels are shown at once. playerView is dereferenced without a check, so
        // it must already be bound.
        super.showDialog();
        if (loaded || info == null || TextUtils.isEmpty(info.dataUrl)) {
            playerView.setVisibility(View.GONE);
            updatePanels();
            return;
        }

        // While the intro plays, both panels stay hidden.
        playerView.setVisibility(View.VISIBLE);
        normalPanel.setVisibility(View.GONE);
        redPacketPanel.setVisibility(View.GONE);

        String url = info.dataUrl;
        String title = info.headerText;
        String authorImageUrl = info.bannerUrl;


        AnimatedView player = playerView;
        if (player != null) {
            // The file path lookup uses the decoded string and an empty suffix. An empty path
            // sends the url to reportEvent instead of starting playback.
            String keyType = CacheManager.keyTypeA;
            String suffix = "";
            byte[] encoded = {-22, -9, -19, -24, -23, -42, -2, -26};
            byte[] key = {-116, -123};
            byte[] decoded = new byte[encoded.length];
            int keyLen = key.length;
            int dataLen = encoded.length;
            for (int i = 0, j = 0; i < dataLen; ++i, ++j) {
                if (j >= keyLen) {
                    j = 0;
                }
                decoded[i] = (byte) (key[j] ^ encoded[i]);
            }
            String textVa = new String(decoded, StandardCharsets.UTF_8);
            String extension = CacheManager.Holder.INSTANCE.resolvePath(url, textVa, suffix, false);

            if (TextUtils.isEmpty(extension)) {
                player.reportEvent(url);
            } else {
                // title is made non-null before it is handed to the callbacks and to start.
                if (title == null) title = "";
                ConfigParser.ResourceConfig config = null;
                try {
                    // Load errors are printed and leave config null, which also ends in
                    // reportEvent.
                    config = ConfigParser.loadConfig(extension);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
                if (config != null) {
                    ConfigParser.ExtendedInfo title_layout;
                    ConfigParser.ExtendedInfo content_layout;
                    title_layout = config.titleLayout;
                    content_layout = config.contentLayout;
                    // When a layout section exists, its callback handles the bitmap; otherwise the
                    // matching player flag is set directly and the custom bitmap is cleared. The
                    // title bitmap request passes an empty URL.
                    if (title_layout != null) {
                        CommonsSDK.loadBitmap("", new TitleImageCallback(player, extension, config, suffix, title));
                    } else {
                        player.hasSurface = true;
                        player.customTopBitmap = null;
                    }

                    if (content_layout != null) {
                        ContentImageCallback contentCallback = new ContentImageCallback(player, extension, config, suffix, title);
                        CommonsSDK.loadBitmap(authorImageUrl, contentCallback);
                    } else {
                        player.hasConfig = true;
                        player.customBottomBitmap = null;
                    }
                    // start is called right after both bitmap loads are requested, on every path
                    // where config is not null.
                    player.start(extension, config, suffix, title);
                } else {
                    player.reportEvent(url);
                }
            }
        }
    }

    /**
     * True only when info exists and colorHex, imageUrl and avatarUrl are all non-empty;
     * bannerUrl, dataUrl and title are not required.
     */
    public final boolean hasCompleteInfo() {
        return info != null && !TextUtils.isEmpty(info.colorHex) && !TextUtils.isEmpty(info.imageUrl) && !TextUtils.isEmpty(info.avatarUrl);
    }

    /**
     * result2 is overwritten on both paths, so a null close also clears an earlier result.
     * Non-null results close with closeReason 2 and null closes with 1.
     */
    public void closeWithResult(Object result) {
        result2 = result;
        if (result != null) {
            dismissWithResult(result);
        } else {
            dismiss();
        }
    }

    /**
     * 更新面板显示状态
     * 如果有完整的红包信息则显示红包面板，否则显示普通面板
     */
    public final void updatePanels() {
        if (hasCompleteInfo()) {
            normalPanel.setVisibility(View.GONE);
            redPacketPanel.setVisibility(View.VISIBLE);
        } else {
            normalPanel.setVisibility(View.VISIBLE);
            redPacketPanel.setVisibility(View.GONE);
        }
    }
}
