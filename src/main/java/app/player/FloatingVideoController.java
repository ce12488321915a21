/*
 * Keeps a single shared video player and moves its output between the in-window anchor floating
 * view and other parent containers, keeping position, mute state and controls in step. Player
 * callbacks (progress, info, loading, error, prepared, start) run on the player's side and post
 * their UI work to a main-looper handler. Mode switches lean on shared fields: floating, muted,
 * pendingMute, lastPosition, savedPosition and resumeOnAttach. activityRef, videoUrl and
 * windowContainer must be set before a surface appears or startPlayback runs, since both return
 * early without them. release(true) clears them, so they must be set again before the next use.
 */
package app.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.VideoPlayerContainer;

import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.floating.FloatingCallback;
import app.floating.FloatingMagnetManager;
import app.checklist.DispatchRunnable;
import app.task.TaskRunnable;
import app.live.ui2.DeferredActionRunnable;
import halloween.dialog.DialogPlaybackTask;
import app.util.CryptoTables;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.live.view.floating.AnchorFloatingView;
import com.beldetia.live.view.floating.AnchorFloatingWindowViewGroup;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

/**
 * 悬浮窗视频控制器
 */
public class FloatingVideoController implements PlayerCallback, LoadingCallback, SeekBar.OnSeekBarChangeListener{

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object to
     * another thread.
     */
    public static volatile FloatingVideoController instance;
    public final String tag = FloatingVideoController.class.getSimpleName();

    public VideoPlayerContainer controller;
    public ViewGroup windowContainer;
    public FloatingCallback listener;
    /**
     * Bound to the main looper so view updates posted from player callbacks run on the UI thread;
     * release removes every pending task on it at once.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static FloatingVideoController getInstance() {
        if (instance == null) {
            synchronized (FloatingVideoController.class) {
                if (instance == null) {
                    instance = new FloatingVideoController();
                }
            }
        }
        return instance;
    }

    public KewlPlayerVideoHolder playerHolder;
    public long startTime = 0;
    public WeakReference<Activity> activityRef = null;
    public String videoUrl;
    public ViewGroup parentView; // 内容区域容器（用于播放器内容）
    public boolean started = false; // 是否已开始
    public boolean muted = true; // 静音状态（默认静音）
    public View overlayView; // 控制器覆盖层（需要记录以便移除）
    // UI组件引用（用于更新）
    public LMTextView timeText;
    public SeekBar seekBar;
    public BitmapGuardImageView playButton;
    public ProgressBar progressBar;
    public ShapeImageView loadingView;
    public boolean floating = false;
    /**
     * Last playback position in milliseconds, written by onProgressUpdate only while floating and
     * playing; restoreFromFloating uses it as the resume point.
     */
    public int lastPosition = 0;
    public boolean wasPlaying = false;
    /**
     * Copied into muted when leaving floating mode, so the mute choice made while floating carries
     * back to the anchor view.
     */
    public boolean pendingMute = false;

    /**
     * -1 means no saved position; startPlayback stores the requested resume point here.
     */
    public int savedPosition = -1;
    public boolean resumeOnAttach = false;

    public static final int[] sizes = new int[] { 96, 136 };
    public boolean progressRunning = false;
    public Runnable progressUpdater;

    /**
     * Tears down playback and returns 0 whenever it completes. With all false it keeps the
     * activity, container and URL so a later surface can rebuild the player; with all true those
     * are dropped too.
     */
    public int release(boolean all) {

        if (startTime > 0) {
            startTime = 0;
        }

        // Leaving floating mode first removes the overlay while the activity reference is still
        // available.
        if (floating) {
            restoreFromFloating();
        }

        if (windowContainer != null) {
            // Scans children from the last one back; the break means only the first anchor group
            // met is unhooked, released and removed.
            for (int i = windowContainer.getChildCount() - 1; i >= 0; i--) {
                android.view.View child = windowContainer.getChildAt(i);
                if (!(child instanceof AnchorFloatingWindowViewGroup)) {
                    continue;
                }
                AnchorFloatingWindowViewGroup magnetView = (AnchorFloatingWindowViewGroup) child;

                magnetView.setMagnetViewListener(null);
                magnetView.release();

                windowContainer.removeView(child);
                break;
            }
        }

        if (listener != null) {
            ((FloatingMagnetManager) listener).clearListener(null);
        }

        if (playerHolder != null) {
            playerHolder.release();
            playerHolder = null;
        }

        parentView = null;
        savedPosition = -1;
        resumeOnAttach = false;
        muted = true;

        // Drops every pending posted task, including a running progress loop, so none of them
        // reaches the released holder.
        mainHandler.removeCallbacksAndMessages(null);

        started = false;
        startTime = 0;

        if (all) {
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
            windowContainer = null;
            videoUrl = null;
        }

        return 0;
    }

