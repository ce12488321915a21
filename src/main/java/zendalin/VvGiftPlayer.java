/*
 * Plays a gift animation and, when it finishes, may chain a slot animation before telling its
 * listener. The constructor keeps the request's payload as slotConfig when it is a GiftInfo.
 * postTask checks canPlay. If allowed, it logs, marks the player started and hands the task to
 * TaskRunner with the image keys; otherwise it logs, marks the player not
 * started and runs the task at once. onFinish reports straight to the listener unless a slot
 * adapter is reachable.
 */
package zendalin;

import androidx.annotation.NonNull;
import androidx.media3.common.c0_2;
import androidx.media3.exoplayer.drm.i_2;

import app.animation.player.AnimationData;
import app.animation.player.PlayResult;

import com.beldetia.animation.AnimationManager;
import com.beldetia.animation.IAnimationPlayAdapter;
import com.beldetia.animation.vvgift.GiftAnimationRequest;
import com.beldetia.animation.vvgift.LMVVGiftAnimatorPlayAdapter;
import com.tellevio.animation.slot.GiftSlotManager;
import com.tellevio.animation.slot.player.LMSlotAnimationPlayAdapter;

import app.animation.base.BaseGiftPlayer;
import app.gift.data.GiftData;
import app.gift.data.GiftParams;
import app.runnable.GiftInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.log3.LogHelper;
import app.model13.ResultData;
import app.slot.SlotAnimationListener;
import imagekey.TaskRunner;

public class VvGiftPlayer extends BaseGiftPlayer {


    public VvGiftPlayer(@NonNull GiftAnimationRequest request, LMVVGiftAnimatorPlayAdapter playAdapter) {
        super(request, playAdapter);
        if (request.animation instanceof GiftParams) {

        }
        if (request.payload instanceof GiftInfo) {
            // slotConfig stays null when payload is any other type, and that null value is what
            // onFinish hands to the slot job.
            this.slotConfig = (GiftInfo) request.payload;
        }
        ResultData data = request.getState();
        if (data instanceof GiftData) {

        }
    }

    @Override
    public void onGiftStart(@NonNull GiftAnimationRequest request, @NonNull PlayResult result) {
        // Start and stop events are dropped when no listener is set.
        if (listener != null) {
            listener.onGiftStart(request, result);
        }
    }

    @Override
    public void onGiftStop(@NonNull GiftAnimationRequest request, @NonNull PlayResult result) {
        if (listener != null) {
            listener.onGiftStop(request, result);
        }
    }

    @Override
    public void onError(@NonNull AnimationData request, @NonNull PlayResult result) {

    }

    @Override
    public void onFinish(@NonNull AnimationData giftInfo, @NonNull PlayResult result) {
        // Each fallback below reports the finish at once, so chaining happens only when the whole
        // path from play adapter to slot adapter exists.
        if (null == listener) {
            return;
        }
        if (null == playAdapter) {
            listener.onFinish(giftInfo, result);
            return;
        }
        // A null animation manager means there is no slot player to chain to.
        AnimationManager gm = playAdapter.host.owner;
        if (null == gm) {
            listener.onFinish(giftInfo, result);
            return;
        }
        // Only the adapter at index 0 is checked; any type other than LMSlotAnimationPlayAdapter
        // skips chaining.
        IAnimationPlayAdapter adapter = gm.getAdapter(0);
        if (!(adapter instanceof LMSlotAnimationPlayAdapter)) {
            listener.onFinish(giftInfo, result);
            return;
        }
        LMSlotAnimationPlayAdapter adapter1 = (LMSlotAnimationPlayAdapter) adapter;
        // Relays the slot job's finish to this player's listener. It checks listener again because
        // it runs later, from the handler. Slot errors are not passed on.
        SlotAnimationListener l = new SlotAnimationListener() {
            @Override
            public void onFinish(@NonNull AnimationData source, @NonNull PlayResult result) {
                if (listener != null) {
                    listener.onFinish(giftInfo, result);
                }
            }

            @Override
            public void onError(@NonNull AnimationData source, @NonNull PlayResult result) {
            }
        };
        // Play the slot animation after this one, then report the finish
        GiftSlotManager slotManager = adapter1.slotManager;
        // The job receives the slot manager, the wrapper listener, slotConfig and the constant 12.
        // It runs on the slot manager's handler, so the finish is reported after onFinish has
        // returned.
        slotManager.mainHandler.post(new i_2(slotManager, l, slotConfig, 12));
    }

    /**
     * 显示礼物前本地检查
     *
     * @param task 任务
     */
    @Override
    public void postTask(final Runnable task) {
        // setStarted in each branch records whether canPlay allowed playback.
        if (canPlay()) {
            // Log text is rebuilt by XOR-ing each byte with the two-byte key in turn and reading
            // the result as UTF-8; every string in this class is built this way.
            byte[] data = {-100, -117, -100, -111, -43, -106, -128, -122, -106, -128, -122, -106};
            byte[] key = {-11, -27};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logDebug(label, new String(data, charset), true);
            setStarted(true);
            // Unlike the else branch, the task is not run here: it is wrapped with the constant 23
            // and handed to TaskRunner together with imageKeys.
            TaskRunner.loadImageKeys(imageKeys, new c0_2(task, 23));
        } else {
            byte[] data = {102, -37, 102, -63, 47, -45, 110, -36, 99};
            byte[] key = {15, -75};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] ^= key[j];
            }
            Charset charset = StandardCharsets.UTF_8;
            LogHelper.logMessageWithTrace(label, new String(data, charset), true);
            setStarted(false);
            // When playback is refused, the task still runs immediately on the calling thread, so
            // the caller's flow continues either way.
            task.run();
        }
    }

    public GiftInfo slotConfig;
    /**
     * Log tag shared by both postTask messages, assigned once in the static block below.
     */
    public static final String label;

    static {
        byte[] data = {-120, -99, -91, -92, -70, -108, -69, -74, -96, -105, -67, -95, -69, -98, -86, -108, -70, -126, -90,
                -125};
        byte[] key = {-55, -15};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        label = new String(data, charset);
    }
}
