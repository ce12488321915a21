/*
 * Runs a trim screen for a picked video. It plays the clip on a SurfaceView through an MediaPlaybackProcessor
 * processor and a GLRenderer, and lets the user drag two handle buttons to resize a trim window
 * over a horizontal thumbnail strip. It then exports the chosen range through MessageSender. Pixel
 * widths of the window become milliseconds through msPerPixel, and the shared fields startTimeMs
 * and endTimeMs carry the range from playback to export. The surface callbacks drive the player:
 * surfaceChanged builds a new processor, and lifecycle, hide and destroy events pause or stop it.
 * The span shown and exported is kept between 6 s and 17 s, or up to 30 s when longVideo is set.
 */
package app.share;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dialog15.DebugFlags;
import app.listeners.ToggleCallback;
import app.listeners.ToggleClickListener;
import app.main.EditVideoActivity;
import recorder.MediaInfo;
import app.recorder.MessageSender;
import app.audio4.SurfaceProcessor;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.RemoteImageView;
import app.widget.ScrollAwareRecyclerView;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.model.processor.GLRenderer;
import com.obleno.recordlib.service.model.processor.FrameProcessor;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;
import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class EditFragment extends BaseFra implements SurfaceHolder.Callback, View.OnTouchListener, View.OnClickListener {
    /**
     * Bundle key under which onCreate reads the serialized EditVideoActivity.Info; whoever builds
     * the arguments must use this same key.
     */
    public static final String infoArgKey;
    /**
     * Bundle key for the boolean that selects the 30 s limit in place of the 17 s one.
     */
    public static final String longVideoArgKey;

    // Argument keys are stored XOR-encoded.
    static {
        // Each byte is XORed with the mask byte at its position modulo the mask length, and the
        // result is read as UTF-8; the second key below repeats the same loop with its own arrays.
        byte[] infoKeyBytes = {30, -45, 17, -46};
        byte[] infoKeyMask = {119, -67};
        int length = infoKeyBytes.length;
        int maskLength = infoKeyMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            // Wraps the mask index so the short mask repeats across the whole byte array.
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            infoKeyBytes[index] = (byte) (infoKeyBytes[index] ^ infoKeyMask[maskIndex]);
            index++;
            maskIndex++;
        }
        infoArgKey = new String(infoKeyBytes, StandardCharsets.UTF_8);
        byte[] longVideoKeyBytes = {114, 60, 112, 60, 111, 2, 107, 46, 93, 42, 106, 52, 118, 56, 93, 43, 107, 57, 103, 50};
        byte[] longVideoKeyMask = {2, 93};
        int longVideoLength = longVideoKeyBytes.length;
        int longVideoMaskLength = longVideoKeyMask.length;
        int longVideoIndex = 0;
        int longVideoMaskIndex = 0;
        while (longVideoIndex < longVideoLength) {
            if (longVideoMaskIndex >= longVideoMaskLength) {
                longVideoMaskIndex = 0;
            }
            longVideoKeyBytes[longVideoIndex] = (byte) (longVideoKeyBytes[longVideoIndex] ^ longVideoKeyMask[longVideoMaskIndex]);
            longVideoIndex++;
            longVideoMaskIndex++;
        }
        longVideoArgKey = new String(longVideoKeyBytes, StandardCharsets.UTF_8);
    }

    public View rootView = null;
    /**
     * Full clip length in milliseconds from the Info argument; it bounds how far the right handle
     * may widen the window.
     */
    public long durationMs;
    public Button leftHandleButton;
    public LMTextView durationText;
    /**
     * Range end last sent to the player; export reads it with startTimeMs, so a play call must
     * have set both before export clamps them.
     */
    public long endTimeMs;
    /**
     * True from the export click until a result or failure arrives; while set, play and pause
     * calls leave overlayView alone and restartPlayback only seeks instead of playing.
     */
    public boolean exporting;
    public RemoteImageView exportButton;
    /**
     * Running export job; it is cancelled and cleared when the export ends, and cancelled in
     * onDestroy.
     */
    public MessageSender exportTask;
    public boolean isLandscape;
    /**
     * Selects the 30 s cap in place of the 17 s cap everywhere a span is clamped or a width is
     * limited.
     */
    public boolean longVideo;
    /**
     * Measured thumbnail strip width plus 80 px; the right handle may not widen the window once
     * its left margin plus width passes this plus 60 px.
     */
    public float maxTrackWidth;
    /**
     * Milliseconds per screen pixel, chosen so the full screen width equals 30000 ms.
     */
    public float msPerPixel;
    public RemoteImageView overlayView;
    public MediaPlaybackProcessor processor;
    public RemoteImageView cancelButton;
    public Button rightHandleButton;

    public SurfaceProcessor surfaceOutput;
    public SurfaceView surfaceView;
    public GLRenderer renderer;
    public RemoteImageView rightPanel;
    public RemoteImageView leftPanel;
    /**
     * Snapshot taken at touch-down: moveTrim applies the total drag delta to these starting
     * values, not to the current ones, so repeated MOVE events do not add up.
     */
    public int startWidth;
    public int startRightMargin;
    public int startLeftMargin;
    /**
     * Whether playback should run when the player is started or restarted; onStart and
     * restartPlayback read it.
     */
    public boolean shouldPlay;
    public long startTimeMs;
    public int startPanelWidth;
    public RelativeLayout trimContainer;
    /**
     * Activity handler, fetched lazily on the first cancel click and reused after that.
     */
    public Handler handler;
    public ScrollAwareRecyclerView thumbList;
    public EditVideoActivity.Info videoInfo;
    /**
     * Raw screen X at touch-down; each MOVE measures its delta from here.
     */
    public float touchDownX;
    /**
     * The sum leftOffset plus rightPanelWidth, times msPerPixel, gives the window start time used
     * by every method below.
     */
    public int leftOffset;
    public int rightPanelWidth;

    public Uri videoUri;
    public int videoHeight;
    public int videoRotation;
    public int videoWidth;
    /**
     * Params of trimContainer; moveTrim, updateDurationText and the play calls read its width, so
     * onViewCreated sets it before any of them run.
     */
    public RelativeLayout.LayoutParams trimLayoutParams;
    /**
     * Params of the panel being dragged; null outside a drag, which makes moveTrim do nothing.
     */
    public RelativeLayout.LayoutParams dragLayoutParams;

    /**
     * Defaults start playback as soon as a surface appears, with the 17 s limit until onCreate
     * reads the argument.
     */
    public EditFragment() {
        this.surfaceOutput = new SurfaceProcessor();
        this.shouldPlay = true;
        this.isLandscape = false;
        this.exporting = false;
        this.handler = null;
        this.longVideo = false;
    }

    /**
     * Shows the window length as the width in px times msPerPixel, plus 20 ms, clamped to at least
     * 6000 ms and at most 17000 ms (30000 ms for long video). At 27.78 ms/px, a width of 400 px
     * gives 11111 + 20 = 11131 ms.
     */
    public final void updateDurationText() {
        long startMs = (long) (((float) (this.leftOffset + this.rightPanelWidth)) * this.msPerPixel);
        float spanMs = ((float) (((long) (((float) this.trimLayoutParams.width) * this.msPerPixel)) + 20)) + ((float) (startMs - startMs));
        if(spanMs < 6000.0f) {
            spanMs = 6000.0f;
        }

        if(this.longVideo) {
            if(spanMs > 3E+4f) {
                spanMs = 3E+4f;
            }
        }
        else if(spanMs > 17000.0f) {
            spanMs = 17000.0f;
        }

        // Rounds to one decimal by scaling by ten, rounding and dividing back: 11131 ms becomes
        // 111.31, then 111, then 11.1.
        String text = ResourceProvider.getInstance().getFormattedString(R.string.bra, "" + Math.round(spanMs / 1000.0f * 10.0f) / 10.0f);
        durationText.setAppText(text + "");
    }

    /**
     * Resizes the trim window during a drag. delta is in px from the touch-down point, and a
     * positive delta shrinks the window. The span before this move (width times msPerPixel, less
     * 20) decides whether it is allowed: growing only while under 17 s (30 s for long video),
     * shrinking only while over 6 s. The new width itself is not clamped here.
     */
    public final void moveTrim(float delta, boolean fromRight) {
        if(this.trimLayoutParams != null && this.dragLayoutParams != null) {
            float offsetPx = (float) (this.leftOffset + this.rightPanelWidth);
            long startMs = (long) (offsetPx * this.msPerPixel);
            long widthMs = (long) (((float) this.trimLayoutParams.width) * this.msPerPixel);
            long endMs = widthMs - 20 + startMs;
            long spanMs = endMs - startMs;
            // Right handle: a rightward drag makes delta negative and widens the window, while the
            // panel in dragLayoutParams (leftPanel) changes by delta, so it shrinks as the window
            // grows.
            if(fromRight) {
                if((delta < 0f && spanMs < 17000f) || (delta < 0f && spanMs < 30000f && this.longVideo) || (delta > 0f && spanMs > 6000f)) {
                    // Stops widening once the new width would pass the whole clip in pixels plus
                    // 100 px.
                    if((((float) (this.startWidth - ((int) delta))) > (this.durationMs / this.msPerPixel + 100f)) && (delta < 0f)) {
                        return;
                    }

                    // Clips of 17 s or less cannot widen once the end reaches the clip end; the
                    // next check does the same for long videos of 30 s or less.
                    if((this.durationMs <= 17000) && (delta < 0f) && (endMs >= this.durationMs)) {
                        return;
                    }

                    if(this.longVideo && this.durationMs <= 30000 && delta < 0f && endMs >= this.durationMs) {
                        return;
                    }

                    // Also stops widening once left margin plus width already pass the strip width
                    // plus 60 px.
                    if(delta < 0f && (this.startLeftMargin + this.trimLayoutParams.width > ((60f + this.maxTrackWidth)))) {
                        return;
                    }

                    // Refuses a widening move that would give the dragged panel a negative width.
                    if((this.startPanelWidth + ((int) delta) < 0) && (delta < 0f)) {
                        return;
                    }

                    // Width and end margin change by opposite amounts, and the panel width changes
                    // by the same delta as the margin.
                    this.trimLayoutParams.width = this.startWidth - ((int) delta);
                    this.trimLayoutParams.setMarginEnd(this.startRightMargin + ((int) delta));
                    this.dragLayoutParams.width = this.startPanelWidth + ((int) delta);
                    this.trimContainer.setLayoutParams(this.trimLayoutParams);
                    this.leftPanel.setLayoutParams(this.dragLayoutParams);
                }
            }
            else if((delta > 0f && spanMs > 6000f) || (delta < 0f && spanMs < 17000f) || (delta < 0f && spanMs < 30000f && this.longVideo)) {
                // Left handle branch: delta is current X minus down X, so a rightward drag is
                // positive and shrinks the window from its start. It cannot widen leftwards once
                // the start is already at 0 ms.
                if(delta < 0f && startMs <= 0L) {
                    return;
                }

                // On this path startRightMargin holds the left margin taken at touch-down, and a
                // widening move may not push it below zero.
                if((this.startRightMargin + ((int) delta) < 0) && (delta < 0f)) {
                    return;
                }

                this.trimLayoutParams.width = this.startWidth - ((int) delta);
                this.trimLayoutParams.setMarginStart(this.startRightMargin + ((int) delta));
                this.dragLayoutParams.width = this.startPanelWidth + ((int) delta);
                this.trimContainer.setLayoutParams(this.trimLayoutParams);
                this.rightPanel.setLayoutParams(this.dragLayoutParams);
                // Keeping rightPanelWidth in step moves the computed start time: at 27.78 ms/px, a
                // panel 36 px wider moves the start by about 1000 ms.
                this.rightPanelWidth = this.dragLayoutParams.width;
            }

            // Runs even when the outer test refused the move, but not after an early return.
            this.updateDurationText();
        }
    }

    /**
     * Starts or pauses the player over the current window. Both branches do nothing while no
     * processor exists, so shouldPlay keeps its old value until the surface is ready.
     */
    public final void setPlaybackState(boolean shouldPlay, boolean isSeeking) {
        if(shouldPlay) {
            if(this.processor != null) {
                if(!this.exporting) {
                    this.overlayView.setVisibility(8);
                }

                long startMs = (long) (((float) (this.leftOffset + this.rightPanelWidth)) * this.msPerPixel);
                this.startTimeMs = startMs;
                // Adds 500 ms past the window: start 2000 ms and width 400 px at 27.78 ms/px gives
                // 2000 + 11111 + 500 = 13611 ms. Export later trims this back to the cap if
                // needed.
                this.endTimeMs = (((long) (((float) this.trimLayoutParams.width) * this.msPerPixel))) + 500 + startMs;
                // With isSeeking it only calls P5(false) and leaves the range alone; every caller
                // shown passes false.
                if(isSeeking) {
                    this.processor.resume(false);
                }
                else {
                    MediaPlaybackProcessor playback = this.processor;
                    // Only the value passed to V5 is clamped; startTimeMs keeps the unclamped
                    // start.
                    if(startMs < 0L) {
                        startMs = 0L;
                    }

                    playback.seekToRange(startMs, this.endTimeMs, false);
                }

                this.shouldPlay = true;
            }
        }
        else {
            if(this.processor != null) {
                this.processor.pause();
                if(!this.exporting) {
                    this.overlayView.setVisibility(0);
                }

                this.shouldPlay = false;
            }
        }
    }

    /**
     * Builds a fresh player for the current surface: a new MediaPlaybackProcessor on videoUri, a GLRenderer sized by
     * the video and its rotation that sends frames to surfaceOutput, then a start. Called from
     * surfaceChanged and after each export, since export stops both processor and renderer.
     */
    public final void restartPlayback() {
        this.processor = new MediaPlaybackProcessor();
        this.processor.sourceUri = this.videoUri;
        this.processor.musicPath = "";
        this.processor.extractorActive = true;
        this.processor.setFlags(2);
        // The renderer is created, started and handed over with a6 before the processor itself
        // starts.
        this.renderer = new GLRenderer(this.videoWidth, this.videoHeight, this.videoRotation);
        this.renderer.addFrameListener(this.surfaceOutput);
        this.renderer.processorStart();
        this.processor.setOutputSurface(this.renderer);
        // Every callback is empty, so progress and errors from the player are not acted on here.
        this.processor.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onQosStats(Processor.QosStats stats) {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(long position, long duration) {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onPrepared() {
            }
        });
        this.processor.processorStart();
        // During export it waits 600 ms. Then, if the player is still working, it pauses it and
        // calls M5 from startTimeMs with 2147483647 as the end.
        if(this.exporting) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FrameProcessor current = processor;
                    if(current != null && current.isWorking()) {
                        processor.pause();
                        processor.setPlayRange(startTimeMs, 2147483647L, true);
                    }
                }
            }, 600);
        }
        else if(this.shouldPlay) {
            // When playback is wanted, it plays the window exactly as setPlaybackState does, with
            // the same 500 ms tail and the start clamped at zero.
            this.overlayView.setVisibility(8);
            long startMs = (long)(this.msPerPixel * (((float)(this.leftOffset + this.rightPanelWidth))));
            this.startTimeMs = startMs;
            this.endTimeMs = 500 + (((long)(this.msPerPixel * (((float)this.trimLayoutParams.width))))) + startMs;
            MediaPlaybackProcessor playback = this.processor;
            if(startMs < 0) {
                startMs = 0;
            }

            playback.seekToRange(startMs, this.endTimeMs, false);
            this.shouldPlay = true;
        }
        else {
            // Paused state: the same delayed pause and M5 call, without the isWorking check, and
            // the overlay is shown at once.
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    processor.pause();
                    processor.setPlayRange(startTimeMs, 2147483647L, true);
                }
            }, 600);
            this.overlayView.setVisibility(0);
            this.shouldPlay = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override  // android.view.View$OnClickListener
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Cancel button: sends message 1 to the EditVideoActivity handler.
        if(v.getId() == R.id.bdi) {
            if(this.handler == null && this.attachedActivity != null && (this.attachedActivity instanceof EditVideoActivity)) {
                this.handler = ((EditVideoActivity)this.attachedActivity).handler;
            }

            this.handler = this.handler;
            this.handler.sendEmptyMessage(1);
        }
        else if(v.getId() == R.id.bdj) {
            // Export button: stops playback and rendering, clamps the range, starts the export and
            // then shows a loading text. That last call runs both after the export starts and
            // after an interrupt.
            this.exporting = true;
            this.exportTask = new MessageSender(this.mainHandler);
            this.setPlaybackState(false, false);
            this.overlayView.setVisibility(8);
            if(this.renderer != null) {
                this.renderer.processorStop();
            }

            if(this.processor != null) {
                this.processor.processorStop();
            }

            try {
                // Waits 100 ms on the calling thread after stopping the player, before the export
                // begins.
                Thread.sleep(100);
                // Removes the 500 ms play tail when it would pass the cap: start 2000 ms and end
                // 19500 ms span 17500 ms, so the end becomes 19000 ms.
                if(this.longVideo) {
                    if(this.endTimeMs - this.startTimeMs > 30000) {
                        this.endTimeMs = 30000 + this.startTimeMs;
                    }
                }
                else if(this.endTimeMs - this.startTimeMs > 17000) {
                    this.endTimeMs = this.startTimeMs + 17000;
                }

                // The callback reports through onResult with the exported info, or through onFinished
                // on failure.
                this.exportTask.start(this.getContext(), this.videoUri, this.videoWidth, this.videoHeight, this.videoRotation, this.isLandscape, this.startTimeMs, this.endTimeMs, new MessageSender.Callback() {
                    // Failure path: cancels the job, and if the activity is gone it only rebuilds
                    // the player. Otherwise it shows a toast, clears loading and exporting, shows
                    // the overlay and rebuilds the player.
                    @Override
                    public void onFinished(boolean success) {
                        if(exportTask != null) {
                            exportTask.cancel();
                            exportTask = null;
                        }

                        if(!isActivityAlive()) {
                            restartPlayback();
                            return;
                        }

                        ToastUtils.showToast(attachedActivity, R.string.brc, 0);
                        hideLoading();
                        exporting = false;
                        overlayView.setVisibility(0);
                        restartPlayback();
                    }

                    // Success needs a non-null result whose c and e fields are not blank per
                    // DebugFlags.isBlank; anything else goes to onFinished(false).
                    @Override
                    public void onResult(Object result) {
                        BaseMediaHelper.EditVideoInfo info = (BaseMediaHelper.EditVideoInfo)result;
                        if(info != null && (!DebugFlags.isBlank(info.c)) && (!DebugFlags.isBlank(info.e))) {
                            hideLoading();
                            long durationSec = durationMs / 1000;
                            // The result reaches the activity only while it is alive; exporting is
                            // cleared either way.
                            if(isActivityAlive()) {
                                ((EditVideoActivity)attachedActivity).submitResult(result);
                            }

                            exporting = false;
                            return;
                        }

                        this.onFinished(false);
                    }
                });
            }
            catch(InterruptedException e) {
                // An interrupted sleep cancels the job and rebuilds the player; the UI reset is
                // skipped when the activity is gone.
                e.printStackTrace();
                if(this.exportTask != null) {
                    this.exportTask.cancel();
                    this.exportTask = null;
                }

                if(this.isActivityAlive()) {
                    ToastUtils.showToast(this.attachedActivity, R.string.brc, 0);
                    this.hideLoading();
                    this.exporting = false;
                    this.overlayView.setVisibility(0);
                }

                this.restartPlayback();
            }

            this.showLoading(R.string.brb);
        }

        // Every click, on either button or neither, is reported to the analytics helper after
        // handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the arguments. When a bundle is present it must hold the Info under infoArgKey, since
     * its uri and time are read without a null check. onCreateView also uses videoInfo, so the
     * arguments are required.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if(arguments != null) {
            this.videoInfo = (EditVideoActivity.Info)arguments.getSerializable(EditFragment.infoArgKey);
            this.videoUri = this.videoInfo.getUri();
            this.durationMs = this.videoInfo.getTime();
            this.longVideo = arguments.getBoolean(EditFragment.longVideoArgKey);
            this.longVideo = arguments.getBoolean(EditFragment.longVideoArgKey);
        }
    }

    /**
     * Binds the views and picks the surface shape. Inflating with a null parent means the root's
     * own layout attributes from the XML are not applied.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.agx, null);
        this.surfaceView = (SurfaceView)this.rootView.findViewById(R.id.jjf);
        this.durationText = this.rootView.findViewById(R.id.bdk);
        this.thumbList = (ScrollAwareRecyclerView)this.rootView.findViewById(R.id.ifz);
        this.overlayView = (RemoteImageView)this.rootView.findViewById(R.id.jgl);
        this.overlayView.setVisibility(8);
        this.cancelButton = (RemoteImageView)this.rootView.findViewById(R.id.bdi);
        this.exportButton = (RemoteImageView)this.rootView.findViewById(R.id.bdj);
        this.trimContainer = (RelativeLayout)this.rootView.findViewById(R.id.lyd);
        this.leftHandleButton = (Button)this.rootView.findViewById(R.id.lye);
        this.rightHandleButton = (Button)this.rootView.findViewById(R.id.lyf);
        this.rightPanel = (RemoteImageView)this.rootView.findViewById(R.id.lyb);
        this.leftPanel = (RemoteImageView)this.rootView.findViewById(R.id.lyc);
        // Horizontal list (orientation 0) of thumbnails, built from getSor and the clip length.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(0);
        this.thumbList.setLayoutManager(layoutManager);
        ThumbnailAdapter adapter = new ThumbnailAdapter(this.videoInfo.getSor(), this.durationMs);
        this.thumbList.setAdapter(adapter);
        // Makes the trim container square, with both sides equal to the screen width.
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams)this.trimContainer.getLayoutParams();
        containerParams.width = ScreenUtils.getRealWidth();
        containerParams.height = ScreenUtils.getRealWidth();
        this.trimContainer.setLayoutParams(containerParams);
        this.surfaceView.getHolder().addCallback(this);
        this.videoWidth = this.videoInfo.getWidth();
        this.videoHeight = this.videoInfo.getHigh();
        // The size from Info is the default; a failed load is printed and ignored, leaving
        // mediaInfo in its default state.
        MediaInfo mediaInfo = new MediaInfo();
        try {
            mediaInfo.load(this.videoUri);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // When hasAudio() returns true, the width, height and rotation are taken from
        // getSize(audioFormat) and mediaInfo.rotation instead.
        if(mediaInfo.hasAudio()) {
            int[] size = mediaInfo.getSize(mediaInfo.audioFormat);
            this.videoWidth = size[0];
            this.videoHeight = size[1];
            this.videoRotation = mediaInfo.rotation;
        }
        // Landscape fills the width (-1) and is centred (17), with height videoHeight / videoWidth
        // * screen width: 1920 x 1080 on a 1080 px screen gives 607 px. Portrait fills both sides.
        if(this.videoWidth >= this.videoHeight) {
            this.isLandscape = true;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, ((int)((((float)this.videoHeight)) / (((float)this.videoWidth)) * (((float)ScreenUtils.getRealWidth())))), 17);
            this.surfaceView.setLayoutParams(layoutParams);
        }
        else {
            this.isLandscape = false;
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-1, -1, 17);
            this.surfaceView.setLayoutParams(layoutParams1);
        }

        // Only the two handle buttons get the touch listener; the root view and the thumbnail list
        // use ToggleClickListener and ToggleCallback built on this fragment.
        this.leftHandleButton.setOnTouchListener(this);
        this.rightHandleButton.setOnTouchListener(this);
        this.cancelButton.setOnClickListener(this);
        this.exportButton.setOnClickListener(this);
        this.rootView.setOnClickListener(new ToggleClickListener(this));
        this.thumbList.setOnItemScrollChangeListener(new ToggleCallback(this));
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Stops and drops the player and renderer, cancels any running export and clears the
        // loading view.
        super.onDestroy();
        if(this.processor != null) {
            this.processor.processorStop();
            this.processor = null;
        }

        if(this.renderer != null) {
            this.renderer.processorStop();
            this.renderer = null;
        }

        if(this.exportTask != null) {
            this.exportTask.cancel();
        }

        this.hideLoading();
    }

    /**
     * Hiding stops the player and renderer and sets the surface GONE. A GONE SurfaceView loses its
     * surface, and when it is shown again the new surface reaches surfaceChanged, which rebuilds
     * the player.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(this.surfaceView == null) {
            return;
        }

        if(hidden) {
            if(this.processor != null) {
                this.processor.processorStop();
            }

            if(this.renderer != null) {
                this.renderer.processorStop();
            }

            this.surfaceView.setVisibility(8);
            return;
        }

        this.surfaceView.setVisibility(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes in the state from before onStop; before the first surface there is no processor,
        // so this does nothing.
        this.setPlaybackState(this.shouldPlay, false);
    }

    @Override
    public void onStop() {
        // Only pauses; shouldPlay is left as it was, so onStart restores the earlier state.
        super.onStop();
        if(this.processor != null) {
            this.processor.pause();
        }
    }

    /**
     * Handles the handle drags. Actions 0, 1 and 2 are DOWN, UP and MOVE: DOWN pauses and
     * snapshots the params, MOVE calls moveTrim, and UP plays the new window and clears
     * dragLayoutParams so stray moves do nothing.
     */
    @Override  // android.view.View$OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // lyf is the right handle; its drag resizes leftPanel and the window end.
        if(v.getId() == R.id.lyf) {
            switch(event.getAction()) {
                case 0: {
                    this.setPlaybackState(false, false);
                    this.touchDownX = event.getRawX();
                    this.trimLayoutParams = (RelativeLayout.LayoutParams)this.trimContainer.getLayoutParams();
                    // trimLayoutParams is refreshed from the container here, so moveTrim always
                    // edits the current params.
                    this.dragLayoutParams = (RelativeLayout.LayoutParams)this.leftPanel.getLayoutParams();
                    this.startWidth = this.trimLayoutParams.width;
                    this.startRightMargin = this.trimLayoutParams.rightMargin;
                    this.startPanelWidth = this.dragLayoutParams.width;
                    this.startLeftMargin = this.trimLayoutParams.leftMargin;
                    break;
                }
                case 1: {
                    this.setPlaybackState(true, false);
                    this.dragLayoutParams = null;
                    break;
                }
                case 2: {
                    // Delta is down X minus current X, so a rightward drag is negative and widens
                    // the window.
                    this.moveTrim(this.touchDownX - event.getRawX(), true);
                    break;
                }
            }
        }
        else if(v.getId() == R.id.lye) {
            // lye is the left handle; it edits rightPanel and the window start.
            switch(event.getAction()) {
                case 0: {
                    this.touchDownX = event.getRawX();
                    this.setPlaybackState(false, false);
                    this.trimLayoutParams = (RelativeLayout.LayoutParams)this.trimContainer.getLayoutParams();
                    this.dragLayoutParams = (RelativeLayout.LayoutParams)this.rightPanel.getLayoutParams();
                    this.startWidth = this.trimLayoutParams.width;
                    // On this path the left margin is stored in startRightMargin, and moveTrim's
                    // left branch writes it back as the start margin.
                    this.startRightMargin = this.trimLayoutParams.leftMargin;
                    this.startPanelWidth = this.dragLayoutParams.width;
                    break;
                }
                case 1: {
                    this.setPlaybackState(true, false);
                    this.dragLayoutParams = null;
                    break;
                }
                case 2: {
                    this.moveTrim(event.getRawX() - this.touchDownX, false);
                    break;
                }
            }
        }

        // Returning false keeps the Button's own touch handling; as a clickable view it keeps the
        // gesture, so later MOVE and UP events still reach this listener.
        return false;
    }

    /**
     * Sets the time scale and the first trim window once the views exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        float realWidth = ((float)ScreenUtils.getRealWidth());
        // 30000 ms over the screen width: 1080 px gives about 27.78 ms per px.
        this.msPerPixel = 30000.0f / realWidth;
        // Measures the strip with unspecified size (mode 0), so it reports its own width rather
        // than a parent limit.
        this.thumbList.measure(View.MeasureSpec.makeMeasureSpec(0, 0), 0);
        float trimWidth = (float)this.thumbList.getMeasuredWidth();
        this.maxTrackWidth = trimWidth + 80f;
        // Starts at the lesser of the clip length and 30 s.
        this.endTimeMs = this.durationMs >= 30000 ? 30000 : this.durationMs;
        // The window defaults to the strip width. A long video over 30 s gets 30 s of pixels;
        // otherwise a clip over 17 s gets 17 s, so a long video between 17 and 30 s also gets 17
        // s. At 27.78 ms/px, 17 s is 612 px.
        if(this.longVideo && this.durationMs > 30000) {
            trimWidth = 30000.0f / this.msPerPixel;
        }
        else if(this.durationMs > 17000) {
            trimWidth = 17000.0f / this.msPerPixel;
        }

        int trimWidthPx = (int)trimWidth;
        // Screen width minus the window goes to leftPanel: 1080 - 612 = 468 px.
        int initialPadding = ScreenUtils.getRealWidth() - trimWidthPx;
        RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams)this.leftPanel.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.trimContainer.getLayoutParams();
        this.trimLayoutParams = layoutParams;
        if(this.longVideo) {
            panelParams.width = initialPadding;
            layoutParams.width = trimWidthPx;
        }
        else {
            // Normal videos give 80 px of that space to the window: a 692 px window and a 388 px
            // panel.
            layoutParams.width = trimWidthPx + 80;
            panelParams.width = initialPadding - 80;
        }

        this.leftPanel.setLayoutParams(panelParams);
        this.trimContainer.setLayoutParams(this.trimLayoutParams);
        // The shown length is at least 6 s and at most 17 s, or 30 s for long video: a 4 s clip
        // shows 6.0 and a 20 s clip shows 17.0.
        long minDuration = this.durationMs >= 6000 ? this.durationMs : 6000;
        long shownDuration;
        if(this.longVideo) {
            shownDuration = this.durationMs <= 30000 ? minDuration : 30000;
        }
        else {
            shownDuration = this.durationMs > 17000 ? 17000 : minDuration;
        }

        String s1 = ResourceProvider.getInstance().getFormattedString(R.string.bra, "" + Math.round(((float)shownDuration) / 1000.0f * 10.0f) / 10.0f);
        this.durationText.setAppText(s1 + "");
    }

    /**
     * Every size change starts surfaceOutput on the holder's surface and builds a new player
     * through restartPlayback.
     */
    @Override  // android.view.SurfaceHolder$Callback
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.surfaceOutput.startWithSurface(holder.getSurface(), width, height);
        this.restartPlayback();
    }

    /**
     * Empty; setup waits for surfaceChanged, which follows creation with the size.
     */
    @Override  // android.view.SurfaceHolder$Callback
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * Stops the player and then the renderer, and only after that releases the surface from
     * surfaceOutput.
     */
    @Override  // android.view.SurfaceHolder$Callback
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(this.processor != null) {
            this.processor.processorStop();
        }

        if(this.renderer != null) {
            this.renderer.processorStop();
        }

        this.surfaceOutput.releaseSurface(holder.getSurface());
    }
}