    // ========== PlayerCallback 实现 ==========
    @Override
    public void onProgressUpdate(long now, long time) {
        // 悬浮窗模式：记录最后播放位置并更新进度
        if (floating && playerHolder != null && playerHolder.isPlaying()) {
            // Clamps an overrun: now 12500, time 12000 gives lastPosition 12000 ms and p = d = 12
            // seconds for the posted update.
            if (now >= 0 && time > 0) {
                if (now > time) {
                    now = time;
                }

                lastPosition = (int) now;

                int position = (int) (now / 1000);
                int duration = (int) (time / 1000);
                final int d = duration;
                final int p = position;


                mainHandler.post(new DispatchRunnable(this, p, d, 1));
            }
            return;
        }

        // 非悬浮窗模式：更新 AnchorFloatingView 进度条
        if (!floating && windowContainer != null) {

            // Once the PK room reports started, this controller gives up entirely through
            // release(true).
            if (LivePkRoomController.getInstance().started) {
                release(true);
                return;
            }

            // In anchor mode the raw millisecond values go to every anchor group in the container.
            for (int i = 0; i < windowContainer.getChildCount(); i++) {
                android.view.View child = windowContainer.getChildAt(i);
                if (child instanceof AnchorFloatingWindowViewGroup) {
                    ((AnchorFloatingWindowViewGroup) child).setSeekBarProgress((int) now, (int) time);
                }
            }
        }
    }

    @Override
    public void onEvent(long l, String s) {

    }

    @Override
    public void onLoadingChanged(boolean finished) {
        mainHandler.post(new androidx.media3.exoplayer.audio.e_2(this, finished, 2));
    }

    @Override
    public void onInfo(int what, int extra) {

        // PK 已开始时释放
        if (LivePkRoomController.getInstance().started) {
            release(true);
            return;
        }
        // Only info code 3 posts a follow-up task; every other code is ignored.
        if (what == 3) {
            mainHandler.post(new PlayerActionTask(this, 1));
        }
    }

    @Override
    public void onError(int what, int extra) {
        mainHandler.post(new ProgressVisibilityTask(this, 0));
    }

    @Override
    public void onPrepared() {
        mainHandler.post(new PlayerActionTask(this, 0));
    }

    @Override
    public void onPlaybackStarted() {
        mainHandler.post(new PlaybackStartTask(this, 0));
    }

    /**
     * When a surface appears outside floating mode, this builds the player if needed, finds the
     * anchor view's container and moves playback into it.
     */
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            // Floating mode owns its own surface handling, so new surfaces are ignored here, as
            // they are when no URL is set.
            if (videoUrl == null || floating) {

                return;
            }

            if (playerHolder == null) {
                if (activityRef != null && activityRef.get() != null && videoUrl != null) {
                    try {
                        // The third constructor argument is a flag from a prefix test on the URL;
                        // the same construction appears in startPlayback.
                        playerHolder = new KewlPlayerVideoHolder(activityRef.get(), null,
                                videoUrl.startsWith(CryptoTables.codec.decode(new byte[]{}, new byte[]{})), true);
                        playerHolder.setLoadingCallback(FloatingVideoController.this);
                        playerHolder.setCallback(FloatingVideoController.this);
                        playerHolder.setVideoPath(videoUrl);
                        try {
                            // A looping failure is ignored so setup goes on; any other failure
                            // leaves playerHolder null, which the check below treats as "no
                            // player".
                            playerHolder.setLooping(true);
                        } catch (Exception e) {

                        }
                    } catch (Exception e) {

                        playerHolder = null;
                    }
                }
            }

