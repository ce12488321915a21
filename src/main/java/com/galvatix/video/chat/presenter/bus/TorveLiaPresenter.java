/*
 * Drives the bus status panel of a live room. Server updates arrive through updateBusState, which
 * drops stale or foreign ones, merges the rest into busState and chooses which parts of the panel
 * to redraw. A CountdownTimer then rewrites the time fields of busState on every tick and calls
 * refreshBusView, which inflates the panel from its ViewStub on first use and maps the state to an
 * icon, a count, a progress bar and a text. During boarding the timer also posts progress requests
 * at the server's interval and shows a tip near the end; during unboarding a tip is shown instead,
 * guarded by a stored flag. bindView must run first because it supplies the fragment, view model
 * and stub that the other methods need, and destroy releases the timer, the dialog and the popup.
 */
package com.galvatix.video.chat.presenter.bus;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.common.f0_2;

import app.widget.ShapeImageView;

import app.session.ApiClient;
import app.session.UserManager;

import com.app.bus.bean.SightseeingBusStatus;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.bus.dialog.TorveLiaBoardingDialog;
import com.galvatix.video.chat.presenter.bus.viewmodel.SighteeingBusViewModel;
import com.plusme.live.R;

import app.share3.AppConstants;

import app.text.TextBuilder;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.util.CountdownTimer;
import app.util3.ScreenUtils;
import app.support2.Preferences;
import app.ui7.SafePopupWindow;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.core3.AppManager;
import requests.BusProgressRequest;
import requests.BusRefundRequest;
import boarding.BusInfoProvider;

import app.torvelia.TorveLiaInfo;
import app.torvelia.TorveLiaTimeInfo;
import app.torvelia.TimeSlot;

