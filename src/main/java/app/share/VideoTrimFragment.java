/*
 * Lets the user pick one of four clip modes (1, 2, 8, 16) for the host's MediaPlaybackProcessor,
 * and keeps a screenshot seek bar, a one-thumb strip and a hint label in step with playback.
 * onCreateView builds the views, copies the StateMonitor's current state into currentMode and a
 * start/end snapshot, and derives default offsets from the media duration. Mode buttons in onClick
 * go through setModeIfChanged, issue the matching seek call on the processor, then switchMode
 * fades the hint and swaps panels. onConfirmAction reapplies the snapshot. Lifecycle callbacks
 * pause playback and toggle progressView through setHostFlag.
 */
package app.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import app.audio4.StateMonitor;
import app.listeners.PlayerProgressListener;
import app.listeners.SeekBarController;
import app.main.EditorActivity;
import app.player.ui.ScreenShotSeekBar;
import recorder.MediaInfo;
import recorder.RecordManager;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget3.SeekThumbLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoTrimFragment extends RecordDialogFragment implements View.OnClickListener {

    public static final String TAG = VideoTrimFragment.class.getCanonicalName();
    public    View              rootView;
    public    ViewGroup         seekContainer;
    public    BitmapGuardImageView progressView;
    public    ScreenShotSeekBar seekBarView;
    public    View              thumbView;
    public    View hintView;
    public    RemoteImageView   pausePanel;
    public    LMTextView        hintText;
    public    ShapeImageView    mainModeButton;
    public    ShapeImageView    normalModeButton;
    public    ShapeImageView    slowModeButton;
    public    ShapeImageView    reverseModeButton;
    /**
     * Assigned in onCreate from getHostConfig, then read in onCreateView for its sections and in
     * onViewCreated for its paths.
     */
    public    RecordManager thumbSource;
    public    Animation fadeAnimation;
    public    long      durationMs;
    /**
     * onCreateView derives these from durationMs. startOffsetMs and lowerBoundMs are half the
     * duration, upperBoundMs adds upperPaddingMs and reverseStartMs adds reversePaddingMs. For
     * 10000 ms that gives 5000, 5000, 6000 and 5500, so mode 8 seeks 5000..6000 and mode 16 seeks
     * 5000..5500.
     */
    public    long       startOffsetMs     = 0;
    public    long      lowerBoundMs      = 0;
    public    long      upperBoundMs      = 0;
    public    long      upperPaddingMs        = 1000;
    public    long       reverseStartMs    = 0;
    public    long       reversePaddingMs = 500;
    /**
     * Holds the mode the panels show. It starts from StateMonitor.state and otherwise changes only
     * in onClick.
     */
    public    int       currentMode       = 0;
    public    int       modeWanted;
    public    boolean   isSeeking;
    public    RemoteImageView   normalBar;
    public    RemoteImageView   speedBar;
    public    RemoteImageView   reverseBar;
    /**
     * Set by any mode button that actually changes the mode and never cleared here. Once it is
     * true, the dpc button asks for confirmation instead of calling onFirstVisible.
     */
    public    boolean   modeChanged;
    public    SeekThumbLayout         thumbnailStrip;
    public    float     scaleFactor;
    /**
     * clipMode, startValue and endValue are a snapshot of the processor state taken when the view
     * is built, so onConfirmAction can put it back after the user switched modes.
     */
    public Long startValue = 0L;
    public Long endValue = 0L;
    public int clipMode      = 0;
    /** Set once onCreate has run. */
    public boolean initialized;
    /** The seek bar progress last applied to the player; smaller moves are skipped. */
    public int pendingMode;

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // Gives thumbSource the same StateMonitor object as the host recorder. Nothing changes
        // when either side is missing.
        if (thumbSource != null && getHostRecorder() != null
                && getHostRecorder().stateMonitor != null) {
            thumbSource.stateMonitor = getHostRecorder().stateMonitor;
        }
    }

    @Override
    public void onRecordPause() {
        if (modeChanged) {
            showConfirmDialog(R.string.dcn, R.string.laa, R.string.gmh);
        } else {
            onFirstVisible();
        }
    }

    @Override
    public void onConfirmAction() {
        // Restores the snapshot. Mode 2 passes the limit/cap pair to seekToBound. Modes 8 and 16
        // pass the bound/maxValue pair together with the mode to seekToTime. Any other mode resets
        // the range to 0..Integer.MAX_VALUE and calls pauseSource(false).
        MediaPlaybackProcessor mr = getHostRecorder();
        if (mr == null) return;
        if (clipMode == 2) {
            mr.seekToBound(startValue, endValue);
        } else if (clipMode == 16 || clipMode == 8) {
            mr.seekToTime(startValue, endValue, clipMode, 2);
        } else {
            mr.seekRangeInternal(0, Integer.MAX_VALUE,false);
            mr.pauseSource(false);
        }
    }

    @Override
    public void setHostFlag(boolean isPaused) {
        super.setHostFlag(isPaused);

        // progressView is visible only while paused. onStart and onStop pass true, while
        // onDestroyView and every mode switch pass false.
        if (isPaused) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }



    /**
     * Stores the mode and returns true only when it differs. A second tap on the active mode
     * therefore skips the seek call, the modeChanged flag and the hint animation.
     */
    public boolean setModeIfChanged(int mode) {
        if (mode == currentMode) {
            return false;
        } else {
            currentMode = mode;
            return true;
        }
    }


    public final void fadeHint(final boolean fadeInback, float fromAlpha, float toAlpha) {


        // Cancelling and clearing first means a new call replaces any fade still running rather
        // than letting two animations compete on hintText.
        if (this.fadeAnimation != null) {
            fadeAnimation.cancel();
        }
        hintText.clearAnimation();


        this.fadeAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        this.fadeAnimation.setDuration(200);
        this.fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The chained call passes false, so the hint fades 1.0→0.1 and back to 1.0 over
                // 400 ms in total and then stops instead of looping.
                if (fadeInback) {
                    fadeHint(false, 0.1f, 1.0f);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        hintText.startAnimation(this.fadeAnimation);
    }

    public void switchMode(int mode) {
        fadeHint(true, 1.0f, 0.1f);
        // updateModeView swaps the hint text at once. The new text is therefore already in place
        // while the 200 ms fade-out runs, and it comes back with the fade-in.
        updateModeView(mode);
    }

    public final void updateModeView(int mode) {
        // Each case sets every affected panel explicitly, so no view from the previous mode stays
        // visible. A mode outside 1, 2, 8 and 16 changes nothing. Only mode 2 disables the seek
        // bar and shows hintView and pausePanel. Modes 8 and 16 show the strip with different
        // thumb backgrounds.
        switch (mode) {
            case 1:
                hintText.setAppText(R.string.jet);
                seekBarView.getSeekBar().setEnabled(true);
                hintView.setVisibility(View.GONE);
                thumbnailStrip.setVisibility(View.GONE);
                speedBar.setVisibility(View.GONE);
                normalBar.setVisibility(View.VISIBLE);
                reverseBar.setVisibility(View.GONE);
                pausePanel.setVisibility(View.GONE);
                break;

            case 2:
                hintText.setAppText(R.string.jet);
                seekBarView.getSeekBar().setEnabled(false);
                hintView.setVisibility(View.VISIBLE);
                thumbnailStrip.setVisibility(View.GONE);
                speedBar.setVisibility(View.GONE);
                normalBar.setVisibility(View.GONE);
                reverseBar.setVisibility(View.GONE);
                pausePanel.setVisibility(View.VISIBLE);
                break;
            case 8:
                hintText.setAppText(R.string.jer);
                seekBarView.getSeekBar().setEnabled(true);
                hintView.setVisibility(View.GONE);

                thumbnailStrip.getChildAt(0).setBackgroundResource(R.drawable.fbw);
                thumbnailStrip.setVisibility(View.VISIBLE);

                speedBar.setVisibility(View.VISIBLE);
                normalBar.setVisibility(View.GONE);
                reverseBar.setVisibility(View.GONE);
                pausePanel.setVisibility(View.GONE);
                if (getHostRecorder() != null) {
                    if (getHostRecorder().stateMonitor != null) {
                        // Maps the monitor's bound from milliseconds to pixels across the screen
                        // width minus 20 dp. For example, a 1080 px width with 60 px for 20 dp
                        // gives 1020, and with durationMs 10000 and bound 2500 the thumb sits at x
                        // = 255.
                        int rW = ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(20);
                        thumbView = thumbnailStrip.getThumb();
                        thumbView.setX((float) rW / durationMs * getHostRecorder().stateMonitor.bound);
                    }
                }
                break;
            case 16:
                hintText.setAppText(R.string.jev);
                seekBarView.getSeekBar().setEnabled(true);
                hintView.setVisibility(View.GONE);

                thumbnailStrip.getChildAt(0).setBackgroundResource(R.drawable.fbt);
                thumbnailStrip.setVisibility(View.VISIBLE);
                speedBar.setVisibility(View.GONE);
                normalBar.setVisibility(View.GONE);
                reverseBar.setVisibility(View.VISIBLE);
                pausePanel.setVisibility(View.GONE);
                if (getHostRecorder() != null) {
                    if (getHostRecorder().stateMonitor != null) {
                        int rW = ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(20);
                        thumbView = thumbnailStrip.getThumb();
                        thumbView.setX((float) rW / durationMs * getHostRecorder().stateMonitor.bound);
                    }
                }
                break;
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on seekContainer land in this empty branch. Because the container has a listener,
        // it consumes its own taps, and they are still tracked at the end.
        if (id == R.id.ezf) {

        } else if (id == R.id.fai) {


            // The result of togglePlayback becomes the paused flag. It stays false, which hides
            // progressView, when the host is not an EditorActivity.
            boolean togglePlay = false;
            if (getActivity() != null && (getActivity() instanceof EditorActivity)) {
                togglePlay = ((EditorActivity) getActivity()).togglePlayback();
            }
            setHostFlag(togglePlay);


        } else if (id == R.id.dpc) {
            onRecordPause();
        } else if (id == R.id.dqi) {
            onFirstVisible();
        } else if (id == R.id.acd) {
            // Every mode branch runs in the same order: store the mode, mark modeChanged, issue
            // that mode's seek, hide progressView, then refresh the views. Without a host recorder
            // the processor calls are skipped, but the UI still switches.
            if (setModeIfChanged(2)) {
                modeChanged = true;
                if (getHostRecorder() != null) {
                    // 2147483647 is Integer.MAX_VALUE, so mode 2 opens the full range.
                    getHostRecorder().seekToBound(0L, 2147483647L);
                    setHostFlag(false);
                }
                switchMode(currentMode);
            }
        } else if (id == R.id.acb) {
            if (setModeIfChanged(1)) {
                modeChanged = true;
                if (getHostRecorder() != null) {
                    getHostRecorder().pauseSource(false);
                    getHostRecorder().seekRangeInternal(0, 2147483, false);
                    setHostFlag(false);
                }
                switchMode(currentMode);
            }
        } else if (id == R.id.aca) {
            if (setModeIfChanged(8)) {
                modeChanged = true;
                if (getHostRecorder() != null) {
                    getHostRecorder().seekToTime(lowerBoundMs, upperBoundMs, 8, 2);
                    setHostFlag(false);
                }
                switchMode(currentMode);
            }
        } else if (id == R.id.acc) {
            if (setModeIfChanged(16)) {
                modeChanged = true;
                currentMode = 16;
                if (getHostRecorder() != null) {
                    // Unlike mode 8, which seeks lowerBoundMs..upperBoundMs, mode 16 seeks
                    // startOffsetMs..reverseStartMs.
                    getHostRecorder().seekToTime(startOffsetMs, reverseStartMs, 16, 2);
                    setHostFlag(false);
                }
                switchMode(currentMode);
            }
        }

        // Runs for every click, including the empty branch and ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialized = true;
        // onCreate precedes onCreateView in the Fragment lifecycle, so thumbSource is already set
        // when the view reads its sections and paths.
        thumbSource = getHostConfig();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.agz, null);
        // rootView's own clicks match no id branch and only reach the tracking call.
        rootView.setOnClickListener(this);

        seekContainer = rootView.findViewById(R.id.ezf);
        seekContainer.setOnClickListener(this);

        BitmapGuardImageView xButton = rootView.findViewById(R.id.dpc);
        xButton.setOnClickListener(this);

        BitmapGuardImageView confirmButton = rootView.findViewById(R.id.dqi);
        confirmButton.setOnClickListener(this);

        mainModeButton = rootView.findViewById(R.id.acd);
        normalModeButton = rootView.findViewById(R.id.acb);
        slowModeButton = rootView.findViewById(R.id.aca);
        reverseModeButton = rootView.findViewById(R.id.acc);
        mainModeButton.setOnClickListener(this);
        normalModeButton.setOnClickListener(this);
        slowModeButton.setOnClickListener(this);
        reverseModeButton.setOnClickListener(this);

        hintText = rootView.findViewById(R.id.bqx);
        pausePanel = rootView.findViewById(R.id.apl);
        normalBar = rootView.findViewById(R.id.api);
        speedBar = rootView.findViewById(R.id.aph);
        reverseBar = rootView.findViewById(R.id.apk);

        thumbnailStrip = rootView.findViewById(R.id.tb);
        // Clearing the strip first leaves exactly one child, the thumb, which updateModeView later
        // reaches as child 0 to change its background.
        thumbnailStrip.removeAllViews();

        // Single thumb view, sized to its background's natural width
        View thumb = new View(thumbnailStrip.context);
        thumb.setBackgroundResource(R.drawable.fbt);
        // Measuring with UNSPECIFIED specs yields the drawable's natural width. That width is used
        // for the thumb, together with a fixed 50 dp height.
        thumb.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumb.getMeasuredWidth(), ScreenUtils.dpToPixelsRounded(50));
        thumbnailStrip.addView(thumb, params);
        thumbnailStrip.viewFlags.put(thumb, 1);

        progressView = rootView.findViewById(R.id.dsm);
        hintView = rootView.findViewById(R.id.bqy);

        seekBarView = rootView.findViewById(R.id.tg);
        seekBarView.addThumbnails(thumbSource.getSections());
        seekBarView.setSeekBarType(1);
        // hintView takes the seek bar's layout size with a 13 dp inset on each side. The inset is
        // set both as left/right and as start/end, so right-to-left layouts get the same margins.
        FrameLayout.LayoutParams hintViewLayoutParam = new FrameLayout.LayoutParams(seekBarView.getLayoutParams());
        hintViewLayoutParam.setMargins(ScreenUtils.dpToPixelsRounded(13), 0, ScreenUtils.dpToPixelsRounded(13), 0);
        hintViewLayoutParam.setMarginStart(ScreenUtils.dpToPixelsRounded(13));
        hintViewLayoutParam.setMarginEnd(ScreenUtils.dpToPixelsRounded(13));
        hintView.setLayoutParams(hintViewLayoutParam);
        // 状态同步
        final MediaPlaybackProcessor mr = getHostRecorder();
        if (mr != null) {
            final MediaInfo mediaInfo = mr.mediaInfo;

            final StateMonitor v = mr.stateMonitor;

            // The mode is restored from StateMonitor.state. In state 2 the snapshot pairs limit
            // with cap, and in every other state it pairs bound with maxValue.
            currentMode = v.state;
            clipMode = v.state;
            if (v.state == 2) {
                startValue = v.limit;
            } else {
                startValue = v.bound;
            }

            endValue = clipMode == 2 ? v.cap : v.maxValue;

            updateModeView(currentMode);
            if (mediaInfo != null) {
                // When mediaInfo is null, durationMs stays 0 and the offsets keep their field
                // defaults.
                durationMs = mediaInfo.duration;

                seekBarView.setDurationMs(durationMs);

                startOffsetMs = durationMs / 2;

                lowerBoundMs = startOffsetMs;

                reverseStartMs = lowerBoundMs + reversePaddingMs;
                upperBoundMs = lowerBoundMs + upperPaddingMs;
            }
        }


        // Both listeners receive this fragment, so drags on the strip and on the seek bar are
        // handled against its fields.
        thumbnailStrip.setOnSeekBarChangeListener(new PlayerProgressListener(this));
        seekBarView.getSeekBar().setOnSeekBarChangeListener(new SeekBarController(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MediaPlaybackProcessor mr = getHostRecorder();
        if (mr != null) {
            // Calls pauseSource(true) once the view is gone, then hides progressView.
            mr.pauseSource(true);
        }
        setHostFlag(false);
    }


    @Override
    public void onProgress(long currentTime, long totalTime) {

        // modify seek bar progress
        final MediaPlaybackProcessor mr = getHostRecorder();
        // Skips updates while isSeeking is set, so playback reports don't fight an ongoing drag.
        // It also skips them while the processor is not playing.
        if (mr != null && seekBarView != null && !isSeeking) {
            if (!mr.isPlaying()) {
                return;
            }
            SeekBar seekBar = seekBarView.getSeekBar();
            // The product is computed in long before the int cast, and totalTime must be nonzero
            // because the long division throws ArithmeticException. For example, 2500 of 10000 ms
            // on a max of 1000 gives 250. While the state monitor is running, the bar shows 750,
            // mirrored from the end.
            int progress = (int) (currentTime * seekBar.getMax() / totalTime);
            if (mr.stateMonitor.isRunning()) {
                seekBar.setProgress(seekBarView.getSeekBar().getMax() - progress);
            } else {
                seekBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

        MediaPlaybackProcessor mediaPlaybackService = getHostRecorder();
        // Only playback that was running is paused here, and the fragment then shows progressView
        // to reflect the paused state.
        if (mediaPlaybackService != null && mediaPlaybackService.isPlaying()) {
            mediaPlaybackService.pause();
            setHostFlag(true);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses whenever a recorder exists, but marks the UI as paused even without one.
        if (getHostRecorder() != null) {
            getHostRecorder().pause();
        }
        setHostFlag(true);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screenshots are attached only after the view exists. The processor is then reset to
        // the full range with the true flag and the bar is rewound to 0.
        seekBarView.setScreenShotList(thumbSource.paths);
        MediaPlaybackProcessor mediaPlaybackService = getHostRecorder();
        if (mediaPlaybackService != null){
            mediaPlaybackService.seekRangeInternal(0, Integer.MAX_VALUE, true);
            seekBarView.getSeekBar().setProgress(0);
        }
    }


}