            // 如果PK已开始，释放
            if (LivePkRoomController.getInstance().started) {
                release(true);
                return;
            }

            // 查找已存在的 AnchorFloatingView 并获取其容器
            if (windowContainer != null) {
                // The first anchor group with a floating view supplies parentView; if none is
                // found, parentView keeps its earlier value, which is null after release.
                for (int i = 0; i < windowContainer.getChildCount(); i++) {
                    android.view.View child = windowContainer.getChildAt(i);
                    if (child instanceof AnchorFloatingWindowViewGroup) {
                        AnchorFloatingWindowViewGroup magnetView = (AnchorFloatingWindowViewGroup) child;
                        if (magnetView.floatingView != null) {
                            parentView = magnetView.floatingView.windowContainer;
                            break;
                        }
                    }
                }
            }

            if (playerHolder == null || parentView == null) {
                return;
            }

            moveToParent(parentView);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    /**
     * Refreshes the floating controls from the player's live state; outside floating mode or
     * without a player it does nothing, and any exception is swallowed.
     */
    public final void updateControls() {
        if (!floating || playerHolder == null) {
            return;
        }

        try {
            boolean isPlaying = playerHolder.isPlaying();
            int currentPosition = playerHolder.getCurrentPosition();
            int duration = playerHolder.getDuration();



            if (playButton != null) {
                playButton.setImageResource(isPlaying ? R.drawable.gix  : R.drawable.giw );
            }

            if (duration > 0) {
                // Milliseconds become whole seconds: duration 95000 and position 61500 post d = 95
                // and p = 61.
                final int d = duration / 1000;
                final int p = currentPosition / 1000;

                mainHandler.post(new DispatchRunnable(this, p, d, 1));
            } else {

                // With no known duration the time text is reset and the seek bar goes back to 0.
                if (timeText != null) {
                    timeText.setAppText(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                }
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Last value the user dragged the seek bar to; set in onProgressChanged and used when the drag
     * ends.
     */
    public int seekProgress;

    /**
     * Returns playback from the floating overlay to the anchor view. The resume decision and start
     * position are captured first, before the overlay is removed and the mode flag is cleared.
     */
    public final void restoreFromFloating() {
        if (!floating || activityRef == null || activityRef.get() == null) {
            return;
        }

        // Playback resumes if it was playing when floating began or is playing right now.
        boolean shouldResume = wasPlaying || (playerHolder != null && playerHolder.isPlaying());
        int startPosition = lastPosition;

        // The later position wins: lastPosition 40000 and current 41200 resume at 41200; a smaller
        // current position keeps 40000.
        if (playerHolder != null && playerHolder.isPlaying()) {
            int currentPosition = playerHolder.getCurrentPosition();
            if (currentPosition > lastPosition) {
                startPosition = currentPosition;
            }
        }

        ViewGroup contentView = (ViewGroup) activityRef.get()
                .findViewById(android.R.id.content);


        // 先移除悬浮窗覆盖层
        if (overlayView != null) {
            // The overlay was added to the activity's content view, so it is removed from there.
            contentView.removeView(overlayView);
            overlayView = null;

        }

        // Cleared before re-attaching so the non-floating branches in the callbacks and
        // resumePlayback apply from here on.
        floating = false;



        if (windowContainer != null) {
            for (int i = 0; i < windowContainer.getChildCount(); i++) {
                android.view.View child = windowContainer.getChildAt(i);
                if (child instanceof AnchorFloatingWindowViewGroup) {
                    AnchorFloatingWindowViewGroup magnetView = (AnchorFloatingWindowViewGroup) child;
                    if (magnetView.floatingView != null) {
                        parentView = magnetView.floatingView.windowContainer;
                        break;
                    }
                }
            }
        }

        muted = pendingMute;

        if (parentView != null && playerHolder != null) {

            attachTo(parentView, shouldResume, startPosition);
            if (playerHolder != null) {
                // Mute is applied as equal left and right volume, 0 or 1.
                float volume = muted ? 0f : 1f;
                playerHolder.setVolume(volume, volume);

            }
        }

        // 找到 AnchorFloatingView 并恢复音频状态显示
        if (windowContainer != null) {
            // Only the first anchor group that has a floating view gets the mute state and icon.
            for (int i = 0; i < windowContainer.getChildCount(); i++) {
                android.view.View child = windowContainer.getChildAt(i);
                if (child instanceof AnchorFloatingWindowViewGroup) {
                    AnchorFloatingWindowViewGroup magnetView = (AnchorFloatingWindowViewGroup) child;
                    if (magnetView.floatingView != null) {
                        AnchorFloatingView floatingView = magnetView.floatingView;
                        // 同步静音状态到 AnchorFloatingView
                        floatingView.muted = muted;
                        // 更新音频图标
                        RemoteImageView audioIcon = (RemoteImageView) floatingView.findViewById(R.id.grb);
                        if (audioIcon != null) {
                            audioIcon.setSrcResIdAndShow(floatingView.muted ? R.drawable.cqd : R.drawable.cqc );
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags on this controller's own seek bar are recorded; setProgress calls from
        // code are ignored.
        if (seekBar.equals(this.seekBar) && fromUser) {
            this.seekProgress = progress;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.equals(this.seekBar) && seekProgress >= 0 && playerHolder != null) {
            if (playerHolder.getDuration() > 0) {
                // Scales the bar value to milliseconds, such as 50 of max 100 on a 200000 ms clip
                // giving 100000. The long cast keeps the product from overflowing int on long
                // clips.
                long target = (long) seekProgress * playerHolder.getDuration() / seekBar.getMax();
                playerHolder.seekTo((int) target);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * Builds a new player for the given parent and drops any old one. It sets volume before the
     * path and does not start playback; it only records savedPosition and resumeOnAttach for later
     * steps.
     */
    public final void startPlayback(ViewGroup parent, boolean resumeExplicit, int resumePosition) {
        if (activityRef == null || activityRef.get() == null || videoUrl == null) {
            return;
        }

        if (playerHolder != null) {
            try {

                playerHolder.release();
            } catch (Exception e) {

            }
            playerHolder = null;
        }

        try {

            playerHolder = new KewlPlayerVideoHolder(activityRef.get(), null,
                    videoUrl.startsWith(CryptoTables.decodeString(new byte[]{}, new byte[]{})), true);
            playerHolder.setLoadingCallback(FloatingVideoController.this);
            playerHolder.setCallback(FloatingVideoController.this);

            try {
                playerHolder.setLooping(true);
            } catch (Exception e) {

            }

            float volume = muted ? 0f : 1f;
            playerHolder.setVolume(volume, volume);

            playerHolder.setVideoPath(videoUrl);
            playerHolder.setParentView(parent);
            int effectiveResumePosition = resumePosition;
            boolean shouldResume = resumeExplicit;

            savedPosition = effectiveResumePosition;
            // Outside floating mode the player is always marked to resume on attach, whatever the
            // caller asked.
            resumeOnAttach = shouldResume || !floating;

        } catch (Exception e) {

        }
    }

    /**
     * Pauses, re-parents the existing player and posts a task 300 ms later carrying the old
     * playing state and position. If any step throws, startPlayback rebuilds the player with the
     * same state instead.
     */
    public final void moveToParent(ViewGroup newParent) {
        if (playerHolder == null || newParent == null) {

            return;
        }

        boolean wasPlaying = playerHolder.isPlaying();
        int resumePosition = playerHolder.getCurrentPosition();

        boolean moved = false;

        try {
            // Playing state is checked again right before pausing, since it may have changed since
            // it was read above.
            if (wasPlaying && playerHolder.isPlaying()) {
                playerHolder.pause();
            }

            playerHolder.setParentView(newParent);
            mainHandler.postDelayed(new DialogPlaybackTask(this, wasPlaying, resumePosition, newParent), 300);

            moved = true;

        } catch (Exception e) {

        }

        if (!moved) {
            startPlayback(newParent, wasPlaying, resumePosition);
        }
    }

    /**
     * Works like moveToParent, but the caller decides whether playback resumes instead of the
     * current playing state.
     */
    public final void attachTo(ViewGroup childParent, boolean resumeExplicit, int resumePosition) {
        if (playerHolder == null || childParent == null) {
            return;
        }

        boolean moved = false;

        try {
            if (playerHolder.isPlaying()) {
                playerHolder.pause();
            }
            playerHolder.setParentView(childParent);
            int finalResumePosition = resumePosition;
            mainHandler.postDelayed(new DeferredActionRunnable(this, finalResumePosition, resumeExplicit, childParent, 2),
                    300);

            moved = true;

        } catch (Exception e) {

        }

        if (!moved) {
            startPlayback(childParent, resumeExplicit, resumePosition);
        }
    }

    /**
     * Needs a known duration and returns quietly without one. It plays when asked to or when not
     * floating, and posts follow-up tasks for the UI.
     */
    public final void resumePlayback(boolean explicitPlay, int position) {
        if (playerHolder == null) {

            return;
        }

        try {
            int totalDuration = playerHolder.getDuration();


            if (totalDuration <= 0) {

                return;
            }

            // Seeks only strictly inside the clip: on a 60000 ms clip, positions 0 and 60000 both
            // skip the seek and playback goes on from where the player is.
            if (position > 0 && position < totalDuration) {
                playerHolder.seekTo(position);

                mainHandler.postDelayed(new TaskRunnable(this, position, 2), 100);
            }

            boolean shouldPlay = explicitPlay || !floating;

            if (shouldPlay && !playerHolder.isPlaying()) {
                playerHolder.start();


                if (!floating) {
                    // In anchor mode a second task is posted 300 ms after start with the same play
                    // decision and position.
                    mainHandler.postDelayed(new DelayedStartTask(this, shouldPlay, position), 300);
                }
            }


            if (floating) {
                mainHandler.post(new PlaybackStartTask(this, 2));

            }

        } catch (Exception e) {

        }
    }

    /**
     * Starts a 100 ms polling loop that feeds anchor seek bars. progressRunning blocks a second
     * loop, and the runnable is built once and reused.
     */
    public final void startProgressUpdates() {
        if (progressRunning) {
            return;
        }
        progressRunning = true;

        if (progressUpdater == null) {
            progressUpdater = new Runnable() {
                @Override
                public void run() {
                    // 非悬浮窗模式下更新 AnchorFloatingView 进度
                    if (!floating && playerHolder != null && windowContainer != null) {
                        int current = playerHolder.getCurrentPosition();
                        int total = playerHolder.getDuration();


                        for (int i = 0; i < windowContainer.getChildCount(); i++) {
                            android.view.View child = windowContainer.getChildAt(i);
                            if (child instanceof AnchorFloatingWindowViewGroup) {
                                ((AnchorFloatingWindowViewGroup) child).setSeekBarProgress(current, total);
                            }
                        }

                        // Stops near the end: total 30000 and current 29600 is within 500 ms, so
                        // the loop ends. A total of 0 means unknown and the loop keeps going.
                        if (total != 0 && current >= total - 500) {
                            progressRunning = false;
                            return;
                        }
                        mainHandler.postDelayed(this, 100);
                    } else {
                        // Floating mode, no player or no container ends the loop and allows a
                        // later restart.
                        progressRunning = false;
                    }
                }
            };
        }

        mainHandler.post(progressUpdater);
    }

        /**
         * 格式化时间
         */
        public final String formatTime(int seconds) {
        // Negative input takes its own branch, which builds the result by XOR of a byte array with
        // a repeating two-byte key.
        if (seconds < 0) {
            // 字符串经异或编码
            byte[] data = {};
            byte[] key = {89, -96};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
        // 3725 seconds gives 1 hour, 2 minutes, 5 seconds; minutes wrap at 60 but hours do not, so
        // 90000 gives 25 hours.
        int secs = seconds % 60;
        int mins = (seconds / 60) % 60;
        int hours = seconds / 3600;
        byte[] pattern = {};
        byte[] patternKey = {83, -11};
        // The pattern bytes are XOR'd in place, with k going back to 0 after each key pass; the
        // result is the format string for hours, minutes and seconds.
        for (int i = 0, k = 0; i < pattern.length; i++, k++) {
            if (k >= patternKey.length) {
                k = 0;
            }
            pattern[i] ^= patternKey[k];
        }
        return String.format(new String(pattern, StandardCharsets.UTF_8), hours, mins, secs);
    }

}
