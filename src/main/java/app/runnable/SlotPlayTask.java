/*
 * Decides how one incoming gift event is played in the slot animation. It first tries to fold the
 * combo total into a slot already showing a gift of the same name. Failing that, it tries to fold
 * it into a queued task for the same name, and otherwise it enqueues a PlayStep on the host's
 * dispatcher. PlayStep later spends one unit of the slot manager's shared pending counter and
 * posts the gift, with a finish listener, to the slot manager's main handler. The slot list, the
 * dispatcher's normal queue and the pending counter are shared with other tasks, so totals merged
 * here change what those entries play.
 */
package app.runnable;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.animation.player.AnimationData;
import app.animation.player.AnimationDataBinder;
import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;
import app.animation.player.PlayResult;
import app.session.ApiClient;
import app.crypto.Strings;
import app.log3.LifecycleListener;
import app.log3.LogHelper;
import app.slot.SlotAnimationListener;
import app.text.TextBuilder;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.dispatcher.AnimationDispatcher;
import com.tellevio.animation.slot.GiftSlotManager;
import com.tellevio.animation.slot.LMSlotAnimationStatus;
import com.tellevio.animation.slot.animation.BaseSlotAnimation;
import com.tellevio.animation.slot.player.BaseSlotAnimationPlayer;
import com.tellevio.animation.slot.player.LMSlotAnimationPlayAdapter;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 老虎机播放业务类
 */
public class SlotPlayTask extends AnimationPlayer<LMSlotAnimationPlayAdapter, GiftInfo> {

