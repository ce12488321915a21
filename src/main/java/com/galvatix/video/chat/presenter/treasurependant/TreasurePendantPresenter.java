/*
 * Drives a live room's treasure-box pendant and its grab dialogs from a queue of box messages.
 * attachView wires the pendant view, starts an endless countdown and subscribes four observers to
 * the view model's LiveData, then requests the room list and the room's box info. Incoming chat
 * content enters through enqueueContent, onBonusMessage and onBonusUpdate, and validIds (filled by
 * message 201 on mainHandler and by updateValidId) decides each queued message's validState in
 * refreshPendantState. Grab requests leave through submitGrabRequest, and their results reach
 * reward or result dialogs through handleGrabResult. destroy stops the timer, empties the queue
 * and maps, and drops pending handler work.
 */
package com.galvatix.video.chat.presenter.treasurependant;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.media3.exoplayer.analytics.k_2;
import androidx.recyclerview.widget.RecyclerView;

import app.session.CardInfo;
import app.session.ApiClient;
import app.session.LiveApi;
import app.session.UserInfo2;
import app.session.UserManager;

import app.crypto.XorCodec;

import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.BonusMsgContentNew;
import com.app.immsg.msg.BonusUpdateMsgContent;
import com.app.immsg.msg.TreasureBoxMsgHost;
import com.app.immsg.msg.TreasureboxMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.TreasureReport;
import com.galvatix.video.chat.bonus.gold.BoxActiveResultDialog;
import com.galvatix.video.chat.bonus.gold.BoxRewardGoldDialog;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.galvatix.video.chat.presenter.treasurependant.viewmodel.TreasureBoxViewModel;
import com.plusme.live.R;

import dispatch.ObserverDispatcher;

import app.album.listener.ResultObserver;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.model16.FrameRecord;

import observer.TreasureResultObserver;

import app.treasure.TreasureBoxView;

import api.request.RedPacketDialog;

import app.chat.util.ChatUtils;

import request.TreasureBoxInfoRequest;
import app.network.request.TreasurePendantRequest;

import app.guard.ResultInfo;

import app.player.CallbackRunnable;

import animation2.TaskRunnable;

import app.text.TextBuilder;

import timer.ObservableCountdown;
import timer.TickTimer;

import app.ui.listeners2.ToastHelper;

import app.treasure2.TreasureDialogController;

import app.util.AppUtils;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 宝藏吊坠Presenter实现
 */
public class TreasurePendantPresenter implements ITreasurePendantPresenter, TreasureBoxView.TreasureBoxListener {
    public static final String TAG;
    /**
     * Source-type strings that resolveRewardType compares with a message's sourceType; these and
     * TAG are assigned once in the static block.
     */
    public static final String SOURCE_TYPE_PLAIN;
    public static final String SOURCE_TYPE_STAGED;
    public static final String SOURCE_TYPE_OTHER;
    /**
     * Server time in seconds: seeded from the device clock at class load, then replaced in
     * onBonusMessage by whatever queue.syncServerTime returns. Being static, the value is shared
     * by every presenter instance.
     */
    public static long lastSyncTime;
    public static long tickCount;
    /**
     * Built with this presenter as its owner; its messages collection is iterated directly by
     * refreshPendantState, updatePendantView and onBonusUpdate.
     */
    public final TreasurePendantQueue queue = new TreasurePendantQueue(this);
    /**
     * Holds the current user's uid, read once at construction. It is passed to fetchRoomList and
     * is put into validIds after every friend list, so boxes this user sent count as valid.
     */
    public final String roomId = UserManager.instance.getUid();
    /**
     * Read by updateValidId and onLiveEvent to skip work while not attached; destroy sets it back
     * to false.
     */
    public volatile boolean attached = false;
    /**
     * Keys are bonus id plus user id concatenated, the same format onBonusMessage builds for its
     * lookup; showRewardDialog puts TRUE once a box is opened. destroy sets the map to null, and
     * showRewardDialog checks for that.
     */
    public HashMap<String, Boolean> openedMap = new HashMap<>();
    /**
     * 宝藏消息组
     */
    public LinkedHashMap<Object, List<TreasurePendantQueue.TreasureMessage>> messageGroups = new LinkedHashMap<>();
    /**
     * Set by attachView; most methods return early while it is null.
     */
    public LiveRoomView liveRoom;
    /**
     * Created on first use by refreshDialogs and discarded by destroy.
     */
    public TreasureDialogController dialogs;
    /**
     * The last result and reward dialogs shown are kept so scrollToMessage can dismiss them before
     * showing the box dialog.
     */
    public BoxActiveResultDialog activeResultDialog;
    public RedPacketDialog rewardDialog;
    /**
     * Supplies the bonus id and user id for reports in reportGrabClick and for the opened key in
     * showRewardDialog.
     */
    public BonusQueueManager.BonusItem roomInfo;
    public TreasureBoxViewModel viewModel;
    /**
     * Replaced on each attachView and set to null by releaseTimer; onBonusMessage ignores content
     * while it is null.
     */
    public ObservableCountdown countdownTimer;
    public TreasureBoxView pendantView;
    public String pendingId;
    public boolean showPendant;
    // The box the user last claimed from the reward dialog, for its report
    public TreasureReport.Info reportInfo;
    // Set when the user leaves for the room that a box points to
    public boolean jumpClicked;
    /**
     * id列表
     */
    public LinkedHashMap<String, String> validIds = new LinkedHashMap<>();
    /**
     * Static, so it is shared across instances: set to 1 by a grab-condition-1 update while boxes
     * are queued, and reset to 0 by destroy.
     */
    public static int grabState;

