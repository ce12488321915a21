/*
 * Drives a pet pendant shown in a live room. bindView stores the fragment and root view, fetches
 * pet details for the current user and anchor into a shared PetViewModel, subscribes observers to
 * the detail and list streams, and listens for visibility changes of this anchor. showPet lazily
 * inflates the pet view, adds the pendant, and starts a five-second timer. While the timer runs,
 * canShow is false, so setContent ignores new content until the timer finishes or is cancelled.
 * Visibility is always derived from canShowPet, and each time the view is made visible a stats
 * event is reported.
 */
package com.galvatix.video.chat.presenter.pet;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import app.dialog9.ClickDispatcher;
import game.h5.dialog.MultiCallbackListener;
import dispatch.ObserverDispatcher;
import app.album.listener.ResultObserver;
import liveconfig.LiveConfig;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.connection.FileLogger;
import app.selvitec.ClickRouter;
import pet.widget.PetPendantView;
import pet.widget.PetView;
import petvisibility.VisibilityListener;
import petvisibility.VisibilityManager;
import app.request17.UserInfoRequest;
import app.guard.ResultInfo;
import app.session.ApiClient;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.CountdownTimer;
import app.util.StatsReporter;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.IViewPresenter;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class PetPresenter implements IViewPresenter {

    public interface PetActionListener {
    }

    /** Told whether the anchor has a pet once its details arrive. */
    public interface PetStateListener {
    }

    public PetStateListener stateListener;
    /** The anchor's pet id from its details; 0 when the anchor has no pet. */
    public int petState;
    /** The pet shown in the pendant. */
    public PetViewModel.PetInfo liveData;

    /**
     * Read once when the presenter is created; bindView uses its userId for the detail request.
     */
    public final UserProfile config = UserManager.instance.getCurrentUser();

    public PetViewModel viewModel;
    /**
     * Cleared by startTimer and set back by cancelTimer; it gates setContent so new content waits
     * until the current countdown ends.
     */
    public boolean canShow = true;
    public static final int DEFAULT_MODE;

    public LiveRoomView fragment;

    public PetView petView;

    /**
     * Picks which stats ids are reported: 165406 and 1656 when true, 174406 and 1745 otherwise.
     */
    public boolean isUpLive;

    public final String anchorId;

    public final String petCode;

    public int pendingCount;

    public PetActionListener listener;

    /**
     * Fixed at construction; when false, showPet returns at once and refreshVisibility never
     * touches the view.
     */
    public final boolean isEnabled;

    public AtomicBoolean isRequesting = new AtomicBoolean(false);

    public View rootView;

    /**
     * isActive treats only the value 1 as active, and setContent requires that.
     */
    public int status;

    public String content;

    /**
     * Non-null only while a countdown runs; cancelTimer nulls it.
     */
    public CountdownTimer countDownTimer;

    static {
        DEFAULT_MODE = 0;
        // XOR-decodes an obfuscated string; the result is not used
        byte[] data = {-3, 70, -39, 115, -33, 70, -34, 70, -61, 87, -56, 81};
        byte[] key = {-83, 35};
        int length = data.length;
        int keyLength = key.length;
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public PetPresenter(boolean isUpLive, String anchorId, boolean canShowPet, String petCode) {
        this.isUpLive = isUpLive;
        this.anchorId = anchorId;
        this.isEnabled = canShowPet;
        this.petCode = petCode;
    }

    public final boolean canShowPet() {
        // Checked in order: a missing fragment, following, or screen-on hides the pet. Then the
        // per-anchor switch in VisibilityManager must allow it. Finally, either the fragment being
        // ready or the global LiveConfig flag permits showing.
        if (fragment == null || fragment.isFollowing() || fragment.isScreenOn()) {
            return false;
        }
        if (!VisibilityManager.Holder.INSTANCE.isEnabled(anchorId)) {
            return false;
        }
        return fragment.isReady() || LiveConfig.getInstance().isEnabled();
    }

    public void refreshVisibility() {
        // Nothing happens until the pet view has children, so an empty view is never shown.
        if (isEnabled && petView != null && petView.getChildCount() != 0) {
            if (canShowPet()) {
                petView.setVisibility(View.VISIBLE);
                if (isUpLive) {
                    StatsReporter.report(165406, "");
                } else {
                    StatsReporter.report(174406, "");
                }
            } else {
                // INVISIBLE keeps the layout space, unlike the GONE that showPet uses when the pet
                // cannot be shown.
                petView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public VisibilityListener visibilityListener = () -> {
        // Called on visibility changes for this anchor; it skips the refresh once the fragment's
        // activity is gone or the fragment is detached.
        if (fragment == null || !fragment.isActivityAlive() || !fragment.isAdded()) {
            return;
        }
        refreshVisibility();
    };

    public final Observer<ResultInfo> infoObserver = new ResultObserver(this, 14);

    public final Observer<ResultInfo> statusObserver = new ObserverDispatcher(this, 11);

    public void setContent(String content, boolean showFed) {
        // Content is dropped, not queued, if the presenter is inactive or a timer is running. For
        // example, a call within five seconds of showPet does nothing.
        if (!isActive()) {
            return;
        }
        if (!canShow) {
            return;
        }
        if (petView != null) {
            petView.setContent(content);
            petView.setTipsClickEnable(showFed);
            // Restarting the timer sets canShow false again, blocking further content for another
            // five seconds.
            startTimer();
        }
    }

    public boolean isActive() {
        return status == 1;
    }

    public void showPet(String content, String iconUri, String schemeUri) {
        if (!isEnabled) {
            return;
        }
        // Inflation happens at most once; afterwards petView is kept and reused by later calls.
        if (petView == null && rootView != null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.mio);
            if (stub != null) {
                View view = stub.inflate();
                if (view != null) {
                    petView = (PetView) view.findViewById(R.id.hil);
                }
            }
        }
        if (petView == null) {
            return;
        }
        if (!canShowPet()) {
            petView.setVisibility(View.GONE);
        } else {
            petView.setVisibility(View.VISIBLE);
            if (isUpLive) {
                StatsReporter.report(165406, "");
            } else {
                StatsReporter.report(174406, "");
            }
        }
        // Listeners are built on every call but attached only when the pendant is added below.
        ClickRouter pendantClickListener = new ClickRouter(this, 22);
        TipsClickListener tipsClickListener = new TipsClickListener(this, 11);
        ClickDispatcher closeCallback = new ClickDispatcher(this, 18);
        // the pendant is added only once
        if (petView.getChildCount() <= 1) {
            Context context = petView.context;
            petView.pendantView = new PetPendantView(context, content, iconUri, schemeUri, null);
            petView.pendantView.setTag(PetView.PENDANT_TAG);
            petView.pendantView.setOnClickListener(pendantClickListener);
            petView.pendantView.setPetPendantCloseListener(new MultiCallbackListener(closeCallback, 23));
            petView.addView(petView.pendantView);
            // The tips view gets the scheme URI as its text and full opacity, but its clicks stay
            // disabled until setContent enables them.
            View tipsView = petView.tipsView;
            if (tipsView != null && tipsView instanceof TextView) {
                tipsView.setOnClickListener(tipsClickListener);
                petView.tipsView.setAlpha(1.0F);
                ((TextView) petView.tipsView).setText(schemeUri);
            }
            petView.setTipsClickEnable(false);
            // Reported only when the pendant is created, separately from the visibility report
            // above.
            StatsReporter.report(isUpLive ? 1656 : 1745, "");
        }
        // Every call restarts the countdown, so canShow stays false until it finishes.
        startTimer();
    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView fragment) {
        this.fragment = fragment;
        this.rootView = rootView;
        viewModel = (PetViewModel) com.google.android.gms.measurement.internal.a_2.c(PetViewModel.class);
        if (viewModel != null) {
            ApiClient.BaseRequest userInfoRequest = new UserInfoRequest(config.userId, anchorId, petCode);
            userInfoRequest.liveData = viewModel.petDetailLiveData;
            HttpManager.getInstance().send(userInfoRequest);
        }
        // Observers are tied to the fragment's view lifecycle, so LiveData stops delivering to
        // them once that view is destroyed.
        viewModel.petDetailLiveData.observe(fragment.getViewLifecycleOwner(), infoObserver);
        viewModel.petListLiveData.observe(fragment.getViewLifecycleOwner(), statusObserver);
        // The listener is registered under this anchor's id, so only changes for this anchor
        // trigger a refresh.
        VisibilityManager.Holder.INSTANCE.addListener(anchorId, visibilityListener);
        return true;
    }

    @Override
    public void destroy() {
        // Only the timer is stopped here; cancelTimer also resets canShow to true.
        cancelTimer();
    }

    public void showIfHidden() {
        // Unlike refreshVisibility, this only ever shows the view, and it reports only when the
        // view changes from not visible.
        if (petView != null && petView.getVisibility() != View.VISIBLE && canShowPet()) {
            petView.setVisibility(View.VISIBLE);
            if (isUpLive) {
                StatsReporter.report(165406, "");
            } else {
                StatsReporter.report(174406, "");
            }
        }
    }

    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Reset even when no timer was running, so setContent is allowed again.
        canShow = true;
    }

    public final void startTimer() {
        // Five seconds in total with one-second ticks; onTick is empty, so only onFinish has an
        // effect.
        countDownTimer = new CountdownTimer(5000L, 1000L);
        countDownTimer.listener = new CountdownTimer.TickListener() {
            @Override
            public void onTick(long millisLeft) {
            }

            @Override
            public void onFinish() {
                // tag and message are stored XOR-encoded
                byte[] tagData = {-109, -61, -73, -10, -79, -61, -80, -61, -83, -46, -90, -44};
                byte[] tagKey = {-61, -90};
                int tagLength = tagData.length;
                int tagKeyLength = tagKey.length;
                int tagIndex = 0;
                int tagKeyIndex = 0;
                while (tagIndex < tagLength) {
                    if (tagKeyIndex >= tagKeyLength) {
                        tagKeyIndex = 0;
                    }
                    tagData[tagIndex] ^= tagKey[tagKeyIndex];
                    tagIndex++;
                    tagKeyIndex++;
                }
                Charset tagCharset = StandardCharsets.UTF_8;
                String tag = new String(tagData, tagCharset);
                byte[] messageData = {-11, -14, -25, -12, -14, -59, -23, -13, -24, -14, -62, -23, -15, -24, -42, -29, -12, -43,
                        -29, -27, -23, -24, -30, -90, -69, -90, -23, -24, -64, -17, -24, -17, -11, -18, -90};
                byte[] messageKey = {-122, -122};
                int messageLength = messageData.length;
                int messageKeyLength = messageKey.length;
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < messageLength) {
                    if (messageKeyIndex >= messageKeyLength) {
                        messageKeyIndex = 0;
                    }
                    messageData[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                Charset messageCharset = StandardCharsets.UTF_8;
                FileLogger.logEvent(tag, new String(messageData, messageCharset));
                // When the countdown ends, the bubble is hidden and tips clicks are disabled, and
                // then cancelTimer releases the timer and lets setContent through again.
                if (petView != null && petView != null) {
                    petView.setBubbleVisible(false);
                    petView.setTipsClickEnable(false);
                }
                cancelTimer();
            }
        };
        countDownTimer.start();
        // Set after start, so setContent rejects content until onFinish or cancelTimer runs.
        canShow = false;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // These callbacks only forward to the shared page handlers; destroy is handled separately
        // by cancelling the timer.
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
