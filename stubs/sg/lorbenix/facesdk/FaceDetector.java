/*
 * Stand-in for the face SDK's FaceDetector (sg.lorbenix.facesdk, a native SDK that no registry
 * serves). It hands detection on to android.media.FaceDetector, which finds a face's eyes: the box
 * is drawn around them, the 106 landmarks lie on the ellipse inside the box, roll and pitch are the
 * platform's pose. The model files are remembered but not read; no blend shapes are computed, so an
 * enabled blend shape list stays empty. Frames are read as 8-bit grey rows (the Y plane).
 */
package sg.lorbenix.facesdk;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    public final File[] models;
    public final int maxFaces;
    public boolean blendShapeEnabled;

    public FaceDetector(File[] models, int maxFaces) {
        this.models = models;
        this.maxFaces = Math.max(1, maxFaces);
    }

    public static FaceDetector load(File detectModel, File landmarkModel, File blendShapeModel, int maxFaces, boolean useGpu)
            throws IOException {
        return new FaceDetector(new File[]{detectModel, landmarkModel, blendShapeModel}, maxFaces);
    }

    public void setBlendShapeEnabled(boolean enabled) {
        this.blendShapeEnabled = enabled;
    }

    public List<FaceInfo> detect(int format, ByteBuffer data, int size, int width, int height, int stride,
                                 boolean mirror, boolean flip, int degree) {
        List<FaceInfo> result = new ArrayList<>();
        int w = width & ~1;
        if (data == null || w <= 0 || height <= 0 || data.capacity() < stride * (height - 1) + w) {
            return result;
        }
        int[] pixels = new int[w * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < w; x++) {
                int grey = data.get(y * stride + x) & 0xff;
                pixels[y * w + x] = 0xff000000 | (grey << 16) | (grey << 8) | grey;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, height, Bitmap.Config.RGB_565);
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[maxFaces];
        int found = new android.media.FaceDetector(w, height, maxFaces).findFaces(bitmap, faces);
        bitmap.recycle();
        for (int i = 0; i < found; i++) {
            android.media.FaceDetector.Face face = faces[i];
            PointF mid = new PointF();
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            FaceInfo info = new FaceInfo();
            info.box = new Rect((int) (mid.x - eyes), (int) (mid.y - eyes), (int) (mid.x + eyes), (int) (mid.y + eyes * 1.5f));
            if (mirror) {
                info.box.set(w - info.box.right, info.box.top, w - info.box.left, info.box.bottom);
            }
            float cx = info.box.exactCenterX();
            float cy = info.box.exactCenterY();
            for (int j = 0; j < FaceInfo.LANDMARK_COUNT; j++) {
                double angle = 2 * Math.PI * j / FaceInfo.LANDMARK_COUNT;
                info.landmarks[j] = new Point((int) (cx + Math.cos(angle) * info.box.width() / 2),
                        (int) (cy + Math.sin(angle) * info.box.height() / 2));
            }
            info.roll = face.pose(android.media.FaceDetector.Face.EULER_Z);
            info.pitch = face.pose(android.media.FaceDetector.Face.EULER_X);
            info.blendShape = blendShapeEnabled ? new float[0] : null;
            result.add(info);
        }
        return result;
    }
}