    /**
     * Each observer is registered in attachView: boxInfoObserver on boxInfoData, statusObserver on
     * openBoxData, grabResultObserver on claimRewardData and extraObserver on rewardResultData.
     * boxInfoObserver is also fed directly by BoxRequester.
     */
    public final Observer<ResultInfo> boxInfoObserver = new TreasureResultObserver(this, 0);
    public final Observer<ResultInfo> statusObserver = new ResultObserver(this, 16);
    public final Observer<ResultInfo> extraObserver = new ObserverDispatcher(this, 12);
    public final Observer<ResultInfo> grabResultObserver = new TreasureResultObserver(this, 1);
    /**
     * Bound to the main looper, so validIds updates and the pendant refresh triggered from message
     * 201 run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // For message 201, arg1 == 1 carries an ArrayList of CardInfo whose users become valid
            // ids.
            if (message.what == 201) {
                if (message.arg1 == 1) {
                    Object obj = message.obj;
                    if (obj instanceof ArrayList) {
                        List list = (List) obj;
                        if (list != null) {
                            for (Object item : list) {
                                // Any item that is not a CardInfo is read through a fresh
                                // CardInfo, and entries without a user are skipped rather than
                                // added.
                                UserInfo2 user = (item instanceof CardInfo ? (CardInfo) item : new CardInfo()).user;
                                if (user == null) {
                                    continue;
                                }

                                validIds.put(user.userId, user.userId);
                            }

                            // The current user's uid is added after the list, so the map is
                            // non-empty and the size check below lets refreshPendantState run.
                            validIds.put(roomId, roomId);
                            if (validIds != null && validIds.size() > 0) {
                                refreshPendantState();
                            }
                        }
                    }
                } else {
                    // Any other arg1 on message 201 shows a timed toast instead of touching
                    // validIds.
                    byte[] bs = {};
                    byte[] key = {-113, -114};
                    int i = 0;
                    int j = 0;
                    while (i < 23) {
                        if (j >= 2) {
                            j = 0;
                        }
                        bs[i] ^= key[j];
                        i++;
                        j++;
                    }
                    ToastHelper.showTimedToast(new String(bs, StandardCharsets.UTF_8));
                }
            }
        }
    };

    static {
        // Decodes TAG and the three source-type constants through the shared CryptoTables decoder,
        // then sets lastSyncTime to epoch seconds by integer division, e.g. 1,234,567 ms gives
        // 1,234.
        byte[] bs = {};
        XorCodec decoder = CryptoTables.decoder;
        TAG = decoder.decode(bs, new byte[]{});
        SOURCE_TYPE_PLAIN = decoder.decode(new byte[]{}, new byte[]{});
        SOURCE_TYPE_STAGED = decoder.decode(new byte[]{}, new byte[]{});
        SOURCE_TYPE_OTHER = decoder.decode(new byte[]{}, new byte[]{});
        lastSyncTime = System.currentTimeMillis() / 1000L;
    }

    /**
     * Works in two passes so that validity is recomputed from scratch. The first pass clears every
     * message to 0, and the second sets 1 where the sender is in validIds, so a sender removed
     * from the map loses validity. Example: validIds {a, me} and messages from a and b leave a at
     * 1 and b at 0. With an empty queue or empty map the states are left as they were, but the
     * dialogs are still refreshed.
     */
    public final void refreshPendantState() {
        if (queue != null && queue.getCount() > 0 && validIds != null && validIds.size() > 0) {
            for (TreasurePendantQueue.TreasureMessage message : queue.messages) {
                if (message != null) {
                    message.validState = 0;
                }
            }

            for (TreasurePendantQueue.TreasureMessage message : queue.messages) {
                if (message != null && !TextUtils.isEmpty(validIds.get(message.senderId))) {
                    message.validState = 1;
                }
            }
        }

        refreshDialogs();
    }

