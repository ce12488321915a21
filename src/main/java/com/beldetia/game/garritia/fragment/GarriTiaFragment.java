package com.beldetia.game.garritia.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.beldetia.game.newluckyturnplate.viewmodel.LuckyTurntableViewModel;
import com.plusme.live.R;

import app.garritia.GarriTiaLayout;
import app.roulette.LuckyTurntableView;
import garritia.BaseTurntableFragment;

/**
 * The lucky turnplate page: a turntable of the default kind whose wheel the draw answers spin to the
 * won sectors through its GarriTiaLayout; a result's "again" asks for another lottery of the same
 * count. handler5 holds the star countdown's messages, cleared before the countdown is shown again.
 */
public class GarriTiaFragment extends BaseTurntableFragment {
    public Context context;
    public Binding binding;
    public final Handler handler5 = new Handler(Looper.getMainLooper());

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
        binding.turntableView.setOnLuckyTurntableListener(this);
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
        startSpin(countString);
    }
}
