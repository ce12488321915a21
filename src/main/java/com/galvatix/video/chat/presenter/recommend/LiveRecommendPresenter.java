/*
 * Drives the recommendation hint in watch-only live rooms. bindView must run first: it stores the
 * room, reads the live type and wires the hint view's click to onRecommendClicked. isViewReady
 * then gates every other entry point on those fields. canShow is the single visibility rule that
 * both updateVisibility and tryAutoShow consult, and hiding the hint also confirms through the
 * room's chat SDK listener and clears the stored showing flag. Clicking closes the room, cancels
 * through the same listener and, when shouldShowHint allows, restarts the one countdown timer this
 * presenter owns, which destroy and onRoomStateChanged cancel.
 */
package com.galvatix.video.chat.presenter.recommend;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.core3.AppManager;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.main.GameItem;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CountdownTimer;

import com.beldetia.livesdk.ChatFraSdk;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import recommend.RecommendTimerListener;

/**
 * 观众身份推荐展示Presenter
 */
public class LiveRecommendPresenter implements ILiveRecommendPresenter {
    public LiveRoomView liveRoom;
    public LMTextView hintView;
    public LiveType liveType;
    /**
     * Owned by this presenter; cancelTimer cancels and nulls it, so at most one timer is held at a
     * time.
     */
    public CountdownTimer countDownTimer;


    /**
     * 主播观众角色弹窗展示规则
     */
    @Override
    public boolean canShow() {
        if (!isViewReady()) {
            return false;
        }

        boolean result = false;
        GameItem curGame = liveRoom.getDialogHost();
        // True only when the viewer is not the anchor, the room is neither on first load nor
        // started, a dialog host exists and is not isKindTwo, and hasPermission2 is false; a null
        // host yields false.
        result = !liveRoom.isAnchor() && !liveRoom.isFirstLoad()
                && !liveRoom.hasStartLive() && curGame != null && !curGame.isKindTwo() && !liveRoom.hasPermission2();
        return result;
    }

    public final void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field makes a second cancelTimer call a no-op.
            countDownTimer = null;
        }
    }

    @Override
    public void dismissRecommend() {
        if (!isViewReady()) {
            return;
        }
        ChatFraSdk.PkListener listener = liveRoom.getChatSdkConfig();
        if (listener != null) {
            // The stored showing flag is cleared only when a listener exists; with no listener
            // neither step happens.
            listener.onConfirm();
            Preferences.getInstance(AppManager.application).setRecommendShowing(false);
        }
    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView liveRoom) {
        this.liveRoom = liveRoom;
        this.liveType = liveRoom.getLiveType();
        hintView = rootView.findViewById(R.id.iem);
        // 仅看播直播间展示推荐提示
        hintView.setVisibility(LiveType.WATCH_LIVE == liveType || LiveType.AUDIO_WATCH_LIVE == liveType ? View.VISIBLE : View.GONE);
        hintView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                onRecommendClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        cancelTimer();
    }

    @Override
    public void refreshVisibility() {
        updateVisibility(false);
    }

    @Override
    public void updateVisibility(boolean isDismiss) {
        if (!isViewReady()) {
            return;
        }
        // isDismiss true always hides; false shows only if canShow passes, so every hide path also
        // runs dismissRecommend.
        if (!isDismiss && canShow()) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
            dismissRecommend();
        }
    }

    @Override
    public void tryAutoShow() {
        if (!isViewReady()) {
            return;
        }
        // Both the user's auto-recommend flag and the stored auto-show preference must be true, or
        // nothing happens.
        if (!(UserManager.instance.getCurrentUser().isRecommended()
                && Preferences.getInstance(AppManager.application).isAutoShowEnabled())) {
            return;
        }

        // A missing stored flag reads as false, so it counts as not yet shown.
        boolean hasShowed = Preferences.getInstance(AppManager.getAppContext()).getBoolean(decode(new byte[]{-65, 33, -77, 62, -71, 18, -70, 34, -82, 18, -91, 34, -87}, new byte[]{-36, 77}), false);
        if (!hasShowed && canShow() && shouldShowHint()) {
            onRecommendClicked();
        }
    }

    public boolean shouldShowHint() {
        String actionIdendifier = Preferences.getInstance(AppManager.application).getRecommendDate();

        // With no stored value the hint is never suggested.
        if (TextUtils.isEmpty(actionIdendifier)) {
            return false;
        }

        String date = new SimpleDateFormat(decode(new byte[]{44, -53, 44, -53, 24, -1, 49, -42}, new byte[]{85, -78})).format(System.currentTimeMillis());
        // The hint is allowed only when the current time, formatted with the decoded pattern,
        // differs from the stored value; the final stored flag defaults to true when absent.
        boolean behaviorValid = UserManager.instance.getCurrentUser().isRecommended() && !TextUtils.equals(actionIdendifier, date);
        return behaviorValid && Preferences.getInstance(AppManager.application).getBoolean(decode(new byte[]{46, -8, 58, -30, 60, -50, 39, -31, 45, -1, 23, -11, 58, -16, 63, -12, 58}, new byte[]{72, -111}), true);
    }

    public final boolean isViewReady() {
        // Needs a bound room and hint view and a watch or audio-watch live type, so other live
        // types do nothing even after binding.
        return liveRoom != null && hintView != null && (LiveType.AUDIO_WATCH_LIVE == liveType || LiveType.WATCH_LIVE == liveType);
    }

    @Override
    public void onRoomStateChanged(boolean isDismiss) {
        // Only a dismissal acts; false leaves the timer and the stored flag as they are.
        if (isDismiss) {
            Preferences.getInstance(AppManager.application).setRecommendShowing(false);
            cancelTimer();
        }
    }


    public void onRecommendClicked() {
        if (!isViewReady()) {
            return;
        }
        // The room is closed before the listener callback; without a listener no timer is started.
        liveRoom.closeRoom();
        ChatFraSdk.PkListener listener = liveRoom.getChatSdkConfig();
        if (listener != null) {
            listener.onCancel3();
            if (shouldShowHint()) {
                // Any earlier timer is cancelled first, so a repeat click replaces it instead of
                // leaving two running; the new one is built with 5 * 1000 = 5000 and 1000 and
                // reports to a RecommendTimerListener holding this presenter.
                cancelTimer();
                countDownTimer = new CountdownTimer(5 * 1000, 1000);
                countDownTimer.listener = new RecommendTimerListener(this);
                countDownTimer.start();
            }
        }
    }

    /**
     * 按密钥循环异或还原字符串
     */
    private static String decode(byte[] data, byte[] key) {
        // Byte i is XORed with key[i % key.length]. For example, with a 2-byte key, bytes 0, 2 and
        // 4 use key[0] and bytes 1, 3 and 5 use key[1]. The data array is overwritten in place and
        // the result is read as UTF-8.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        // Each lifecycle callback only hands this presenter to the matching PageLifecycleHandlers
        // method.
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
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
}