    /**
     * 上报事件。
     */
    public final void reportGrabClick(BonusQueueManager.BonusBoxInfo result) {
        // The result's titleText serves as the lookup id in the queue; an empty title or a box no
        // longer queued sends no report.
        if (!TextUtils.isEmpty(result.titleText)) {
            TreasurePendantQueue.TreasureMessage message = queue.findMessage(result.titleText);
            if (message == null) {
                return;
            }

            // The amount is reported only when positive; otherwise -1 is sent, so an amount of 0
            // reports -1.
            int hasAmount = result.amount > 0 ? 1 : 0;
            // With room bonus info the report carries its bonus id, user id and the resolved
            // reward type. Without it, the report sends an empty bonus id, amount 0 and type 0,
            // and uses the message's sender instead. Live state is 1 when the room is ready and 2
            // otherwise.
            if (roomInfo != null) {
                int what = resolveRewardType(message);
                String title = this.liveRoom.getTitle();
                int liveState = this.liveRoom.isReady() ? 1 : 2;
                BonusQueueManager.BonusItem info = this.roomInfo;
                ChatUtils.reportRoomEvent(title, liveState, info.bonusId, hasAmount != 0 ? result.amount : -1, what, 8,
                        info.userId, message.grabCondition, message.noticeDoneAt, message.reportCode, message.reportExtra,
                        result.count);
            } else {
                ChatUtils.reportRoomEvent(liveRoom.getTitle(), !liveRoom.isReady() ? 2 : 1, "", 0, 0, 8, message.senderId,
                        message.grabCondition, message.noticeDoneAt, message.reportCode, message.reportExtra, result.count);
            }
        }

    }

    /**
     * Hides the pendant while the room reports zero online count. Otherwise the pendant is shown
     * only while the queue holds messages, the count label appears only for two or more, and
     * numberText marks a head message whose openState is below 2. Example: three queued boxes
     * whose head has openState 1 show the pendant, label "3" and the marker. A null liveRoom takes
     * the second branch.
     */
    public final void updatePendantView() {
        if (this.liveRoom != null && this.liveRoom.getOnlineCount() == 0) {
            if (this.pendantView != null) {
                this.pendantView.setShownAnimated(false);
            }

        } else {
            if (this.pendantView != null) {
                boolean shown = this.queue.getCount() > 0;
                this.pendantView.setShownAnimated(shown);
                TreasureBoxView pendantView = this.pendantView;
                int count = this.queue.getCount();
                if (pendantView.labelText != null) {
                    pendantView.labelText.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
                    pendantView.labelText.setText(String.valueOf(count));
                }

                // 队首宝箱尚未打开时显示标记
                TreasurePendantQueue.TreasureMessage first;
                boolean unopened = !(this.queue.messages.isEmpty() || (first = this.queue.messages.peek()) == null
                        || first.openState >= 2);
                this.pendantView.numberText.setVisibility(unopened ? View.VISIBLE : View.GONE);
            }

        }
    }


    public final void pauseTimer() {
        byte[] bs = {};
        byte[] key = {50, -81};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        new String(bs, StandardCharsets.UTF_8);
        // Only a running timer is paused: the remaining time is saved as finishTime minus now,
        // e.g. a finish at 10,000 ms with now at 7,500 stores 2,500. The update happens under the
        // timer's lock because its handler reads the same fields.
        TickTimer timer = this.countdownTimer;
        if (timer != null && timer.running) {
            synchronized (timer) {
                timer.pauseTimeRemaining = timer.finishTime - SystemClock.elapsedRealtime();
                timer.running = false;
                timer.paused = true;
            }
        }
    }

    /**
     * Undoes pauseTimer: the new finish is now plus the saved remainder, e.g. 20,000 + 2,500 =
     * 22,500. Message 1 is posted to restart ticking, and only a paused timer is touched, so
     * calling this without a prior pause does nothing.
     */
    public final void resumeTimer() {
        TickTimer timer = this.countdownTimer;
        if (timer != null && timer.paused) {
            synchronized (timer) {
                timer.finishTime = SystemClock.elapsedRealtime() + timer.pauseTimeRemaining;
                Handler handler = timer.handler;
                handler.sendMessage(handler.obtainMessage(1));
                timer.running = true;
                timer.paused = false;
            }
        }
    }

