/*
 * Drives the cake badge in a live room. bindView fetches the room's cake info into cakeData, and a
 * click on the badge fetches it again into cakeStatus, with the requesting flag blocking repeat
 * clicks while it is set. Each refresh shows the badge and, when time is left, starts a fresh
 * countdown; its onTick updates the badge text and its onFinish switches the held bean between
 * phases. When the bean is not running at the end of a countdown, onFinish opens
 * AnniversaryCakeDialog and posts a task message. The dialog, timer and bean are shared fields,
 * and destroy stops the timer.
 */
package com.galvatix.video.chat.presenter.anniversarycake;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import app.session.ApiClient;
import app.session.UserManager;

import app.dialog3.CountdownBadgeView;

import com.app.immsg.msg.ApolloTaskMsgContent;
import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.anniversarycake.bean.AnniversaryCakeBean;
import com.galvatix.video.chat.presenter.anniversarycake.viewmodel.AnniversaryCakeViewModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.aitools.listeners.CallbackDispatcher;

import app.util.CountdownTimer;
import app.util.CryptoTables;
import app.crypto.XorCodec;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.observer.DispatchObserver;
import app.album.listener.ResultObserver;
import app.cake.request.AnniversaryCakeInfoTask;

public class AnniversaryCakePresenter implements IAnniversaryCakePresenter, View.OnClickListener, CountdownTimer.TickListener {

    public AnniversaryCakeViewModel viewModel;
    public LiveRoomView callback;
    public CountdownBadgeView cakeView;
    /**
     * At most one timer is kept: refreshView and destroy cancel and detach the old timer before
     * replacing or dropping it, so a stale timer cannot call back.
     */
    public CountdownTimer countDownTimer;
    /**
     * The held bean that onFinish mutates; updateBean replaces it only with a bean of higher
     * version.
     */
    public AnniversaryCakeBean cakeBean;

    public AnniversaryCakeDialog dialog;

    // 防止重复点击
    public boolean requesting = false;

    @Override
    public boolean bindView(@NonNull View contentView, LiveRoomView callback) {
        this.callback = callback;
        cakeView = contentView.findViewById(R.id.kj);
        cakeView.setOnClickListener(this);
        this.viewModel = new ViewModelProvider.NewInstanceFactory().create(AnniversaryCakeViewModel.class);
        this.viewModel.cakeData.observe(callback.getViewLifecycleOwner(), new DispatchObserver(this, 8));
        this.viewModel.cakeStatus.observe(callback.getViewLifecycleOwner(), new ResultObserver(this, 11));
        LiveRoomView roomView = this.callback;
        if (roomView != null) {
            AnniversaryCakeViewModel viewModel = this.viewModel;
            String roomId = roomView.getRoomId();
            String title = this.callback.getTitle();
            ApiClient.BaseRequest request = new AnniversaryCakeInfoTask(roomId, title);
            request.liveData = viewModel.cakeData;
            HttpManager.getInstance().send(request);
        }
        return true;
    }


