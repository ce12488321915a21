/*
 * Declares the controls for a camera effect engine that is fed frames: it inherits the preview
 * size and per-frame input from FrameListener and adds lifecycle calls, effect settings, sticker
 * rendering into a framebuffer, and registration of face, effect and preview listeners.
 */
package app.facetrack;

import android.content.Context;

import com.beldetia.show.pages.photo.camera.face.StickerBean;

import app.render.FaceLayer;

public interface CameraController extends FrameListener {
    void setRecording(boolean recording);

    void setSize(int width, int height);

    void onPause();

    void onDestroy();

    boolean isSupported(Context context);

    boolean isInitialized();

    void setFaceCallback(FaceCallback callback);

    void setCallback(EffectListener callback);

    void setPreviewCallback(FaceLayer.FaceRectListener callback);

    void reset();

    void setIntensity(int type, float value);

    void setSticker(String key, StickerBean frames);

    void setMirror(boolean mirror);

    void setTorch(boolean enable);

    void setBeautyEnabled(boolean enabled);

    void setMute(boolean mute);

    int getStateAt(int index);

    int drawSticker(int inputTextureId, int targetFbo);

    int computeScore(int confidence, int faceId);
}
