// Stand-in for ijkplayer's example TextureRenderView: a TextureView that hands a surface made from
// its texture to the player and reports it to the callbacks registered on it.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    private final List<IRenderCallback> callbacks = new ArrayList<>();
    private final ISurfaceHolder surfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                SurfaceTexture texture = getSurfaceTexture();
                mp.setSurface(texture == null ? null : new Surface(texture));
            }
        }

        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }

        // A texture has no SurfaceHolder.
        @Override
        public SurfaceHolder getSurfaceHolder() {
            return null;
        }
    };
    private int surfaceWidth;
    private int surfaceHeight;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int aspectRatio;
    private boolean land;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        videoSarNum = sarNum;
        videoSarDen = sarDen;
    }

    @Override
    public void setVideoRotation(int degree) {
        setRotation(degree);
    }

    @Override
    public void setVideoLand(boolean land) {
        this.land = land;
    }

    /**
     * As in the surface view, the stored mode and video size never reach onMeasure, so unlike
     * ijkplayer's view the texture is not resized to the video's aspect ratio.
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
        // A callback added after the texture exists gets only onSurfaceCreated here; ijkplayer's
        // view also sends it onSurfaceChanged once a size is known.
        if (getSurfaceTexture() != null) {
            callback.onSurfaceCreated(surfaceHolder, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(IRenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceCreated(surfaceHolder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceChanged(surfaceHolder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        for (IRenderCallback callback : new ArrayList<>(callbacks)) {
            callback.onSurfaceDestroyed(surfaceHolder);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
