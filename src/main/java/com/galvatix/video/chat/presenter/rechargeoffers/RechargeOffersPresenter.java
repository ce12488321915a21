/*
 * Shows a time-limited recharge offer in a live room as an entry view inflated from a ViewStub,
 * with a countdown label and an optional dialog. bindView must run first: it sets host, obtains
 * the view model, finds the stub, observes three offer LiveData streams and requests offers when
 * none is valid. showOffer accepts a bean for the current user's token at equal or higher
 * priority, inflates the entry once, and restarts a CountdownTimer with a one-second interval.
 * When time runs out, updateCountdown deactivates the offer, dismisses the dialog and hides the
 * entry. destroy cancels the timer, the pending fetch and the dialog.
 */
package com.galvatix.video.chat.presenter.rechargeoffers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import offerrequests.BalanceOffersRequest;
import offerrequests.OffersRequest;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.ui8.WebViewActivity;
import app.util.CountdownTimer;
import app.util.StatsReporter;

import com.app.immsg.bean.RechargeOffersBean;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.rechargeoffers.dialog.RechargeOffersDialog;
import com.galvatix.video.chat.presenter.rechargeoffers.viewmodel.RechargeOffersViewModel;
import com.plusme.live.R;

import offers.BalanceOffersObserver;
import offers.BonusOffersObserver;
import offers.OfferCountdownListener;
import offers.OfferEntryClickListener;
import offers.OffersObserver;

import java.nio.charset.StandardCharsets;