    /**
     * Order matters here: releaseTimer runs before the new countdown is created, so two timers
     * never tick for one pendant. The countdown length is Integer.MAX_VALUE ms (about 24.8 days),
     * which keeps TreasurePendantListener receiving ticks for the whole stay in the room.
     * Observers use the room's view lifecycle owner, so they stop when that view is destroyed. The
     * method returns true in every case.
     */
    @Override
    public boolean attachView(@NonNull View view, LiveRoomView room) {
        this.liveRoom = room;
        this.pendantView = view.findViewById(R.id.kbn);
        this.pendantView.setTreasureBoxListener(this);
        releaseTimer();
        ObservableCountdown countdown = new ObservableCountdown(Integer.MAX_VALUE);
        this.countdownTimer = countdown;
        countdown.callback = new TreasurePendantListener(this);
        // This inlines the timer's start: a positive length sets finishTime to now plus the length
        // and posts message 1 to begin ticking; a non-positive length would leave the timer
        // stopped.
        synchronized (countdown) {
            countdown.cancelled = false;
            if (countdown.millisInFuture <= 0L) {
                countdown.running = false;
            } else {
                new Date();
                countdown.finishTime = SystemClock.elapsedRealtime() + countdown.millisInFuture;
                Handler handler = countdown.handler;
                handler.sendMessage(handler.obtainMessage(1));
                countdown.running = true;
                countdown.paused = false;
            }
        }
        this.viewModel = com.google.android.gms.measurement.internal.a_2.c(TreasureBoxViewModel.class);
        // Registered after viewModel is assigned, and before the box-info request below is sent.
        this.viewModel.boxInfoData.observe(liveRoom.getViewLifecycleOwner(), boxInfoObserver);
        this.viewModel.openBoxData.observe(liveRoom.getViewLifecycleOwner(), statusObserver);
        this.viewModel.claimRewardData.observe(liveRoom.getViewLifecycleOwner(), grabResultObserver);
        this.viewModel.rewardResultData.observe(liveRoom.getViewLifecycleOwner(), extraObserver);
        LiveApi.fetchRoomList(2, roomId, 1, 200, new androidx.core.view.inputmethod.a_2(this, 20));
        TreasureBoxViewModel model = this.viewModel;
        String title = liveRoom.getTitle();
        // The room's box-info request is given boxInfoData as its destination, so its answer
        // reaches boxInfoObserver through LiveData.
        ApiClient.BaseRequest request = new TreasureBoxInfoRequest(title);
        request.liveData = model.boxInfoData;
        HttpManager.getInstance().send(request);
        return true;
    }

    /**
     * Does nothing when no timer exists. Otherwise it removes pending tick messages and marks the
     * timer cancelled under its lock, then detaches the callback, observers and owner, so a later
     * attachView starts with a fresh timer.
     */
    public final void releaseTimer() {
        TickTimer timer = this.countdownTimer;
        if (timer != null) {
            synchronized (timer) {
                timer.handler.removeMessages(1);
                timer.cancelled = true;
                timer.running = false;
                timer.paused = false;
            }
            ObservableCountdown countdown = this.countdownTimer;
            countdown.callback = null;
            countdown.observers.clear();
            countdown.owner = null;
            countdown.notifyEnabled = false;
            this.countdownTimer = null;
        }
    }

