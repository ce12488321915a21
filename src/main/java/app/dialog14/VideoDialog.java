package app.dialog14;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.dialog9.SafeDialog;
import app.widget.BouncingBallView;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/**
 * Dialog that plays a video in a full-size player.
 */
public class VideoDialog extends SafeDialog {

    // the close listener
    public Listener listener;

    // Context the dialog was created with
    public Context context;

    // Path of the video to play
    public String videoPath;

    // View shown together with the loading indicator
    public View controlsView;

    // The title, which closes the dialog when clicked
    public LMTextView titleView;

    // The loading indicator
    public BouncingBallView loadingView;

    // The view to contain the video holder
    public FrameLayout videoContainer;

    // the video holder
    public KewlPlayerVideoHolder videoHolder;

    public VideoDialog(@NonNull Context context, int itemId, String url) {
        super(context, itemId);
        this.context = context;
        videoPath = url;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tb);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height  = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Initialize controls and setup listener
        controlsView = (View) findViewById(R.id.cfl);
        titleView = findViewById(R.id.lbs);
        titleView.setAppText(R.string.bjo);
        titleView.setOnClickListener(new ClickHandler(this));

        // Find the loading indicator
        loadingView = findViewById(R.id.gft);

        // Find the video container
        videoContainer = findViewById(R.id.hrl);

        if (!TextUtils.isEmpty(videoPath)) {
            setControlsVisible(true);
            if (videoHolder == null) {
                videoHolder = new KewlPlayerVideoHolder(this.context, null, false, false);
            } else {
                if (videoHolder.isPlaying()) {
                    videoHolder.release();
                }
                if (videoHolder.getParent() != null) {
                    ViewGroup parentVp = (ViewGroup) videoHolder.getParent();
                    parentVp.removeView(videoHolder);
                }
            }

            videoHolder.setVideoPath(videoPath);
            videoHolder.setParentView(videoContainer);
            videoHolder.setLoadingCallback(new ControlVisibilityListener(this));
            videoHolder.setCallback(new PlayerCallback(this));
        }

        dismissListener = new DismissHandler(this);
        setOnKeyListener(new KeyHandler(this));
    }

    // Detaches the callbacks from the video holder and releases it
    public static void releasePlayer(VideoDialog owner) {
        if (owner.videoHolder != null) {
            owner.videoHolder.setLoadingCallback(null);
            owner.videoHolder.setCallback(null);
            owner.videoHolder.release();
            owner.videoHolder = null;
        }
    }

    // Shows or hides the controls together with the loading indicator
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            controlsView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
            controlsView.setVisibility(View.GONE);
        }
    }

    // Type of the close listener
    public interface Listener {
    }
}
