package com.beldetia.livesdk;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callback.CallbackAdapter;
import app.chat.tip.TipCallback;
import app.connection.FileLogger;
import app.chat.tip.TipDispatcher;
import app.dialog20.RequestDispatcher;
import app.download4.AppConfig;
import app.main.GameItem;
import app.navigation.Version;
import app.timing.PlayerCallback;
import app.live.chat.RechargeActivity;
import app.util3.ToastUtils;
import app.video.view.VideoControlCallback;
import app.vcall.net.RoomInfoRequest;

import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.vcall.VCall;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the chat fragments that a LiveRoomFragment hosts (LivePlayerFragment, ChatFragment,
 * LiveRoomFragment4, LiveReplayFragment): the room fragment binds its listeners and the room into
 * it and drives it through the calls below; the subclasses override what they show on screen.
 */
public abstract class ChatFraSdk extends BaseFra implements VideoControlCallback {

    /** Told when the chat fragment leaves the room; ChatFragmentToggler toggles the owner's panels. */
    public interface ExitListener {
    }

    /** The room's video call side; LiveRoomFragment implements it. */
    public interface VcallListener {
        void onRequestShowMessage();
    }

    /** Told when the room changes; LiveRoomFragment implements it. */
    public interface RoomChangeListener {
        void onPanelVisibilityChanged(boolean shown);

        void dismissAllDialogs();
    }

    /** Call engine of the room. */
    public interface LiveCallback {
        /** State of the current call session: 0 none, 1 and 3 while connecting. */
        default int getSessionId() {
            return 0;
        }
    }

    /** Answer to the recommendation shown when the live ends. */
    public interface PkListener {
        void onConfirm();

        void onCancel3();
    }

    public interface SdkCallback {
    }

    /** Seat (guest) events of a free room; kept as the fragment's SDK callback. */
    public interface SeatListener extends SdkCallback {
    }

    public interface ChatListener {
    }

    public String roomId;
    public String anchorId;
    /** Set by the owner just before it removes this fragment. */
    public boolean isDisplaying;
    /** True while the room's stream plays in this fragment. */
    public boolean isPlaying;
    /** Tip dispatcher of this fragment; handed out to the activity as its tip callback. */
    public TipCallback eventDispatcher = new TipDispatcher();
    public TipCallback tipCallback = eventDispatcher;
    public LiveCallback liveCallback;
    public SdkCallback sdkCallback;

    public ExitListener exitListener;
    public VcallListener vcallListener;
    public PkListener pkListener;
    public RoomChangeListener roomChangeListener;
    public MediaController.MediaPlayerControl playerControl;
    public View anchorView;
    public boolean controlsEnabled = true;
    public final Map<Integer, RoomInfoRequest.Result2> timers = new HashMap<>();
    public GiftSelectedInfo selectedGift;
    public GameItem roomItem;
    public PlayerCallback progressListener;
    public boolean speakerPrompt;
    public boolean landscape;
    public boolean fullscreen;
    public boolean micEnabled;
    public boolean loading = true;
    public boolean showing = true;
    public boolean paused;
    public boolean liveStarted;
    public boolean chatActive;
    public boolean flashing;
    public boolean guideShown;
    public boolean following;
    public boolean autoPlay;
    public RequestDispatcher liveConfig;
    public int countdown;
    public int timerSeconds;
    public int reloadCount;
    public String title;
    public String notice;
    public String label;
    public boolean linkSelected;
    public final Map<String, Long> itemCounts = new HashMap<>();

    public void addExitListener(ExitListener listener) {
        exitListener = listener;
    }

    public void setVcallListener(VcallListener listener) {
        vcallListener = listener;
    }

    public void setPkListener(PkListener listener) {
        pkListener = listener;
    }

    public void setRoomChangeListener(RoomChangeListener listener) {
        roomChangeListener = listener;
    }