    /**
     * Each lifecycle callback hands this presenter to the matching PageLifecycleHandlers method.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        PageLifecycleHandlers.pause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        PageLifecycleHandlers.resume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.start(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.stop(this);
    }

    /**
     * The timer is released first so no tick arrives during teardown. The static grabState is
     * reset because it outlives the instance. Dialog state is cleared and the dialog dismissed
     * before the controller is dropped. openedMap becomes null while validIds is only emptied, and
     * removeCallbacksAndMessages(null) drops pending 201 messages and any runnables still queued,
     * including BoxRequester results.
     */
    @Override
    public void destroy() {
        releaseTimer();
        this.queue.messages.clear();
        this.attached = false;
        grabState = 0;
        if (this.dialogs != null) {
            this.dialogs.pendingMessages.clear();
            if (this.dialogs.dialog != null) {
                this.dialogs.dialog.dismiss();
            }

            this.dialogs.dialog = null;
            this.dialogs = null;
        }

        if (this.openedMap != null) {
            this.openedMap.clear();
            this.openedMap = null;
        }

        if (this.validIds != null) {
            this.validIds.clear();
        }

        this.mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored until attachView has set the room. A non-empty id is added or removed and validity
     * is recomputed at once, while an empty id skips that step. The CallbackRunnable carrying
     * valid is posted to the main thread only while attached.
     */
    @Override
    public void updateValidId(final boolean valid, String id, boolean force) {
        if (this.liveRoom != null) {
            if (!TextUtils.isEmpty(id)) {
                if (valid) {
                    this.validIds.put(id, id);
                } else {
                    this.validIds.remove(id);
                }

                this.refreshPendantState();
            }

            if (this.attached) {
                this.mainHandler.post(new CallbackRunnable(this, valid, 4));
            }

        }
    }

    /**
     * Content arriving before attachView is dropped; the room's readiness and a TaskRunnable are
     * passed to the queue, which decides how the content becomes a message.
     */
    @Override
    public void enqueueContent(BaseContent content) {
        if (this.liveRoom == null) {
            return;
        } else if (this.queue == null) {
            return;
        } else {
            this.queue.addContent(content, this.liveRoom.isReady(), new TaskRunnable(this, 9));
        }
    }

    /**
     * Checks run in a fixed order: a null message gives 1, and rewardCount 0 gives 3 before any
     * source type is looked at. Then plain gives 8, other gives 9, and staged maps stage 1 to 4, 2
     * to 5 and 3 to 2. Any other stage or unknown source falls back to 1. Example: a staged
     * message with stage 2 and rewardCount 5 returns 5.
     */
    public int resolveRewardType(TreasurePendantQueue.TreasureMessage message) {
        int defaultType = 1;
        if (message == null) {
            return defaultType;
        } else if (message.rewardCount == 0) {
            return 3;
        } else if (TextUtils.equals(SOURCE_TYPE_PLAIN, message.sourceType)) {
            return 8;
        } else if (TextUtils.equals(SOURCE_TYPE_OTHER, message.sourceType)) {
            return 9;
        } else if (!TextUtils.equals(SOURCE_TYPE_STAGED, message.sourceType)) {
            return defaultType;
        } else {
            switch (message.stage) {
                case 1:
                    return 4;
                case 2:
                    return 5;
                case 3:
                    return 2;
            }

            return defaultType;
        }
    }

    /**
     * Does nothing unless dialogs, viewModel and liveRoom are all set. Box ids are joined in list
     * order with a separator built from the one-byte table below, e.g. ids A, B, C become A,
     * separator, B, separator, C. An empty list leaves boxIds null, so no request is sent. The
     * response lands in claimRewardData and so reaches grabResultObserver.
     */
    @Override
    public void submitGrabRequest(final List<TreasurePendantQueue.TreasureMessage> messages, String param) {
        if (this.dialogs != null && this.viewModel != null && this.liveRoom != null) {
            TreasureBoxViewModel model = this.viewModel;
            String rid = this.liveRoom.getTitle();
            k_2 callback = new k_2(this, param, 24);
            String boxIds = null;
            if (messages.size() > 0) {
                for (int i = 0; i < messages.size(); ++i) {
                    if (i == 0) {
                        boxIds = messages.get(i).boxId;
                    } else {
                        StringBuilder builder = TextBuilder.newBuilderWith(boxIds);
                        byte[] bs = {19};
                        byte[] key = {63, -52};
                        int j = 0;
                        int k = 0;
                        while (j < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            bs[j] ^= key[k];
                            j++;
                            k++;
                        }
                        boxIds = builder.append(new String(bs, StandardCharsets.UTF_8)).append(messages.get(i).boxId).toString();
                    }
                }
            }

            if (!TextUtils.isEmpty(boxIds)) {
                ApiClient.BaseRequest request = new TreasurePendantRequest(rid, boxIds, param, callback);
                request.liveData = model.claimRewardData;
                HttpManager.getInstance().send(request);
            }

        }
    }

    /**
     * Creates the dialog controller on first use, sharing messageGroups by reference, so groups
     * the controller builds are the same map getMessageGroups returns.
     */
    public final void refreshDialogs() {
        if (this.dialogs == null) {
            this.dialogs = new TreasureDialogController(this.liveRoom, this, this.messageGroups);
        }

        this.dialogs.refresh();
    }

    /**
     * Skipped when the room is missing or reports zero online count; the dialog is kept in
     * activeResultDialog so scrollToMessage can close it later.
     */
    public final void showActiveResultDialog(BonusQueueManager.BonusBoxInfo result) {
        if (this.liveRoom != null && this.liveRoom.getOnlineCount() != 0) {
            Context context = this.liveRoom.getContext();
            com.facebook.appevents.b_2 listener = com.facebook.appevents.b_2.i;
            BoxActiveResultDialog dialog = new BoxActiveResultDialog(context);
            dialog.listener = listener;
            dialog.result = result;
            this.activeResultDialog = dialog;
            dialog.showDialog();
        }
    }

    /**
     * Requires a live activity as well as a non-zero online count; the dialog opens on the given
     * url and bonus id and does nothing on dismiss.
     */
    public void showBonusDialog(final String bonusId, final String url) {
        if (this.liveRoom != null && this.liveRoom.getOnlineCount() != 0) {
            if (this.liveRoom.isActivityAlive()) {
                this.rewardDialog = RedPacketDialog.create(this.liveRoom.getContext(), null, new RedPacketDialog.DismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                this.rewardDialog.showUrl(url, bonusId);
                this.rewardDialog.showDialog();
            }

        }
    }

    /**
     * When the result says the box was opened, the key bonus id plus user id is recorded, matching
     * the key onBonusMessage looks up. A type 2 result shows its extra as a url with titleText;
     * any other type binds the result to the room's bonus info, readiness and title.
     */
    public final void showRewardDialog(final BonusQueueManager.BonusBoxInfo result) {
        if (this.liveRoom != null && this.liveRoom.getOnlineCount() != 0) {
            if (result.opened && this.openedMap != null) {
                this.openedMap.put(this.roomInfo.bonusId + this.roomInfo.userId, Boolean.TRUE);
            }

            if (this.liveRoom.isActivityAlive()) {
                FragmentActivity activity = this.liveRoom.getActivity();
                RedPacketDialog.DismissListener listener = new RedPacketDialog.DismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        byte[] bs = {};
                        byte[] key = {4, -111};
                        int i = 0;
                        int j = 0;
                        while (i < 23) {
                            if (j >= 2) {
                                j = 0;
                            }
                            bs[i] ^= key[j];
                            i++;
                            j++;
                        }
                        new String(bs, StandardCharsets.UTF_8);
                        byte[] bs2 = {};
                        byte[] key2 = {127, 65};
                        int i2 = 0;
                        int j2 = 0;
                        while (i2 < 11) {
                            if (j2 >= 2) {
                                j2 = 0;
                            }
                            bs2[i2] ^= key2[j2];
                            i2++;
                            j2++;
                        }
                        new String(bs2, StandardCharsets.UTF_8);
                    }
                };
                RedPacketDialog dialog = new RedPacketDialog(activity);
                dialog.dismissListener = listener;
                dialog.showDialog();
                this.rewardDialog = dialog;
                if (result.type == 2) {
                    dialog.showUrl(result.extra, result.titleText);
                } else {
                    dialog.bind(result, this.roomInfo, this.liveRoom.isReady(), this.liveRoom.getTitle());
                }

                this.rewardDialog.showDialog();
            }

        }
    }

