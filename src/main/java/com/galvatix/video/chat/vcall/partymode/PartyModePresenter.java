/*
 * Runs party mode inside a live room view. bindView inflates the task card and, outside lite mode,
 * a gift view, and hooks into the room's music player. onPartyModeData then puts the card into the
 * owner's decor views, fills it, and starts a countdown when the current task has time left. Task
 * price messages restart that countdown, and when it finishes it either sets up the next task with
 * zero progress or shows the profile's task data. Song choices are sent to the server through
 * postPartyRequest, whose results arrive on the view model's live data; destroy cancels the timer
 * and detaches from the player.
 */
package com.galvatix.video.chat.vcall.partymode;

import app.session.ApiClient;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.callback2.PartyModeCallback;
import app.config2.ConfigBundle;
import app.config2.ConfigEntry;
import app.guard.ResultInfo;
import app.album.listener.PreviewObserver;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.music.PlaylistController;
import app.payload.Banner;
import app.payload.Profile;
import app.playback.ui.AudioItem;
import app.json.JsonReporter;
import api.request2.MultiFieldRequest;
import app.timer.state.TimerEventObserver;
import app.widget.TextHelper;
import app.util.CountdownTimer;
import app.util.DeviceChecks;
import party.view.PartyMusicControlView;
import party.view.PartyTaskView;
import widget.GiftView;

import com.app.immsg.msg.PartyStartMsgContent;
import com.app.immsg.msg.PartyTaskPriceMsgContent;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.filpperright.presenter.IFlipperDecoratePresenter;
import com.galvatix.video.chat.vcall.partymode.adapter.PartyBgListAdapter;
import com.galvatix.video.chat.vcall.partymode.dialog.PartyMusicControlDialog;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

/**
 * The presenter is added to the playlist controller's listeners in bindView and removed in
 * destroy, so song callbacks reach it between those two calls.
 */
