/*
 * Records a short voice clip into a WAV file and then plays it back inside a dialog. initViews
 * opens the WAV file at a per-user backup path and wires the record button. updateTimer counts
 * seconds on a main-thread handler and calls startPlayback when the count reaches 5. startPlayback
 * stops the engine's voice-change recording, then on another thread builds an AudioPlayer with a
 * 48 kHz mono 16-bit streaming AudioTrack, reads the same file and hands feeding to AudioFeedTask.
 * dismiss undoes all of this: it stops recording, releases the track, closes the WAV handle and
 * cancels pending ticks.
 */
package app.dialog3;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.chat.join.AudioFeedTask;
import app.chat.join.AudioPlayer;
import app.call.CallController;
import app.remote.FileUtils;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.text3.ViewUtils;
import app.util3.HandlerThreads;
import app.widget.SafeImageView;
import app.widget.TextHelper;

import com.app.appmultilibrary.audio.APPVoiceChanger;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

public class VoiceRecordDialog extends LMDialogProxy {
    /**
     * Bound to the main looper so timer ticks touch the views on the UI thread; both dismiss and
     * startPlayback clear it so no tick outlives recording.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ByteArrayOutputStream recordBuffer = new ByteArrayOutputStream();
    /**
     * Incremented before it is shown, so the first tick displays 1 and the fifth tick triggers
     * playback.
     */
    public long elapsedSeconds = 0;
    public LMTextView timerText;
    public LMTextView hintText;
    public SafeImageView recordButton;
    public AudioPlayer player;
    /**
     * Native handle returned by createWavFile; 0 means no file is open, and dismiss resets it to 0
     * after closing.
     */
    public long wavFileHandle;
    /**
     * Passed to createWavFile only; startPlayback hard-codes 48000 for the AudioTrack, so changing
     * this field alone changes the file's rate but not the playback rate.
     */
    public int sampleRate = 48000;
    public CallController host;

    /**
     * host may be null; every use below checks host, its mediaSession and engine before calling
     * into it.
     */
    public VoiceRecordDialog(@NonNull Context context, RemoteConfig remoteConfig, CallController host) {
        super(context);
        new LinkedBlockingQueue<>();
        this.host = host;
    }

