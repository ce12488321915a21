/*
 * Plays one video with a play/pause button, a seek bar, elapsed/total time text, and poster and
 * thumbnail overlays. newInstance stores a path and a title in the arguments. onViewCreated binds
 * the views, reads both values back and calls startPlayback, which builds a KewlPlayerVideoHolder
 * that reports back through this fragment's loading, player and progress callbacks. Playback
 * starts only while the fragment is visible to the user. Losing visibility releases the holder and
 * restores the poster state.
 */
package app.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import app.core.AppGlobals;
import app.gallery.listeners.StopButtonHider;
import app.gallery.listeners.VideoSizeListener;
import app.logging.EncodedLogger;
import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.VideoPlayerContainer;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class VideoPlayerFragment extends BaseFra implements View.OnClickListener, LoadingCallback, PlayerCallback, SeekBar.OnSeekBarChangeListener, VideoPlayerContainer.PlayerProgressCallback {
    public String videoPath, title;
    /**
     * Holds the last seek bar value the user dragged to, in seek bar units. onStopTrackingTouch
     * turns it into a time.
     */
    public int seekPosition;
    public BitmapGuardImageView playButton;
    public ProgressBar loadingBar;
    public SeekBar seekBar;
    /**
     * This container is the parent view handed to the holder, and adjustVideoLayout resizes it.
     */
    public VideoPlayerContainer controlBar = null;
    public KewlPlayerVideoHolder videoHolder = null;
    public LMTextView timeText;
    public ShapeImageView posterView;
    public RemoteImageView thumbnailView;
    /**
     * Deferred restart: it checks again at run time that the activity is alive and the page is
     * user-visible before starting playback.
     */
    public Runnable startPlaybackTask = new Runnable() {
        @Override
        public void run() {
            if (VideoPlayerFragment.this.isActivityAlive() && VideoPlayerFragment.this.getUserVisibleHint()) {
                VideoPlayerFragment.this.startPlayback();
            }
        }
    };
    /**
     * Total seconds last shown in the time text. It is updated only while timeText is bound.
     */
    public int durationSeconds = 0;


    public static VideoPlayerFragment newInstance(String videoPath, String title) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(decode(new byte[]{}, new byte[]{-95, 45}), videoPath);
        bundle.putString(decode(new byte[]{}, new byte[]{26, 34}), title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is inflated once and reused when the view is recreated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fb, container, false);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Intentionally empty: keeps the root view clickable.
                }
            });
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        controlBar = (VideoPlayerContainer) contentView.findViewById(R.id.ffj);
        // The control bar is given the poster and loading bar so it can act on them along with its
        // own progress callback.
        controlBar.setStopVisible(true);
        controlBar.setPlayerProgressCallBack(this);

        thumbnailView = (RemoteImageView) contentView.findViewById(R.id.egv);
        posterView = (ShapeImageView) contentView.findViewById(R.id.evv);
        controlBar.setVideoResum(posterView);
        posterView.setOnClickListener(this);

        playButton = (BitmapGuardImageView) contentView.findViewById(R.id.lyj);
        seekBar = (SeekBar) contentView.findViewById(R.id.iux);
        timeText = (LMTextView) contentView.findViewById(R.id.lyk);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.hvj);
        controlBar.setVideoProgress(loadingBar);

        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // StopButtonHider runs 200 ms later through mainHandler, after the views below are bound.
        mainHandler.postDelayed(new StopButtonHider(this), 200L);

        Bundle args = getArguments();
        if (args != null) {
            videoPath = args.getString(decode(new byte[]{}, new byte[]{2, -74}, 3), "");
            title = args.getString(decode(new byte[]{}, new byte[]{-116, 66}, 8), "");
        }
        // The thumbnail loads from the title argument, not from videoPath.
        thumbnailView.loadImage(title, 0);
        // Called right away because startPlayback checks visibility itself; an off-screen page
        // only shows its poster.
        startPlayback();
    }

    /**
     * Builds a new holder on each call, so the previous one is simply replaced. The third
     * constructor argument is whether videoPath starts with urlPrefix. It needs videoPath set and
     * the views bound by onViewCreated.
     */
    public final void startPlayback() {
        loadingBar.setVisibility(View.VISIBLE);
        videoHolder = new KewlPlayerVideoHolder(getContext(), null, videoPath.startsWith(urlPrefix), true);
        videoHolder.setLoadingCallback(this);
        videoHolder.setCallback(this);
        if (getUserVisibleHint()) {
            videoHolder.setVideoPath(videoPath);
            if (videoHolder != null && controlBar != null) {
                videoHolder.setmScreenChangedListener(new VideoSizeListener(this));
                // The layout is adjusted at once only when the holder already reports a non-zero
                // size. Later size changes go to the VideoSizeListener registered above.
                if (videoHolder.getmVideoWidth() != 0 && videoHolder.getmVideoHeight() != 0) {
                    adjustVideoLayout(videoHolder.getmVideoWidth(), videoHolder.getmVideoHeight());
                    videoHolder.setParentView(controlBar);
                }
            }
            videoHolder.start();
            thumbnailView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        } else {
            posterView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            hideControls();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The play button toggles playback. Pausing happens only when canPause allows it. Resuming
        // rebuilds through startPlayback when the holder has no parent, and otherwise just
        // restarts it.
        if (viewId == R.id.lyj) {
            if (videoHolder == null) return;
            if (videoHolder.isPlaying()) {
                if (videoHolder.canPause()) {
                    videoHolder.pause();
                    playButton.setImageResource(R.drawable.giw);
                }
            } else {
                if (videoHolder.getParent() == null) {
                    startPlayback();
                } else {
                    videoHolder.start();
                }
                posterView.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.gix);
                thumbnailView.setVisibility(View.GONE);
            }
        } else if (viewId == R.id.evv) {
            // Tapping the poster always moves to the playing state, with the same rebuild-or-start
            // choice as the play button.
            posterView.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.gix);
            if (videoHolder.getParent() == null) {
                startPlayback();
            } else {
                videoHolder.start();
            }
        }
    }

    @Override
    public void onPlayProgress(long currentTime, long totalTime) {
        if (videoHolder.isPlaying()) {
            if (currentTime < 0 || totalTime <= 0) return;
            currentTime = currentTime > totalTime ? totalTime : currentTime;
            int currentSeconds = (int) (currentTime / 1000);
            int totalDuration = (int) (totalTime / 1000);
            updateProgress(currentSeconds, totalDuration);
        }
    }

    @Override
    public void onVideoStarted(int videoWidth, int videoHeight) {
        EncodedLogger logger = AppGlobals.logger;
        logger.log(new byte[]{}, new byte[]{});
        logger.log(new byte[]{}, new byte[]{});
        logger.log(new byte[]{}, new byte[]{});
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingBar.setVisibility(View.VISIBLE);
                hideControls();
            }
        });
        if (videoHolder != null) {
            videoHolder.releasePlayer(true, startPlaybackTask);
        }
    }

    @Override
    public void onVideoInfo(long currentTime, String progressText) {

    }

    @Override
    public void onPlaybackEnded() {
        posterView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        seekBar.setProgress(100);
        playButton.setImageResource(R.drawable.giw);
    }

    /**
     * Sets the time text from formatTime of both values. Progress is scaled as current * max /
     * total, multiplying before dividing so integers keep precision: 30 of 120 with a max of 100
     * gives 25. The bar is left alone when current exceeds total.
     */
    public void updateProgress(final int currentTime, final int totalTime) {
        if (currentTime < 0 || totalTime < 0) return;
        final String timeText;
        if (this.timeText != null) {
            durationSeconds = totalTime;
            timeText = String.format(decode(new byte[]{}, new byte[]{23, -19}), formatTime(currentTime), formatTime(totalTime));
            this.timeText.setAppText(timeText);
        }
        if (seekBar != null && currentTime <= totalTime) {
            int progress = totalTime > 0 ? currentTime * seekBar.getMax() / totalTime : 0;
            seekBar.setProgress(progress);
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5. A negative input
     * returns null.
     */
    public String formatTime(final int timeInSeconds) {
        if (timeInSeconds < 0) return null;
        final int hours = timeInSeconds / 3600;

        final int minutes = (timeInSeconds % 3600) / 60;

        final int seconds = (timeInSeconds % 3600) % 60;
        return String.format(decode(new byte[]{}, new byte[]{103, -79}), hours, minutes, seconds);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are recorded, so the setProgress calls from updateProgress never change
        // seekPosition.
        if (seekBar.equals(this.seekBar) && fromUser) {
            seekPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The target in milliseconds is duration * seekPosition / max, done in long so the product
        // cannot overflow int. For example, 200000 ms at 25 of 100 seeks to 50000. Nothing happens
        // while the duration is unknown (0 or less).
        if (seekBar.equals(this.seekBar) && seekPosition >= 0) {
            if (this.videoHolder != null) {
                int duration = this.videoHolder.getDuration();
                if (duration > 0) {
                    long dest = (long) this.videoHolder.getDuration() * seekPosition / seekBar.getMax();
                    this.videoHolder.seekTo((int) dest);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoHolder != null) {
            videoHolder.release();
        }
    }

    @Override
    public void setLoadingVisible(final boolean shouldShow) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    if (shouldShow) {
                        loadingBar.setVisibility(View.VISIBLE);
                    } else {
                        loadingBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void hideLoading2() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (videoHolder != null) {
                videoHolder.release();
            }
            if (playButton != null && thumbnailView != null) {
                thumbnailView.setVisibility(View.VISIBLE);
                posterView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                hideControls();
            }
        }
    }

    /**
     * A rotation of 90 or 270 swaps the orientation, so 1920x1080 with rotation 90 is shown as
     * portrait and fills the screen. Unrotated on a 1080-wide screen, the ratio is 0.5625 and the
     * height is 607. The top margin comes from a helper given the width, the ratio, the screen
     * height and 2.0.
     */
    public final void adjustVideoLayout(int videoWidth, int videoHeight) {
        if (videoHolder == null || controlBar == null) return;
        // 根据视频实际尺寸调整视图布局参数
        boolean landscapeVideo = videoWidth >= videoHeight;
        int rotation = videoHolder.getRotationDegree();
        boolean shownLandscape = (rotation == 90 || rotation == 270) ? !landscapeVideo : landscapeVideo;
        if (shownLandscape) {
            // 横屏视频按屏幕宽度缩放
            float ratio = (float) videoHeight / videoWidth;
            int screenH = ScreenUtils.getRealHeight();

            // 设置缩放后的布局参数
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            params.height = (int) (ScreenUtils.getRealWidth() * ratio);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = (int) com.google.android.gms.measurement.internal.a_2.b(ScreenUtils.getRealWidth(), ratio, screenH, 2.0F);

            controlBar.setLayoutParams(params);
        } else {
            // 竖屏视频则全屏播放
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = 0;

            controlBar.setLayoutParams(params);
        }
    }

    /**
     * Also resets the seek bar to 0, so the next playback starts the bar from the beginning. The
     * views must already be bound.
     */
    public final void hideControls() {
        playButton.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        seekBar.setProgress(0);
        timeText.setVisibility(View.GONE);
    }

    /**
     * Worked out once when the class loads. startPlayback checks videoPath against this prefix.
     */
    public static final String urlPrefix = decode(new byte[]{}, new byte[]{-75, 98});
    @Override
    public void onBufferUpdate(int currentBuffer, int totalBuffer) {

    }

    private static String decode(byte[] data, byte[] key) {
        return decode(data, key, data.length);
    }

    // XORs the first count bytes with the repeating key and reads the result as UTF-8.
    private static String decode(byte[] data, byte[] key, int count) {
        // Changes data in place. The key index k wraps to 0 at the key's length.
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