    @Override
    public void destroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.listener = null;
            countDownTimer = null;
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.onPageResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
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

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Clicks on any other view are only tracked. Every return path reports the click once to
        // SensorsDataAutoTrackHelper.
        if (v == cakeView) {
            AnniversaryCakeViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            LiveRoomView roomView = callback;
            if (roomView == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (requesting) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            requesting = true;
            String roomId = roomView.getRoomId();
            String title = callback.getTitle();
            ApiClient.BaseRequest request = new AnniversaryCakeInfoTask(roomId, title);
            // Same task as in bindView, but the result goes to cakeStatus, which the
            // ResultObserver watches instead of the cakeData observer.
            request.liveData = viewModel.cakeStatus;
            HttpManager.getInstance().send(request);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onFinish() {
        if (viewModel != null) {
            if (callback == null) {
                return;
            }
            if (null == cakeBean) {
                return;
            }
            boolean rewarded = !cakeBean.isRunning();
            cakeBean.status = rewarded ? 2 : 1;
            if (rewarded) {
                cakeBean.updateLeftTime(cakeBean.runningTime);
                showDialog();
                if (callback != null && cakeBean != null) {
                    ApolloTaskMsgContent content = new ApolloTaskMsgContent();
                    content.setContent(cakeBean.taskContent);
                    content.setButton(cakeBean.taskButton);
                    content.setCall(new CallbackDispatcher(this, 2));
                    callback.showApolloTask(content);
                }
            } else {
                cakeBean.progress = 0;
                cakeBean.updateLeftTime(cakeBean.waitingTime);
                cakeBean.currentCount = cakeBean.initialValue;
            }
            refreshView(cakeBean, false);
        }
    }

    /**
     * A dialog that is showing is dismissed first; a dialog that is not showing is simply dropped.
     * Either way a new one is created, so at most one dialog from this presenter is up.
     */
    public final void showDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AnniversaryCakeDialog();
        Bundle bundle = new Bundle();
        XorCodec xorCodec = CryptoTables.tableL;
        bundle.putString(xorCodec.decode(new byte[]{}, new byte[]{}), callback.getRoomId());
        bundle.putString(xorCodec.decode(new byte[]{}, new byte[]{}), callback.getTitle());
        bundle.putBoolean(xorCodec.decode(new byte[]{}, new byte[]{}),
                TextUtils.equals(callback.getRoomId(), UserManager.instance.getToken()));
        bundle.putParcelable(xorCodec.decode(new byte[]{}, new byte[]{}), cakeBean);
        dialog.storeBundle(bundle);
        AnniversaryCakeDialog cakeDialog = dialog;
        cakeDialog.listener = new AnniversaryCakePresenterCallback(this);
        cakeDialog.show2(callback.getChildFragmentManager(), AnniversaryCakeDialog.TAG);
    }

    /** The cake changed: an open cake dialog is shown again with it. */
    public void refresh() {
        // A closed or never-opened dialog is left alone, so refresh never opens one.
        if (dialog != null && dialog.isShowing()) {
            showDialog();
        }
    }

    /**
     * When isAnim is true, or leftTime is 0 or less, the countdown is not touched and any running
     * timer keeps going.
     */
    public final void refreshView(AnniversaryCakeBean cake, boolean isAnim) {
        if (cakeView == null) {
            return;
        }
        cakeView.setData(cake);
        cakeView.setVisibility(View.VISIBLE);
        long leftTime = cake.leftTime;
        if (leftTime > 0 && !isAnim) {
            cakeView.setCountDownTime(CountdownTimer.formatHms(leftTime));
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.listener = null;
                countDownTimer = null;
            }
            // leftTime is in seconds and the timer takes milliseconds: 90 becomes 90000.
            countDownTimer = new CountdownTimer(leftTime * 1000);
            countDownTimer.listener = AnniversaryCakePresenter.this;
            countDownTimer.start();
        }
    }

    @Override
    public void onCakeUpdated(AnniversaryCakeBean cake) {
        // A null update is ignored, and the badge is not refreshed.
        if (cake == null) {
            return;
        }
        updateBean(cake);

    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (cakeView == null) {
            return;
        }
        // Integer division truncates, so 4999 ms shows as 4 seconds.
        long cakeStartTime = millisUntilFinished / 1000;
        cakeView.setCountDownTime(CountdownTimer.formatHms(cakeStartTime));

    }

    public final void updateBean(AnniversaryCakeBean bean) {
        // The view is refreshed with the incoming bean even when it is older than the held one;
        // only the held bean is guarded by version, and it is replaced only if one is already
        // held.
        if (bean == null) {
            return;
        }
        if (cakeBean != null && cakeBean.version < bean.version) {
            cakeBean = bean;
        }
        refreshView(bean, false);
    }
}
