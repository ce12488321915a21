/*
 * Applies a SoundTouch effect to an audio file and hands the result to the editor's player. run
 * times the processFile call. When DebugFlags is enabled, it posts toasts through the given
 * handler before and after processing, the second one including the elapsed milliseconds.
 * Afterwards it checks that the owner's host is a live EditorActivity with a player, points that
 * player at the output path, and, if a listener is set, posts a SessionRunnable to that fragment's
 * main handler. processFile runs on whatever thread calls run, which blocks until it returns.
 */
package app.audio3;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.listeners.SessionRunnable;
import app.main.EditorActivity;
import app.share.VoiceChangeFragment;
import app.util3.ToastUtils;

import com.app.appmultilibrary.audio.APPSoundTouch;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ProcessFileTask implements Runnable {
    /**
     * The owner supplies the host activity that is checked after processing.
     */
    public final EffectList owner;
    /**
     * The handler is used only for the debug toasts, so those toasts run on the handler's thread
     * rather than this task's thread.
     */
    public final Handler handler;
    public final APPSoundTouch soundTouch;
    public final String inputPath;
    public final String outputPath;
    /**
     * The listener is expected to be a VoiceChangeFragment; it is cast to one when notified.
     */
    public final EffectList.Listener listener;

    public ProcessFileTask(EffectList owner, Handler handler, APPSoundTouch soundTouch, String inputPath, String outputPath, EffectList.Listener callback) {
        this.owner = owner;
        this.handler = handler;
        this.soundTouch = soundTouch;
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.listener = callback;
    }

    @Override
    public void run() {
        // The measured span runs from here to the end timestamp. It therefore covers the debug
        // toast posting as well as processFile.
        long start = System.currentTimeMillis();
        int[] nameResIds = EffectList.NAME_RES_IDS;
        byte[] startText = {};
        byte[] startKey = {8, 102};
        int i1 = 0;
        int i2 = 0;
        while (i1 < 16) {
            if (i2 >= 2) {
                i2 = 0;
            }
            startText[i1] ^= startKey[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(startText, charset);
        // The toast uses the Application context from AppManager, so it does not depend on the
        // host activity still being open.
        if (DebugFlags.enabled) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Application application = AppManager.application;
                    byte[] text = {};
                    byte[] key = {-125, 77};
                    int length = text.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        text[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset textCharset = StandardCharsets.UTF_8;
                    ToastUtils.showToastText(application, new String(text, textCharset), 0);
                }
            });
        }
        // This call runs synchronously, so everything below waits for it. Its output path is the
        // one later given to the player.
        soundTouch.processFile(this.inputPath, this.outputPath);
        long end = System.currentTimeMillis();
        byte[] endText = {};
        byte[] endKey = {119, -18};
        int i3 = 0;
        int i4 = 0;
        while (i3 < 14) {
            if (i4 >= 2) {
                i4 = 0;
            }
            endText[i3] ^= endKey[i4];
            i3++;
            i4++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(endText, charset1);
        if (DebugFlags.enabled) {
            // The difference is copied into a final local so the posted runnable can capture it.
            // For example, start 1000 and end 3500 give 2500 ms.
            final long diff = end - start;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Application application = AppManager.application;
                    StringBuilder builder = new StringBuilder();
                    byte[] prefix = {};
                    byte[] prefixKey = {35, 13};
                    int prefixLength = prefix.length;
                    int prefixKeyLength = prefixKey.length;
                    int i5 = 0;
                    int i6 = 0;
                    while (i5 < prefixLength) {
                        if (i6 >= prefixKeyLength) {
                            i6 = 0;
                        }
                        prefix[i5] ^= prefixKey[i6];
                        i5++;
                        i6++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    StringBuilder builder1 = builder.append(new String(prefix, charset2)).append(diff);
                    byte[] suffix = {};
                    byte[] suffixKey = {-9, 87};
                    int suffixLength = suffix.length;
                    int suffixKeyLength = suffixKey.length;
                    int i7 = 0;
                    int i8 = 0;
                    while (i7 < suffixLength) {
                        if (i8 >= suffixKeyLength) {
                            i8 = 0;
                        }
                        suffix[i7] ^= suffixKey[i8];
                        i7++;
                        i8++;
                    }
                    Charset charset3 = StandardCharsets.UTF_8;
                    ToastUtils.showToastText(application, builder1.append(new String(suffix, charset3)).toString(), 0);
                }
            });
        }
        Activity activity = this.owner.host;
        // Processing can take a while, so the activity may have finished meanwhile. The instanceof
        // and isFinishing checks keep the path from being pushed into a closed or unrelated
        // screen.
        if (activity != null && activity instanceof EditorActivity && !activity.isFinishing()) {
            EditorActivity host = (EditorActivity) owner.host;

            // Without a player, the output is not used and the listener is not notified.
            if (host.player != null) {

                host.player.setMusicPath(this.outputPath);
                if (listener != null) {

                    VoiceChangeFragment voiceChangeFragment = (VoiceChangeFragment) listener;

                    // The notice goes through the fragment's mainHandler, so the SessionRunnable
                    // executes on that handler's thread instead of this task's thread.
                    voiceChangeFragment.mainHandler.post(new SessionRunnable(voiceChangeFragment));
                }
            }

        }
    }
}
