package com.galvatix.video.chat.presenter.telnevel;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.guard.ResultInfo;
import app.live.view2.LiveRoomView;
import app.telnevel.timers.TelneVelCountdown;
import app.telnevel.timers.TelneVelDayRunnable;
import app.velrador.NorviLorRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

import dispatch.ObserverDispatcher;

import java.util.Calendar;
import java.util.Locale;

/**
 * The room's event of the day: the cards used today against the day's limit, and the time left
 * until the day ends, when the count is asked for again.
 */
public class TelneVelDayPresenter implements ITelneVelPresenter {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final NetworkLiveData<ResultInfo> cardData = new NetworkLiveData<>();
    public final Observer<ResultInfo> cardObserver = new ObserverDispatcher(this, 7);
    public LiveRoomView roomView;
    public TextView countView;
    public NorviLorRequest.CardCount countInfo;
    public TelneVelCountdown countdown;
    /** When the day ends, in milliseconds of the wall clock. */
    public long dayEndTime;

    public TelneVelDayPresenter(LiveRoomView roomView, TextView countView) {
        this.roomView = roomView;
        this.countView = countView;
        cardData.observe(roomView.getViewLifecycleOwner(), cardObserver);
        startDayCountdown();
    }

    public final void startDayCountdown() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        dayEndTime = calendar.getTimeInMillis();
        if (countdown != null) {
            countdown.cancel();
        }
        countdown = new TelneVelCountdown(this, dayEndTime - System.currentTimeMillis(), 1000L);
        countdown.start();
    }

    /** Asks for the day's count; the answer comes to cardObserver. */
    public void refresh(boolean force) {
        if (!force && countInfo != null) {
            updateViews();
            return;
        }
        NorviLorRequest request = new NorviLorRequest();
        request.liveData = cardData;
        HttpManager.getInstance().send(request);
    }

    /** The day is over: a new day starts its countdown, and with refresh set its count is asked for. */
    public void onCountDownFinish(boolean refresh) {
        startDayCountdown();
        if (refresh) {
            handler.post(new TelneVelDayRunnable(this));
        }
    }

    public void updateViews() {
        if (countView == null || countInfo == null) {
            return;
        }
        countView.setText(String.format(Locale.US, "%d/%d", countInfo.count, countInfo.limit));
        countView.setVisibility(View.VISIBLE);
    }

    public void clearViews() {
        countInfo = null;
        if (countView != null) {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTimeContent() {
        long left = Math.max(0L, dayEndTime - System.currentTimeMillis()) / 1000L;
        return String.format(Locale.US, "%02d:%02d:%02d", left / 3600, (left / 60) % 60, left % 60);
    }

    @Override
    public void onH5Notification() {
        refresh(true);
    }

    @Override
    public void handleH5Notification() {
        refresh(false);
    }
}