    public void setShowTips(boolean show) {
        ((TipDispatcher) eventDispatcher).notifyObservers(3, show);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Keeps the room info answer of the room at this pager index until the timer reads it. */
    public void registerTimer(int index, RoomInfoRequest.Result2 result) {
        timers.put(index, result);
    }

    @Override
    public void hide() {
        setShowing(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        controlsEnabled = enabled;
    }

    @Override
    public void attachControls(MediaController.MediaPlayerControl player) {
        playerControl = player;
    }

    @Override
    public void attachAnchor(View anchor) {
        anchorView = anchor;
    }

    public void bindCallListener(VcallListener listener) {
        setVcallListener(listener);
    }

    public void bindRoomChanger(RoomChangeListener listener) {
        setRoomChangeListener(listener);
    }

    public void bindCallEngine(LiveCallback callback) {
        liveCallback = callback;
    }

    public void bindPKPlayer(PkListener listener) {
        setPkListener(listener);
    }

    public void bindSpeaker(boolean prompt) {
        speakerPrompt = prompt;
    }

    public void bindRoom(GameItem room) {
        roomItem = room;
    }

    public void setDialogData(GameItem room) {
        roomItem = room;
    }

    public void onRoomReady(GameItem room) {
        roomItem = room;
        loading = false;
    }

    public void setProgressListener(PlayerCallback listener) {
        progressListener = listener;
    }

    public void setSeatListener(SeatListener listener) {
        sdkCallback = listener;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setLandscape2(boolean landscape) {
        this.landscape = landscape;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isCompactMode() {
        return !fullscreen && !landscape;
    }

    public void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading2() {
        return loading;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        View view = getView();
        if (view != null) {
            view.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isShowing(boolean requireView) {
        if (requireView) {
            View view = getView();
            return showing && view != null && view.isShown();
        }
        return showing && isAdded();
    }

    public void setPanelVisible(boolean visible) {
        ((TipDispatcher) eventDispatcher).notifyObservers(2, visible);
    }

    public void setChatActive(boolean active) {
        chatActive = active;
        ((TipDispatcher) eventDispatcher).setActive(active);
    }

    public boolean isActive() {
        return chatActive && isAdded();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            isPlaying = false;
        }
    }

    public boolean isPaused4() {
        return paused;
    }

    public void pauseRoom() {
        setPaused(true);
    }

    public void reload() {
        paused = false;
        loading = true;
        reloadCount++;
    }

    public int getRetryCount() {
        return reloadCount;
    }

    public void setCountdown(int seconds) {
        countdown = seconds;
    }

    public void setTimerSeconds(int seconds) {
        timerSeconds = seconds;
    }

    public void onTimeout() {
        countdown = 0;
        loading = false;
        isPlaying = false;
    }

    public void onLiveStart() {
        liveStarted = true;
        paused = false;
        isPlaying = true;
    }

    public void onLiveEnd() {
        liveStarted = false;
        isPlaying = false;
    }

    public void onLiveEnded() {
        onLiveEnd();
        dismissAllDialogs();
    }

    public boolean isLiveStarted() {
        return liveStarted;
    }

    public void stopPlayback2() {
        isPlaying = false;
    }

    public void onPlayerMessage(int what, int extra) {
        // Without a chat fragment the room pauses its player while the activity is stopped; with
        // one, the chat fragment takes the message and pauses while it is not resumed.
        if (!isResumed()) {
            setPaused(true);
        }
    }

    public void onDisconnect() {
        isPlaying = false;
        loading = true;
    }

    public boolean canReconnect() {
        return isAdded() && !isRemoving();
    }

    /** Whether the touch point (in the room layout) lies on this fragment's visible view. */
    public boolean checkRange(int x, int y) {
        View view = getView();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect.contains(x, y);
    }

    public boolean canHandleScroll() {
        return isAdded() && !isRemoving();
    }

    public boolean isScrollEnabled() {
        return !landscape && !isInCall();
    }

    public boolean isInCall() {
        return liveCallback != null && liveCallback.getSessionId() != 0;
    }

    public boolean isCalling() {
        int session = liveCallback != null ? liveCallback.getSessionId() : 0;
        return session == 1 || session == 3;
    }

    public boolean isGuest() {
        return micEnabled && isInCall();
    }

    public void onVcallStopped(VCall.StopReason reason) {
        micEnabled = false;
    }

    public void hangUp() {
        onVcallStopped(VCall.StopReason.USER_QUIT);
    }

    public void leave() {
        exitRoom();
    }

    public void exitRoom() {
        liveStarted = false;
        isPlaying = false;
        dismissAllDialogs();
    }

    public void releaseResources() {
        ((TipDispatcher) eventDispatcher).observers.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void dismiss() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public void dismissAllDialogs() {
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    public boolean handleBack() {
        if (!isAdded()) {
            return false;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    public boolean hasPermission() {
        return isAdded() && !paused;
    }

    public boolean isPrivate() {
        return roomItem != null && roomItem.isTypeEightFlagged();
    }

    public int getEntryType() {
        return roomItem != null ? roomItem.gameType : 0;
    }

    public int getStatsType() {
        return roomItem != null ? roomItem.subType : 0;
    }

    public boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url);
    }

    public boolean isFollowingHost() {
        return following;
    }

    public boolean isFollowing2() {
        return following && liveStarted;
    }

    public void showGuide() {
        guideShown = true;
    }

    public void showExitGuide() {
        guideShown = true;
    }

    public boolean isGuideShown() {
        return guideShown;
    }

    public void updateBadge() {
        setPanelVisible(showing);
    }

    public void setFlashing(boolean flashing) {
        this.flashing = flashing;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showNotice(String notice) {
        this.notice = notice;
    }

    public void setLabel(String label, boolean selected) {
        this.label = label;
        linkSelected = selected;
    }

    public void showToast2(String text) {
        if (!TextUtils.isEmpty(text) && getContext() != null) {
            ToastUtils.showToastText(getContext(), text, 0);
        }
    }

    public void showLiveInfo(String userName, String imageUrl, String gameId, boolean free, String gameKey,
            boolean anchor, int mode, String extraTag, int subType) {
        title = userName;
    }

    public void refreshLayout() {
        View view = getView();
        if (view != null) {
            view.requestLayout();
        }
    }

    public void resetUi() {
        loading = true;
        isPlaying = false;
        refreshLayout();
    }

    public void increaseCount(String itemId, long delta) {
        Long count = itemCounts.get(itemId);
        itemCounts.put(itemId, (count != null ? count : 0L) + delta);
    }

    public void clearMessages2() {
        itemCounts.clear();
        timers.clear();
    }

    public void reportEvent(String event, String gameKey) {
        FileLogger.logEvent(event, gameKey);
    }

    public void onSpecialEvent(RequestDispatcher config) {
        liveConfig = config;
    }

    public void handleGroupAudioOper(GroupAudioOperMsgContent content) {
        String action = content.getAction();
        if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_MUTE, action)) {
            micEnabled = false;
        } else if (TextUtils.equals(GroupAudioOperMsgContent.ACTION_UNMUTE, action)) {
            micEnabled = true;
        }
    }

    /** Returns true when the room info has to be requested again for this invitation. */
    public boolean handleInviteMsg(String senderId, int msgType, String senderName, int senderLevel,
            boolean accepted, String payload) {
        return accepted && isAdded();
    }

    public void handleHeaderClick() {
        RechargeActivity.start(getActivity(), -1, -1, -1, null);
    }

    public void handleLoginRequired() {
        if (getActivity() != null) {
            AppConfig.goToLogin(getActivity(), false);
        }
    }

    public void onEmojiModeEnabled() {
        setPanelVisible(false);
    }

    public void selectGift(GiftSelectedInfo info, CallbackAdapter callback) {
        selectedGift = info;
    }

    public void sendGiftSelected(GiftSelectedInfo info, Version version) {
        selectedGift = info;
    }
}
