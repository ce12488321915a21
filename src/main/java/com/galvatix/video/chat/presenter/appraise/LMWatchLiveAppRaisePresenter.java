/*
 * Shows a dismissable panel on the watch-live screen and handles its three buttons. bindView reads
 * the panel data from the host chat fragment, decides whether the panel is visible and registers
 * this object as the click listener. animateHeight grows or shrinks the container, and onClick
 * routes each button to that animation and to the server stat and report calls. The active flag,
 * set in bindView and cleared in destroy, guards animation callbacks that fire after teardown.
 * Lifecycle callbacks other than destroy are forwarded to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.appraise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.ShapeImageView;
import app.widget.AudioInteractView;

import app.checklist.UrlConfig;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;


import app.main.GameItem;

import java.nio.charset.StandardCharsets;

import presenter.ChatListener;
import app.live.presenter.AppRaiseAnimListener;

import app.util.StatsReporter;
import app.util.ReportSimpleTask;
import app.util.DeviceChecks;

import app.live.callback2.EventForwarder;

import app.live.view2.LiveRoomView;

import app.util3.ScreenUtils;
import app.util3.HandlerThreads;

import app.request19.JsonObjectRequest;

import app.live.view2.PageLifecycleHandlers;

public class LMWatchLiveAppRaisePresenter implements ILMWatchLiveAppRaisePresenter, View.OnClickListener {

    /**
     * Target height in pixels for the container's grow and shrink animations. It is 32dp rounded,
     * so 96px on a 3x-density screen, and it is computed once when the class loads.
     */
    public static final int bottomMarginMax;
    /**
     * Animation key passed to iconView.playAnimation when the action button is tapped. It is built
     * once from the base URL plus a decoded path.
     */
    public static final String raiseTypeTag;

    // XOR-decoded strings; the first one is decoded but not kept
    static {
        byte[] unusedBytes = {124, 14, 77, 44, 92, 23, 78, 27, 109, 12, 88, 13, 88, 16, 73, 27, 79};
        byte[] unusedKey = {61, 126};
        for (int index = 0, keyIndex = 0; index < unusedBytes.length; index++, keyIndex++) {
            if (keyIndex >= unusedKey.length) {
                keyIndex = 0;
            }
            unusedBytes[index] ^= unusedKey[keyIndex];
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
        bottomMarginMax = ScreenUtils.dpToPixelsRounded(32.0F);
        // The base URL is read only once, at class load, so raiseTypeTag keeps that value for the
        // life of the process.
        StringBuilder builder = new StringBuilder().append(UrlConfig.getBaseUrl());
        byte[] tagBytes = {52, -71, 114, -93, 126, -78, 119, -73, 52, -74, 119, -70, 110, -79, 105, -80, 104, -6, 122, -69,
                127, -89, 116, -68, 127, -6, 117, -80, 108, -96, 104, -80, 105, -118, 114, -69, 111, -80, 105, -118,
                126, -93, 122, -71, 68, -71, 114, -66, 126, -118, 114, -74, 116, -69, 53, -94, 126, -73, 107};
        byte[] tagKey = {27, -43};
        // Each byte is XORed with the two-byte key in turn, and keyIndex wraps to 0 after every
        // second byte.
        for (int index = 0, keyIndex = 0; index < tagBytes.length; index++, keyIndex++) {
            if (keyIndex >= tagKey.length) {
                keyIndex = 0;
            }
            tagBytes[index] ^= tagKey[keyIndex];
        }
        raiseTypeTag = builder.append(new String(tagBytes, StandardCharsets.UTF_8)).toString();
    }

    public ChatListener listener;
    public LiveRoomView raiseHost;

    public ConstraintLayout raiseContainer;
    public ShapeImageView closeButton;
    public LinearLayout confirmButton;
    public LinearLayout actionButton;
    public View spaceView;

    public AudioInteractView iconView;
    /**
     * Panel data taken from the host fragment. While it is null, reportEvent and sendRaiseStat
     * return early.
     */
    public GameItem raiseInfo;
    /**
     * Created lazily and reused across animateHeight calls. destroy cancels it and clears it.
     */
    public AnimatorSet animatorSet;

    /**
     * True between a successful bindView and destroy. Animation end callbacks do nothing once it
     * is false.
     */
    public boolean active = false;

    public LMWatchLiveAppRaisePresenter() {
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Cleared before cancel because AnimatorSet.cancel also delivers onAnimationEnd. That end
        // listener must then skip touching views and must not start the live.
        active = false;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView liveRoomView) {
        // liveRoomView must be non-null, because getDialogHost is called on it before the null
        // checks below.
        raiseHost = liveRoomView;
        raiseInfo = liveRoomView.getDialogHost();
        if (raiseHost == null || raiseInfo == null) {
            return false;
        }

        active = true;

        raiseContainer = view.findViewById(R.id.arg);
        closeButton = view.findViewById(R.id.gbq);
        spaceView = view.findViewById(R.id.space);
        confirmButton = view.findViewById(R.id.asc);
        actionButton = view.findViewById(R.id.asd);
        iconView = view.findViewById(R.id.gcf);
        iconView.setImageResource(R.drawable.ffh);

        // The panel shows only when DeviceChecks allows it, raiseFlag is exactly 1, and both
        // displayName and subtitle are non-empty. The space below gets 82dp while the panel is
        // shown and 50dp otherwise.
        if (DeviceChecks.isEnabled() && (raiseInfo.raiseFlag == 1) && !TextUtils.isEmpty(raiseInfo.displayName)
                && !TextUtils.isEmpty(raiseInfo.subtitle)) {
            raiseContainer.setVisibility(View.VISIBLE);
            animateHeight(true, false);
            setBottomMargin(ScreenUtils.dpToPixelsRounded(82.0F));
            StatsReporter.report(1773, "");
        } else {
            raiseContainer.setVisibility(View.GONE);
            setBottomMargin(ScreenUtils.dpToPixelsRounded(50.0F));
        }

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // Returns false whether or not the panel was shown.
        return false;
    }

    /**
     * isShow picks the direction: 0 to bottomMarginMax over 400ms, or back to 0 over 300ms.
     * needStartLive makes the end callback start the live through the listener's owner. A call
     * made while the set is still running is ignored, so a second tap mid-animation has no effect.
     */
    public final void animateHeight(final boolean isShow, final boolean needStartLive) {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        if (animatorSet.isRunning() || animatorSet.isStarted()) {
            return;
        }
        ValueAnimator valueAnimator;
        if (isShow) {
            valueAnimator = ValueAnimator.ofInt(0, bottomMarginMax);
        } else {
            valueAnimator = ValueAnimator.ofInt(bottomMarginMax, 0);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The container's height follows the animated value on each frame. With
                // bottomMarginMax at 96, a show run steps linearly from 0 to 96.
                int height = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = raiseContainer.getLayoutParams();
                layoutParams.height = height;
                raiseContainer.requestLayout();
            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!active) {
                    return;
                }
                // A hide run ends by removing the container and restoring the 50dp bottom margin
                // that bindView uses for the hidden state.
                if (!isShow) {
                    raiseContainer.setVisibility(View.GONE);
                    setBottomMargin(ScreenUtils.dpToPixelsRounded(50.0F));
                }
                // Only the confirm button passes needStartLive. The listener must then be an
                // EventForwarder, or the cast fails.
                if (needStartLive && null != listener) {

                    ((EventForwarder) listener).owner.startLive();
                }
            }
        });
        animatorSet.playTogether(valueAnimator);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(isShow ? 400L : 300L);
        animatorSet.start();
    }

    public final void reportEvent(final int actionType) {
        if (raiseInfo == null) {
            return;
        }
        // The report is sent only when subtitle is non-empty, and it is posted to a secondary
        // handler thread rather than run inside the click.
        if (!TextUtils.isEmpty(raiseInfo.subtitle)) {
            StatsReporter reporter = new StatsReporter();
            HandlerThreads.postSecondary(new ReportSimpleTask(reporter, raiseInfo.subtitle, raiseInfo.displayName, actionType));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Close hides the panel without starting the live and sends server stat type 3.
        if (id == R.id.gbq) {
            animateHeight(false, false);
            sendRaiseStat(3);
            StatsReporter.report(1776, "");

        } else if (id == R.id.asd) {
            // The action button resizes the icon to 20 by 30dp and plays the raiseTypeTag
            // animation while the panel stays visible. The stat and the report both use type 1.
            if (iconView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                layoutParams.width = ScreenUtils.dpToPixelsRounded(20.0F);
                layoutParams.height = ScreenUtils.dpToPixelsRounded(30.0F);
                iconView.playAnimation(raiseTypeTag, 1, new AppRaiseAnimListener(this));
            }
            sendRaiseStat(1);
            reportEvent(1);
            StatsReporter.report(1774, "");

        } else if (id == R.id.asc) {
            // Confirm hides the panel and starts the live once the animation ends. The stat and
            // the report both use type 2.
            animateHeight(false, true);
            reportEvent(2);
            sendRaiseStat(2);
            StatsReporter.report(1775, "");
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void sendRaiseStat(final int type) {
        if (raiseInfo == null) {
            return;
        }
        // The third constructor argument is passed as null. The request goes out through the
        // shared HttpManager instance, and no result is checked here.
        JsonObjectRequest request = new JsonObjectRequest(raiseInfo.gameId, type, null);
        HttpManager.getInstance().send(request);
    }

    public final void setBottomMargin(int margin) {
        if (spaceView == null) {
            return;
        }
        // The margin is applied only when spaceView sits in a ConstraintLayout; otherwise the call
        // does nothing.
        if (spaceView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.bottomMargin = margin;
            spaceView.setLayoutParams(layoutParams);
            spaceView.requestLayout();
        }
    }
}
