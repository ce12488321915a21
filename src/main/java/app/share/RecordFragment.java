/*
 * Runs the camera recording screen, where video is captured in segments that together fill a
 * progress bar from 0 to 1000, with optional background music played during capture. onViewCreated
 * starts a worker thread and registers the surface callback, and the camera controller and its
 * timeline (materialCache) are built only when the preview surface is first created.
 * startRecording, pauseRecording and resumeRecording move the shared flags isLocked and isPressed
 * and keep a linear ValueAnimator in step with the bar; each pause marks a segment boundary on the
 * bar. The confirm button ends the section once the threshold is reached, and
 * recorderListener.onComplete then opens the editor.
 */
package app.share;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.percentlayout.widget.PercentFrameLayout;

import widget.MarkerImageView;

import app.player.ui.ProgressLayout;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.obleno.recordlib.service.exception.KsyRecordException;
import com.obleno.recordlib.service.model.base.SectionConfig;
import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.camera.core.AudioRecorder;
import app.camera.core.Recorder;

import app.main.EditVideoActivity;
import app.main.EditorActivity;
import app.main.MusicSelectActivity;

import app.live.room.BaseActivity;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.async.MainHandler;
import app.util.StatsReporter;

import camera.CameraUtils;
import camera.RecordingConfig;
import capture.CameraCapture;
import capture.CaptureHandler;
import capture.CaptureSource;
import config.VideoSettings;
import app.facetrack.CameraController;
import app.host.SdkFacade;
import app.camera2.DispatchTask2;
import app.support2.Preferences;
import app.chat.util.ChatUtils;
import app.dialog15.DebugFlags;
import app.res.ResourceProvider;
import app.async.AsyncExecutors;
import app.core3.AppManager;
import app.util3.NamedHandlerThread;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import toast.ToastHelper;
import app.live.ui2.UiUtils;
import app.audio3.AudioSectionRecorder;
import app.download2.CacheManager;
import app.recorder.MessageSender;
import app.recorder.RecordEventBridge;
import app.listeners.UndoClickListener;
import app.listeners.CancelClickListener;
import app.listeners.DismissListener;
import app.listeners.ToastTask;
import app.listeners.ClickTrackListener;
import app.listeners.ZoomScaleListener;
import app.listeners.PointerTouchListener;
import app.listeners.SpeedRadioListener;
import app.listeners.HoldTouchListener;
import app.listeners.TextAnimationListener;
import app.listeners.AnimatorStateListener;
import media.MediaItem2;
import recorder.ProgressListener;
import recorder.RecordManager;
import recorder.RecordTimeline;
import wav.WavReader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 摄像录制主页面
 */
