/*
 * Queues incoming bonus items and shows them one at a time. Producers add `BonusItem`s to
 * `pendingQueue`, and a signal (message 1000) wakes `QueueHandler` on a secondary looper. When the
 * manager is ready and the current item is finished, the handler takes the next item and posts a
 * `ChestDialogStarter` to `mainHandler`. `reset()` marks the current item finished and signals
 * again, so items move forward only as each one is released. `start()` must run before any signal
 * can be sent, because `uiHandler` stays null until then.
 */
package com.galvatix.video.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import api.request.RedPacketDialog;

import app.chat.join.DialogSlot;
import app.chatui.ChestDialogStarter;
import app.util3.HandlerThreads;

import com.app.immsg.msg.BonusMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BonusQueueManager {

    /**
     * Null until `start()`. `reset()` and `setReady()` skip sending the signal while it is null,
     * so a signal sent before `start()` is lost, not delayed.
     */
    public Handler uiHandler;
    /**
     * Receives the `ChestDialogStarter` post, so building the dialog happens on this handler's
     * thread and not on the queue thread.
     */
    public Handler mainHandler;
    public Context context;
    public ChestDialog chestDialog;
    public View chestView;
    public RedPacketDialog sender;

    /**
     * `state` tracks whether an item is in use: -1 means it is free, so the next item may be
     * taken, and 0 means the handler has just taken it from the queue.
     */
    public static class BonusItem{

        public String title;
        public String content;
        public int type;
        public int count;
        /**
         * The default -1 lets the placeholder `currentItem` created with the manager pass the
         * handler's check, so the first queued item is shown without a prior `reset()`.
         */
        public int state = -1;
        public String bonusId;
        public String userId;
        public String userNickname;
        public String userLogoUrl;
        public int gold;
        public String coinDesc;

        public int progress = 0;

        public int reportSource;

        public BonusItem() {

        }

        /**
         * Copies only the sender and reward fields from the message. `title`, `content`, `type`
         * and `count` keep their defaults.
         */
        public BonusItem(BonusMsgContent content) {
            this.bonusId = content.getBonusId();
            this.gold = content.getGold();
            this.userId = content.getUserId();
            this.userNickname = content.getUserNickname();
            this.userLogoUrl = content.getUserLogoUrl();
            content.getPermill();
            this.coinDesc = content.getCoin_desc();
        }
    }

    /**
     * Held only while the handler replaces `currentItem`, so the poll and the state change happen
     * together.
     */
    public final Object queueLock = new Object();
    public BonusItem currentItem = new BonusItem();
    /**
     * A concurrent queue lets any thread enqueue items without taking `queueLock`.
     */
    public Queue<BonusItem> pendingQueue = new ConcurrentLinkedQueue<>();
    public DialogSlot source;
    public HashMap<String, Boolean> shownFlags = new HashMap<>();

    public QueueListener listener;
    public ResultCallback resultCallback;
    public boolean autoPlay;
    public String sourceId;
    /**
     * Gate for the handler: while false, signals are dropped. Setting it true through `setReady`
     * also sends a fresh signal.
     */
    public boolean ready = false;

    public interface QueueListener {
        void onDismiss();
        void onShow();
        boolean canShow();
    }

    public interface ResultCallback {
        void onResult(String sourceId, String result);
    }

    public interface DialogRequestListener {
        void onRequest(String text, String title);
    }

    /**
     * Call this when the shown item is released. For example, after a dismiss, the state goes from
     * 0 to -1, message 1000 runs, and the next queued item is taken if there is one.
     */
    public final void reset() {
        currentItem.state = -1;
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(1000);
        }
    }

    public class QueueHandler extends Handler {
        public QueueHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // If any condition fails, the message is simply dropped and never retried. Only a
            // later `reset()` or `setReady(true)` sends a new signal.
            if (msg.what == 1000 && pendingQueue != null && !pendingQueue.isEmpty() && ready) {
                // only move on once the current item is no longer showing
                boolean canUpdate = currentItem != null && currentItem.state == -1;
                // The check is made outside the lock, so only the handler thread is expected to
                // move `currentItem` forward.
                if (canUpdate) {
                    synchronized (queueLock) {
                        currentItem = pendingQueue.poll();
                        currentItem.state = 0;
                    }
                    // The item is already marked 0 at this point, so further signals are ignored
                    // until `reset()` sets it back to -1.
                    mainHandler.post(new ChestDialogStarter(BonusQueueManager.this));
                }
            }
        }
    }

    /**
     * Only stores the arguments. No handler exists until `start()` is called.
     */
    public BonusQueueManager(Context context,
                             DialogSlot source,
                             Handler mainHandler,
                             String sourceId,
                             boolean autoPlay) {
        this.context = context;
        this.source = source;
        this.mainHandler = mainHandler;
        this.sourceId = sourceId;
        this.autoPlay = autoPlay;
    }

    public void start() {
        // The handler is bound to the shared secondary looper, so queue checks run off the thread
        // that calls `start()`.
        uiHandler = new QueueHandler(HandlerThreads.getSecondaryHandler().getLooper());
        setReady(true);
    }

    /**
     * `setReady(false)` only blocks future handling and leaves the current item and the queue as
     * they are.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        if (ready && uiHandler != null) {
            uiHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * Plain data for a box result. `BoxActiveResultDialog` reads `type`, `amount` and `imageUrl`
     * to choose what it shows.
     */
    public static class BonusBoxInfo {

        public int type;
        public String message;
        public int count;
        public int amount;
        public int level;
        public int rank;
        public String status;
        public boolean opened = false;
        public String titleText;
        public String subtitleText;
        public String imageUrl;
        public String iconUrl;
        public String linkUrl;
        public String extra;
        public String boxId;
        public boolean success;
        public int state;
        public int extraState;
        public int current;
        public int total;
        public int remaining;
        public String rewardName;
        public String rewardIcon;
        public String rewardDesc;

        static {
            byte[] tempData = {-82, -25, -78, -8, -118, -26, -77, -31, -72, -3, -113, -22, -66, -32, -81, -21};
            byte[] tempKey = {-35, -113};
            byte tempValue;
            int length = tempData.length;
            int keyLength = tempKey.length;
            for (int for_i = 0, for_j = 0;for_i < length; for_i++, for_j++) {
                if(for_j >= keyLength) {
                    for_j = 0;
                }

                tempValue = (byte) (tempData[for_i] ^ tempKey[for_j]);
                tempData[for_i] = tempValue;
            }

            Charset charset = StandardCharsets.UTF_8;
            new String(tempData, charset);
        }
    }
}
