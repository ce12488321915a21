package app.bubble;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.util.CountdownTimer;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/**
 * A voice message player: a play button, a progress bar and the time left. A tap plays or stops the
 * clip; while it plays a countdown moves the bar and the time, and a clip that does not start
 * within the time-out is given up. It pauses when its lifecycle stops and lets go of the player
 * when destroyed. The listener hears taps, long presses, the end of a clip and errors, together
 * with the position the view was bound to.
 */
public class AudioPlayerView extends LinearLayout implements DefaultLifecycleObserver {

    /**
     * Clips are shown as at most this many seconds long.
     */
    public static final int MAX_SECONDS = 60;
    private static final long LOAD_TIMEOUT_MS = 10000L;

    /**
     * What the view reports; every callback may be left out.
     */
    public interface PlayerListener {
        default void onPlayComplete(int position) {
            onItemDeselected(position);
        }

        default void onLongPress(AudioPlayerView view, int position) {
            onItemLongClick(view, position);
        }

        default void onViewEvent(View view, int position) {
            onItemSelected(position);
        }

        default void onItemSelected(int position) {
        }

        default void onItemDeselected(int position) {
        }

        default void onItemLongClick(View view, int position) {
        }

        default void showError(int position) {
        }

        default void showHint(int position) {
        }
    }

    /**
     * The listener under the name the chat pages use.
     */
    public interface SelectionListener extends PlayerListener {
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SafeImageView playButton;
    public final ProgressBar progressBar;
    public final LMTextView timeText;
    public int playIconRes = android.R.drawable.ic_media_play;
    public int pauseIconRes = android.R.drawable.ic_media_pause;
    public PlayerListener listener;
    /**
     * The position the view is bound to, handed back with every report.
     */
    public int extra = -1;
    public String url;
    /**
     * The clip's length in seconds, and in milliseconds once the player has it ready.
     */
    public float duration;
    public int durationMs;
    public boolean playing;
    public boolean completed;
    public ExoPlayer player;
    public CountdownTimer timer;

    public final CountdownTimer.TickListener timerListener = new CountdownTimer.TickListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            showRemaining(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            showRemaining(0L);
        }
    };

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopPlaying();
            if (listener != null) {
                listener.showHint(extra);
            }
        }
    };

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int gap = ScreenUtils.dpToPixelsRounded(6.0F);
        setPadding(gap, gap, gap, gap);
        playButton = new SafeImageView(context);
        int size = ScreenUtils.dpToPixelsRounded(24.0F);
        addView(playButton, new LayoutParams(size, size));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        LayoutParams barParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
        barParams.setMarginStart(gap);
        barParams.setMarginEnd(gap);
        addView(progressBar, barParams);
        timeText = new LMTextView(context);
        addView(timeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        playButton.loadResource(playIconRes);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    stopPlaying();
                    if (listener != null) {
                        listener.onItemDeselected(extra);
                    }
                } else {
                    startPlaying();
                    if (listener != null) {
                        listener.onViewEvent(AudioPlayerView.this, extra);
                    }
                }
            }
        });
        setOnLongClickListener(new PlayerLongClickListener(this));
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.extra = position;
    }

    public void setBackGroundDrawable(GradientDrawable drawable) {
        setBackground(drawable);
    }

    /**
     * Shows a clip of the given length without playing it.
     */
    public void setAudio(String url, int seconds) {
        this.url = url;
        this.duration = seconds;
        this.durationMs = seconds * 1000;
        showRemaining(durationMs);
    }

    public void setVoice(String url, int seconds) {
        setAudio(url, seconds);
    }

    /**
     * Shows the clip and starts playing it.
     */
    public void play(String url, int seconds) {
        setAudio(url, seconds);
        startPlaying();
    }

    /**
     * Stops any playback and shows the bound clip from its start.
     */
    public void resetState() {
        stopPlaying();
        completed = false;
        showRemaining(durationMs);
    }

    public void startPlaying() {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.showError(extra);
            }
            return;
        }
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            player.addListener(new PlayerEventListener(this));
        }
        playing = true;
        completed = false;
        playButton.loadResource(pauseIconRes);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.play();
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, LOAD_TIMEOUT_MS);
    }

    public void stopPlaying() {
        handler.removeCallbacks(timeoutRunnable);
        cancelTimer();
        if (player != null) {
            player.stop();
        }
        playing = false;
        playButton.loadResource(playIconRes);
        progressBar.setProgress(0);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.listener = null;
            timer.cancel();
            timer = null;
        }
    }

    public final void showRemaining(long millisLeft) {
        long seconds = Math.min((millisLeft + 999L) / 1000L, MAX_SECONDS);
        timeText.setText(seconds + "\"");
        if (durationMs > 0) {
            progressBar.setProgress((int) (1000L * (durationMs - millisLeft) / durationMs));
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (playing) {
            stopPlaying();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stopPlaying();
        if (player != null) {
            player.release();
            player = null;
        }
        owner.getLifecycle().removeObserver(this);
    }
}
