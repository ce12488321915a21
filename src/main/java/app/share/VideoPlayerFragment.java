/*
 * Plays one video in a player view embedded in this fragment and forwards playback results and
 * button taps to the host activity's handler as numbered messages. onCreate reads the video info
 * and a mode from the arguments, onCreateView inflates the buttons and comment box, and
 * onViewCreated builds the player holder and attaches it to the container. onStart and onStop then
 * start and pause that holder, and onDestroy releases it. The handler comes from a
 * MusicSelectActivity host only, so with any other host the messages are dropped.
 */
package app.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.listeners.FocusRequester;
import app.listeners.ThumbnailExtractor;
import app.ads.query.Logger2;
import app.main.MusicSelectActivity;
import app.text3.ViewUtils;
import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.timing.PlayerConfig;
import app.util3.HandlerThreads;
import app.util3.ToastUtils;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.shortvideo.presenter.PublishVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 播放窗口，单独处理显示和播放业务
 */
public class VideoPlayerFragment extends BaseFra implements View.OnClickListener, LoadingCallback, PlayerCallback {
    /**
     * Argument key under which the video info parcelable is stored; the static block builds it
     * from a byte array, and the code that creates the arguments must use the same key.
     */
    public static final String vidInfoArgKey;
    /**
     * One instance shared by every fragment, handed to each player holder built in onViewCreated.
     */
    public static PlayerConfig sharedCallback;
    public View rootView = null;
    public FrameLayout playerContainer = null;
    public EditText commentInput = null;
    public KewlPlayerVideoHolder videoHolder = null;
    /**
     * Cached by getHandler from the host activity; stays null until a MusicSelectActivity host is
     * found.
     */
    public Handler handler = null;
    public VidInfo vidInfo = null;
    /**
     * Read from the arguments; it stays 0 when there are none, and 2 hides the comment box.
     */
    public int mode;

    static {
        // Each byte is XORed with the key byte at position i modulo the key length, because j
        // wraps to 0 once it reaches the key length; for example, index 2 uses key[0] and index 3
        // uses key[1].
        byte[] bs = {113, -128, 115, -128, 108, -66, 119, -120, 101, -66, 104, -113, 103, -114};
        byte[] key = {1, -31};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        vidInfoArgKey = new String(bs, StandardCharsets.UTF_8);
        sharedCallback = new Logger2();
    }

    @Override
    public void onLoadingChanged(boolean loading) {}

    @Override
    public void onPrepared() {
        // Starts playback as soon as the player reports it is ready, so no separate play action is
        // needed.
        videoHolder.start();
    }

    @Override
    public void onPlayComplete() {
        Handler handler = getHandler();
        if (handler != null) {
            // Code 6 is sent 200 ms after completion; onPlayError sends the same code with no
            // delay.
            handler.sendEmptyMessageDelayed(6, 200L);
        }
    }

    @Override
    public void onPlayEvent(long errCode, String errInfo) {}

    public Handler getHandler() {
        // Caches only when the host is a MusicSelectActivity; otherwise it returns null and tries
        // again on the next call, so every caller checks for null.
        if (handler == null && attachedActivity != null && attachedActivity instanceof MusicSelectActivity) {
            handler = ((MusicSelectActivity) attachedActivity).handler;
        }
        return handler;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // mcw sends code 7, maz shows a toast, and mct publishes the video.
        if (id == R.id.mcw) {
            Handler handler = getHandler();
            if (handler != null) {
                handler.sendEmptyMessage(7);
            }
        } else if (id == R.id.maz) {
            if (attachedActivity != null && attachedActivity instanceof MusicSelectActivity) {
                ToastUtils.showToast(attachedActivity, R.string.koq, 0);
            }
        } else if (id == R.id.mct) {
            // The trimmed comment is stored before the file check, so both branches carry the
            // current text.
            if (vidInfo instanceof PublishVidInfo) {
                ((PublishVidInfo) vidInfo).comment = ViewUtils.trimToken(commentInput);
            }
            // Relies on vidInfo having been supplied through the arguments.
            File file = new File(vidInfo.outputPath);
            // If the output file is missing or empty, ThumbnailExtractor runs on a secondary
            // thread; otherwise code 4 is sent with vidInfo as its payload.
            if (!file.exists() || file.length() == 0) {
                HandlerThreads.postSecondary(new ThumbnailExtractor(this));
            } else {
                Handler handler = getHandler();
                if (handler != null) {
                    Message.obtain(handler, 4, vidInfo).sendToTarget();
                }
            }
        }
        // Every click is reported to analytics, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            vidInfo = args.getParcelable(vidInfoArgKey);
            byte[] bs = {89, 60, 91, 60, 68, 2, 93, 36, 89, 56};
            byte[] key = {41, 93};
            for (int i = 0, j = 0; i < bs.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bs[i] ^= key[j];
            }
            // The mode key is built with the same XOR loop; getInt returns 0 when the key is
            // absent.
            mode = args.getInt(new String(bs, StandardCharsets.UTF_8));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.aie, null);
        playerContainer = rootView.findViewById(R.id.ffj);
        rootView.findViewById(R.id.mcw).setOnClickListener(this);
        rootView.findViewById(R.id.maz).setOnClickListener(this);
        rootView.findViewById(R.id.mct).setOnClickListener(this);
        commentInput = rootView.findViewById(R.id.bqi);
        if (mode == 2) {
            commentInput.setVisibility(View.GONE);
        }
        // Runs FocusRequester 500 ms later on the base class's main handler, after layout has had
        // time to complete.
        mainHandler.postDelayed(new FocusRequester(this), 500);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoHolder != null) {
            // Checked for null because onViewCreated may never have run.
            videoHolder.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Depends on videoHolder, which is built in onViewCreated; that callback runs before
        // onStart.
        videoHolder.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoHolder.pause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoHolder = new KewlPlayerVideoHolder(attachedActivity, sharedCallback, false, false);
        // The path is set only when it is non-empty; otherwise the holder gets no source.
        if (vidInfo != null && !TextUtils.isEmpty(vidInfo.videoPath)) {
            videoHolder.setVideoPath(vidInfo.videoPath);
        }
        // The container and callbacks are attached after the path, so onPrepared and the error
        // callbacks reach this fragment.
        videoHolder.setParentView(playerContainer);
        videoHolder.setLoadingCallback(this);
        videoHolder.setCallback(this);
    }

    @Override
    public void onPlayProgress(long position, long duration) {}

    @Override
    public void onPlayError(int errCode, int errInfo) {
        Handler handler = getHandler();
        if (handler != null) {
            // An error ends playback with the same code 6 as completion, but the message is sent
            // immediately.
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {}
}
