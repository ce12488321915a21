/*
 * Records a voice clip of up to 60 seconds, plays back either a clip passed in as an argument or
 * the fresh recording, and lets the user discard it. Clicks move the UI between three view groups:
 * idle, recording and playback. Recording runs an AudioRecorder alongside a 60 s CountdownTimer
 * that drives this fragment's onTick. Playback uses a lazily built ExoPlayer with a second timer
 * feeding updatePlaybackCountdown. VoiceRecordCallback reports recorder events back into the
 * shared public fields, and every click branch also files a stats event whose name depends on
 * mode.
 */
package com.app.stranger.fragment;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.ads.query.AudioRecorder;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.listener5.VoicePlayerListener;
import app.listener5.VoiceTimedPlayerListener;
import app.res.ResourceProvider;
import app.util.CountdownTimer;
import app.util.CryptoTables;
import app.util.PermissionUtils;
import app.util.StatsReporter;
import app.widget.ShapeImageView;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VoiceInputFragment extends BaseFra implements View.OnClickListener, CountdownTimer.TickListener {

    /**
     * Created on the first start-record click and reused afterwards; its MediaRecorder is released
     * directly in onDestroy.
     */
    public AudioRecorder recorder;

    public ShapeImageView startRecordButton;
    public ShapeImageView resetButton;
    public ShapeImageView playButton;
    public LMAppCompatTextView playTimeText,recordTimeText;
    public ShapeImageView stopRecordButton;
    public ProgressBar playProgress,recordProgress;
    public Group idleGroup,recordingGroup,playbackGroup;
    public android.view.View backContent;
    public ShapeImageView hintView;

    /**
     * Path of an existing clip taken from the arguments; when it is non-empty, playback uses it in
     * preference to recordFile, and reset or a new recording clears it.
     */
    public String voicePath;
    public static final String ARG_CONTENT;
    public static final String ARG_DURATION;
    public static final String ARG_TYPE;
    public int duration;
    /**
     * Built lazily on the first play click and reused until stopPlayback or onDestroy releases it
     * and sets it to null.
     */
    public ExoPlayer player;
    public RecordListener listener;
    /**
     * Temporary file for the current recording; it is null until a recording starts and again
     * after reset or a recorder error.
     */
    public File recordFile;
    /**
     * Set when recording starts and cleared by VoiceRecordCallback, so onPause can tell whether
     * the recorder must be stopped.
     */
    public boolean isRecording;
    public boolean isPlaying = false;
    public CountdownTimer recordTimer;
    public CountdownTimer playTimer;
    /**
     * When true, the next play click rewinds the existing player to 0 and resumes it instead of
     * calling prepare again.
     */
    public boolean isPlayerPaused;
    /**
     * Playback length in milliseconds; it scales both the play-time label and the playback
     * progress bar.
     */
    public int maxDuration;
    /**
     * Value 1 selects the alternate drawables and hides the hint, and value 2 selects a separate
     * set of stats event names.
     */
    public int mode;

    public final CountdownTimer.TickListener countdownListener  = new CountdownTimer.TickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Forwards playback timer ticks to the progress update; the finish callback does
            // nothing.
            updatePlaybackCountdown(millisUntilFinished);
        }
        @Override
        public void onFinish() {}
    };

    public final Runnable stopPlaybackTask = new Runnable() {
        @Override
        public void run() {
            // The clock is reset to the full length, not to zero, so the control shows the clip's
            // duration again once it stops.
            androidx.appcompat.view.menu.a_2.w(R.string.ggl, attachedActivity, 0);
            cancelPlayTimer();
            playButton.setSrcResIdAndShow(R.drawable.dmm);
            playTimeText.setAppText(CountdownTimer.formatClock(Math.round(maxDuration/1000.0f)));
            playProgress.setProgress(0);
            isPlaying = false;
        }
    };
    /**
     * The listener is kept only as a field and not in the arguments bundle, so it is set only on
     * instances built here.
     */
    public static VoiceInputFragment newInstance(int mode,String content, int duration, VoiceInputFragment.RecordListener listener) {
        VoiceInputFragment hubProgressbarFragment = new VoiceInputFragment();
        hubProgressbarFragment.listener = listener;
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT,content);
        args.putInt(ARG_DURATION,duration);
        args.putInt(ARG_TYPE,mode);
        hubProgressbarFragment.setArguments(args);
        return hubProgressbarFragment;
    }

    /**
     * Releasing the player and clearing isPlayerPaused means the next play click builds a new
     * player and calls prepare again.
     */
    public void stopPlayback() {
        if (player != null) {
            isPlayerPaused = false;
            player.release();
            player = null;
        }
        cancelPlayTimer();
        if(playTimer != null) {
            playTimer = null;
        }
        if (playButton != null) {
            playButton.setSrcResIdAndShow(R.drawable.dmm);
            playTimeText.setAppText(CountdownTimer.formatClock(Math.round(maxDuration/1000.0f)));
            playProgress.setProgress(0);
        }
        isPlaying = false;
    }

    public final void cancelRecordTimer() {
        if (recordTimer != null) {
            recordTimer.cancel();
            // Detaching the listener as well as cancelling keeps any tick still being delivered
            // from reaching this fragment.
            recordTimer.listener = null;
        }
    }

    public final void cancelPlayTimer() {
        if (playTimer != null) {
            playTimer.cancel();
            playTimer.listener = null;
        }
    }
    /**
     * Turns time remaining into elapsed progress on a 0–100 scale. For example, with maxDuration
     * 3000 and 1500 ms left, percent is 0.0333 and progress is 0.0333 × 1500 = 50. Below 350 ms
     * remaining the bar is forced to 100, because the last tick may arrive before zero.
     */
    private void updatePlaybackCountdown(long millisUntilFinished) {
        playTimeText.setAppText(CountdownTimer.formatClock(Math.round(millisUntilFinished/1000.0f)));
        int maxCountdown = maxDuration;
        float percent = 100.0f / maxCountdown;
        // The animated setProgress overload exists only from API 24 (N) onward.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            playProgress.setProgress((int) (percent*(millisUntilFinished < 350 ? maxCountdown : maxCountdown-millisUntilFinished)),true);
        }else{
            playProgress.setProgress((int) (percent*(millisUntilFinished < 350 ? maxCountdown : maxCountdown-millisUntilFinished)));
        }
    }

    // Restores an XOR-obfuscated event name for the stats report.
    private static String decodeEventName(byte[] data, byte[] key) {
        // XORs each data byte in place with the key, repeating the key cyclically (i=2 with a
        // 2-byte key uses key[0]), then decodes the bytes as UTF-8. The caller's array is changed.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View v) {
        if (v == startRecordButton) {

            // Without the base permissions the click only requests them (request code 4) and
            // returns; the user must tap again after granting.
            if(PermissionUtils.hasMissingPermission(PermissionUtils.permissionsBase)) {
                ActivityCompat.requestPermissions(attachedActivity, PermissionUtils.permissionsBase,4);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Debounces repeated taps; the early return still records the click for analytics, as
            // the normal path does at the end.
            if(ChatUtils.isRapidClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Any earlier record timer is cancelled first so that only one timer drives onTick;
            // 60000 ms with 100 ms ticks gives 600 ticks per recording.
            cancelRecordTimer();
            recordTimer = new CountdownTimer(60000L, 100L);
            recordTimer.listener = this;
            recordTimer.start();
            isRecording = true;
            // Clears any passed-in clip so that later playback uses the new recording file.
            voicePath = "";
            if(recorder == null){
                recorder = new AudioRecorder();
                recorder.listener = new VoiceRecordCallback(this);
            }
            recordFile = AudioRecorder.createTempFile();
            // The recorder is started only when a temp file could be created.
            if (recordFile != null) {
                recorder.startRecording(recordFile);
            }
            idleGroup.setVisibility(android.view.View.GONE);
            recordingGroup.setVisibility(android.view.View.VISIBLE);
            if(mode == 2) {
                StatsReporter.report(decodeEventName(new byte[]{}, new byte[]{-69, 120}), 1020201);
            }else {
                StatsReporter.report(decodeEventName(new byte[]{}, new byte[]{73, -61}), 1020201);
            }
        } else if (v == stopRecordButton) {
            // Recording results come back through the VoiceRecordCallback set as the recorder's
            // listener.
            if(ChatUtils.isRapidClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            recorder.stopRecording(true);
            if(mode == 2) {
                StatsReporter.report(decodeEventName(new byte[]{}, new byte[]{13, -16}), 1020202);
            }else {
                StatsReporter.report(decodeEventName(new byte[]{}, new byte[]{-8, -108}), 1020202);
            }
        } else if (v == backContent) {

            if(ChatUtils.isRapidClick()){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Acts as a play/pause toggle on the same view.
            if(isPlaying){
                stopPlayback();
                playButton.setSrcResIdAndShow(R.drawable.dmm);
                isPlaying = false;
            }else{
                if (!TextUtils.isEmpty(voicePath)) {
                    String path = voicePath;
                    try {
                        // A clip from the arguments gets the timed listener, and stopPlaybackTask
                        // is posted to stop playback after 3 seconds.
                        if (player == null) {
                            player = new ExoPlayer.Builder(AppManager.getAppContext()).build();
                            MediaItem mediaItem = MediaItem.fromUri(path);
                            player.setMediaItem(mediaItem);
                            player.addListener(new VoiceTimedPlayerListener(this));
                        }
                        if(isPlayerPaused){
                            isPlayerPaused = false;
                            player.seekTo(0L);
                            player.setPlayWhenReady(true);
                        }else{
                            player.prepare();
                            player.play();
                            mainHandler.postDelayed(stopPlaybackTask, 3*1000L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (recordFile != null) {
                    Uri uri = Uri.parse(recordFile.getPath());
                    try {
                        if (player == null) {
                            player = new ExoPlayer.Builder(attachedActivity).build();
                            MediaItem mediaItem = MediaItem.fromUri(uri);
                            player.setMediaItem(mediaItem);
                            player.addListener(new VoicePlayerListener(this));
                        }
                        if(isPlayerPaused){
                            isPlayerPaused = false;
                            player.seekTo(0L);
                            player.setPlayWhenReady(true);
                        }else{
                            player.prepare();
                            player.play();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The stats event and the icon/flag change happen even when neither source exists
                // or the player throws.
                if(mode == 2) {
                    StatsReporter.report(decodeEventName(new byte[]{}, new byte[]{-7, 25}), 1020203);
                }else {
                    StatsReporter.report(decodeEventName(new byte[]{}, new byte[]{-53, 15}), 1020203);
                }
                playButton.setSrcResIdAndShow(R.drawable.dmn);
                isPlaying = true;
            }
        } else if (v == resetButton) {
            // Returns to the idle state: playback stops, the clock shows zero, only the idle group
            // is visible, and the owner is told through onRecordCleared.
            voicePath = "";
            if(isPlaying) {
                stopPlayback();
                isPlaying = false;
            }
            cancelPlayTimer();
            playButton.setSrcResIdAndShow(R.drawable.dmm);
            playTimeText.setAppText(CountdownTimer.formatClock(0L));
            playProgress.setProgress(0);
            idleGroup.setVisibility(android.view.View.VISIBLE);
            recordingGroup.setVisibility(android.view.View.GONE);
            playbackGroup.setVisibility(android.view.View.GONE);
            if(recordFile != null){
                // deleteOnExit only schedules removal at VM exit; the reference is cleared so the
                // file is no longer played.
                recordFile.deleteOnExit();
                recordFile = null;
            }
            if(listener != null){
                listener.onRecordCleared();
            }
            if(mode == 2) {
                StatsReporter.report(decodeEventName(new byte[]{}, new byte[]{-100, -103}), 1020204);
            }else {
                StatsReporter.report(decodeEventName(new byte[]{}, new byte[]{66, 126}), 1020204);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the clip path, its duration and mode; missing keys leave duration and mode at 0
        // and voicePath at null.
        Bundle args = getArguments();
        if (args != null) {
            voicePath = args.getString(ARG_CONTENT);
            duration = args.getInt(ARG_DURATION);
            mode = args.getInt(ARG_TYPE);
        }
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ams, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder's MediaRecorder is released directly and its field is cleared; any failure
        // is only logged so the player and timers below are still cleaned up.
        if(recorder != null){
            try {
                MediaRecorder mediaRecorder = recorder.recorder;
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    recorder.recorder = null;
                }
                recorder.restoreVolume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(player != null){
            player.release();
            player = null;
        }
        cancelRecordTimer();
        if(recordTimer != null) {
            recordTimer = null;
        }
        cancelPlayTimer();
        if(playTimer != null) {
            playTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen mid-recording stops the recorder and shows the playback group, so the
        // partial clip stays available.
        if(isRecording){
            cancelRecordTimer();
            idleGroup.setVisibility(android.view.View.GONE);
            recordingGroup.setVisibility(android.view.View.GONE);
            playbackGroup.setVisibility(android.view.View.VISIBLE);
            recorder.stopRecording(true);
        }

        if(isPlaying){
            stopPlayback();
            playButton.setSrcResIdAndShow(R.drawable.dmm);
            isPlaying = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the user still has not granted the base permissions, the request is passed on to the
        // app service with the same request code.
        if(PermissionUtils.hasMissingPermission(PermissionUtils.permissionsBase)) {
            ((AppServiceImpl) AppManager.service).checkPermissions(attachedActivity, false, requestCode);
        }
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startRecordButton = view.findViewById(R.id.iv_start_record);
        idleGroup = view.findViewById(R.id.dba);
        stopRecordButton = view.findViewById(R.id.iv_end_record);
        recordProgress = view.findViewById(R.id.progress_bar);
        recordTimeText = view.findViewById(R.id.tv_record_time);
        recordingGroup = view.findViewById(R.id.czi);
        backContent = view.findViewById(R.id.fl_back_content);
        playButton = view.findViewById(R.id.iv_voice_btn);
        playProgress = view.findViewById(R.id.progress_anim);
        playTimeText = view.findViewById(R.id.tv_voice_time);
        resetButton = view.findViewById(R.id.iv_voice_reset);
        playbackGroup = view.findViewById(R.id.dbx);
        hintView = view.findViewById(R.id.euc);

        startRecordButton.setOnClickListener(this);
        stopRecordButton.setOnClickListener(this);
        backContent.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // Mode 1 picks the alternate drawable set and hides the hint view; every other mode shows
        // the hint.
        boolean bubbleFlag = mode == 1;

        hintView.setVisibility(bubbleFlag ? android.view.View.GONE : android.view.View.VISIBLE);
        startRecordButton.setSrcResIdAndShow(bubbleFlag ? R.drawable.dmy : R.drawable.dzd);
        stopRecordButton.setSrcResIdAndShow(bubbleFlag ? R.drawable.dmv : R.drawable.dzb);
        recordProgress.setProgressDrawable(ResourceProvider.getInstance().getDrawable(bubbleFlag ? R.drawable.bha : R.drawable.bgz));
        backContent.setBackgroundResource(bubbleFlag ? R.drawable.awa : R.drawable.awd);

        // With a passed-in clip the fragment opens straight in playback, showing its duration;
        // otherwise it opens idle.
        if(TextUtils.isEmpty(voicePath)){
            idleGroup.setVisibility(android.view.View.VISIBLE);
            recordingGroup.setVisibility(android.view.View.GONE);
            playbackGroup.setVisibility(android.view.View.GONE);
        }else {
            idleGroup.setVisibility(android.view.View.GONE);
            recordingGroup.setVisibility(android.view.View.GONE);
            playbackGroup.setVisibility(android.view.View.VISIBLE);
            playTimeText.setAppText(CountdownTimer.formatClock(duration));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(recordProgress != null){
            int time = Math.round(millisUntilFinished/1000f);
            int newMills = Math.abs(time-60);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                recordProgress.setProgress((int) Math.abs(millisUntilFinished/100 - 600),true);
            }else{
                recordProgress.setProgress((int) Math.abs(millisUntilFinished/100 - 600));
            }
            recordTimeText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jlq,String.valueOf(newMills)));
        }
    }

    @Override
    public void onFinish() {

    }

    static {
        // The bundle keys are produced by the shared codec when the class loads, so they are fixed
        // before newInstance or onCreate use them.
        byte[] contentData = {};
        XorCodec codec = CryptoTables.codec;
        ARG_CONTENT = codec.getString(contentData, new byte[]{});
        ARG_DURATION = codec.getString(new byte[]{}, new byte[]{});
        ARG_TYPE = codec.getString(new byte[]{}, new byte[]{});
    }

    /**
     * Called when the clip is discarded by the reset button or after a recorder error.
     */
    public interface RecordListener {
        void onRecordCleared();
    }
}
