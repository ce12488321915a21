/*
 * Holds a cover image that fills the frame and may also hold a KewlPlayerVideoHolder child.
 * removeVideoHolder releases the first such child, shows the resume view, hides the progress bar,
 * resets the attached fragment's play button and progress, and then removes the child.
 * Playback-state and visibility callbacks call it unless stopVisible is set, and detaching from
 * the window calls it unconditionally.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import app.media.VideoPlayerFragment;
import app.timing.PlayerCallback;
import app.anim3.PlayerListener;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.plusme.live.R;

public class VideoPlayerContainer extends RoundRectFrame implements PlayerListener, PlayerCallback {

    public RemoteImageView imageView;

    public boolean stopVisible;
    public PlayerProgressCallback progressCallback;
    public ProgressBar progressBar;
    public ShapeImageView resumeView;

    public VideoPlayerContainer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The cover image receives the same attributes as the container, and layout params of -1,
        // MATCH_PARENT, make it fill the frame.
        imageView = new RemoteImageView(context, attrs, 0);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);
    }

    public void onSourceChanged(long j, String str) {
    }

    @Override
    public void onVideoSizeChanged(int i, int i2) {
    }

    public void onPlayerReady() {
    }

    public void onPlaybackStateChanged(int i) {
        // Any state other than 0 removes the holder unless stopVisible is set.
        if ((i != 0) && !stopVisible) {
            removeVideoHolder();
        }
    }

    @Override
    public void onBufferingUpdate(int i, int i2) {
    }

    @Override
    public void onProgressUpdate(long j, long j2) {
    }

    public void onPlayerStopped() {
    }

    public final void removeVideoHolder() {
        // Only the first holder child found is handled, and the method returns right after
        // removeView, so the shifting child indexes never matter.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt != null && (childAt instanceof KewlPlayerVideoHolder)) {
                    ((KewlPlayerVideoHolder) childAt).release();
                    ShapeImageView shapeImageView = this.resumeView;
                    if (shapeImageView != null) {
                        // 0 is View.VISIBLE and 8 is View.GONE.
                        shapeImageView.setVisibility(0);
                    }
                    ProgressBar progressBar = this.progressBar;
                    if (progressBar != null) {
                        progressBar.setVisibility(8);
                    }
                    PlayerProgressCallback playerProgressCallback = this.progressCallback;
                    if (playerProgressCallback != null) {
                        // The callback must be a VideoPlayerFragment; the cast throws
                        // ClassCastException for any other implementation.
                        VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment) playerProgressCallback;
                        AppCompatImageView appCompatImageView = videoPlayerFragment.playButton;
                        if (appCompatImageView != null) {
                            appCompatImageView.setImageResource(R.drawable.giw);
                        }
                        // Resets the shown progress to zero against the fragment's stored
                        // duration.
                        videoPlayerFragment.updateProgress(0, videoPlayerFragment.durationSeconds);
                    }
                    removeView(childAt);
                    return;
                }
            }
        }
    }

    public RemoteImageView getImageView() {
        return imageView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always releases the player, whatever stopVisible says.
        removeVideoHolder();
    }

    @Override
    public void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // Any visibility other than VISIBLE (0) releases the player unless stopVisible is set.
        // Visibility changes on an ancestor arrive here too.
        if (i != 0 && !this.stopVisible) {
            removeVideoHolder();
        }
    }

    public void setPlayerProgressCallBack(PlayerProgressCallback playerProgressCallback) {
        this.progressCallback = playerProgressCallback;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setStopVisible(boolean z) {
        this.stopVisible = z;
    }

    public void setVideoProgress(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setVideoResum(ShapeImageView shapeImageView) {
        this.resumeView = shapeImageView;
    }

    public interface PlayerProgressCallback {
    }

    /** Hands the visibility on to the cover image. */
    @Override
    public void updateVisibility(int visibility) {
        if (imageView != null) {
            imageView.updateVisibility(visibility);
        }
    }
}
