package com.beldetia.game.garritia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.garritia.viewmodel.GarriTiaViewModel;
import com.beldetia.game.newluckyturnplate.viewmodel.LuckyTurntableViewModel;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import app.garritia.GarriTiaLayout;
import app.observer.DispatchObserver;
import app.session.ApiClient;
import app.session.UserManager;
import app.wellavan.TurnplatePlayRequest;
import dispatch.ObserverDispatcher;
import app.roulette.LuckyTurntableView;
import garritia.BaseTurntableFragment;
import garritia.GarriTiaDialog;

/**
 * The lucky turnplate page: a turntable of the default kind whose wheel the draw answers spin to the
 * won sectors through its GarriTiaLayout; a result's "again" asks for another lottery of the same
 * count, and its answer reaches the wheel through DispatchObserver. handler5 holds the star countdown's
 * messages, cleared before the countdown is shown again.
 */
public class GarriTiaFragment extends BaseTurntableFragment {
    public Context context;
    public Binding binding;
    public final Handler handler5 = new Handler(Looper.getMainLooper());
    /** The page's plate info, gifts, balance and star count, and the draw answers its wheel spins to. */
    public GarriTiaViewModel garriTiaViewModel;

    /** The views of the page's layout. */
    public static class Binding {
        public final GarriTiaLayout turnplateLayout;
        public final LuckyTurntableView turntableView;

        public Binding(View root) {
            turnplateLayout = root.findViewById(R.id.garri_tia_turnplate);
            turntableView = root.findViewById(R.id.garri_tia_turntable);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public boolean isSupremeMode() {
        return false;
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_garri_tia, null);
    }

    @Override
    public LuckyTurntableView getTurntable() {
        return binding.turntableView;
    }

    @Override
    public void bindViews(View root) {
        binding = new Binding(root);
        viewModel = new ViewModelProvider(this).get(LuckyTurntableViewModel.class);
        viewModel.requestChallengeInfo(turnplateId, roomId);
        garriTiaViewModel = new ViewModelProvider(this).get(GarriTiaViewModel.class);
        garriTiaViewModel.requestDraw(userId, turnplateId);
        binding.turntableView.setOnLuckyTurntableListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        garriTiaViewModel.drawSource.observe(getViewLifecycleOwner(), new ObserverDispatcher(this, 0));
        garriTiaViewModel.resultSource.observe(getViewLifecycleOwner(), new DispatchObserver(this, 1));
        garriTiaViewModel.giftList.observe(getViewLifecycleOwner(), gifts -> binding.turnplateLayout.turnplate.setRouletteData(gifts));
        garriTiaViewModel.balanceLive.observe(getViewLifecycleOwner(), balance -> {
            if (host != null && ((GarriTiaDialog.AnimationCallback) host).owner.balanceText != null) {
                ((GarriTiaDialog.AnimationCallback) host).owner.balanceText.setText(balance);
            }
        });
        garriTiaViewModel.countLive.observe(getViewLifecycleOwner(), count -> {
            if (host != null) {
                host.onGiftListVisibilityChanged(count != null && count > 0);
            }
        });
    }

    @Override
    public boolean isReadyToSpin() {
        return binding.turntableView.disc.spinning;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler5.removeCallbacksAndMessages(null);
    }

    /** Asks for another lottery of the count the result dialog names. */
    public void requestLottery(String countString) {
        if (CommonsSDK.isClickTooFast(startTime)) {
            return;
        }
        startTime = System.currentTimeMillis();
        viewModel.loading.setValue(Boolean.TRUE);
        ApiClient.BaseRequest request = new TurnplatePlayRequest(
                LuckyTurntableViewModel.orEmpty(UserManager.instance.getToken()),
                LuckyTurntableViewModel.orEmpty(turnplateId),
                LuckyTurntableViewModel.orEmpty(userId),
                countString,
                LuckyTurntableViewModel.orEmpty(roomId),
                LuckyTurntableViewModel.typeOf(isSupremeMode()));
        request.liveData = garriTiaViewModel.resultSource;
        HttpManager.getInstance().send(request);
    }
}