    /**
     * XORs the input in place with the key repeated cyclically, since k wraps to 0 at the key
     * length, and then reads the result as UTF-8. The caller's array is changed. With a two-byte
     * key, bytes 0, 1 and 2 use key bytes 0, 1 and 0.
     */
    private static String xorDecode(byte[] bytes, byte[] key) {
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
    public static final String logTag;
    /**
     * Lifecycle hook told when a PlayStep starts. It defaults to a no-op so run() can call it
     * without a null check.
     */
    public LifecycleListener listener = LifecycleListener.NO_OP;

    static {
        logTag = xorDecode(new byte[]{}, new byte[]{19, -50});
    }

    public SlotPlayTask(@NonNull AnimationManager host, @NonNull LMSlotAnimationPlayAdapter adapter, @NonNull GiftInfo data) {
        super(host, adapter, data);
    }

    @Override
    public void stop() {
    	play(AnimationListener2.EMPTY);
    }

    @Override
    public void start() {

    }

    @Override
    public void play(@NonNull AnimationListener2 listener) {

        LMSlotAnimationPlayAdapter slotAdapter = adapter;
        GiftInfo info = data;
        GiftSlotManager slotManager = slotAdapter.slotManager;
        Objects.requireNonNull(slotManager);
        // A mode of 1 skips the on-screen merge and goes straight to the queue check. Only gift
        // types 0 and 9200 take part in either merge.
        int mode = info.getState().mode;
        boolean isPlayingCombos = false;

        //连击干预：同一礼物正在槽位中展示时，合并连击数
        if (mode != 1 && (info.type == 0 || info.type == 9200)) {
            // Walks each slot of the room controller, which must be a BaseSlotAnimationPlayer for
            // this cast; slots lacking data or status are ignored.
            for (SlotEntry entry : ((BaseSlotAnimationPlayer) slotManager.roomController).slots) {
                GiftInfo entryData = entry.data;
                LMSlotAnimationStatus entryStatus = entry.status;
                if (entryData != null && entryStatus != null) {
                    String tag = GiftSlotManager.TAG;
                    Strings decoder = ApiClient.decoder;
                    LogHelper.logDebug(tag,
                            decoder.decode(new byte[]{}, new byte[]{}) + entryData.name
                            + decoder.decode(new byte[]{}, new byte[]{}) + info.name,
                            false);
                    LogHelper.logDebug(tag,
                            decoder.decode(new byte[]{}, new byte[]{}) + entry.status, false);
                    // Slots are matched by gift name only. The first matching slot in a mergeable
                    // state ends the scan.
                    if (TextUtils.equals(entryData.name, info.name)) {
                        int value = entry.status.getValue();
                        LMSlotAnimationStatus slidIn = LMSlotAnimationStatus.SLID_IN;
                        // value and entryStatus come from the same status object, so this checks
                        // that the slot lies between SLID_IN and SHOW_ING by status value.
                        if (value >= slidIn.getValue() && value <= LMSlotAnimationStatus.SHOW_ING.getValue()) {
                            // While the slot is between SLID_IN and DO_HIT, the larger total is
                            // kept. For example, shown 5 with incoming 8 gives 8, and incoming 3
                            // keeps 5. Either way the event counts as merged and no new task is
                            // made.
                            if (entryStatus.getValue() >= slidIn.getValue()
                                    && entryStatus.getValue() <= LMSlotAnimationStatus.DO_HIT.getValue()) {
                                int total = info.total;
                                if (total > entryData.total) {
                                    entryData.total = total;
                                }
                                LogHelper.logDebug(tag,
                                        decoder.decode(new byte[]{}, new byte[]{}) + entryData.total, false);
                            } else {
                                // Past DO_HIT, only SHOW_ING can merge, and only with a strictly
                                // larger total; otherwise the scan moves on to later slots.
                                if (entryStatus.getValue() != LMSlotAnimationStatus.SHOW_ING.getValue()) {
                                    continue;
                                }
                                int total = info.total;
                                if (total <= entryData.total) {
                                    continue;
                                }
                                // After raising the total, any handler messages keyed by this slot
                                // id are removed and the slot's animation is refreshed. A slot
                                // with no animation entry is only logged.
                                entryData.total = total;
                                ((BaseSlotAnimationPlayer) slotManager.roomController).handler.removeMessages(entry.slotId);
                                BaseSlotAnimationPlayer player = (BaseSlotAnimationPlayer) slotManager.roomController;
                                LogHelper.logDebug(player.simpleName,
                                        decoder.decode(new byte[]{}, new byte[]{}) + entry.slotId, false);
                                if (player.animations.containsKey(entry.slotId)) {
                                    BaseSlotAnimation animation = (BaseSlotAnimation) player.animations.get(entry.slotId);
                                    if (animation != null) {
                                        animation.refresh();
                                    }
                                } else {
                                    StringBuilder builder = new StringBuilder()
                                            .append(decoder.decode(new byte[]{}, new byte[]{})).append(entry.slotId);
                                    LogHelper.logMessageWithTrace(player.simpleName,
                                            TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder),
                                            false);
                                }
                                LogHelper.logDebug(tag,
                                        decoder.decode(new byte[]{}, new byte[]{}) + entryData.total, false);
                            }
                            isPlayingCombos = true;
                            break;
                        }
                    }
                }
            }
        }

        LogHelper.logDebug(logTag, xorDecode(new byte[]{}, new byte[]{-101, 38}) + isPlayingCombos, false);

        // Once merged into a visible slot, the event creates no queued task and the given listener
        // is never called.
        if (isPlayingCombos) {
            return;
        }

        //合并到队列中同一礼物的任务
        GiftInfo current = data;
        // Second merge: the first queued task for a gift with the same non-empty name can absorb
        // this event.
        if (current.type == 0 || current.type == 9200) {
            boolean hasCombos = false;
            AnimationDispatcher dispatcher = host.dispatcher;
            // Holding the dispatcher's lock keeps the normal queue from changing while it is
            // scanned and a queued gift is edited.
            synchronized (dispatcher.lock) {
                for (AnimationPlayer.PlayTask task : dispatcher.normalQueue) {
                    AnimationData d = task.outer.data;
                    if (d instanceof GiftInfo) {
                        GiftInfo part = (GiftInfo) d;
                        if (!TextUtils.isEmpty(current.name) && TextUtils.equals(current.name, part.name)) {
                            // Only a queued gift with a lower total absorbs this one. For example,
                            // queued total 3 and duration 2000 plus incoming total 5 and duration
                            // 1500 becomes total 5 and duration 3500. An equal or higher queued
                            // total lets the scan continue.
                            if (part.total < current.total) {
                                part.total = current.total;
                                part.duration += current.duration;
                                hasCombos = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (hasCombos) {
                return;
            }
        }

        Objects.requireNonNull(host.dispatcher);
        // No merge happened, so a new PlayStep carrying the caller's listener joins the
        // dispatcher's queue.
        host.dispatcher.enqueue(new PlayStep(listener));

    }

    /**
     * Queued unit of work for this task's gift, placed on the dispatcher by play().
     */
    public class PlayStep extends AnimationPlayer<LMSlotAnimationPlayAdapter, GiftInfo>.PlayTask {

        public PlayStep(AnimationListener2 outers) {
            super(outers);
        }

        @Override
        public void run() {
            // The outer task's lifecycle listener is told first, even when the pending counter
            // then stops the step.
            SlotPlayTask.this.listener.onStart();
            // pendingCount belongs to the slot manager and is shared by every step using this
            // adapter; it gates whether this step may play.
            final AtomicInteger counter = adapter.slotManager.pendingCount;
            final AtomicBoolean called = new AtomicBoolean();
            final Runnable dispatch = new PlayStepRunnable(this, counter, 0);
            Strings decoder = ApiClient.decoder;
            LogHelper.logDebug(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + counter, false);
            // With no pending units left, the step only logs a trace and returns, so no slot play
            // or finish callback follows.
            if (counter.get() <= 0) {
                LogHelper.logMessageWithTrace(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}), false);
                return;
            }

            // When at most one unit is left, the dispatcher marks this step as running before the
            // counter is decremented.
            if (counter.get() <= 1) {
                host.dispatcher.markRunning(this);
            }

            // For example, counter 2 drops to 1 and the step plays without the running mark, while
            // counter 1 is marked first and drops to 0.
            int remaining = counter.decrementAndGet();
            LogHelper.logDebug(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + remaining, false);
            final GiftInfo part = data;
            LMSlotAnimationPlayAdapter slotAdapter = adapter;
            SlotAnimationListener animationListener = new SlotAnimationListener() {
                @Override
                public void onError(@NonNull AnimationData data, @NonNull PlayResult error) {
                    // Errors are forwarded with a fresh PlayResult rather than the one received,
                    // and they neither run dispatch nor set called.
                    PlayStep.this.listener.onError(data, new PlayResult());
                }

                @Override
                public void onFinish(@NonNull AnimationData data, PlayResult result) {
                    // The called flag makes the first finish the only one that runs dispatch and
                    // notifies this step's listener with the step's own gift. Any repeat finish
                    // goes to AnimationDataBinder instead.
                    if (called.compareAndSet(false, true)) {
                        dispatch.run();
                        PlayStep.this.listener.onFinish(part, result);
                    } else {
                        AnimationDataBinder.play(xorDecode(new byte[]{}, new byte[]{120, -66}));
                    }
                }
            };
            GiftSlotManager slotManager = slotAdapter.slotManager;
            // The slot manager, listener and gift are handed to the slot manager's main handler,
            // so the slot play runs on that handler's thread rather than here.
            slotManager.mainHandler.post(new androidx.media3.exoplayer.drm.i_2(slotManager, animationListener, part, 12));
        }

    }

}