import sightseeing.bus.observer.SightseeingBoardingObserver;
import sightseeing.bus.observer.SightseeingClickListener;
import sightseeing.bus.observer.SightseeingLinkObserver;
import sightseeing.bus.observer.SightseeingRefreshObserver;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TorveLiaPresenter implements ITorveLiaPresenter {
    /**
     * Built once when the class loads and placed between the app prefix and the bus fields in
     * sendStatusMessage.
     */
    public static final String messagePrefix;

    static {
        // XOR-decode the encoded literal with a repeating key
        byte[] encoded = {};
        byte[] key = {54, 93};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // The loop rewrites the array in place, so at this point it holds the decoded bytes.
        messagePrefix = new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Set by bindView; each UI path checks it and isActivityAlive before it touches any view.
     */
    public LiveRoomView busFragment;
    /**
     * Kept so that updateBusState and destroy can dismiss the dialog opened by showBoardingDialog.
     */
    public TorveLiaBoardingDialog boardingDialog;
    public Handler handler;
    /**
     * Holds at most one tip, because showTipPopup dismisses the old one before it creates another.
     */
    public PopupWindow tipPopup;

    /**
     * Found in bindView; panel and the four views below stay null until refreshBusView inflates
     * the stub.
     */
    public ViewStub stubView;
    public View panel;
    public ShapeImageView statusIcon;
    public LMTextView progressText;
    public ProgressBar progressBar;
    public LMTextView statusText;

    /**
     * Only one countdown runs at a time, because startCountdown cancels the previous one before it
     * creates a new one.
     */
    public CountdownTimer countDownTimer;
    /**
     * Set when a reporting countdown shows its near-end tip, so that onTick does not show the tip
     * again.
     */
    public boolean tipShown;

    /**
     * Replaced as a whole when an update brings a different status; otherwise updated field by
     * field.
     */
    public TorveLiaInfo busState = new TorveLiaInfo();
    /**
     * Highest update sequence accepted so far; updates with a lower sequence are ignored, but an
     * equal sequence passes.
     */
    public int sequence = 0;
    /**
     * Set to a new random UUID on each status change, and sent with that trip's progress and
     * refund requests.
     */
    public String requestId = "";

    public SighteeingBusViewModel viewModel;

    public TorveLiaPresenter() {
        busState.status = SightseeingBusStatus.NONE;
        // Main-looper handler that defers the unboarding tip until the current call has finished.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Shows a dialog through the fragment, with a message built from the app prefix,
     * messagePrefix, decoded pieces, the bus name and the bus code. Nothing happens unless the
     * fragment's activity is alive and the state is on board.
     */
    public static void sendStatusMessage(TorveLiaPresenter presenter) {
        LiveRoomView busFragment = presenter.busFragment;
        if (null != busFragment && busFragment.isActivityAlive() && presenter.busState.isOnBoard()) {
            StringBuffer prefix = (new StringBuffer()).append(AppConstants.getPrefix())
                    .append(messagePrefix);
            XorCodec tableL = CryptoTables.messageCodec;
            StringBuffer sb = prefix.append(tableL.decode(new byte[]{28}, new byte[]{}))
                    .append(tableL.decode(new byte[]{}, new byte[]{}))
                    .append(presenter.busState.name).append(tableL.decode(new byte[]{}, new byte[]{}))
                    .append(tableL.decode(new byte[]{}, new byte[]{})).append(presenter.busState.code);
            presenter.busFragment.showPayDialog(sb.toString(), true, false);
        }
    }

    /**
     * Turns elapsed timer milliseconds into seconds stored in busState, then redraws progress and
     * text (mask 0b1100). In boarding, startTime holds the seconds left: with an end of 60 s and
     * 20 s left, the countdown gets startTime 40000 and endTime 60000, so after 5000 ms it stores
     * (60000 - 5000 - 40000) / 1000 = 15. In unboarding, startTime holds the seconds elapsed:
     * starting at 30, after 15000 ms it stores (30000 + 15000) / 1000 = 45.
     */
    public static void updateCountdown(TorveLiaPresenter presenter, final long startTime, final long endTime, long tick) {
        if (presenter.busState.isOnBoard()) {
            TorveLiaInfo state = presenter.busState;
            if (SightseeingBusStatus.BOARDING == state.status) {
                TimeSlot timeSlot = state.boardingInfo;
                if (null != timeSlot) {
                    timeSlot.startTime = (endTime - tick - startTime) / 1000;
                    presenter.refreshBusView(0b1100);
                }
            } else if (SightseeingBusStatus.UNBOARDING == state.status) {
                TorveLiaTimeInfo timeInfo = state.unboardingInfo;
                if (null != timeInfo) {
                    timeInfo.startTime = (startTime + tick) / 1000;
                    presenter.refreshBusView(0b1100);
                }
            }
        }
    }

    /**
     * Reports progress to the server only while boarding, as whole seconds (startTime + tick) /
     * 1000, tagged with the bus name, the room id and requestId. The request's liveData is the
     * view model's boardingState, which bindView observes.
     */
    public static void postTripProgress(TorveLiaPresenter presenter, final long startTime, final long endTime, long tick, final String requestId) {
        if (SightseeingBusStatus.BOARDING.equals(presenter.busState.status)) {
            long expired = (startTime + tick) / 1000;
            SighteeingBusViewModel viewModel = presenter.viewModel;
            ApiClient.BaseRequest request = new BusProgressRequest(presenter.busState.name, presenter.busFragment.getRoomId(), expired, requestId);
            request.liveData = viewModel.boardingState;
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Runs a countdown of endTime - startTime milliseconds that ticks every second, or in a single
     * step for spans shorter than a second. interval is in milliseconds and sets how many ticks
     * pass between progress reports: 10000 with 1000 ms ticks gives a report on every 10th tick,
     * and an interval shorter than one tick still reports on every tick. sendExpired turns on
     * these reports, the final report and the near-end tip.
     */
    public final void startCountdown(boolean sendExpired, final long interval, final long startTime, final long endTime, final String requestId) {
        // Cancelling first keeps a single timer writing into busState.
        cancelTimer();

        final long total = endTime - startTime;
        // A span of zero or less starts no timer, but the old timer has already been cancelled.
        if (total <= 0) return;

        final long tick = 1000 > total ? total : 1000;
        final int countdown = (int)(interval / tick);
        final int repeated = countdown == 0 ? 1 : countdown;
        final long duration = total;

        final boolean report = sendExpired;

        countDownTimer = new CountdownTimer(duration, tick);
        countDownTimer.listener = new CountdownTimer.TickListener() {
            // Counts ticks since the last progress report, and is reset to zero after each report.
            private int tickCount = 0;

            @Override
            public void onFinish() {
                // Passing the full duration as the elapsed time sets busState to its values for
                // the end of the span.
                updateCountdown(TorveLiaPresenter.this, startTime, endTime, duration);

                if (report) {
                    postTripProgress(TorveLiaPresenter.this, startTime, endTime, duration, requestId);

                    // The tip belongs to the near-end phase, so it is closed when the boarding
                    // countdown finishes.
                    dismissTipPopup();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                ++tickCount;
                // Elapsed milliseconds since the start: for example, a 20000 ms span with 14000
                // left gives 6000.
                long tick = duration - millisUntilFinished;
                updateCountdown(TorveLiaPresenter.this, startTime, endTime, tick);

                if (report && repeated == tickCount) {
                    tickCount = 0;
                    postTripProgress(TorveLiaPresenter.this, startTime, endTime, tick, requestId);
                }

                // Within the last five seconds of a reporting countdown, the near-end tip appears
                // once.
                if (report && !tipShown && millisUntilFinished <= 5000) {
                    tipShown = true;
                    showTipPopup(TorveLiaPresenter.this, R.string.jgk);
                }
            }
        };
        countDownTimer.start();
    }

    public final void cancelTimer() {
        if (null != countDownTimer) {
            // The listener is cleared before cancel, so the timer no longer holds a reference to
            // this presenter.
            countDownTimer.listener = null;
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Shows a text tip below the status panel, but only when the activity is alive and the panel
     * is inflated and visible. Any earlier tip is dismissed first.
     */
    public static void showTipPopup(TorveLiaPresenter presenter, final int resId) {
        if (null != presenter.busFragment && presenter.busFragment.isActivityAlive() && null != presenter.panel && View.VISIBLE == presenter.panel.getVisibility()) {
            presenter.dismissTipPopup();

            View popupView = LayoutInflater.from(presenter.busFragment.getContext()).inflate(R.layout.bqq, null);

            Rect rect = new Rect();
            presenter.panel.getGlobalVisibleRect(rect);
            // The popup's top ends up 6 dp below the panel: 3 dp are added here and 3 dp more
            // after measuring.
            int top = rect.bottom + ScreenUtils.dpToPixelsRounded(3.0F);
            int center = rect.left + rect.width() / 2;

            // Measuring comes before any width is read; the width is capped by
            // AppManager.getDuration() and the height by the panel's distance from the top of the
            // screen.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(AppManager.getDuration(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(rect.top, View.MeasureSpec.AT_MOST));
            int width = popupView.getMeasuredWidth();
            popupView.getMeasuredHeight();

            top = top + ScreenUtils.dpToPixelsRounded(3.0F);
            // Centres the popup under the panel and keeps its left edge at least 3 dp from the
            // left of the screen.
            int left = center - width / 2;
            int minLeft = ScreenUtils.dpToPixelsRounded(3.0F);
            if (left < minLeft)
                left = minLeft;

            View tipArrow = popupView.findViewById(R.id.ehx);
            int offset = tipArrow.getMeasuredWidth();
            ConstraintLayout.LayoutParams lps = (ConstraintLayout.LayoutParams)tipArrow.getLayoutParams();
            // Moves the arrow so that its middle sits over the panel's centre. For example, a
            // panel centred at 200 px, a popup 300 px wide (left 50) and an arrow 20 px wide give
            // a margin of 200 - 50 - 10 = 140.
            lps.leftMargin = center - left - offset / 2;

            LMTextView tipText = popupView.findViewById(R.id.knv);
            tipText.setAppText(resId);

            presenter.tipPopup = new SafePopupWindow();
            presenter.tipPopup.setContentView(popupView);
            presenter.tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            presenter.tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Because the tip is not focusable and not outside-touchable, it does not take input
            // focus from the room.
            presenter.tipPopup.setOutsideTouchable(false);
            presenter.tipPopup.setTouchable(true);
            presenter.tipPopup.setFocusable(false);
            presenter.tipPopup.showAtLocation(presenter.panel, Gravity.NO_GRAVITY, left, top);
        }
    }

    public final void dismissTipPopup() {
        if (null != tipPopup && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    // mask bits: 1 icon, 2 count, 4 progress, 8 text
    public final void refreshBusView(int mask) {
        // Nothing is drawn once the fragment's activity is gone.
        if (null == busFragment || !busFragment.isActivityAlive()) return;

        // Hides the panel when the state is not on board; if the panel was never inflated, there
        // is nothing to hide.
        if (!busState.isOnBoard()) {
            if (null != panel) {
                panel.setVisibility(View.GONE);
            }
            return;
        }

        int progress = 0;
        String statusText = "";
        int total = 0;
        float percent = 0;
        int iconResId = 0;
        if (SightseeingBusStatus.BOARDING == busState.status) {
            TimeSlot timeSlot = busState.boardingInfo;
            long endTime = timeSlot.endTime;
            long startTime = timeSlot.startTime;
            total = timeSlot.index;
            // Fraction of the slot already used: with endTime 60 and 15 s left it is (60 - 15) /
            // 60 = 0.75, which gives progress 75.
            percent = (float)((endTime - startTime) / (double) endTime);
            iconResId= R.drawable.gsn;
            byte[] encoded = {-106};
            byte[] key = {-59, -18};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // Shows the seconds left, followed by a decoded suffix.
            statusText = startTime + new String(encoded, StandardCharsets.UTF_8);
        } else if (SightseeingBusStatus.UNBOARDING == busState.status) {
            TorveLiaTimeInfo timeInfo = busState.unboardingInfo;
            long endTime = timeInfo.endTime;
            long startTime = timeInfo.startTime;
            total = timeInfo.index;
            // Elapsed time over the total: 45 of 120 s gives 0.375, which truncates to progress
            // 37.
            percent = (float)(startTime / (double) endTime);
            StringBuffer sb = new StringBuffer();
            long minutes = 0;
            long seconds = startTime;
            // Splits the elapsed seconds into minutes and seconds: 125 gives 2 and 5, while 45
            // stays at 0 and 45.
            if (startTime >= 60) {
                minutes = startTime / 60;
                seconds = startTime % 60;
            }
            // Single-digit minutes and single-digit seconds each get a decoded prefix, and a
            // decoded separator goes between them.
            if (minutes < 10) {
                byte[] encoded = {46};
                byte[] key = {30, -96};
                int index = 0;
                int keyIndex = 0;
                while (index < encoded.length) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                sb.append(new String(encoded, StandardCharsets.UTF_8));
            }
            sb.append(minutes);
            byte[] separator = {83};
            byte[] separatorKey = {105, -53};
            int separatorIndex = 0;
            int separatorKeyIndex = 0;
            while (separatorIndex < separator.length) {
                if (separatorKeyIndex >= separatorKey.length) {
                    separatorKeyIndex = 0;
                }
                separator[separatorIndex] ^= separatorKey[separatorKeyIndex];
                separatorIndex++;
                separatorKeyIndex++;
            }
            sb.append(new String(separator, StandardCharsets.UTF_8));
            if (seconds < 10) {
                byte[] encoded = {-37};
                byte[] key = {-21, 25};
                int index = 0;
                int keyIndex = 0;
                while (index < encoded.length) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                sb.append(new String(encoded, StandardCharsets.UTF_8));
            }
            sb.append(seconds);
            statusText = sb.toString();
            iconResId = R.drawable.gso;
        }

        // Without the stub from bindView the panel cannot be created, so the computed values are
        // dropped.
        if (null == stubView) return;

        // A ViewStub can be inflated only once, so the panel and its child views are cached on
        // first use.
        if (null == panel) {
            panel = stubView.inflate();
            statusIcon = panel.findViewById(R.id.jax);
            progressText = panel.findViewById(R.id.jay);
            progressBar = panel.findViewById(R.id.jaz);
            this.statusText = panel.findViewById(R.id.jba);
            // A tap on the panel goes to a listener that holds this presenter.
            panel.setOnClickListener(new SightseeingClickListener(this));
        }

        // The count is hidden when the index is zero or less.
        if (total > 0) {
            progressText.setVisibility(View.VISIBLE);
        } else {
            progressText.setVisibility(View.GONE);
        }
        // Truncated to a whole percent and clamped to 0..100, so times past the end or negative
        // values stay within the bar's range.
        progress = (int) (percent * 100);
        if (progress < 0) progress = 0;
        if (progress > 100) progress = 100;

        // Each bit redraws only its own view, so the timer can refresh progress and text without
        // resetting the icon.
        if ((mask & 0b0001) != 0) {
            statusIcon.setImageResource(iconResId);
        }
        if ((mask & 0b0010) != 0) {
            progressText.setAppText(String.valueOf(total));
        }
        if ((mask & 0b0100) != 0) {
            progressBar.setProgress(progress);
        }
        if ((mask & 0b1000) != 0) {
            this.statusText.setAppText(statusText);
        }
    }

    @Override
    public void showBoardingDialog() {
        if (null != busFragment && busFragment.isActivityAlive() && busState.isOnBoard()) {
            TorveLiaBoardingDialog dialog = new TorveLiaBoardingDialog();
            boardingDialog = dialog;
            boardingDialog.busInfo = new BoardingCallback(TorveLiaPresenter.this) {
                @Override
                public String getBusName() {
                    return busState.name;
                }

                @Override
                public String getBusLabel() {
                    return busState.code;
                }

                @Override
                public int getBusIndex() {
                    // Index and time are defined only for boarding; every other status reports 0.
                    if (SightseeingBusStatus.BOARDING == busState.status) {
                        return busState.boardingInfo.index;
                    }

                    return 0;
                }

                @Override
                public int getBusTime() {
                    if (SightseeingBusStatus.BOARDING == busState.status) {
                        // During boarding this field holds the seconds left, as rewritten by
                        // updateCountdown.
                        return (int) busState.boardingInfo.startTime;
                    }

                    return 0;
                }

                @Override
                public SightseeingBusStatus getBusStatus() {
                    return busState.status;
                }

                @Override
                public String getBusCode() { return busState.code; }
            };
            FragmentManager childFragmentManager = busFragment.getChildFragmentManager();
            byte[] encoded = {};
            byte[] key = {94, -86};
            int index = 0;
            int keyIndex = 0;
            while (index < encoded.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // Shown in the fragment's child fragment manager under a decoded tag, which ties the
            // dialog to the room fragment.
            boardingDialog.show2(childFragmentManager, new String(encoded, StandardCharsets.UTF_8));
        }
    }

    @Override
    @MainThread
    public void updateBusState(TorveLiaInfo busInfo, int sequence) {
        // Drops the update when the input is null, when the view is gone, when its extra differs
        // from the current user token, or when its sequence is older than the last accepted one.
        if (null == busInfo) return;

        if (null == busFragment || !busFragment.isActivityAlive()) return;

        if (!UserManager.instance.getToken().equals(busInfo.extra)) return;

        if (this.sequence > sequence) return;

        // The count is always redrawn; the other bits are added below.
        int mask = 0b0010;

        boolean start = false;

        if (busInfo.status == busState.status) {
            // Same unboarding trip: the index is updated, and only a new label brings new times, a
            // redraw of progress and text, and a fresh countdown.
            if (SightseeingBusStatus.UNBOARDING == busState.status) {
                busState.unboardingInfo.index = busInfo.unboardingInfo.index;
                if (!busState.unboardingInfo.label.equals(busInfo.unboardingInfo.label)) {
                    busState.unboardingInfo.startTime = busInfo.unboardingInfo.startTime;
                    busState.unboardingInfo.endTime = busInfo.unboardingInfo.endTime;

                    mask |= 0b1100;
                    start = true;
                }
            } else if (SightseeingBusStatus.BOARDING == busState.status) {
                // Staying in boarding updates only the index, so the running countdown keeps its
                // times.
                busState.boardingInfo.index = busInfo.boardingInfo.index;
            }
        } else {
            // A new status starts a new trip: a new requestId is made, the incoming object
            // replaces busState, every bit is redrawn and a countdown starts.
            requestId = UUID.randomUUID().toString();
            busState = busInfo;
            mask |= 0b1111;

            start = true;
        }

        // Recorded only after the checks have passed, so rejected updates do not raise the
        // sequence floor.
        this.sequence = sequence;

        refreshBusView(mask);

        // Unboarding reads a stored boolean keyed by the user token and the bus name, with a
        // default of true. When it is true, false is stored under a similar key and a tip is
        // posted.
        if (SightseeingBusStatus.UNBOARDING == busState.status) {
            final Preferences preferences = Preferences.getInstance(busFragment.getContext());
            StringBuilder keyBuilder = f0_2.i(preferences, UserManager.instance.getToken());
            XorCodec tableM = CryptoTables.prefsCodec;
            TextBuilder.appendDecodedWith(tableM, new byte[]{-54}, new byte[]{-107, -43}, keyBuilder, busState.name);
            keyBuilder.append(tableM.decode(new byte[]{35}, new byte[]{}));
            final String key = TextBuilder.appendDecodedToString(tableM, new byte[]{}, new byte[]{}, keyBuilder);
            if (preferences.getBoolean(key, true)) {
                final Preferences editPreferences = Preferences.getInstance(busFragment.getContext());
                StringBuilder sb = f0_2.i(editPreferences, UserManager.instance.getToken());
                TextBuilder.appendDecodedWith(tableM, new byte[]{116}, new byte[]{}, sb, busState.name);
                sb.append(tableM.decode(new byte[]{-74}, new byte[]{-23, 103}));
                editPreferences.putBoolean(TextBuilder.appendDecodedToString(tableM, new byte[]{}, new byte[]{}, sb), false);

                // Posted rather than called directly, so that it runs after this update returns;
                // showTipPopup needs the panel to be visible, which refreshBusView above arranges.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showTipPopup(TorveLiaPresenter.this, R.string.jgj);
                    }
                });
            }
        }

        switch (busInfo.status) {
            case BOARDING:
                // Entering or staying in boarding closes any open boarding dialog.
                if (null != boardingDialog && boardingDialog.isShowing()) {
                    boardingDialog.dismiss();
                }

                TimeSlot boarding = busInfo.boardingInfo;
                if (start) {
                    long interval = busInfo.interval * 1000L;
                    long startTime = boarding.startTime;
                    long endTime = boarding.endTime;
                    // startTime is passed as (end - left) * 1000, so the timer's span equals the
                    // seconds left, and updateCountdown counts them down.
                    startCountdown(true, interval, (endTime - startTime) * 1000, endTime * 1000, requestId);
                }

                break;

            case UNBOARDING:
                TorveLiaTimeInfo unboarding = busInfo.unboardingInfo;
                if (start) {
                    long startTime = unboarding.startTime;
                    long endTime = unboarding.endTime;
                    long interval = busInfo.interval * 1000L;
                    // Unboarding passes the raw times, so the span is end - start seconds, the
                    // elapsed time counts up, and no report goes to the server.
                    startCountdown(false, interval, startTime * 1000, endTime * 1000, requestId);
                }
                break;

            case NONE:
                // With no trip, only the countdown is stopped here.
                cancelTimer();
                break;
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // Each lifecycle callback is handed to PageLifecycleHandlers together with this presenter.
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

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView fragment) {
        // Must run before any update, because it sets the fragment, view model and stub used
        // everywhere else. The observers use the fragment's view lifecycle owner, so they stop
        // when the fragment's view is destroyed. Always returns true.
        busFragment = fragment;

        viewModel = (SighteeingBusViewModel) com.google.android.gms.measurement.internal.a_2.c(SighteeingBusViewModel.class);

        stubView = rootView.findViewById(R.id.jaw);

        viewModel.boardingState.observe(busFragment.getViewLifecycleOwner(), new SightseeingBoardingObserver(this));
        viewModel.ticketState.observe(busFragment.getViewLifecycleOwner(), new SightseeingLinkObserver(this));
        viewModel.routeState.observe(busFragment.getViewLifecycleOwner(), new SightseeingRefreshObserver(this));

        return true;
    }

    @Override
    public void destroy() {
        // When the room is destroyed during boarding with boardingInfo.enabled false, sends a
        // refund request tagged with this trip's requestId; its liveData is refundState.
        if (SightseeingBusStatus.BOARDING == busState.status && !busState.boardingInfo.enabled) {
            ApiClient.BaseRequest request = new BusRefundRequest(busState.name, busFragment.getTitle(), requestId);
            request.liveData = viewModel.refundState;
            HttpManager.getInstance().send(request);
        }
        // Stops the countdown and closes the dialog and the tip, so none of them outlives the
        // room.
        cancelTimer();
        if (null != boardingDialog && boardingDialog.isShowing()) {
            boardingDialog.dismiss();
        }
        dismissTipPopup();
    }

    // 上车弹窗拿到的车辆信息，同时带着所属的 presenter
    public static abstract class BoardingCallback implements BusInfoProvider {
        /**
         * The presenter that built this callback; the getters in showBoardingDialog read busState
         * through the enclosing presenter directly.
         */
        public final TorveLiaPresenter presenter;

        public BoardingCallback(TorveLiaPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