    /**
     * Passes an empty URL and the given value to recordButton; initViews must have run first or
     * recordButton is null.
     */
    public static void sendTouchHint(VoiceRecordDialog voiceRecordDialog, int value) {
        voiceRecordDialog.recordButton.loadUrlWithListener("", value, null, true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(host != null && host.mediaSession != null && host.mediaSession.engine != null){
            // Recording is stopped before the player is torn down, so no more audio is written
            // after the dialog closes.
            host.mediaSession.engine.stopRecordVoiceChange();
        }
        if(player != null){
            player.stopPlayback();
            // stop again, then release the track
            player.stopPlayback();
            AudioTrack audioTrack = player.track;
            if (audioTrack != null) {
                // The track is released and the field nulled so no later stop or feed call reaches
                // a released AudioTrack.
                audioTrack.release();
                player.track = null;
            }
            player.filePath = null;
            player = null;
        }
        // Closing only for a non-zero handle and then zeroing it keeps a second dismiss from
        // closing the same file twice.
        if (0 != wavFileHandle) {
            APPVoiceChanger.closeWavFile(wavFileHandle);
            wavFileHandle = 0;
        }
        // Drops any queued updateTimer tick, which would otherwise go on to call startPlayback
        // after the dialog is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The id text is rebuilt at run time: each data byte is XORed with the key byte at the
        // same index modulo the key length, so with this 2-byte key, data byte 2 uses key byte 0
        // again.
        byte[] idData = {-51, -17, -21, -18, -6, -59, -8, -26, -5, -29, -22, -13};
        byte[] idKey = {-98, -128};
        byte[] idFull = new byte[idData.length];
        byte[] idKeyFull = new byte[idFull.length];
        // The first loop lays the repeating key out to the data length; the second XORs the two
        // arrays byte by byte.
        for (int i = 0, j = 0; i < idData.length; i++, j++) {
            if (j >= idKey.length) {
                j = 0;
            }

            idFull[i] = idData[i];
            idKeyFull[i] = idKey[j];
        }

        byte[] idResult = new byte[idData.length];
        for (int i = 0; i < idResult.length; i++) {
            idResult[i] = (byte) (idFull[i] ^ idKeyFull[i]);
        }

        builder.id = new String(idResult, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.qt);
        Dialog2.DialogBuilder commonBuilder = new Dialog2.DialogBuilder(builder, 2);
        commonBuilder.blurBackground = false;
        return commonBuilder.build();
    }

    @Override
    public void initViews() {
        // The view fields must be set here before updateTimer, startPlayback or sendTouchHint run,
        // since those use them without null checks.
        recordButton = (SafeImageView) findView(R.id.iev);
        timerText = (LMTextView) findView(R.id.jta);
        hintText = (LMTextView) findView(R.id.jvz);
        byte[] timerData = {-39, -39, -36, -123};
        byte[] timerKey = {-23, -10};
        byte[] timerFull = new byte[timerData.length];
        byte[] timerKeyFull = new byte[timerFull.length];
        for (int i = 0, j = 0; i < timerData.length; i++, j++) {
            if (j >= timerKey.length) {
                j = 0;
            }

            timerFull[i] = timerData[i];
            timerKeyFull[i] = timerKey[j];
        }

        byte[] timerResult = new byte[timerData.length];
        for (int i = 0; i < timerResult.length; i++) {
            timerResult[i] = (byte) (timerFull[i] ^ timerKeyFull[i]);
        }

        // Sets the timer's starting text, built with the same repeating-key XOR as buildDialog.
        timerText.setAppText(new String(timerResult, StandardCharsets.UTF_8));
        ViewUtils.setTextWithID(R.string.bbv, hintText);
        // The path comes from the current user's token; startPlayback later opens this same path,
        // so both must resolve to the same file.
        wavFileHandle = APPVoiceChanger.createWavFile(FileUtils.getBackupFilePath(context, UserManager.instance.getToken()), sampleRate, 1, 2);

        // Touch handling on the record button is left to PressFeedbackListener.
        recordButton.setOnTouchListener(new PressFeedbackListener(this));
    }

    /**
     * Each call advances the count, redraws the timer and either reschedules itself one second
     * later or, once the count reaches 5, hands off to startPlayback.
     */
    public final void updateTimer() {
        elapsedSeconds++;
        StringBuilder builder = new StringBuilder().append(elapsedSeconds);
        byte[] firstPartData = {-119};
        byte[] firstPartKey = {-90, 68};
        byte[] firstPartFull = new byte[firstPartData.length];
        byte[] firstPartKeyFull = new byte[firstPartFull.length];
        for (int i = 0, j = 0; i < firstPartData.length; i++, j++) {
            if (j >= firstPartKey.length) {
                j = 0;
            }

            firstPartFull[i] = firstPartData[i];
            firstPartKeyFull[i] = firstPartKey[j];
        }

        byte[] firstPartResult = new byte[firstPartData.length];
        for (int i = 0; i < firstPartResult.length; i++) {
            firstPartResult[i] = (byte) (firstPartFull[i] ^ firstPartKeyFull[i]);
        }

        // The text is the count, a fixed piece, the limit 5 and another fixed piece; for a count
        // of 3 it starts with "3" and carries "5" in the middle.
        StringBuilder fullBuilder = builder.append(new String(firstPartResult, StandardCharsets.UTF_8)).append(5L);
        byte[] secondPartData = {-90};
        byte[] secondPartKey = {-43, 98};
        byte[] secondPartFull = new byte[secondPartData.length];
        byte[] secondPartKeyFull = new byte[secondPartFull.length];
        for (int i = 0, j = 0; i < secondPartData.length; i++, j++) {
            if (j >= secondPartKey.length) {
                j = 0;
            }

            secondPartFull[i] = secondPartData[i];
            secondPartKeyFull[i] = secondPartKey[j];
        }

        byte[] secondPartResult = new byte[secondPartData.length];
        for (int i = 0; i < secondPartResult.length; i++) {
            secondPartResult[i] = (byte) (secondPartFull[i] ^ secondPartKeyFull[i]);
        }

        TextHelper.appendAndSetText(fullBuilder, new String(secondPartResult, StandardCharsets.UTF_8), timerText);
        // At 5 the method returns without posting another tick, so startPlayback runs exactly once
        // per timer run.
        if(elapsedSeconds >= 5){
            startPlayback();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimer();
            }
        }, 1000);
    }

    /**
     * Ends recording and plays back the file written since initViews.
     */
    public void startPlayback() {
        if(host != null && host.mediaSession != null && host.mediaSession.engine != null){
            host.mediaSession.engine.stopRecordVoiceChange();
        }
        // Clears any pending tick so the timer cannot restart playback while the new player is
        // being built.
        handler.removeCallbacksAndMessages(null);
        hintText.setAppText(ResourceProvider.getInstance().getString(R.string.bbw));
        // Player setup and file I/O run through HandlerThreads.postPrimary instead of directly on
        // the UI thread.
        HandlerThreads.postPrimary(new Runnable() {
            @Override
            public void run() {
                recordBuffer.toByteArray();
                // An earlier player is stopped and its track released first, so two tracks never
                // play the same file at once.
                if (player != null) {
                    player.stopPlayback();
                    AudioTrack oldTrack = player.track;
                    if (oldTrack != null) {
                        oldTrack.release();
                        player.track = null;
                    }
                    player.filePath = null;
                }
                player = new AudioPlayer();
                String filePath = FileUtils.getBackupFilePath(context, UserManager.instance.getToken());
                int result;
                // result is 0 on success, -1 when the backup path is empty and -2 when the new
                // player reports it is not released; any non-zero value ends in the exception
                // below.
                if (TextUtils.isEmpty(filePath)) {
                    result = -1;
                } else if (!player.isReleased()) {
                    result = -2;
                } else {
                    player.filePath = filePath;
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    // The smallest buffer AudioTrack accepts for 48 kHz mono 16-bit output, used
                    // as the stream buffer size.
                    player.playState = AudioTrack.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    AudioFormat format = new AudioFormat.Builder()
                            .setSampleRate(48000)
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build();
                    // MODE_STREAM means the track plays only what is written to it, which
                    // AudioFeedTask supplies from player.stream.
                    player.track = new AudioTrack(attributes, format, player.playState, AudioTrack.MODE_STREAM, 0);
                    result = 0;
                }
                if (0 == result) {
                    BlankCallback listener = new BlankCallback(VoiceRecordDialog.this);
                    // Playback starts only on an initialized track that is not already playing;
                    // otherwise the method ends without setting a callback or starting a feed
                    // thread.
                    if (!player.isReleased() && AudioTrack.STATE_INITIALIZED == player.track.getState()
                            && AudioTrack.PLAYSTATE_PLAYING != player.track.getPlayState()) {
                        try {
                            // Any stream left from earlier use is closed before the file is
                            // reopened from its start.
                            FileInputStream inputStream = player.stream;
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            // skip the 44-byte WAV header
                            (player.stream = new FileInputStream(player.filePath)).skip(44L);
                            player.track.play();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On failure the callback is never set and no feed thread starts, so
                            // playback silently does not happen.
                            return;
                        }
                        // The callback is assigned before the feed thread starts, so the thread
                        // sees it from its first read.
                        player.listener = listener;
                        new Thread(new AudioFeedTask(player)).start();
                    }
                } else {
                    byte[] errorData = {-118, 43, -99, 90, -96, 20, -96, 14, -96, 27, -91, 19, -77, 31, -23, 28, -88, 19, -91, 31, -83, 90};
                    byte[] errorKey = {-55, 122};
                    byte[] errorFull = new byte[errorData.length];
                    byte[] errorKeyFull = new byte[errorFull.length];
                    for (int i = 0, j = 0; i < errorData.length; i++, j++) {
                        if (j >= errorKey.length) {
                            j = 0;
                        }

                        errorFull[i] = errorData[i];
                        errorKeyFull[i] = errorKey[j];
                    }

                    byte[] errorResult = new byte[errorData.length];
                    for (int i = 0; i < errorResult.length; i++) {
                        errorResult[i] = (byte) (errorFull[i] ^ errorKeyFull[i]);
                    }

                    // The message joins the decoded text with the failing result code, for example
                    // -1 for an empty path.
                    throw new RuntimeException(androidx.media3.common.f0_2.g(new StringBuilder(), new String(errorResult, StandardCharsets.UTF_8), result));
                }

            }
        });
    }
}
