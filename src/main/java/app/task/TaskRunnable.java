/*
 * Runnable that carries one of several unrelated small jobs, chosen in run() by an integer kind
 * and given an untyped target plus one int argument. The jobs cover a paged download, a
 * request-result handler, a video position check, the tarot settings submit result, a GL vec4
 * uniform upload, audio routing, a blocking microphone read loop, a pet toggle result and, by
 * default, a gift panel coin count. Each kind must be paired with a target of the class its branch
 * casts to, or run() throws ClassCastException.
 */
package app.task;

import android.media.AudioManager;
import android.media.AudioRecord;
import android.opengl.GLES20;
import android.view.View;

import app.audio2.AudioRouter;
import app.battle.ResponseHandler;
import app.camera.core.AudioRecorder;
import app.dialog4.ResultPoster;
import app.gift.GiftController;
import app.gift.GiftPanelDialog;
import app.livechat.LiveRoomFragment3;
import app.live.LiveStreamEngine;
import app.player.FloatingVideoController;
import app.report.PetReport;
import app.res.ResourceProvider;
import app.ui.listeners2.ToastHelper;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ToastUtils;

import com.app.message.recovery.runnable.DownloadRunnable;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.aitools.dialog.AIToolKitDialog;
import com.galvatix.video.chat.presenter.aitools.dialog.TarotCardsSettingDialog;
import com.lanvitor.rtc.internal.src.Logging;
import com.plusme.live.R;

