/*
 * Holds the state around bonus dialogs in a room: the current item, a queue of pending items, a
 * map of string ids to flags and the listener told when to show. start creates a handler on a
 * secondary thread's looper and sends the first tick. After that, scheduleTick and BonusDialog's
 * dismiss handling send further ticks with what 1000, which LooperHandler receives. BonusDialog
 * reads and writes these public fields directly through its callback.
 */
package app.dialogs;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import animation2.AnimationHolder;
import app.chat.join.DialogSlot;
import app.main.GameItem;
import app.util3.HandlerThreads;

import com.app.immsg.msg.TaskBonusMessages;
import com.galvatix.video.chat.ChestDialog;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BonusManager {
    public static String TAG;
    public Activity activity;
    public DialogSlot bonusController;
    public BonusDialog dialog;
    public GameItem roomInfo;
    /**
     * Holds the constructor's isLandscape argument.
     */
    public boolean liveFlag;
    public Handler workHandler;
    public Handler delayHandler;
    public final Object lock = new Object();
    public BonusItem current = new BonusItem();
    public ChestDialog chestDialog;
    /**
     * A concurrent queue, so items can be added and checked from different threads without this
     * class locking.
     */
    public Queue<BonusItem> pending = new ConcurrentLinkedQueue<>();
    public HashMap<String, Boolean> shownIds = new HashMap<>();
    public BonusListener listener;
    public boolean enabled = true;
    public AnimationHolder statsReporter;

    public interface BonusListener {
        void onShow(TaskBonusMessages.TaskBonusBean bonus, boolean needDelay);

        void onFinish(TaskBonusMessages.TaskBonusBean bonus);

        void onClose(TaskBonusMessages.TaskBonusBean bonus);
    }

    public static class BonusItem {
        public TaskBonusMessages.TaskBonusBean bonus;
        /**
         * -1 is both the initial value and the value BonusDialog restores on dismiss.
         */
        public int state = -1;

        public BonusItem() {
        }

        public BonusItem(TaskBonusMessages.TaskBonusBean bonus) {
            this.bonus = bonus;
        }

        /**
         * Returns a fresh empty bean when none is set, so callers such as the dialog's listener
         * call never receive null.
         */
        public TaskBonusMessages.TaskBonusBean getBonus() {
            return (this.bonus == null) ? new TaskBonusMessages.TaskBonusBean() : this.bonus;
        }
    }

    public BonusManager(Activity activity, DialogSlot controller, Handler workHandler, boolean isLandscape, GameItem room, AnimationHolder stats) {
        this.activity = activity;
        this.bonusController = controller;
        this.workHandler = workHandler;
        this.roomInfo = room;
        this.liveFlag = isLandscape;
        this.statsReporter = stats;
    }

    public void start() {
        // The handler must exist before scheduleTick can send anything, so ticks requested before
        // start are dropped.
        this.delayHandler = new LooperHandler(HandlerThreads.getSecondaryHandler().getLooper());
        this.scheduleTick(true);
    }

    public void scheduleTick(boolean enabled) {
        // Ticks are sent only when called with true and only after start has created the handler.
        if (enabled && this.delayHandler != null) {
            this.delayHandler.sendEmptyMessage(1000);
        }
    }


    static {
        byte[] data = {};
        byte[] key = { 55, -73 };
        // XOR-decode the stored bytes with a repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        TAG = new String(data, StandardCharsets.UTF_8);
    }

    public class LooperHandler extends Handler {
        public LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Reacts only to what 1000, and only when the queue exists.
            if (message.what == 1000 && BonusManager.this.pending != null) {
                BonusManager.this.pending.isEmpty();
            }
        }
    }
}