public class RecordFragment extends StickerCameraFragment implements View.OnClickListener
        , ProgressListener, AudioRecorder.RecorderStateListener, AudioSectionRecorder.ResultCallback, AudioRecorder.RecordCallback {

    /**
     * Passed unchanged to the editor when recording completes.
     */
    public MusicDetailFragment.MusicInfo musicInfo = new MusicDetailFragment.MusicInfo();
    /**
     * Last music chosen through setMusic; processRecordedAudio reads its album field as the path
     * of the audio file to play.
     */
    public MediaItem2 selectedMusic;//选中音乐
    /**
     * Created in onViewCreated and released on the worker thread in onDestroy; its playbackWorker
     * field holds the music playback started for each segment.
     */
    public AudioSectionRecorder audioMixer;//合成器
    public String musicName, musicPath;
    public MessageSender messageSender;
    /**
     * Same object as this fragment, handed to the camera controller in startRecording as its
     * record callback.
     */
    public final AudioRecorder.RecordCallback recordCallback = this;

    public int sourceId;

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Read from the arguments in onCreate; when true the recording limit is 30 seconds instead of
     * 17.
     */
    public boolean isBusy;
    /**
     * Kept so that tapping the switch button again while this dialog is showing does not open a
     * second one.
     */
    public CustomAlertDialog dialog;
    public CustomAlertDialog securityDialog;

    public void logEvent(int eventId) {
        reportEvent(eventId);
    }


    /**
     * Shows a hint only while the bar is not full and no hint is already visible. Index 1 shows
     * one text and posts a task after 1000 ms, index 2 shows a text formatted with 7 and posts a
     * task after 3000 ms, and any other index returns without showing anything.
     */
    public static void showRecordHint(RecordFragment fragment, int index) {
        if (fragment.progressBar.getProgress() != 1000) {
            if (fragment.hintView.getVisibility() == View.GONE) {
                switch (index) {
                    case 1: {
                        fragment.hintView.setAppText(R.string.fpf);
                        MainHandler.postDelayed(new DispatchTask2(fragment, 13), 1000);
                    }
                    break;
                    case 2: {
                        fragment.hintView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.iea, 7));
                        MainHandler.postDelayed(new com.lanvitor.rtc.d_2(fragment, 14), 3000);
                    }
                    break;
                    default:
                        return;
                }
                fragment.hintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Packs the five values into the fragment arguments; onCreate reads them back in the same
     * order with the same decoder calls, so both places must change together.
     */
    public static RecordFragment newInstance(int count, int sourceId, String musicName, String musicPath, boolean isBusy) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), count);
        args.putInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), sourceId);
        args.putString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), musicName);
        args.putString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), musicPath);
        args.putBoolean(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), isBusy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 主线程
     */
    public Handler getHandler() {
        // Borrows the handler of a MusicSelectActivity host on first use and caches it; under any
        // other host it returns null, so every caller checks for null before sending messages.
        if (uiHandler == null && attachedActivity != null && attachedActivity instanceof MusicSelectActivity) {
            uiHandler = ((MusicSelectActivity) attachedActivity).handler;
        }
        return uiHandler;
    }

    /**
     * 开启录制
     */
    public void startRecording() {
        // Runs only once per session: isLocked is set here and is checked again so a second call
        // does nothing, and isPressed = false means a segment is being captured, not paused.
        if (!isLocked && !isFrontCamera && cameraController != null) {
            cameraController.recordCallback = recordCallback;
            isLocked = true;
            isPressed = false;

            // Music playback is set up on the worker thread because processRecordedAudio opens and
            // reads the audio file.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    RecordFragment.processRecordedAudio(RecordFragment.this);
                }
            });
            try {
                // If beginning the recording fails, the music worker started above is stopped so
                // music does not play with no video, while the UI below still switches into
                // recording mode.
                cameraController.beginRecording(true);
            } catch (KsyRecordException e) {
                e.printStackTrace();
                byte[] tagData = {};
                byte[] tagKey = {39, -15};
                for (int i = 0, j = 0; i < tagData.length; i++, j++) {
                    if (j >= tagKey.length) {
                        j = 0;
                    }
                    tagData[i] ^= tagKey[j];
                }
                new String(tagData, StandardCharsets.UTF_8);
                byte[] textData = {};
                byte[] textKey = {20, 59};
                for (int i = 0, j = 0; i < textData.length; i++, j++) {
                    if (j >= textKey.length) {
                        j = 0;
                    }
                    textData[i] ^= textKey[j];
                }
                new String(textData, StandardCharsets.UTF_8);
                e.getMessage();
                releaseAudioSegment();
            }
            // Side control status 2 is used while the button is held and 1 otherwise;
            // pauseRecording sets it back to 0.
            sideControls.setStatus(isHolding ? 2 : 1);
            // Builds the animator from progress 0 only if none exists; the start() call that
            // follows depends on it having been created, or on an older one being left over.
            startProgressAnimation(0);
            gestureAnimator.start();
            updateControlsVisibility(false);
            fadeTopOverlay(false);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束播放
     */
    public final void releaseAudioSegment() {
        // Acts only when music was selected, the mixer exists and the timeline still holds a
        // non-blank music path. The compareAndSet only moves running from true to false, so
        // calling this again or after the worker has ended has no effect.
        if (selectedMusic != null && audioMixer != null) {
            if (!DebugFlags.isBlank(materialCache.b.h)) {
                AudioSectionRecorder.PlaybackWorker worker = audioMixer.playbackWorker;
                if (worker != null) {
                    worker.running.compareAndSet(true, false);
                }
            }
        }
    }

    /**
     * 暂停录制
     */
    public void pauseRecording() {
        // Both animators are cancelled and set to null so that the next startProgressAnimation
        // builds a new animator sized to the time that remains.
        if (swipeAnimator != null) {
            swipeAnimator.cancel();
            swipeAnimator = null;
        }
        if (gestureAnimator != null) {
            gestureAnimator.cancel();
            gestureAnimator = null;
        }
        if (cameraController != null && cameraController.isRunning()) {
            // Only an active segment is paused: the session must have started (isLocked) and not
            // already be paused (isPressed).
            if (!isPressed && isLocked) {
                releaseAudioSegment();
                AudioRecorder controller = cameraController;
                // Audio is suspended, the video processor stopped and the recorder suspended, in
                // that order; resumeRecording restarts them in the reverse order.
                if (controller.hasRecorder()) {
                    if (controller.audioProcessor != null) {
                        controller.audioProcessor.suspend();
                    }
                    if (controller.videoProcessor != null) {
                        controller.videoProcessor.processorStop();
                    }
                    controller.recorder.suspend();
                }
                isPressed = true;
                isHolding = false;
                sideControls.setStatus(0);
                // The progress at the pause is saved so that resumeRecording restarts the animator
                // from here rather than from 0.
                pendingCountV = progressBar.getProgress();

                // 在进度条上标记当前片段的结束位置
                ProgressLayout bar = progressBar;
                // The marker's left margin is the progress as a fraction of 1000, so a pause at
                // 425 puts it at 42.5% of the bar's width. Each marker and its progress value go
                // into separators and separatorPositions, which the switch-button handler uses to
                // locate the last segment.
                MarkerImageView marker = new MarkerImageView(bar.context);
                marker.setBackgroundColor(bar.markerColor);
                marker.setMinimumWidth(bar.markerWidth);
                marker.setMinimumHeight(bar.markerHeight);
                int progress = bar.progressBar.getProgress();
                PercentFrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(-2, -2);
                params.getPercentLayoutInfo().leftMarginPercent = progress / 1000.0F;
                params.gravity = Gravity.TOP;
                params.topMargin = bar.markerTopMargin;
                bar.addView(marker, params);
                bar.separators.add(marker);
                bar.separatorPositions.add(progress);

                fadeTopOverlay(true);
                updateConfirmButton();
            }
        }
    }

    /**
     * 恢复录制
     */
    public void resumeRecording() {
        // Resumes only a paused segment of a started session on a running controller, and not
        // while the confirm button is pressed, so a resume cannot race the confirm action.
        if (!confirmButton.isPressed() && cameraController != null && cameraController.isRunning() && isPressed && isLocked) {
            // Starts a new playback worker for the music, since releaseAudioSegment stopped the
            // previous one at the pause.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    RecordFragment.processRecordedAudio(RecordFragment.this);
                }
            });
            // The recorder is resumed first, then audio, then the video processor; the recorder is
            // added back as a frame listener so new frames reach it again.
            AudioRecorder controller = cameraController;
            if (controller.hasRecorder()) {
                if (controller.recorder != null) {
                    controller.recorder.proceed();
                }
                if (controller.audioProcessor != null) {
                    controller.audioProcessor.proceed();
                }
                if (controller.videoProcessor != null) {
                    controller.videoProcessor.processorStart();
                    controller.videoProcessor.addFrameListener(controller.recorder);
                }
            }
            isPressed = false;
            progressBar.removeEntryView();
            sideControls.setStatus(isHolding ? 2 : 1);
            // The animator was discarded in pauseRecording, so a new one is built that starts at
            // the saved progress.
            startProgressAnimation(pendingCountV);
            gestureAnimator.start();
            updateControlsVisibility(false);
            fadeTopOverlay(false);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the bar animator only if none exists, animating from marginProgress to 1000 with a
     * linear interpolator. It does not start the animator; startRecording and resumeRecording call
     * start() after it.
     */
    public final void startProgressAnimation(float marginProgress) {
        if (gestureAnimator == null) {
            float speed = 1;
            // Reads a global system float, defaulting to 1 when the setting is absent or
            // unreadable; the duration below is divided by it.
            try {
                ContentResolver resolver = AppManager.application.getContentResolver();
                byte[] nameData = {};
                byte[] nameKey = {-82, 110};
                for (int i = 0, j = 0; i < 23; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    nameData[i] ^= nameKey[j];
                }
                speed = Settings.Global.getFloat(resolver, new String(nameData, StandardCharsets.UTF_8), 1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A value of 0 would make the division give an infinite duration, so it is treated as
            // 1.
            if (speed == 0f) {
                speed = 1;
            }
            // Remaining share of the bar times the total duration, scaled by the timeline speed
            // and divided by the system value. With totalDuration 17000, speed factor 1 and
            // setting 1, a start at 0 lasts 17000 ms and a start at 500 lasts 8500 ms.
            long duration = (long) ((1000.0F - marginProgress) / 1000.0F * totalDuration * materialCache.p.speed / speed);
            gestureAnimator = new ValueAnimator();
            gestureAnimator.setDuration(duration);
            gestureAnimator.setFloatValues(marginProgress, 1000.0F);
            UiUtils.setLinearInterpolator(gestureAnimator);
            gestureAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    // Updates can still arrive after the fragment is detached, so the views are
                    // only touched while it is added.
                    if (isAdded()) {
                        final float value = (Float) anim.getAnimatedValue();
                        progressBar.setProgress((int) value);
                        updateConfirmButton();
                        // When the bar is full, a toast is shown and the segment is paused, which
                        // cancels and discards this animator.
                        if (value == 1000.0F) {
                            if (RecordFragment.this.isActivityAlive()) {
                                ToastUtils.showToast(RecordFragment.this.attachedActivity, R.string.jwe, Toast.LENGTH_SHORT);
                            }
                            RecordFragment.this.pauseRecording();
                        }
                    }
                }
            });
        }
    }


    /**
     * Runs the main record action. Before the session starts it starts recording; while paused it
     * resumes if the bar is not full, or shows the full-bar toast otherwise; during an active
     * segment it does nothing after the stats report.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            StatsReporter.report(1331, "");
            if (isLocked) {
                if (isPressed) {
                    if (progressBar.getProgress() < progressBar.getMaxProgress()) {
                        resumeRecording();
                    } else {
                        // Posted to the main handler so the toast is shown on the main thread
                        // whichever thread runs this task.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (RecordFragment.this.isActivityAlive()) {
                                    ToastUtils.showToast(attachedActivity, R.string.jwe, Toast.LENGTH_SHORT);
                                }
                            }
                        });
                    }
                }
            } else {
                startRecording();
                reportEvent(313);
            }
        }
    };

    /**
     * Selecting music copies its album path into the timeline. Deselecting only blanks that path
     * and keeps selectedMusic; the blank path alone is what makes processRecordedAudio and
     * releaseAudioSegment do nothing.
     */
    public void setMusic(boolean selected, MediaItem2 mediaData) {
        if (selected && mediaData != null) {
            this.selectedMusic = mediaData;
            materialCache.b.h = mediaData.album;
        }else{
            materialCache.b.h = "";
        }
    }

    @Override
    public void onStateChanged(int what, int state) {
        // Only state 12 is handled: it posts the security dialog to the main thread, the same
        // dialog shown when the camera cannot be set up.
        if (state == 12) {
            mainHandler.post(new ShowSecurityDialogTask(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pendingCountU receives the count argument and is later passed to the editor and preview
        // screens; when there are no arguments every field keeps its default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pendingCountU = bundle.getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            sourceId = bundle.getInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), 0);
            musicName = bundle.getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            musicPath = bundle.getString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            isBusy = bundle.getBoolean(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), false);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView7 = inflater.inflate(R.layout.aig, null);
        // The total recording time in milliseconds is fixed here, before any animator is built:
        // 30000 when isBusy is set, 17000 otherwise.
        totalDuration = isBusy ? 30 * 1000 : 17000L;
        modeGroup = contentView7.findViewById(R.id.jah);
        bottomOverlay = contentView7.findViewById(R.id.fdr);
        topOverlay = contentView7.findViewById(R.id.fbz);
        LinearLayout scrollPanel = contentView7.findViewById(R.id.fgc);
        LMTextView headerTitle = contentView7.findViewById(R.id.ljn);
        // The header is made taller, 115 dp instead of 85 dp, when the host type value is above
        // 1000.
        if (AppManager.hostType > 1000L) {
            headerTitle.setHeight(ScreenUtils.dpToPixelsRounded(115));
        } else {
            headerTitle.setHeight(ScreenUtils.dpToPixelsRounded(85));
        }
        filterNameView = contentView7.findViewById(R.id.cdh);
        hintView = contentView7.findViewById(R.id.kon);
        timerView = contentView7.findViewById(R.id.liy);
        recorderView = contentView7.findViewById(R.id.mcp);

        // Pinch gestures go to the zoom listener and taps to CameraGestureListener;
        // PointerTouchListener receives the touches on the preview view.
        scaleDetector = new ScaleGestureDetector(attachedActivity, new ZoomScaleListener(this));
        gestureDetector = new GestureDetector(new CameraGestureListener());
        recorderView.setOnTouchListener(new PointerTouchListener(this));

        sideControls = contentView7.findViewById(R.id.dst);
        zoomButton = contentView7.findViewById(R.id.maq);
        flashButton = contentView7.findViewById(R.id.mdq);

        beautyButton = contentView7.findViewById(R.id.mas);
        captureButton = contentView7.findViewById(R.id.mad);
        filterButton = contentView7.findViewById(R.id.mdo);
        // The filter button is shown only when the SDK facade reports that it is enabled for this
        // activity.
        if (SdkFacade.isEnabled(attachedActivity)) {
            filterButton.setVisibility(View.VISIBLE);
        } else {
            filterButton.setVisibility(View.GONE);
        }
        switchButton = contentView7.findViewById(R.id.mcx);
        confirmButton = contentView7.findViewById(R.id.mbi);
        // Disabled at first; updateConfirmButton is called as the bar moves and when a segment is
        // paused.
        confirmButton.setEnabled(false);
        previewButtonView = contentView7.findViewById(R.id.man);

        controlPanel = contentView7.findViewById(R.id.aqy);
        previewPanel = contentView7.findViewById(R.id.aqu);
        updateControlsVisibility(true);
        progressBar = contentView7.findViewById(R.id.ffv);
        // The bar receives the same threshold that the confirm button later checks before it ends
        // the section.
        progressBar.setThreshold(getThresholdProgress());
        focusIndicator = contentView7.findViewById(R.id.pi);

        filterBar = contentView7.findViewById(R.id.cdi);
        filterBar.setVisibility(View.GONE);
        filterBar.removeAllViews();
        // One 7 dp dot per filter name, with a 7 dp start margin on every dot except the first;
        // only the dot for the current filterIndex is enabled.
        for (int index = 0; index < filterNames.length; index++) {
            View item = new View(getActivity());
            item.setBackgroundDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.glu));
            item.setEnabled(index == filterIndex);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPixelsRounded(7), ScreenUtils.dpToPixelsRounded(7));
            if (index != 0) {
                params.setMarginStart(ScreenUtils.dpToPixelsRounded(7));
            }
            item.setLayoutParams(params);
            filterBar.addView(item);
        }

        textFadeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.df);
        // A zero duration makes the fade finish at once, so HideAfterAnimListener hides the text
        // right after the animation starts.
        textFadeAnimation.setDuration(0);
        textFadeAnimation.setAnimationListener(new HideAfterAnimListener(this));
        CacheManager.Holder.INSTANCE.addListener(this);
        return contentView7;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (securityDialog != null) {
            securityDialog.dismiss();
            securityDialog = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The side control's pulse and scale animators are cancelled and dropped so they stop
        // updating views after destruction.
        if (sideControls != null) {
            if (sideControls.pulseAnimator != null) {
                sideControls.pulseAnimator.cancel();
                sideControls.pulseAnimator = null;
            }
            if (sideControls.scaleAnimator != null) {
                sideControls.scaleAnimator.cancel();
                sideControls.scaleAnimator = null;
            }
        }


        // Cleanup is posted to the worker thread and quitSafely is called just after it;
        // quitSafely still delivers messages already queued, so this release runs before the
        // looper stops.
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                // isFlashOn is used here as the marker that surfaceCallback was added in
                // surfaceCreated; it is cleared when the callback is removed.
                if (recorderView != null && isFlashOn) {
                    isFlashOn = false;
                    recorderView.getHolder().removeCallback(surfaceCallback);
                }
                if (audioMixer != null) {
                    audioMixer.release();
                }
                // The controller is stopped, then released, then set to null, so later surface
                // callbacks find no controller.
                if (cameraController != null) {
                    cameraController.stop();
                    cameraController.release();
                    cameraController = null;
                }

                if (messageSender != null) {
                    // Marks the sender as cancelled before the reference is dropped.
                    messageSender.cancelled = true;
                    messageSender = null;
                }

            }
        });
        workerThread.quitSafely();
        workerThread = null;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        byte[] nameData = {};
        byte[] nameKey = {-61, -119};
        for (int i = 0, j = 0; i < 12; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            nameData[i] ^= nameKey[j];
        }
        // Every workerHandler.post in this fragment depends on this thread being started here;
        // getLooper waits until the thread's looper is ready.
        workerThread = new NamedHandlerThread(new String(nameData, StandardCharsets.UTF_8));
        workerThread.start();

        Looper looper = workerThread.getLooper();
        workerHandler = new Handler(looper);


        bottomOverlay.setOnClickListener(new ClickTrackListener(this));
        zoomButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        previewButtonView.setOnClickListener(this);
        beautyButton.setOnClickListener(this);

        // Bound to the main handler; the bridge runs on its own thread and is given this sender
        // and the cover image callback.
        messageSender = new MessageSender(mainHandler);
        RecordEventBridge bridge = new RecordEventBridge(messageSender, new CoverImageCallback(this));
        byte[] threadData = {};
        byte[] threadKey = {18, -67};
        for (int i = 0, j = 0; i < 43; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            threadData[i] ^= threadKey[j];
        }
        AsyncExecutors.startThread(bridge, new String(threadData, StandardCharsets.UTF_8), 0);
        modeGroup.setOnCheckedChangeListener(new SpeedRadioListener(this));
        sideControls.setOnTouchListener(new HoldTouchListener(this));
        // The mixer must exist before the surface callback is added, since surfaceCreated and the
        // record actions use it.
        audioMixer = new AudioSectionRecorder(attachedActivity, new RecordManager(AppManager.application));
        // Adding the callback starts the surfaceCreated path, which builds the camera controller
        // when the surface is created.
        recorderView.getHolder().addCallback(surfaceCallback);
    }
    
    /**
     * 处理录制音频
     *
     * @param f RecordFragment
     */
    public static void processRecordedAudio(RecordFragment f) {
        // Runs on the worker thread. It acts only when music is selected, the mixer exists and the
        // timeline path is non-blank, and it reads the controller's speed, which is available once
        // surfaceCreated has built the controller.
        if (f.selectedMusic != null) {
            if (f.audioMixer != null) {
                if (!DebugFlags.isBlank(f.materialCache.b.h)) {
                    AudioSectionRecorder mixer = f.audioMixer;
                    long duration = f.materialCache.o();
                    String url = f.selectedMusic.album;
                    float speed = f.cameraController.speed;
                    if (url != null) {
                        WavReader reader = new WavReader();
                        try {
                            // If the audio file cannot be opened the method returns and the
                            // segment is recorded without music.
                            reader.open(url);
                        } catch (IOException e) {
                            byte[] tagData = {};
                            byte[] tagKey = {19, -59};
                            for (int i = 0, j = 0; i < 19; i++, j++) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                tagData[i] ^= tagKey[j];
                            }
                            new String(tagData, StandardCharsets.UTF_8);
                            e.getMessage();
                            return;
                        }
                        // Bytes per sample come from the WAV header, for example 16 bits gives 2.
                        int bps = reader.header.bitsPerSample / 8;
                        // The worker is stored on the mixer before it starts so that
                        // releaseAudioSegment can find and stop it; a new worker replaces the old
                        // reference on each call.
                        AudioSectionRecorder.PlaybackWorker worker = mixer.playbackWorker = mixer.new PlaybackWorker(duration, bps, speed, reader);
                        byte[] nameData = {};
                        byte[] nameKey = {123, -81};
                        for (int i = 0, j = 0; i < 10; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            nameData[i] ^= nameKey[j];
                        }
                        AsyncExecutors.startThread(worker, new String(nameData, StandardCharsets.UTF_8), 0);
                    }
                }
            }
        }
    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            boolean foundCamera;
            // The controller is built only on the first surface creation; later creations reuse it
            // and only attach the new surface.
            if (cameraController == null) {
                // 检查设备上的前后摄像头
                int cameraCount = CameraUtils.getCameraCount();
                // Scans every camera to learn whether front-facing and back-facing ones exist.
                boolean hasBack = false;
                boolean hasFront = false;
                if (cameraCount > 0) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    for (int index = 0; index < cameraCount; index++) {
                        Camera.getCameraInfo(index, info);
                        int facing = info.facing;
                        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            hasFront = true;
                        }
                        if (facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            hasBack = true;
                        }
                    }
                }
                // isPaused takes the saved preference, forced to false when there is no back
                // camera and to true when there is no front camera. params.facing is then 1 when
                // it is false and 0 when it is true, and 0 equals
                // Camera.CameraInfo.CAMERA_FACING_BACK.
                boolean saved = Preferences.getInstance(AppManager.application).getBoolean(Preferences.KEY_FRONT_CAMERA, false);
                isPaused = saved;
                if (saved && !hasBack) {
                    isPaused = false;
                } else if (!saved && !hasFront) {
                    isPaused = true;
                }
                RecordingConfig.Params params = new RecordingConfig.Params();
                params.mode = 2;
                // Preview resolution and the video width and height are all derived from the same
                // VideoSettings resolution value, so they stay consistent with each other.
                params.previewResolution = BaseMediaHelper.h(VideoSettings.getResolution());
                params.videoWidth = BaseMediaHelper.l(VideoSettings.getResolution());
                params.videoHeight = BaseMediaHelper.k(VideoSettings.getResolution());
                params.videoBitrate = VideoSettings.getVideoBitrate();
                params.frameRate = VideoSettings.getFrameRate();
                params.audioBitrate = VideoSettings.getAudioBitrate();
                params.encodeMethod = VideoSettings.getEncodeMethod();
                params.facing = !isPaused ? 1 : 0;
                params.enableAudio = true;
                params.frontMirror = false;
                try {
                    // If the config cannot be built the error is only printed, and a null config
                    // makes foundCamera false, which leads to the security dialog below.
                    recordingConfig = new RecordingConfig(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (recordingConfig == null) {
                    foundCamera = false;
                } else {
                    boolean sdkSupported = DeviceChecks.isSdkSupported();
                    CameraController engine;
                    if (sdkSupported) {
                        // The engine is created only when the SDK is supported, and the same flag
                        // is passed to the controller so it knows whether an engine was given.
                        engine = SdkFacade.impl.createDialog(attachedActivity, false);
                    } else {
                        engine = null;
                    }
                    cameraController = new AudioRecorder(attachedActivity, 2, 0, mainHandler, sdkSupported, engine);
                    cameraController.setConfig(recordingConfig);
                    Recorder recorder = cameraController.hasRecorder() ? cameraController.recorder : null;
                    RecordTimeline timeline = recorder.timeline;
                    // The recorder's timeline becomes materialCache, the shared state that the
                    // record actions, progress animator and editor launch all read; it starts at
                    // normal speed and takes the music path if music was already chosen.
                    materialCache = timeline;
                    timeline.p = SectionConfig.RecRate.NORMAL_SPEED;
                    if (selectedMusic != null) {
                        timeline.b.h = selectedMusic.album;
                    }
                    cameraController.setFilter(filterIndex, flipEnabled);
                    int front = !isPaused ? 1 : 0;
                    CaptureSource source = cameraController.captureSource;
                    if (source != null) {
                        CameraCapture capture = (CameraCapture) source;
                        capture.front = front != 0;
                        CaptureHandler captureHandler = capture.getCaptureHandler();
                        if (captureHandler != null) {
                            // Sends message 54 with the front flag as its first argument so the
                            // capture thread applies the facing chosen above.
                            captureHandler.sendSafely(captureHandler.obtainMessage(54, front, 0));
                        }
                    }
                    cameraController.setPreviewView(recorderView);
                    // The fragment receives progress and state callbacks from the controller, and
                    // the recorder reports its task events to recorderListener.
                    cameraController.progressListener = RecordFragment.this;
                    cameraController.stateListener = RecordFragment.this;
                    if (cameraController.hasRecorder()) {
                        cameraController.recorder.listener = recorderListener;
                    }
                    // The flag allows this registration only once and lets onDestroy remove it
                    // later.
                    if (recorderView != null && !isFlashOn) {
                        isFlashOn = true;
                        recorderView.getHolder().addCallback(RecordFragment.this.surfaceCallback);
                    }
                    foundCamera = true;
                }
            } else {
                foundCamera = true;
            }

            if (foundCamera) {
                if (cameraController != null) {
                    // Each new surface is attached to the controller, whether it was just built or
                    // reused.
                    cameraController.setSurface(holder.getSurface());
                }
                byte[] logData = {};
                byte[] logKey = {97, 107};
                for (int i = 0, j = 0; i < 44; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    logData[i] ^= logKey[j];
                }
                AppUtils.logInfo(new String(logData, StandardCharsets.UTF_8));
                cameraController.setAudioMode(1, false);
                // Preview starts with audio mode 1, then the first filter code is applied with the
                // flip flag as 1 or 0.
                cameraController.startPreview();
                cameraController.applyFilterCode(filterCodes[0], flipEnabled ? 1 : 0);
                Handler handler = getHandler();
                if (handler != null) {
                    // Message 5 is sent to the host activity handler 200 ms later when such a
                    // handler exists.
                    handler.sendEmptyMessageDelayed(5, 200);
                }

                AudioRecorder audioRecorder = cameraController;
                if (audioRecorder != null) {
                    // A new audio capture processor is created on each surface creation, attached
                    // through the recorder and started straight away.
                    audioRecorder.prepare();
                    audioRecorder.audioProcessor = new com.obleno.recordlib.service.model.processor.AudioCaptureProcessor(1, 44100);
                    audioRecorder.attachRecorder(audioRecorder.recorder);
                    audioRecorder.audioProcessor.processorStart();
                }
            } else {
                // Reached when the recording config could not be built.
                mainHandler.post(new ShowSecurityDialogTask(RecordFragment.this));
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A controller paused by surfaceDestroyed is resumed here when the surface returns.
            if (cameraController != null && cameraController.isRunning() && cameraController.paused) {
                cameraController.resume();
            }
            if (cameraController != null) {
                cameraController.setSurfaceSize(holder.getSurface(), width, height);
            }
            if (focusIndicator != null) {
                // The focus indicator stores the surface width and height in lastState and
                // pendingState.
                focusIndicator.lastState = width;
                focusIndicator.pendingState = height;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Pauses a running controller before its surface is released, and surfaceChanged
            // resumes it.
            if (cameraController != null && cameraController.isRunning() && !cameraController.paused) {
                cameraController.pause(false);
            }
            if (cameraController != null) {
                cameraController.releaseSurface(holder.getSurface());
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bottom overlay shown by onComplete is hidden again when the user returns to this
        // screen.
        if (bottomOverlay.getVisibility() == View.VISIBLE) {
            bottomOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen pauses any active segment, closing it with a marker on the bar.
        pauseRecording();
    }

    public Recorder.RecordTaskListener recorderListener = new Recorder.RecordTaskListener() {
        @Override
        public void onError(Recorder.RecorderError what, final String msg) {
            // Non-fatal recorder errors produce a toast only in debug builds; otherwise they are
            // ignored.
            if (DebugFlags.DEBUG) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RecordFragment.this.isActivityAlive()) {
                            byte[] textData = {};
                            byte[] textKey = {-116, 15};
                            for (int i = 0, j = 0; i < textData.length; i++, j++) {
                                if (j >= textKey.length) {
                                    j = 0;
                                }
                                textData[i] ^= textKey[j];
                            }
                            ToastUtils.showToastText(RecordFragment.this.attachedActivity,
                                    new String(textData, StandardCharsets.UTF_8) + msg, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }

        @Override
        public void onFatalError(Recorder.RecorderError what, final String msg) {
            // Fatal errors always show a toast and hide the loading indicator, which the confirm
            // button showed; the extra toast with the message appears only in debug builds.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecordFragment.this.isActivityAlive()) {
                        if (DebugFlags.DEBUG) {
                            byte[] textData = {};
                            byte[] textKey = {-120, 76};
                            for (int i = 0, j = 0; i < textData.length; i++, j++) {
                                if (j >= textKey.length) {
                                    j = 0;
                                }
                                textData[i] ^= textKey[j];
                            }
                            ToastUtils.showToastText(RecordFragment.this.attachedActivity,
                                    new String(textData, StandardCharsets.UTF_8) + msg, Toast.LENGTH_SHORT);
                        }
                        byte[] textData = {};
                        byte[] textKey = {52, 103};
                        for (int i = 0, j = 0; i < textData.length; i++, j++) {
                            if (j >= textKey.length) {
                                j = 0;
                            }
                            textData[i] ^= textKey[j];
                        }
                        ToastUtils.showToastText(attachedActivity, new String(textData, StandardCharsets.UTF_8), Toast.LENGTH_SHORT);
                        hideLoading();
                    }
                }
            });
        }

        @Override
        public void onStart() {
            if (DebugFlags.DEBUG) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RecordFragment.this.isActivityAlive()) {
                            byte[] textData = {};
                            byte[] textKey = {94, -106};
                            for (int i = 0, j = 0; i < textData.length; i++, j++) {
                                if (j >= textKey.length) {
                                    j = 0;
                                }
                                textData[i] ^= textKey[j];
                            }
                            ToastUtils.showToastText(RecordFragment.this.attachedActivity,
                                    new String(textData, StandardCharsets.UTF_8), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(int what) {

        }

        @Override
        public void onStopped() {
            if(DebugFlags.DEBUG) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RecordFragment.this.isActivityAlive()) {
                            byte[] textData = {};
                            byte[] textKey = {-72, -94};
                            for (int i = 0, j = 0; i < textData.length; i++, j++) {
                                if (j >= textKey.length) {
                                    j = 0;
                                }
                                textData[i] ^= textKey[j];
                            }
                            ToastUtils.showToastText(RecordFragment.this.attachedActivity,
                                    new String(textData, StandardCharsets.UTF_8), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }

        @Override
        public void onSectionFinished(int value) {

        }

        @Override
        public void onComplete() {
           // Recorder callbacks may arrive on another thread, so the editor launch and view
           // changes are posted to the main thread and skipped if the activity is gone.
           mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (RecordFragment.this.isActivityAlive()) {
                        if (DebugFlags.DEBUG) {
                            byte[] textData = {};
                            byte[] textKey = {-88, -9};
                            for (int i = 0, j = 0; i < textData.length; i++, j++) {
                                if (j >= textKey.length) {
                                    j = 0;
                                }
                                textData[i] ^= textKey[j];
                            }
                            ToastUtils.showToastText(RecordFragment.this.attachedActivity,
                                    new String(textData, StandardCharsets.UTF_8), Toast.LENGTH_SHORT);
                        }
                        // The editor is opened only from a BaseActivity host and receives the
                        // timeline's b field together with the source, count and music details.
                        if (RecordFragment.this.attachedActivity instanceof BaseActivity) {
                            EditorActivity.start((BaseActivity) RecordFragment.this.attachedActivity, sourceId, pendingCountU, materialCache.b, musicName, musicInfo, musicPath);
                        }
                        bottomOverlay.setVisibility(View.VISIBLE);
                        hideLoading();
                    }
                }
            });
        }
    };

    @Override
    public void onDone() {

    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();//view点击监听器
        // The zoom button sends message 3 to the host handler when one exists.
        if (id == R.id.maq) {
            final Handler handler = getHandler();
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
            reportEvent(301);
        } else if (id == R.id.mdq) {
            // Flash-button taps are counted and the reset task is rescheduled 200 ms after each
            // tap, so a burst of taps is handled once. Three quick taps leave an odd count and
            // switch the camera once; two quick taps cancel out and nothing changes.
            if (cameraController != null) {
                lastTouchTime++;
                mainHandler.removeCallbacks(clickResetTask);
                mainHandler.postDelayed(clickResetTask, 200);
            }
            reportEvent(306);
        } else if (id == R.id.mdo) {
            togglePanels(true);
            reportEvent(304);
        } else if (id == R.id.mcx) {
            // 判断弹框前台展示
            if (dialog == null || !dialog.isShowing()) {
                if (isActivityAlive()) {
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                            attachedActivity);
                    String msg = ResourceProvider.getInstance().getString(R.string.bsh);
                    builder.params.message = msg;
                    // 为弹窗添加按钮
                    String cancel = ResourceProvider.getInstance().getString(R.string.bsf).toUpperCase();
                    builder.setPositiveButton(cancel, new UndoClickListener(this));

                    String ok = ResourceProvider.getInstance().getString(R.string.gmh).toUpperCase();
                    builder.setNegativeButton(ok, new CancelClickListener(this));
                    CustomAlertDialog alert = builder.create();
                    dialog = alert;
                    alert.dismissListener = new DismissListener(this);// 设置监听
                    alert.show();

                    // 在进度条上标出最后一个片段的区域
                    ProgressLayout bar = progressBar;
                    // With one separator the mask runs from 0 to that marker's left edge. With
                    // more, it runs from the right edge of the second-to-last marker to the left
                    // edge of the last, so markers with right edge 304 and left edge 620 give
                    // start 304 and width 316.
                    int start = 0;
                    if (bar.separators.size() >= 1) {
                        bar.maskView = new MarkerImageView(bar.context);
                        bar.maskView.setBackgroundColor(bar.maskColor);
                        int size = bar.separators.size();
                        int width;
                        if (size == 1) {
                            width = bar.separators.get(0).getLeft();
                        } else {
                            int lastLeft = bar.separators.get(size - 1).getLeft();
                            int previous = size - 2;
                            width = lastLeft - bar.separators.get(previous).getRight();
                            start = bar.separators.get(previous).getRight();
                        }
                        bar.maskView.setMinimumWidth(width);
                        bar.maskView.setMinimumHeight(bar.markerHeight);
                        FrameLayout.LayoutParams params = new PercentFrameLayout.LayoutParams(-2, -2);
                        params.gravity = Gravity.TOP;
                        params.setMarginStart(start);
                        params.topMargin = bar.markerTopMargin;
                        bar.addView(bar.maskView, params);
                    }
                }
            }
            reportEvent(312);
        } else if (id == R.id.mbi) {//确定按钮监听器
            // The loading indicator is shown first and the segment paused so that the bar and the
            // recorder stop before the section is judged.
            showLoading();
            pauseRecording();
            if (gestureAnimator != null) {
                gestureAnimator.cancel();
                gestureAnimator = null;
            }
            // Before the session has started, only the loading indicator, pause and analytics
            // event take effect.
            if (isLocked) {
                releaseAudioSegment();
                int threshold = getThresholdProgress();
                // At or past the threshold the recorder closes the section. Below it, the top
                // overlay returns, a toast formatted with 7 is shown and message 2 goes to the
                // host handler.
                if (progressBar.getProgress() >= threshold) {
                    if (cameraController.hasRecorder()) {
                        // 结束当前片段
                        cameraController.recorder.onSectionComplete();
                    }
                } else {
                    fadeTopOverlay(true);
                    if (isActivityAlive()) {
                        Activity activity = this.attachedActivity;
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showToastText(ResourceProvider.getInstance().getFormattedString(R.string.iea, 7));
                        }
                    }
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }
            reportEvent(302);
        } else if (id == R.id.man) {//预览按钮监听器
            // Opens the preview screen with the same count, music, source and isBusy values this
            // fragment received.
            EditVideoActivity.start(getContext(), pendingCountU, musicName, musicPath, sourceId, isBusy, null);
        } else if (id == R.id.mas) {
            // Any running countdown is cancelled so that repeated taps restart it rather than
            // running two at once.
            if (swipeAnimator != null) {
                swipeAnimator.cancel();
                swipeAnimator = null;
            }
            if (progressBar.getProgress() < progressBar.getMaxProgress()) {
                // Counts down from 3 to 0 over 3000 ms linearly; TextAnimationListener gets each
                // value and AnimatorStateListener the start and end. A full bar shows a toast
                // instead.
                swipeAnimator = ValueAnimator.ofInt(3, 0);
                swipeAnimator.setDuration(3 * 1000);
                UiUtils.setLinearInterpolator(swipeAnimator);
                swipeAnimator.addUpdateListener(new TextAnimationListener(RecordFragment.this));
                swipeAnimator.addListener(new AnimatorStateListener(RecordFragment.this));
                swipeAnimator.start();
            } else {
                mainHandler.post(new ToastTask(this));
            }
            reportEvent(305);
        } else if (id == R.id.mad) {
            // Without network it shows a toast anchored to the button and returns before the click
            // tracking call at the end of the method.
            if (!NetworkUtil.c()) {
                ToastHelper.showWithAnchor(R.string.gna, getContext(), Toast.LENGTH_SHORT, v);
                return;
            }
            if (attachedActivity instanceof MusicSelectActivity) {
                reportEvent(303);
                final MusicSelectActivity msa = ((MusicSelectActivity) attachedActivity);
                // The host's music info is marked with sourceType 1 and passed both as a
                // parcelable argument and through setMusicInfo.
                MusicDetailFragment.MusicInfo musicInfo = msa.musicInfo;
                musicInfo.sourceType = 1;
                MusicDetailFragment musicDetailFragment = new MusicDetailFragment();
                Bundle args = new Bundle();
                args.putParcelable(MusicDetailFragment.INFO_ARG_KEY, musicInfo);
                musicDetailFragment.setArguments(args);
                msa.firstFragment = musicDetailFragment;
                musicDetailFragment.setMusicInfo(msa.musicInfo);
                FragmentManager fm = msa.getSupportFragmentManager();
                // The detail fragment is added with an enter animation and the main fragment
                // hidden in a separate transaction; commitAllowingStateLoss lets both commit even
                // after the host's state has been saved.
                fm.beginTransaction().setCustomAnimations(R.anim.at, 0).add(R.id.fgd, msa.firstFragment).commitAllowingStateLoss();
                fm.beginTransaction().hide(msa.mainFragment).commitAllowingStateLoss();
            }
        }


        // Click tracking runs for every button except the offline music case that returned above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public Runnable clickResetTask = new Runnable() {
        @Override
        public void run() {
            // Acts only on an odd tap count, so each pair of quick taps cancels out. reconfigure
            // switches the camera, isPaused becomes true when the new facing is
            // CAMERA_FACING_BACK, and that value is saved as the preference read in
            // surfaceCreated.
            if (lastTouchTime != 0 && (lastTouchTime % 2) != 0) {
                cameraController.reconfigure();
                isPaused = recordingConfig.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
                Preferences.getInstance(AppManager.application).putBoolean(
                        Preferences.KEY_FRONT_CAMERA, isPaused);
            }
            // The count is cleared in every case so the next burst of taps starts from zero.
            lastTouchTime = 0;
        }
    };

}
