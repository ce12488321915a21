// Stand-in for ijkplayer's example SurfaceRenderView: a SurfaceView that hands its surface to the
// player and reports it to the callbacks registered on it.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
    private final List<IRenderCallback> callbacks = new ArrayList<>();
    private final ISurfaceHolder surfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                mp.setDisplay(getHolder());
            }
        }

        @Override
        public IRenderView getRenderView() {
            return SurfaceRenderView.this;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return getHolder();
        }
    };
    private boolean created;
    private int format;
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int aspectRatio;
    private boolean land;

    /**
     * Only a Context constructor exists, so this view can be built in code but not inflated from a
     * layout, unlike ijkplayer's view, which also takes an AttributeSet.
     */
    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
            getHolder().setFixedSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        videoSarNum = sarNum;
        videoSarDen = sarDen;
    }

    // A SurfaceView can't be rotated.
    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setVideoLand(boolean land) {
        this.land = land;
    }

    /**
     * Video size, sample aspect ratio and this mode are only stored, since no onMeasure reads
     * them, so the view keeps its layout size; ijkplayer's view resizes itself in onMeasure to fit
     * the video.
     */
    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public ISurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        callbacks.add(callback);
        if (created) {
            callback.onSurfaceCreated(surfaceHolder, surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(surfaceHolder, format, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceCreated(surfaceHolder, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.format = format;
        surfaceWidth = width;
        surfaceHeight = height;
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceChanged(surfaceHolder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        created = false;
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceDestroyed(surfaceHolder);
        }
    }
}