public class
PartyModePresenter implements IPartyModePresenter, PlaylistController.PlaylistListener {
    /**
     * Set once in the constructor and passed as the id field of each request this class sends.
     */
    public final String sessionTag;
    /**
     * Receives request results; postPartyRequest attaches it to requestLiveData under the room
     * view's lifecycle owner.
     */
    public final Observer<ResultInfo> priceObserver;
    /**
     * Set through setHost. Callers here cast it to PartyModeCallback, so it must be one, and they
     * skip their host work while it is null.
     */
    public PartyModeHost host;
    /**
     * The room's shared player, taken from the fragment's bottom panel. It is null until bindView
     * or showMusicDialog fetches it, and null again after destroy.
     */
    public PlaylistController musicPlayer;
    /**
     * Replaced by each startCountdown call and cancelled by hideTaskView and destroy.
     */
    public CountdownTimer countDownTimer;
    public PartyModeViewModel viewModel;
    /**
     * Copied from the config bundle label and used by the click listener to open the pay dialog.
     */
    public String partyId;
    public PartyTaskView partyModeView;
    /**
     * Root of the inflated task layout; it is inserted into and removed from the owner's decor
     * views.
     */
    public View view;
    /**
     * Stays null in lite mode because bindView creates it only outside lite mode, so every use
     * checks it.
     */
    public GiftView progressView;
    public ViewGroup container;
    public LiveRoomView fragment;
    /**
     * Built once by showMusicDialog and reused for later shows.
     */
    public PartyMusicControlDialog musicDialog;
    /**
     * The countdown's finish reads party info from this message again.
     */
    public PartyStartMsgContent startMsg;
    /**
     * Stays null when the start message or its party info is missing; it is sent in click
     * analytics.
     */
    public String partyInfoId;
	public final Observer<ResultInfo> taskObserver;


    public PartyModePresenter(PartyStartMsgContent partyStartMsgContent) {
        xorDecode(new byte[]{-111}, new byte[]{-96, 88});
        this.sessionTag = xorDecode(new byte[]{-31}, new byte[]{-45, 75});
        this.taskObserver = TimerEventObserver.LOG_OBSERVER;
        this.priceObserver = PreviewObserver.eventObserver;
        this.startMsg = partyStartMsgContent;
        // Both the message and its party info may be null; in that case partyInfoId stays null.
        if (this.startMsg != null && this.startMsg.getPartyInfoRes() != null) {
            this.partyInfoId = this.startMsg.getPartyInfoRes().id;
        }
    }

    // XOR-decodes the data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        // k advances with i but wraps to zero at the key's end, so a two-byte key is applied as
        // key[0], key[1], key[0] and so on across the data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // The XORed bytes are read as UTF-8.
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onSongStarted(AudioItem audioItem) {
    }

    @Override
    public void hideTaskView() {
        // Removing the card needs a host and an inflated view, but the timer and the gift view are
        // cleared even without them.
        if (this.host != null) {
            PartyModeCallback callback = (PartyModeCallback) this.host;
            if (this.view != null) {
                IFlipperDecoratePresenter presenter = callback.owner.flipperDecoratePresenter;
                if (presenter != null) {
                    presenter.removeDecorView(this.view);
                }
            }
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSongRemoved(AudioItem audioItem) {
    }

    @Override
    public void onSeek(long j) {
    }

    @Override
    public void onSongSelected(AudioItem audioItem) {
        // A selection is reported only while a player is attached and the room view is ready. The
        // song id goes as the token, with the play and source keys.
        if (this.musicPlayer != null && this.fragment != null && this.fragment.isReady()) {
            postPartyRequest(this.sessionTag, String.valueOf(audioItem.id), PartyMusicControlDialog.musicPlayKey, PartyMusicControlDialog.musicSourceKey);
        }
    }

    @Override
    public void onPriceMsg(AudioItem audioItem) {
        if (this.musicPlayer != null) {
            // Does nothing without a player; the mode is set first so playNow runs under it.
            this.musicPlayer.setPlayMode(2);
            this.musicPlayer.playNow(audioItem);
        }
    }

    @Override
    public void pauseMusic() {
        if (this.musicPlayer != null) {
            this.musicPlayer.pause();
        }
    }

    @Override
    public void setHost(PartyModeHost partyModeHost) {
        this.host = partyModeHost;
    }

    @Override
    public void resumeMusic() {
        if (this.musicPlayer != null) {
            this.musicPlayer.resume();
        }
    }

    @Override
    public void updateDialogData(AudioItem audioItem) {
        // Only a dialog that is on screen is updated, and a null item leaves it unchanged.
        // Otherwise the item is stored as the dialog's callback and bound to its music view when
        // that view exists.
        if (this.musicDialog != null && this.musicDialog.isShowing()) {
            PartyMusicControlDialog dialog = this.musicDialog;
            if (audioItem != null) {
                dialog.callback = audioItem;
                PartyMusicControlView listView = dialog.musicView;
                if (listView != null) {
                    listView.bindSong(audioItem);
                }
            }
        }
    }


    /**
     * Puts the card into the waiting state for nextTask and counts down its time; nextTask must
     * not be null, since its fields are read directly. profile is shown when the count ends, and
     * nextTaskInfo becomes the new task when its priority is positive.
     */
    public final void startCountdown(final Profile profile, final Banner nextTask, final Banner nextTaskInfo) {
        // Hides the task content, shows the hint and puts nextTask's name into the rank text.
        if (this.partyModeView != null) {
            this.partyModeView.contentLayout.setVisibility(View.GONE);
            this.partyModeView.rootView.setBackgroundResource(R.drawable.aug);
            this.partyModeView.hintView.setVisibility(View.VISIBLE);
            this.partyModeView.rankText.setAppText(nextTask.name);
        }
        // No gift view exists in lite mode, so images are loaded only outside it.
        if (!DeviceChecks.isLiteMode()) {
            if (this.progressView != null) {
                this.progressView.loadUrlWithFallback(nextTask.campaign, 0);
            }
        }

        // expiresAt is read as seconds: 90 gives a 90000 ms countdown that ticks every 1000 ms.
        // The new timer replaces the field, so hideTaskView and destroy cancel the latest one.
        this.countDownTimer = new CountdownTimer(nextTask.expiresAt * 1000L, 1000L);
        this.countDownTimer.listener = new CountdownTimer.TickListener() {
            @Override
            public void onFinish() {
                if (!DeviceChecks.isLiteMode()) {
                    if (PartyModePresenter.this.progressView != null) {
                        PartyModePresenter.this.progressView.loadUrlWithFallback(profile.url, 0);
                    }
                }
                // A next task with a positive priority starts fresh: the priority becomes both the
                // score target and the bar maximum, and progress resets to 0. For example,
                // priority 50 gives a bar at 0 of 50. Otherwise, including when there is no next
                // task, the card shows profile's task data.
                if (nextTaskInfo != null && nextTaskInfo.priority > 0) {
                    // The party info comes from the start message, not from the price message that
                    // started this countdown.
                    Profile partyInfoRes = PartyModePresenter.this.startMsg.getPartyInfoRes();
                    Banner task = nextTaskInfo;
                    PartyTaskView partyView = PartyModePresenter.this.partyModeView;

                    partyView.rootView.setBackgroundResource(R.drawable.ajt);
                    partyView.coverImage.loadUrlWithFallback(task.description, 0);
                    partyView.subtitleText.setAppText(task.subtitle);

                    LMTextView titleText = partyView.titleText;
                    // The title joins the task title, a decoded separator and the party info's
                    // width.
                    TextHelper.appendAndSetText(new StringBuilder().append(task.title).append(xorDecode(new byte[]{29}, new byte[]{50, -46})), partyInfoRes.width, titleText);
                    LMTextView scoreText = partyView.scoreText;
                    TextHelper.appendAndSetText(new StringBuilder().append(xorDecode(new byte[]{-61, -67}, new byte[]{-13, -110})), task.priority, scoreText);

                    partyView.progressBar.setMax(task.priority);
                    partyView.progressBar.setProgress(0);
                    partyView.contentLayout.setVisibility(View.VISIBLE);
                    partyView.hintView.setVisibility(View.GONE);
                } else {
                    PartyModePresenter.this.partyModeView.setTaskData(profile);
                }
            }

            @Override
            public void onTick(long j) {
                // Each tick shows the remaining milliseconds as formatted by
                // CountdownTimer.formatDuration.
                PartyModePresenter.this.partyModeView.countText.setAppText(CountdownTimer.formatDuration(j, false));
            }
        };
        this.countDownTimer.start();
    }

    @Override
    public void onTaskPriceMsg(PartyTaskPriceMsgContent nextTaskInfo) {
        // The done-task info sets the countdown length and the card name, the party info is shown
        // when it ends, and the next-task info may replace the card.
        startCountdown(nextTaskInfo.getPartyInfoRes(), nextTaskInfo.getTaskDoneInfo(), nextTaskInfo.getNextTaskInfo());
    }

    @Override
    public boolean bindView(@NonNull View view, LiveRoomView liveRoomView) {
        // The room view is stored first, so later calls can reach its title, room id and player
        // even when it has no context.
        this.fragment = liveRoomView;
        Context context = liveRoomView.getContext();
        if (context != null) {
            // Inflated without a parent; onPartyModeData later inserts it into the decor views.
            this.view = LayoutInflater.from(context).inflate(R.layout.cam, null);
            this.partyModeView = (PartyTaskView) this.view.findViewById(R.id.hfi);
            this.partyModeView.setOnClickListener(new PartyModeClickListener(this));
            if (!DeviceChecks.isLiteMode()) {
                // The gift layout goes into a container found in the view passed in, not in the
                // inflated task layout.
                this.container = (ViewGroup) view.findViewById(R.id.ama);
                View inflate = LayoutInflater.from(context).inflate(R.layout.can, null);
                inflate.setVisibility(View.VISIBLE);
                this.progressView = (GiftView) inflate.findViewById(R.id.epu);
                this.container.addView(inflate);
            }
        }
        this.viewModel = (PartyModeViewModel) com.google.android.gms.measurement.internal.a_2.c(PartyModeViewModel.class);
        // The player is attached once, and only when the room view is ready; if not,
        // showMusicDialog may fetch it later.
        if (this.musicPlayer == null && this.fragment != null && this.fragment.isReady()) {
            this.musicPlayer = this.fragment.getBottomPanel();
            this.musicPlayer.listeners.add(this);
        }
        return false;
    }

    @Override
    public void destroy() {
        // Lifecycle handlers run first. Then the timer is cancelled, the gift view hidden, and the
        // presenter dropped from the player's listeners. Clearing musicPlayer lets a later
        // bindView attach again.
        PageLifecycleHandlers.onPageDestroy(this);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }
        if (this.musicPlayer != null) {
            this.musicPlayer.listeners.remove(this);
            this.musicPlayer = null;
        }
    }

    @Override
    public void updateProgress(Profile totalAmount) {
        if (this.partyModeView != null) {
            PartyTaskView g = this.partyModeView;
            LMTextView titleText = g.titleText;
            // The title pairs height with width, and the score pairs marginTop with marginBottom,
            // each with a decoded separator. marginBottom sets the bar maximum and marginTop its
            // progress, so marginTop 30 and marginBottom 100 show 30 of 100.
            TextHelper.appendAndSetText(new StringBuilder().append(totalAmount.height).append(xorDecode(new byte[]{60}, new byte[]{19, -10})), totalAmount.width, titleText);
            LMTextView scoreText = g.scoreText;
            TextHelper.appendAndSetText(new StringBuilder().append(totalAmount.marginTop).append(xorDecode(new byte[]{106}, new byte[]{69, 14})), totalAmount.marginBottom, scoreText);
            g.progressBar.setMax(totalAmount.marginBottom);
            g.progressBar.setProgress(totalAmount.marginTop);
        }
    }

    @Override
    public void showMusicDialog() {

        // Every call reports the open with the room title, as long as a room view is bound.
        if (fragment != null) {
            JsonReporter.sendJsonField(JsonReporter.eventName, JsonReporter.eventAction, fragment.getTitle());
        }

        // The dialog is built once and copies the room id, ready flag and title as they are at
        // that moment; later calls reuse those values.
        if (this.musicDialog == null && this.fragment != null) {
            final String roomId = this.fragment.getRoomId();
            final boolean shouldRestore = this.fragment.isReady();
            final String title = this.fragment.getTitle();
            PartyMusicControlDialog.PresenterHolder holder = new DialogHolder(this);
            PartyMusicControlDialog dialog = new PartyMusicControlDialog();
            dialog.presenterHolder = holder;
            dialog.title = title;
            dialog.partyId = roomId;
            dialog.shouldRestore = shouldRestore;
            this.musicDialog = dialog;
        }

        // Unlike bindView, this fetches the player without checking readiness and without adding
        // the presenter as a listener.
        if (this.musicPlayer == null && this.fragment != null) {
            this.musicPlayer = this.fragment.getBottomPanel();
        }

        // The player is handed to the dialog on every call, so a player fetched after the dialog
        // was built still reaches it.
        if (this.musicPlayer != null && this.musicDialog != null) {
            this.musicDialog.player = musicPlayer;
        }
        if (this.musicDialog != null && this.fragment != null) {
            FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
            this.musicDialog.show(childFragmentManager, xorDecode(new byte[]{}, new byte[]{-71, 21}));
        }
    }


    @Override
    public void reportJoin(AudioItem audioItem) {
        // audioItem must not be null, since its id is read directly. The song is reported with the
        // page and stop keys.
        postPartyRequest(this.sessionTag, String.valueOf(audioItem.id), PartyMusicControlDialog.musicPageKey, PartyMusicControlDialog.musicStopKey);
    }

    /** Stops the song in the party: the server is told with the stop key, as reportJoin does. */
    @Override
    public void stopMusic(AudioItem audioItem) {
        reportJoin(audioItem);
    }

    /**
     * Sends one request with id, token, room title, room id, title and vid, in that order, and
     * attaches the view model's live data so priceObserver gets the result. Returns silently when
     * viewModel or the room view is null, so nothing is sent before bindView.
     */
    public final void postPartyRequest(String id, String token, String title, String vid) {
        boolean empty = this.viewModel == null;
        if (empty) {
            return;
        }
        LiveRoomView fragment2 = this.fragment;
        if (fragment2 == null) {
            return;
        }
        // Observing under the room view's lifecycle owner limits delivery to that view's lifetime.
        this.viewModel.requestLiveData.observe(fragment2.getViewLifecycleOwner(), this.priceObserver);
        PartyModeViewModel model = this.viewModel;
        String hostTitle = this.fragment.getTitle();
        String roomId = this.fragment.getRoomId();
        ApiClient.BaseRequest request = new MultiFieldRequest(id, token, hostTitle, roomId, title, vid);
        request.liveData = model.requestLiveData;
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onPartyModeData(ConfigBundle configBundle) {
        // The card goes in at index 0 of the owner's decor views when a host and an inflated view
        // exist.
        if (this.host != null) {
            PartyModeCallback callback = (PartyModeCallback) this.host;
            if (this.view != null) {
                IFlipperDecoratePresenter presenter = callback.owner.flipperDecoratePresenter;
                if (presenter != null) {
                    presenter.insertDecorView(this.view, 0);
                }
            }
        }
        if (this.partyModeView != null) {
            this.partyModeView.setPartyModeData(configBundle);
        }
        // Replaced on every bundle, so the pay dialog always uses the latest label.
        this.partyId = configBundle.label;
        if (configBundle.primaryData != null && !DeviceChecks.isLiteMode()) {
            if (this.progressView != null) {
                Profile profile = configBundle.primaryData;
                this.progressView.loadUrlWithFallback(profile.url, 0);
                this.progressView.setVisibility(View.VISIBLE);
            }
        }
        // expires stays 0 when extraData is missing. A positive value starts the countdown. Zero
        // with no next task, or with one of priority 0, shows primaryData at once. Any other case,
        // such as a negative value or zero with a next task of priority 3, leaves the card as
        // filled above.
        long expires = 0;
        if (configBundle.extraData != null) {
            expires = configBundle.extraData.expiresAt;
        }
        if (configBundle.extraData != null && expires > 0) {
            startCountdown(configBundle.primaryData, configBundle.extraData, configBundle.tertiaryData);
        } else if (expires == 0 && (configBundle.tertiaryData == null || configBundle.tertiaryData.priority == 0)) {
            this.partyModeView.setTaskData(configBundle.primaryData);
        }
    }

    @Override
    public void dismissMusicDialog() {
        if (this.musicDialog != null) {
            this.musicDialog.dismiss();
        }
    }

    @Override
    public void selectBackground(String str) {
        // Acts only on a dialog that is showing and has an adapter. Each entry gets one of two
        // decoded icon values, depending on whether its name equals str; a null str matches no
        // entry.
        if (this.musicDialog != null && this.musicDialog.isShowing() && this.musicDialog.bgAdapter != null) {
            PartyBgListAdapter adapter = this.musicDialog.bgAdapter;
            for (ConfigEntry configEntry : adapter.items) {
                if (configEntry.name.equals(str)) {
                    configEntry.icon = xorDecode(new byte[]{-93}, new byte[]{-110, -90});
                } else {
                    configEntry.icon = xorDecode(new byte[]{-61}, new byte[]{-13, 37});
                }
            }
            // The whole list is marked changed so every row redraws with its new icon.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each lifecycle callback passes this presenter to PageLifecycleHandlers, which runs the
     * matching page handler.
     */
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

    /** Lets the music dialog reach the presenter that opened it. */
    public static class DialogHolder implements PartyMusicControlDialog.PresenterHolder {
        public final PartyModePresenter this$0;

        public DialogHolder(PartyModePresenter presenter) {
            this$0 = presenter;
        }
    }
}
