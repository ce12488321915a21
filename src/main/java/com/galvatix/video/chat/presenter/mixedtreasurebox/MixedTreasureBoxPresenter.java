/*
 * Connects a live-room view to a treasure-box view model and shows the treasure-box popup.
 * bindView must run first: it stores the room view, gets the view model, and attaches two
 * observers to its result streams. When the dialog host's marker matches a decoded value, it also
 * sends an open request whose response goes to openLiveData. Later, setConfig saves a ThemeConfig
 * and shows the dialog. The lifecycle callbacks only pass this presenter on to
 * PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.mixedtreasurebox;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.AnchorView;

import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.PopupDialog;
import com.galvatix.video.chat.presenter.mixedtreasurebox.viewmodel.MixedTreasureBoxViewModel;
import com.plusme.live.R;


import app.main.GameItem;

import app.payload.ThemeConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.chat.net.ApiRequest;

import dispatch.ObserverDispatcher;

import app.observer.DispatchObserver;

import app.guard.ResultInfo;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

public class MixedTreasureBoxPresenter implements IMixedTreasureBoxPresenter {

    public LiveRoomView view;

    public MixedTreasureBoxViewModel viewModel;

    public AnchorView boxHelper;

    public ThemeConfig boxData;

    /**
     * Both observers are built with this presenter and a fixed int. bindView attaches dataObserver
     * to boxLiveData and resultObserver to openLiveData.
     */
    public Observer<ResultInfo> dataObserver = new ObserverDispatcher(this, 8);
    public Observer<ResultInfo> resultObserver = new DispatchObserver(this, 10);

    @Override
    public void setConfig(ThemeConfig config) {
        this.boxData = config;
        showBoxDialog(config);
    }

    public final void showBoxDialog(ThemeConfig config) {
        // Before bindView, view is null, and an activity that is no longer alive gets no dialog.
        // In both cases the call returns silently, while setConfig has still stored the config in
        // boxData.
        boolean actyAlive = view != null && view.isActivityAlive();
        if (!actyAlive) {
            return;
        }

        Context context = view.getContext();
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the dialog id
        byte[] idBytes = {-22, 73, -33, 69, -61, 97, -60, 84, -50, 86, -50, 84, -34, 116, -43, 69, -58, 83, -46, 82, -62, 99,
                -49, 69, -44, 84};
        byte[] mask = {-89, 32};
        int i = 0;
        int k = 0;
        // Each of the 26 bytes is XORed in place. k wraps at 2, so the mask bytes alternate: byte
        // 0 uses mask[0], byte 1 uses mask[1], byte 2 uses mask[0] again.
        while (i < 26) {
            if (k >= 2) {
                k = 0;
            }
            idBytes[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(idBytes, charset);
        builder.setLayoutRes(R.layout.wh);
        builder.setCanceledOnTouchOutside(false);
        builder.gravity = 7;
        builder.dimAmount = 0.8F;
        builder.windowAnimations = R.style.aic;
        // The view binder is built with this presenter and the same config that was passed in.
        builder.viewBinder = new androidx.media3.exoplayer.analytics.k_2(this, config, 23);
        ((PopupDialog) builder.build()).show();
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView controllerView) {
        this.view = controllerView;
        // The view model comes from a static lookup by class. The cast relies on that lookup
        // returning a MixedTreasureBoxViewModel.
        viewModel = (MixedTreasureBoxViewModel) com.google.android.gms.measurement.internal.a_2.c(MixedTreasureBoxViewModel.class);
        // Both observers are registered before the request below is sent, so resultObserver is
        // already attached when that response is posted to openLiveData.
        viewModel.boxLiveData.observe(controllerView.getViewLifecycleOwner(), dataObserver);
        viewModel.openLiveData.observe(controllerView.getViewLifecycleOwner(), resultObserver);
        // data may be null, and the check below handles that.
        GameItem data = controllerView.getDialogHost();

        // XOR-decode the marker to compare against
        byte[] targetBytes = {-87};
        byte[] mask = {-104, -118};
        int i = 0;
        int k = 0;
        // The array has one byte, so only mask[0] is applied and mask[1] is never used.
        while (i < 1) {
            if (k >= 2) {
                k = 0;
            }
            targetBytes[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String target = new String(targetBytes, charset);

        //进入直播间立即开箱子
        if(data != null && TextUtils.equals(data.marker, target)) {
            String title = controllerView.getTitle();
            // The room title is the request argument. Setting liveData sends the response into
            // openLiveData, where resultObserver receives it.
            ApiClient.BaseRequest request = new ApiRequest(title);
            request.liveData = viewModel.openLiveData;
            HttpManager.getInstance().send(request);
        }
        // Always reports the binding as handled, whether or not the request was sent.
        return true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    public void destroy() {
        // Like the other lifecycle callbacks below, this passes the presenter to the matching
        // PageLifecycleHandlers method and changes no state here.
        PageLifecycleHandlers.onDestroy(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @Override
    public void pause() {
        PageLifecycleHandlers.onPause(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Override
    public void resume() {
        PageLifecycleHandlers.onResume(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Override
    public void start() {
        PageLifecycleHandlers.onStart(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Override
    public void stop() {
        PageLifecycleHandlers.onStop(this);
    }
}
