/*
 * A card that shows a cover image over a muted, looping video, with a fallback image for bad input
 * and a separate frame image. bindVideo loads the cover, creates the player on first use and
 * attaches it to the container. As a lifecycle observer, the card starts the player on resume,
 * pauses it on pause and releases it on destroy. After release the player field is null, so a
 * later bindVideo builds a new player.
 */
package live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.plusme.live.R;

import app.cos.net.CosClient;

import app.core3.AppManager;

// 视频播放 view
public class VideoCardView extends ConstraintLayout implements LifecycleEventObserver {

    // 封面图
    public RetryImageView coverView;
    // 视频图父容器
    public FrameLayout container;
    // 视频播放器
    public KewlPlayerVideoHolder player;
    // 异常时候的图
    public ShapeImageView fallbackImage;
    // 更多框
    public ShapeImageView frameImage;

    public VideoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.cbt, this);

        container = findViewById(R.id.cxt);
        coverView = findViewById(R.id.cxu);
        fallbackImage = findViewById(R.id.iv);
        frameImage = findViewById(R.id.cxs);
    }

    public void bindVideo(String coverUrl, String videoUrl) {
        // If either URL is missing, nothing can be played, so only the fallback image is shown and
        // the player is left unchanged.
        if (TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(videoUrl)) {
            // 异常，显示错误
            if (fallbackImage != null) {
                fallbackImage.setVisibility(VISIBLE);
            }
            return;
        }

        FrameLayout parent = container;
        RetryImageView cover = coverView;
        if (parent == null || cover == null) {
            if (fallbackImage != null) {
                fallbackImage.setVisibility(VISIBLE);
            }
            return;
        }

        // The player is kept across calls, so binding again reuses it and only replaces its path,
        // parent and callbacks.
        if (player == null) {
            player = new KewlPlayerVideoHolder(AppManager.getAppContext(), null, true, true);
        }

        // 显示封面
        if (cover != null) {
            cover.loadUrlWithListener(coverUrl, -1, null, true);
        }

        // 视频赋值
        if (!TextUtils.isEmpty(videoUrl)) {
            player.setVideoPath(videoUrl);
            player.setLooping(true);
        }

        // Volume 0 on both channels keeps the card silent; the callback set below hides the cover
        // once the first frame arrives.
        player.setVolume(0,0);
        player.setParentView(parent);
        player.setLoadingCallback(new CosClient(this));
        player.setCallback(new VideoPlayerCallback(this, cover));
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                KewlPlayerVideoHolder currentPlay = this.player;
                // The isPlaying checks turn repeated resume or pause events into no-ops instead of
                // starting or pausing twice.
                if (currentPlay != null && !currentPlay.isPlaying()) {
                    currentPlay.start();
                }
                break;
            case ON_PAUSE:
                currentPlay = this.player;
                if (currentPlay != null && currentPlay.isPlaying()) {
                    currentPlay.pause();
                }
                break;
            case ON_DESTROY:
                currentPlay = this.player;
                if (currentPlay != null) {
                    // Callbacks are detached before release, and the field is then nulled so later
                    // resume or pause events skip the released player.
                    currentPlay.setLoadingCallback(null);
                    currentPlay.setCallback(null);
                    currentPlay.release();
                    this.player = null;
                }
                break;
            default:
                break;
        }
    }
	
    public void setMoreFrame(int resourceId) {
        // Negative ids are ignored; zero and positive ids are passed on to setImageResource.
        if (resourceId < 0) {
            return;
        }
        if (frameImage != null) {
            frameImage.setImageResource(resourceId);
        }
    }
}