    /**
     * The pendant and dialogs are refreshed before any dialog opens, so they already reflect the
     * grab. Level 0 always opens the reward dialog. Level 2 opens it only for type 1 with a
     * non-empty extra and otherwise shows the active-result dialog; other levels show nothing.
     * Example: level 2, type 1 with empty extra gives the active-result dialog.
     */
    public final void handleGrabResult(BonusQueueManager.BonusBoxInfo result) {
        this.updatePendantView();
        this.refreshDialogs();
        byte[] bs = {};
        byte[] key = {-35, 73};
        int i = 0;
        int j = 0;
        while (i < 16) {
            if (j >= 2) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        result.message = new String(bs, StandardCharsets.UTF_8);
        if (result.level == 0) {
            this.showRewardDialog(result);
        } else if (result.level == 2) {
            if (result.type == 1 && !TextUtils.isEmpty(result.extra)) {
                this.showRewardDialog(result);
            } else {
                this.showActiveResultDialog(result);
            }
        }
    }

    /**
     * Open reward and result dialogs are closed first so the box dialog is not hidden under them.
     * The rest runs only with a non-zero online count, a muted room and an existing controller.
     * With showAll the gold dialog opens when boxes are pending. Otherwise a message is required,
     * and the dialog must exist, be closed and have pending boxes.
     */
    public final void scrollToMessage(boolean showAll, TreasurePendantQueue.TreasureMessage message) {
        if (this.rewardDialog != null && this.rewardDialog.isDialogShowing()) {
            this.rewardDialog.dismiss();
        }

        if (this.activeResultDialog != null && this.activeResultDialog.isDialogShowing()) {
            this.activeResultDialog.dismiss();
        }

        if (this.liveRoom != null && this.liveRoom.getOnlineCount() != 0) {
            if (this.liveRoom.isMuted()) {
                if (this.dialogs != null) {
                    this.dialogs.refresh();
                    if (!showAll) {
                        if (message == null) {
                            return;
                        }

                        LMDialogProxy current = this.dialogs.dialog;
                        if (current != null && !current.isDialogShowing()) {
                            List<TreasurePendantQueue.TreasureMessage> pending = this.dialogs.pendingMessages;
                            if (pending != null && pending.size() != 0) {
                                BoxRewardGoldDialog goldDialog = this.dialogs.dialog;
                                goldDialog.showDialog();
                                if (goldDialog.pagerView != null) {
                                    // Scrolls to the first entry whose boxId matches, e.g. target
                                    // y in [x, y, z] gives position 1, and updates its page text
                                    // and report. With no match the dialog stays where it opened,
                                    // and an empty target boxId scrolls to 0 when items exist.
                                    int position = 0;
                                    if (message != null && !TextUtils.isEmpty(message.boxId)) {
                                        for (; position < goldDialog.messages.size(); position++) {
                                            TreasurePendantQueue.TreasureMessage item = goldDialog.messages.get(position);
                                            if (item != null) {
                                                String boxId = message.boxId;
                                                String itemBoxId = item.boxId;
                                                if (!TextUtils.isEmpty(boxId) && TextUtils.equals(boxId, itemBoxId)) {
                                                    RecyclerView list = goldDialog.pagerView;
                                                    if (list != null) {
                                                        list.scrollToPosition(position);
                                                        goldDialog.updatePageText(position);
                                                        goldDialog.reportItem(position);
                                                    }
                                                    return;
                                                }
                                            }
                                        }
                                    } else if (goldDialog.pagerView.getChildCount() > 0) {
                                        goldDialog.pagerView.scrollToPosition(0);
                                    }
                                }
                            }
                        }
                    } else if (this.dialogs.pendingMessages != null && this.dialogs.pendingMessages.size() > 0 && this.dialogs.dialog != null) {
                        this.dialogs.dialog.showDialog();
                    }

                }
            }
        }
    }

    /**
     * Ignored until attachView has created the countdown. Each of the four content kinds yields
     * server time, a lookup key of bonus or packet id plus user or sender uid, a bonus id, a url
     * and a needAddMessage flag. Only the two bonus kinds set a coin type; the box kinds and
     * unknown content leave it at -1.
     */
    @Override
    public void onBonusMessage(Object content) {
        if (this.countdownTimer != null) {
            if (content != null) {
                long now = 0L;
                int type = -1;
                boolean needAddMessage;
                String bonusId = "";
                String bonusKey;
                String url;
                if (content instanceof BonusMsgContent) {
                    BonusMsgContent bonus = (BonusMsgContent) content;
                    now = bonus.getNowtime();
                    bonusKey = bonus.getBonusId() + bonus.getUserId();
                    bonusId = bonus.getBonusId();
                    url = bonus.getRedpkt_url();
                    needAddMessage = bonus.isNeedAddMessage();
                    type = bonus.getCoin_type();
                } else if (content instanceof BonusMsgContentNew) {
                    BonusMsgContentNew bonus = (BonusMsgContentNew) content;
                    now = bonus.getNowtime();
                    bonusKey = bonus.getBonusId() + bonus.getUserId();
                    bonusId = bonus.getBonusId();
                    url = bonus.getRedpkt_url();
                    needAddMessage = bonus.isNeedAddMessage();
                    type = bonus.getCoin_type();
                } else if (content instanceof TreasureboxMsgContent) {
                    TreasureboxMsgContent box = (TreasureboxMsgContent) content;
                    now = box.nowtime;
                    bonusKey = box.packetId + box.senderUid;
                    bonusId = box.packetId;
                    url = box.styleConfigResultImg;
                    needAddMessage = false;
                } else if (!(content instanceof TreasureBoxMsgHost)) {
                    bonusKey = "";
                    url = "";
                    needAddMessage = false;
                } else {
                    TreasureBoxMsgHost host = (TreasureBoxMsgHost) content;
                    now = host.nowtime;
                    bonusKey = host.packetId + host.senderUid;
                    bonusId = host.packetId;
                    url = host.styleConfigResultImg;
                    needAddMessage = false;
                }

                byte[] bs = {};
                XorCodec decoder = CryptoTables.decoder;
                AppUtils.logInfo(decoder.decode(bs, new byte[]{}) + now);
                TreasurePendantQueue.TreasureMessage msg = null;
                if (this.queue != null) {
                    // Server time is synced before the lookup; lastSyncTime takes whatever the
                    // queue returns for this now.
                    lastSyncTime = this.queue.syncServerTime(now);
                    msg = this.queue.findMessage(bonusId);
                }
                // For a key not yet opened, only a coin type of 0 without needAddMessage acts. An
                // unqueued box opens its bonus dialog, while a queued one is marked openState 2,
                // which also clears the pendant's unopened marker, and is scrolled to. A key
                // already opened shows the bonus dialog directly. Example: a box-kind message for
                // an unopened key has type -1 and shows nothing.
                if (!this.openedMap.containsKey(bonusKey)) {
                    if (!needAddMessage && type == 0) {
                        if (msg == null) {
                            this.showBonusDialog(bonusId, url);
                        } else {
                            msg.openState = 2;
                            this.scrollToMessage(false, msg);
                        }
                    } else {
                        decoder.decode(new byte[]{}, new byte[]{});
                    }
                } else {
                    decoder.decode(new byte[]{}, new byte[]{});
                    this.showBonusDialog(bonusId, url);
                }
            }
        }
    }

    /**
     * Acts only while attached with a live activity and outside UP_LIVE rooms. Frame index 1 with
     * no active queued boxes triggers the room action named by the one-byte table below.
     */
    @Override
    public void onLiveEvent(FrameRecord frameRecord) {
        if (frameRecord != null) {
            if (this.liveRoom != null && this.liveRoom.isActivityAlive()) {
                if (!this.attached) {
                    return;
                }
                if (this.liveRoom.getLiveType() == LiveType.UP_LIVE) {
                    return;
                }
                if (frameRecord.index == 1 && this.queue.getActiveCount() == 0) {
                    LiveRoomView room = this.liveRoom;
                    byte[] bs = {56};
                    byte[] key = {9, -125};
                    int length = bs.length;
                    int keyLength = key.length;
                    int i = 0;
                    int j = 0;
                    while (i < length) {
                        if (j >= keyLength) {
                            j = 0;
                        }
                        bs[i] ^= key[j];
                        i++;
                        j++;
                    }
                    room.performAction(new String(bs, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /**
     * The pendant reads the count from the queue itself.
     */
    @Override
    public void onQueueChanged(int count) {
        this.updatePendantView();
    }

    /**
     * Updates notice state on queued boxes by grab condition, and the dialogs are refreshed even
     * when the queue is empty or the condition is unknown. Condition 1 sets the static grabState
     * and copies notice_done_at into every condition-1 box. Condition 4 marks every condition-4
     * box done with 1.
     */
    @Override
    public void onBonusUpdate(BonusUpdateMsgContent bonusUpdateMsgContent) {
        if (bonusUpdateMsgContent != null) {
            TreasurePendantQueue pendantQueue = this.queue;
            byte[] bs = {};
            byte[] key = {-22, -23};
            int i = 0;
            int j = 0;
            while (i < 35) {
                if (j >= 2) {
                    j = 0;
                }
                bs[i] ^= key[j];
                i++;
                j++;
            }
            new String(bs, StandardCharsets.UTF_8);
            int condition = bonusUpdateMsgContent.grab_condition;
            if (pendantQueue.getCount() > 0) {
                int grabCondition = bonusUpdateMsgContent.grab_condition;
                if (grabCondition == 1) {
                    grabState = 1;
                    for (TreasurePendantQueue.TreasureMessage message : pendantQueue.messages) {
                        if (message.grabCondition == bonusUpdateMsgContent.grab_condition) {
                            message.noticeDoneAt = bonusUpdateMsgContent.notice_done_at;
                        }
                    }

                } else if (grabCondition == 2) {
                    // Condition 2 compares each box's noticeId with notice_done_at as text,
                    // ignoring case, e.g. 42 matches "42", and marks matches with 1.
                    for (TreasurePendantQueue.TreasureMessage token : pendantQueue.messages) {
                        // The first box without a noticeId ends the whole scan, so boxes queued
                        // after it are never compared.
                        if (TextUtils.isEmpty(token.noticeId)) {
                            break;
                        }

                        if (token.noticeId.equalsIgnoreCase("" + bonusUpdateMsgContent.notice_done_at)) {
                            byte[] bs2 = {};
                            byte[] key2 = {-42, 25};
                            int i2 = 0;
                            int j2 = 0;
                            while (i2 < 35) {
                                if (j2 >= 2) {
                                    j2 = 0;
                                }
                                bs2[i2] ^= key2[j2];
                                i2++;
                                j2++;
                            }
                            new String(bs2, StandardCharsets.UTF_8);
                            token.noticeDoneAt = 1;
                        }
                    }

                } else if (grabCondition == 4) {
                    for (TreasurePendantQueue.TreasureMessage message : pendantQueue.messages) {
                        if (message.grabCondition == 4) {
                            message.noticeDoneAt = 1;
                        }
                    }

                }
            }

            this.refreshDialogs();
        }
    }

    @Override
    public LinkedHashMap<Object, List<TreasurePendantQueue.TreasureMessage>> getMessageGroups() {
        return this.messageGroups;
    }

    @Override
    public void setPendantVisible(boolean visible) {
        this.showPendant = visible;
    }

    public boolean isPendantVisible() {
        return this.showPendant;
    }

    @Override
    public String setPendingId(String id) {
        this.pendingId = id;
        return id;
    }

    /** Asks for a box again after it was opened; the answer goes where the room's box info goes. */
    public final BoxRequester boxRequester = new BoxRequester();

    /**
     * The callback can fire on any thread, so its result is posted to mainHandler and reaches
     * boxInfoObserver on the UI thread, as LiveData would. The code and data are wrapped in a
     * ResultInfo of the same shape the LiveData carries. onDone runs after the observer, so it
     * sees the updated state. destroy removes such posts before they run.
     */
    public final class BoxRequester {
        public void request(String boxId, final Runnable onDone) {
            ApiClient.BaseRequest request = new TreasureBoxInfoRequest(boxId);
            request.callback = new app.media2.ResultCallback() {
                @Override
                public void onResult(final int code, final Object data) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ResultInfo info = new ResultInfo();
                            info.code = code;
                            info.data = data;
                            boxInfoObserver.onChanged(info);
                            if (onDone != null) {
                                onDone.run();
                            }
                        }
                    });
                }
            };
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * A box's countdown ran out, so it can be grabbed now: the pendant and its dialogs show it, and
     * with open set the box's dialog comes up.
     */
    public void onMessageExpired(boolean open, TreasurePendantQueue.TreasureMessage message) {
        // The pendant is updated first. With open, scrollToMessage refreshes the dialogs itself
        // when the room is muted and online; otherwise only the dialogs are refreshed.
        updatePendantView();
        if (open) {
            scrollToMessage(false, message);
        } else {
            refreshDialogs();
        }
    }
}
