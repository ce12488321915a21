/*
 * Observes a lifecycle to manage gift slot display in a chat room. A shared click listener reads
 * the GiftInfo stored as a view's tag and opens that gift's linked page, collapsing the room
 * fragment's panel and closing any anchor dialog first. showGiftItem turns a gift into a label and
 * count pair and hands it to the room view, but only when slots are enabled, a room context exists
 * and the sticker preloader is enabled. onDestroy clears the main-thread handler queue.
 */
package com.tellevio.animation.slot;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.animation.player.AnimationListener2;
import app.facetrack.StickerPreloader;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.PageInfo;
import app.model19.LabelCount;
import app.runnable.GiftInfo;
import app.runnable.CommandHandler;
import app.service.provider.ProviderFacade;
import app.slot.SlotController;
import app.util3.ScreenUtils;
import animation2.AnimationBusyListener;

import com.beldetia.user.dialog.AnchorBaseDialog;
import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 礼物槽位管理器
 */
public class GiftSlotManager implements DefaultLifecycleObserver {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    public Lifecycle lifecycle;

    // 布局容器
    public ViewGroup slotContainer;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public ViewGroup playerContainer;

    // 上下文对象
    public CommandHandler roomContext;
    public Activity activity;
    @NonNull
    public SlotController roomController;

    public AnimationListener2 animationHelper;

    public String roomTag;

    @Nullable
    public ViewGroup topSlotContainer;
    @Nullable
    public ViewGroup bottomSlotContainer;

    // 是否启用槽位功能
    public boolean enableSlot;

    public static final String TAG;
    /**
     * 72dp converted to whole pixels once, when the class is initialized.
     */
    public static final int DEFAULT_SLOT_SIZE_PX = ScreenUtils.dpToPixelsRounded(72f);

    // 点击槽位时打开礼物关联的页面
    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Object tag = v.getTag();
            // Only views tagged with a GiftInfo are handled; any other tag, or a missing room
            // context, goes straight to click tracking.
            if (roomContext != null && tag instanceof GiftInfo) {
                GiftInfo giftInfo = (GiftInfo) tag;
                if (!TextUtils.isEmpty(giftInfo.getInfoName())) {
                    String pageName = giftInfo.getInfoName();
                    String pageUrl = giftInfo.getInfoPath();
                    String title = giftInfo.getInfoTitle();
                    // True only when the gift has animation info with loop set; it chooses between
                    // showing a hidden-message flow and opening the page.
                    boolean isForever = giftInfo.info != null && giftInfo.info.loop;

                    // The room context must be an AnimationBusyListener whose adapter's room view
                    // is an AbstractLiveChatFragment; any other type throws ClassCastException here.
                    AbstractLiveChatFragment fragment = (AbstractLiveChatFragment) ((AnimationBusyListener) roomContext).adapter.callback;
                    // An expanded panel is collapsed before the page or message is shown.
                    if (fragment.isPanelExpanded()) {
                        fragment.setPanelExpanded(false);
                    }
                    if (!TextUtils.isEmpty(pageName)) {
                        PageInfo.Builder builder = new PageInfo.Builder();
                        builder.pageName = pageName;
                        builder.pageUrl = pageUrl;
                        PageInfo pageInfo = new PageInfo(builder);
                        AnchorBaseDialog anchorDialog = fragment.anchorDialog;
                        // Any anchor dialog the fragment currently holds is closed before the new
                        // content appears.
                        if (anchorDialog != null) {
                            anchorDialog.close();
                        }
                        // Looping gifts show a hidden-message bean with hideType 1 built from the
                        // page URL and title; other gifts open the PageInfo built above.
                        if (isForever) {
                            MessageFlowHideBean bean = new MessageFlowHideBean();
                            bean.url = pageUrl;
                            bean.title = title;
                            bean.hideType = 1;
                            fragment.showHiddenMessage(bean, pageName);
                        } else {
                            fragment.openPage(pageInfo);
                        }
                    }
                }
            }
            // Runs for every click, including taps that open nothing.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    static {
        // Builds TAG at class load: each byte is XORed with the two-byte key, the key index
        // wrapping to zero at its end, and the result is decoded as UTF-8.
        byte[] obfuscatedLabel = {-52, 20, -19, 9, -40, 17, -28, 9, -58, 28, -27, 28, -20, 24, -7};
        byte[] labelKey = {-117, 125};
        int length = obfuscatedLabel.length;
        int keyLength = labelKey.length;
        int keyPos = 0;
        for (int pos = 0; pos < length; pos++) {
            if (keyPos >= keyLength) keyPos = 0;
            obfuscatedLabel[pos] ^= labelKey[keyPos++];
        }
        TAG = new String(obfuscatedLabel, StandardCharsets.UTF_8);
    }

    /**
     * 处理新礼物展示逻辑
     */
    public final void showGiftItem(@NonNull GiftInfo giftInfo) {
        String tag = StickerPreloader.TAG;
        // The preloader's enabled flag is read once and used both for the early return and to
        // decide whether the provider is called.
        boolean bVar = StickerPreloader.InstanceHolder.INSTANCE.isEnabled();

        // Returns early when slots are disabled, no room context exists, or the preloader is off;
        // only the last case also calls the provider first.
        if (!enableSlot || roomContext == null || !bVar) {
            if (!bVar) {
                ProviderFacade.isTypeFive();
            }
            return;
        }

        LabelCount labelCount = new LabelCount();
        labelCount.label = giftInfo.getState().name;

        // Count is getSteps() only when the gift has playback data and a positive spec amount; for
        // example, amount 0 gives count 1 whatever the steps.
        boolean hasLoop = giftInfo.state != null && giftInfo.getState().count > 0;
        labelCount.count = hasLoop ? giftInfo.getSteps() : 1;

        ((AnimationBusyListener) roomContext).adapter.callback.setListener(labelCount);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // A null token drops every pending runnable and message on the main handler so none runs
        // after the owner is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