public class RechargeOffersPresenter implements IRechargeOffersPresenter {
    public LiveRoomView host;
    public RechargeOffersDialog dialog;
    public View rootView;
    public LMTextView timeText;
    public CountdownTimer countDownTimer;
    public RechargeOffersViewModel viewModel;
    public Handler handler = new Handler(Looper.getMainLooper());
    public ViewStub stub;
    public RechargeOffersBean offer;
    /**
     * Starts at 0 and changes only in showOffer, where it can only stay level or rise. Nothing
     * shown lowers it, even after the offer expires. For example, once priority 2 is accepted, a
     * later priority 1 bean is ignored.
     */
    public int offerPriority;
    /**
     * Requests balance offers, with the response going into viewModel.balanceOffersData. It
     * returns early when host is unset or its activity is gone. showOffer and destroy remove it
     * from handler.
     */
    public Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            if (host == null) {
                return;
            }
            if (!host.isActivityAlive()) {
                return;
            }
            ApiClient.BaseRequest request = new BalanceOffersRequest(host.getTitle());
            request.liveData = viewModel.balanceOffersData;
            HttpManager.getInstance().send(request);
        }
    };

    public static final String suffix;

    static {
        // XOR-decoded path suffix
        byte[] suffixBytes = {};
        byte[] suffixKey = {26, 83};
        for (int pos = 0, keyPos = 0; pos < suffixBytes.length; pos++, keyPos++) {
            if (keyPos >= suffixKey.length) {
                keyPos = 0;
            }
            suffixBytes[pos] ^= suffixKey[keyPos];
        }
        suffix = new String(suffixBytes, StandardCharsets.UTF_8);
    }

    /** Hands the dialog the presenter whose host it opens tips and recharge on. */
    public static class OffersCallback implements RechargeOffersDialog.PresenterCallback {
        public final RechargeOffersPresenter presenter;

        public OffersCallback(RechargeOffersPresenter presenter) {
            this.presenter = presenter;
        }
    }

    /**
     * Opens a web page at the app prefix plus suffix. This happens only while the host is set and
     * alive and the offer is valid.
     */
    public static void showTip(RechargeOffersPresenter presenter) {
        if (presenter.host != null && presenter.host.isActivityAlive()
                && presenter.isOfferValid()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(AppConstants.getPrefix());
            buffer.append(suffix);
            WebViewActivity.startWithFlag(presenter.host.getContext(), buffer.toString(), false);
        }
    }

    /**
     * Returns without effect when no offer is valid. A dialog that is already showing is dismissed
     * and replaced by a new one that carries the offer and an OffersCallback to this presenter.
     */
    public final void showDialog() {
        if (!isOfferValid()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new RechargeOffersDialog();
        Bundle bundle = new Bundle();
        // XOR-decoded argument key
        byte[] keyBytes = {};
        byte[] keyMask = {-108, -61};
        for (int pos = 0, maskPos = 0; pos < 8; pos++, maskPos++) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            keyBytes[pos] ^= keyMask[maskPos];
        }
        bundle.putParcelable(new String(keyBytes, StandardCharsets.UTF_8), offer);
        dialog.storeBundle(bundle);
        dialog.listener = new OffersCallback(this);
        // host must be set, which means bindView has run.
        FragmentManager fragmentManager = host.getChildFragmentManager();
        // XOR-decoded fragment tag
        byte[] tagBytes = {};
        byte[] tagMask = {22, 98};
        for (int pos = 0, maskPos = 0; pos < 20; pos++, maskPos++) {
            if (maskPos >= 2) {
                maskPos = 0;
            }
            tagBytes[pos] ^= tagMask[maskPos];
        }
        dialog.show2(fragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
    }

    /**
     * t is the remaining time in seconds and overwrites offer.remainingSeconds. At zero or below,
     * the offer is deactivated, the dialog dismissed and the entry hidden; for example, t = 0 ends
     * the offer. Otherwise, for t = 90, the label shows formatHmsInt(90) and an open dialog
     * receives 90.
     */
    public final void updateCountdown(long t) {
        if (offer == null) {
            return;
        }
        offer.remainingSeconds = t;
        if (offer.remainingSeconds <= 0) {
            offer.active = false;
            dismissDialog();
            if (rootView != null)
                rootView.setVisibility(View.GONE);
        } else {
            // timeText is set only when showOffer inflates the entry, and showOffer does that
            // before it calls this method.
            timeText.setText(CountdownTimer.formatHmsInt((int) offer.remainingSeconds));
            if (dialog != null && dialog.isShowing()) {
                dialog.updateCountdown(offer.remainingSeconds);
            }
        }
    }

    @Override
    public void showOffer(RechargeOffersBean bean, int priority) {
        if (bean == null) {
            return;
        }
        if (!host.isActivityAlive()) {
            return;
        }
        // The bean's token must equal the current user's token or the bean is ignored. getToken()
        // must return non-null here.
        if (!UserManager.instance.getToken().equals(bean.token)) {
            return;
        }
        if (priority < offerPriority) {
            return;
        }
        offer = bean;
        offerPriority = priority;
        // A bean that is accepted but inactive or out of time still replaces offer and
        // offerPriority. It then hides the entry and closes the dialog.
        if (!isOfferValid()) {
            if (rootView != null)
                rootView.setVisibility(View.GONE);
            dismissDialog();
            return;
        }
        // Holding a valid offer cancels any pending balance-offer fetch.
        handler.removeCallbacks(fetchTask);
        // A ViewStub can be inflated only once, so the inflated root is kept and reused on later
        // offers.
        if (rootView == null) {
            rootView = stub.inflate();
            timeText = rootView.findViewById(R.id.idi);
            rootView.setOnClickListener(new OfferEntryClickListener(this));
        }
        // Fills the label right away, before the timer's first tick.
        updateCountdown(offer.remainingSeconds);
        if (isOfferValid()) {
            // The old timer's listener is cleared before it is cancelled, which detaches that
            // timer from this presenter.
            if (countDownTimer != null) {
                countDownTimer.listener = null;
                countDownTimer.cancel();
            }
            // Duration is in milliseconds with a 1000 ms interval; for example, 120 seconds gives
            // 120000.
            countDownTimer = new CountdownTimer(offer.remainingSeconds * 1000, 1000);
            countDownTimer.listener = new OfferCountdownListener(this);
            countDownTimer.start();
        }
        // Priority 2 also reports stats event 1793 and opens the dialog at once. Other priorities
        // only show the entry.
        if (priority == 2) {
            StatsReporter.report(1793, "");
            showDialog();
        }
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView host) {
        this.host = host;
        viewModel = (RechargeOffersViewModel) com.google.android.gms.measurement.internal.a_2.c(RechargeOffersViewModel.class);
        stub = view.findViewById(R.id.idg);
        // All three observers use the host's view lifecycle owner, so they are removed when the
        // host's view is destroyed.
        viewModel.offersData.observe(this.host.getViewLifecycleOwner(), new OffersObserver(this));
        viewModel.balanceOffersData.observe(this.host.getViewLifecycleOwner(), new BalanceOffersObserver(this));
        viewModel.bonusOffersData.observe(this.host.getViewLifecycleOwner(), new BonusOffersObserver(this));
        // Offers are requested only when no valid offer is held, and the response goes into
        // offersData.
        if (!isOfferValid()) {
            ApiClient.BaseRequest request = new OffersRequest(this.host.getTitle());
            request.liveData = viewModel.offersData;
            HttpManager.getInstance().send(request);
        }
        return true;
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(fetchTask);
        if (countDownTimer != null) {
            countDownTimer.listener = null;
            countDownTimer.cancel();
        }
        dismissDialog();
    }

    /**
     * The dialog's listener is cleared before dismissal and the reference is then dropped. A
     * dialog that isn't showing is left as it is.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.listener = null;
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Valid means the offer exists, is active and has more than zero seconds left.
     */
    public final boolean isOfferValid() {
        if (offer == null) {
            return false;
        }
        if (!offer.active) {
            return false;
        }
        return offer.remainingSeconds > 0;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.onPagePause(this);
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
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }
}
