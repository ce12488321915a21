/*
 * Plays a remote stream with StreamPlayer2 and feeds the decoded video frames into the
 * FrameProcessor pipeline it extends; for player type 2 it also drives a draggable floating view.
 * startPlay and resumePlayback create a player and attach frameListener. The first valid frame
 * sets frameReady and posts a FrameLayoutUpdater to the main thread, which sizes the view and
 * notifies the listener; every valid frame then goes to onNewFrame. release pushes a last frame
 * downstream, restores and hides the view, tears down the player and processor, drops pending
 * posts and clears frameReady. bindView must run before the first frame, because the updater reads
 * floatView and layoutController.
 */
package com.galvatix.video.chat.presenter.aitools;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.live.callback2.AIPlayerCallback;
import app.media.frame.VideoFrame2;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.player3.StreamPlayer2;
import app.util3.ScreenUtils;
import app.aiplayer.ui.DraggableAiImageView;

import com.obleno.recordlib.service.model.processor.FrameProcessor;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class AIPlayerPresenter extends FrameProcessor implements IAIPlayerPresenter {

    public static final int DEFAULT_MODE = 0;

    public StreamPlayer2 player = null;
    public String playUrl = null;
    /**
     * Set true only when a player is created and false when it is released; FrameLayoutUpdater
     * checks it to ignore posts that arrive after a stop.
     */
    public boolean playing = false;

    /**
     * Type 2 enables the floating view; type 1 makes FrameLayoutUpdater flip mirrored each time it
     * runs.
     */
    public int playerType;

    public LiveRoomView layoutController;
    public DraggableAiImageView floatView;
    public PlayerListener listener;

    // 主线程 Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until FrameLayoutUpdater computes it from the page index on the first frame.
     */
    public Rect floatRect = null;

    public final StreamPlayer2.VideoFrameListener frameListener = new StreamPlayer2.VideoFrameListener() {
        @Override
        public void playerVideoOutput(VideoFrame2 frame) {
            // Null frames, empty frames and frames without data are dropped before they can reach
            // either the layout step or the pipeline.
            if (frame == null) {
                return;
            }
            if (frame.width <= 0 || frame.height <= 0 || frame.data == null) {
                return;
            }
            // 首帧到达时切到主线程更新布局
            if (!frameReady.getAndSet(true)) {
                // getAndSet returns the previous value, so only the first valid frame after a
                // reset posts the updater, even when frames keep arriving on the player's thread.
                mainHandler.post(new FrameLayoutUpdater(AIPlayerPresenter.this, frame));
            }
            frame.frameIndex = 15;
            onNewFrame(frame);
        }
    };

    // 用于确认第一帧打开已收到,和主线程同步
    public final AtomicBoolean frameReady = new AtomicBoolean(false);

    // 默认镜像出图
    public boolean mirrored = true;

    public AIPlayerPresenter(int playerType) {
        super(5);
        this.playerType = playerType;
    }

    /**
     * Captured after the view is laid out and restored in release, so the next playback starts
     * from the laid-out spot rather than from where the user dragged the view.
     */
    public float savedX;
    public float savedY;

    @Override
    public int getPlayerType() {
        return playerType;
    }

    @Override
    public void setFloatVisible(boolean visible) {
        if (floatView != null) {
            if (playerType == 2) {
                floatView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public boolean bindView(@NonNull View v, LiveRoomView layout) {
        layout.getTitle();
        floatView = v.findViewById(R.id.fz);
        // The view may be dragged anywhere inset 15dp from the left and right edges, 100dp from
        // the top and 270dp from the bottom; on a 1080px-wide screen at density 3, that is x from
        // 45 to 1035.
        floatView.dragBounds = new Rect(ScreenUtils.dpToPixelsRounded(15.0F), ScreenUtils.dpToPixelsRounded(100.0F), ScreenUtils.getScreenWidth() - ScreenUtils.dpToPixelsRounded(15.0F), ScreenUtils.getScreenHeight() - ScreenUtils.dpToPixelsRounded(270.0F));
        floatView.setAIOnDragListener(new DragListener(this));
        this.layoutController = layout;
        // Always returns false, whatever was bound.
        return false;
    }

    @Override
    public void destroy() {
        PageLifecycleHandlers.onPageDestroy(this);
    }

    /** The float view's drag listener: the view reaches this presenter's rect and listener through it. */
    public static class DragListener implements DraggableAiImageView.OnAiDragListener {
        public final AIPlayerPresenter presenter;

        public DragListener(AIPlayerPresenter presenter) {
            this.presenter = presenter;
        }
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean startPlay(String url) {
        // Any current player is released before the URL is checked, so an empty URL stops playback
        // and returns false.
        if (player != null) {
            player.release();
            player = null;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        playUrl = url;
        Object tag = StreamPlayer2.TAG;
        // 异或解码字符串
        byte[] bytes = {110, 118, 80, 109, 106, 113, 107, 122, 125, 64, 122, 118, 107};
        // The 13 bytes are XORed with the 2-byte key in turn; the result names the player
        // instance.
        byte[] key = {15, 31};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String name = new String(bytes, charset);
        player = new StreamPlayer2(name, playUrl);
        player.startPlayback(playUrl);
        player.frameListener = frameListener;
        playing = true;
        // Only startPlay starts the processor; resumePlayback relies on it still running.
        processorStart();
        return true;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        // Before teardown, the shared EMPTY frame gets a decoded codec name and the current time
        // and is pushed through onNewFrame, so downstream sees one last frame.
        VideoFrame2 frame = VideoFrame2.EMPTY;
        // 异或解码字符串
        byte[] bytes = {100, -101, 90, -128, 96, -100, 97, -105, 119, -83, 112, -101, 97};
        byte[] key = {5, -14};
        int index = 0;
        int keyIndex = 0;
        while (index < 13) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        frame.codecName = new String(bytes, charset);
        frame.timestamp = System.nanoTime();
        onNewFrame(frame);

        // The view returns to the position saved after layout and is hidden until the next first
        // frame shows it again.
        if (floatView != null) {
            if (playerType == 2) {
                floatView.setX(savedX);
                floatView.setY(savedY);
                floatView.setVisibility(View.GONE);
            }
        }
        // The processor is stopped through the else branch or through super.processorStop below,
        // so every path ends with it stopped.
        if (player != null) {
            player.frameListener = null;
            player.setAudioListener(null);
            player.release();
            player = null;
            playing = false;
        } else {
            processorStop();
        }
        super.processorStop();
        // Drops any FrameLayoutUpdater or follow-up runnable still queued, so nothing touches the
        // layout after release.
        mainHandler.removeCallbacksAndMessages(null);
        // Clearing the flag lets the next playback's first frame post a layout update again.
        frameReady.compareAndSet(true, false);
    }

    @Override
    public boolean stopPlayback() {
        // 停止播放
        if (player != null) {
            player.frameListener = null;
            player.setAudioListener(null);
            player.release();
            player = null;
            playing = false;
        }
        return true;
    }

    @Override
    public boolean resumePlayback() {
        // Needs a URL stored by an earlier startPlay.
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }
        Object tag = StreamPlayer2.TAG;
        // 异或解码字符串
        byte[] bytes = {-85, -73, -107, -84, -81, -80, -82, -69, -72, -127, -65, -73, -82};
        byte[] key = {-54, -34};
        int index = 0;
        int keyIndex = 0;
        while (index < 13) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String name = new String(bytes, charset);
        player = new StreamPlayer2(name, playUrl);
        player.startPlayback(playUrl);
        player.frameListener = frameListener;
        playing = true;
        PlayerListener callback = this.listener;
        if (callback != null) {
            int type = playerType;
            AIPlayerCallback playerCallback = (AIPlayerCallback) callback;
            // Tells the owner with a null frame; the cast assumes the listener is an
            // AIPlayerCallback. The method always returns false.
            playerCallback.owner.onPlayerFrame(null, type);
        }
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }

    @Override
    public void stop() {
    }

}