import pet.widget.PetDialogFragment;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(); values 0 to 7 each have their own case, and any other value
     * falls through to the gift coin count update.
     */
    public final int kind;
    /**
     * Subject of the job, cast in run() to the type its kind expects, such as a dialog, a
     * controller or a float array.
     */
    public final Object target;
    /**
     * The single int argument, read according to kind as a page, status code, position, GL uniform
     * location, audio mode, buffer size or coin count.
     */
    public final int value;

    /**
     * Shortcut for the uniform upload: it fixes kind 4, with value as the uniform location and
     * target as the float array sent to it.
     */
    public TaskRunnable(int value, float[] target) {
        this.kind = 4;
        this.value = value;
        this.target = target;
    }

    /**
     * General form; the caller must match the class of target to kind.
     */
    public TaskRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        String tag;
        String msg;
        StringBuilder sb;
        switch (this.kind) {
            case 0:
                DownloadRunnable runnable = (DownloadRunnable) this.target;
                int page = this.value;
                runnable.downloadPage(page);
                return;
            case 1:
                ResponseHandler handler = (ResponseHandler) this.target;
                int code = this.value;
                // Only codes 500 and 10002 show the error toast; every code, including success,
                // still finishes the request and hides the hint.
                if (code == 500 || code == 10002) {
                    ToastUtils.showToast(handler.host.context, R.string.hkr, 1);
                }
                handler.host.finishRequest();

                ((LiveRoomFragment3) handler.host.vcallHost).setHintVisible(false);
                return;
            case 2:
                FloatingVideoController controller = (FloatingVideoController) this.target;
                int position = this.value;
                KewlPlayerVideoHolder holder = controller.playerHolder;

                if (holder != null) {
                    // Compares the player's current position with the requested one; for example,
                    // current 1200 and requested 600 differ by 600, which is over 500 and takes
                    // the first branch, while a current position of 900 would not.
                    if (Math.abs(holder.getCurrentPosition() - position) > 500) {
                        byte[] bs = {};
                        CryptoTables.codec.decode(bs, new byte[]{});
                        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                    } else {
                        byte[] bs = {};
                        byte[] key = {-4, 40};
                        // XOR with a repeating two-byte key
                        for (int n = 0; n < 41; n++) {
                            bs[n] ^= key[n % 2];
                        }
                        new String(bs, StandardCharsets.UTF_8);
                    }
                }
                return;
            case 3:
                TarotCardsSettingDialog dialog = (TarotCardsSettingDialog) this.target;
                int result = this.value;
                // A result of 1 means success; any other result skips the toast, reporting,
                // listener call and dismiss.
                if (result == 1) {
                    ToastUtils.showToastText(dialog.context, ResourceProvider.getInstance().getString(R.string.eyq), 0);
                    String infoId = dialog.tarotId;
                    String infoText = dialog.tarotName;
                    String selectSex = dialog.sexPicker.getCurrentId();
                    String sexType = dialog.sexSelector.getSelectItemId();
                    String filletSex = dialog.firstSelector.getSelectItemId();
                    String fitterSex = dialog.secondSelector.getSelectItemId();
                    int mode = dialog.modePicker.getCurrentMode();
                    JSONObject obj = new JSONObject();
                    // The JSON build and event report have their own try, so a failure there is
                    // only printed and the listener call and dismiss below still happen.
                    try {
                        obj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{60, -40}), infoId);
                        obj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), infoText);
                        obj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), selectSex);
                        obj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), sexType);
                        obj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), filletSex);
                        obj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), fitterSex);
                        obj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), String.valueOf(mode));
                        StatsReporter.reportEvent(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{}, new byte[]{}), obj.toString());
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }

                    TarotCardsSettingDialog.OnSettingListener listener = dialog.listener;
                    if (listener != null) {
                        // The listener is cast to a concrete callback whose fields supply the
                        // AIToolKitDialog and the item index, which are passed to
                        // performItemAction with argument 1.
                        androidx.core.view.inputmethod.a_2 toolCallback = (androidx.core.view.inputmethod.a_2) listener;
                        AIToolKitDialog toolKitDialog = (AIToolKitDialog) toolCallback.d;
                        int toolIndex = toolCallback.c;
                        toolKitDialog.performItemAction(toolIndex, 1);
                    }
                    dialog.dismiss();
                }
                // Cleared for every result, success or not, so the submitting flag does not stay
                // set after this runs.
                dialog.submitting.set(false);
                return;

            case 4:
                // Uploads one vec4, taken from the first four floats of the array, to the uniform
                // at location value; GLES20 calls only work on a thread with a current GL context,
                // so this job must be posted there.
                GLES20.glUniform4fv(this.value, 1, FloatBuffer.wrap((float[]) this.target));
                return;

            case 5:
                AudioRouter router = (AudioRouter) this.target;
                int audioMode = this.value;

                // The mode is stored before any routing check, so it is kept even when the wired
                // headset or A2DP path returns early.
                router.mode = audioMode;
                // Routing priority is the wired headset first, then A2DP, and only then the
                // speakerphone setting with the requested mode.
                if (router.audioManager != null && router.audioManager.isWiredHeadsetOn()) {
                    router.restoreAudioMode();
                    return;
                } else if (router.isA2dpOn()) {
                    router.applyAudioRoute();
                    return;
                } else {
                    AudioManager audioManager = router.audioManager;
                    // Without an AudioManager nothing is changed, and only a fixed message is
                    // logged.
                    if (audioManager == null) {
                        tag = AudioRouter.TAG;
                        byte[] bs = {};
                        byte[] key = {71, -33};
                        // XOR with a repeating two-byte key
                        for (int n = 0; n < 38; n++) {
                            bs[n] ^= key[n % 2];
                        }
                        msg = new String(bs, StandardCharsets.UTF_8);
                    } else {
                        // Speakerphone is set before the mode; if either call throws, the error is
                        // logged with its message and the mode log line below still follows.
                        try {
                            audioManager.setSpeakerphoneOn(router.speakerphoneEnabled);
                            router.audioManager.setMode(audioMode);
                        } catch (Exception e) {
                            tag = AudioRouter.TAG;
                            StringBuilder sb1 = new StringBuilder();
                            byte[] bs = {};
                            byte[] key = {-41, 19};
                            // XOR with a repeating two-byte key
                            for (int n = 0; n < 27; n++) {
                                bs[n] ^= key[n % 2];
                            }
                            sb1.append(new String(bs, StandardCharsets.UTF_8));
                            sb1.append(e.getMessage());
                            Logging.d(tag, sb1.toString());
                        }
                        tag = AudioRouter.TAG;
                        sb = new StringBuilder();
                        byte[] bs = {};
                        byte[] key = {-105, -125};
                        // XOR with a repeating two-byte key
                        for (int n = 0; n < 17; n++) {
                            bs[n] ^= key[n % 2];
                        }
                        sb.append(new String(bs, StandardCharsets.UTF_8));
                        sb.append(audioMode);
                        msg = sb.toString();
                    }
                    Logging.d(tag, msg);
                    return;
                }
            case 6:
                AudioRecorder recorder = (AudioRecorder) this.target;
                int bufferSize = this.value;
                ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize + 4);
                // Blocks the running thread until the recorder's recording flag is cleared, so
                // this job must not run on the UI thread.
                while (recorder.recording) {
                    AudioRecord record = recorder.audioRecord;
                    // The record is re-read on each pass, so a null record, or a read that returns
                    // zero or an error code, just moves on to the next pass.
                    if (record != null && record.read(buffer, bufferSize) > 0) {
                        // Copies bufferSize bytes from the buffer's backing array, starting at its
                        // array offset; the four extra allocated bytes are never copied.
                        byte[] data = Arrays.copyOfRange(buffer.array(), buffer.arrayOffset(), buffer.arrayOffset() + bufferSize);
                        int length = data.length;
                        LiveStreamEngine engine = recorder.streamEngine;
                        // The engine is looked up for each chunk, so audio read while it is null
                        // is dropped.
                        if (engine != null) {
                            engine.sendAudioBufferList(data, length);
                        }
                    }
                }
                return;
            case 7:
                ResultPoster callback = (ResultPoster) this.target;
                int status = this.value;
                // Both progress views are hidden first, whatever the status.
                callback.owner.progressView.setVisibility(View.GONE);
                callback.owner.loadingIndicator.setVisibility(View.GONE);
                if (status == 1) {
                    PetDialogFragment petDialogFragment = callback.owner;
                    // Status 1 flips enabled and reports 4 with 1 for now enabled or 2 for now
                    // disabled; for example, turning it off sends 2 and also reports action
                    // 165410.
                    petDialogFragment.enabled = !petDialogFragment.enabled;
                    PetReport.Sender.INSTANCE.report(petDialogFragment.pet, 4, petDialogFragment.enabled ? 1 : 2);
                    if (!callback.owner.enabled) {
                        StatsReporter.reportAction(165410, "");
                    }
                } else {
                    byte[] bs = {};
                    byte[] key = {-22, -39};
                    // XOR with a repeating two-byte key
                    for (int n = 0; n < 3; n++) {
                        bs[n] ^= key[n % 2];
                    }
                    ToastHelper.showTip(new String(bs, StandardCharsets.UTF_8));
                }
                return;
            default:
                // Reached by any kind other than 0 to 7; the count is written as text only while
                // the gift panel exists, is showing and has its coin text view.
                GiftController giftController = (GiftController) this.target;
                int count = this.value;
                GiftPanelDialog panel = giftController.giftPanel;
                if (panel != null && panel.isShowing()) {
                    LMTextView textView = panel.coinCountText;
                    if (textView != null) {
                        textView.setAppText(String.valueOf(count));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
