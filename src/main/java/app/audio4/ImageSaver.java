/*
 * Saves every frame it is offered as a vertically flipped JPEG at quality 100, naming it from the
 * controller's pipeline state label, a fresh file name from its storage and a suffix. Each written
 * path is appended to the shared list and passed to the callback, if there is one, so the caller
 * can collect output as frames arrive.
 */
package app.audio4;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.common.CommonHelper;

import com.beldetia.common.resource.LMBitmapHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageSaver implements SnapshotRenderer.FrameListener {
    public final VideoClipProcessor controller;
    public final ArrayList savedPaths;
    public final VideoClipProcessor.ClipCallback callback;
    /**
     * Reused for every frame and reset before use, so one frame's transform never carries into the
     * next.
     */
    public Matrix matrix;

    public ImageSaver(VideoClipProcessor controller, ArrayList savedPaths, VideoClipProcessor.ClipCallback callback) {
        this.controller = controller;
        this.savedPaths = savedPaths;
        this.callback = callback;
        matrix = new Matrix();
    }

    @Override
    public boolean shouldCapture(long timestampUs) {
        return true;
    }

    @Override
    public void onFrame(Bitmap frame, long timestampUs) {
        matrix.reset();
        // Scaling y by -1 mirrors the image top to bottom; width and height stay the same.
        matrix.preScale(1.0f, -1.0f);
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
        final Bitmap flipped = LMBitmapHelper.transformBitmap(frame, frame.getWidth(), frame.getHeight(), matrix, false);
        final String outputPath = controller.pipeline.state.label + controller.storage.newFileName() + CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputPath);
            flipped.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the flipped copy's pixels are freed whether or not
            // compression succeeded.
            flipped.recycle();
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                // Runs whenever flush and close do not throw, including when opening the file
                // failed and fos stayed null; an IOException from closing skips both the list
                // entry and the callback.
                savedPaths.add(outputPath);
                if (callback != null) callback.onOutputPath(outputPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        flipped.getWidth();
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        flipped.getHeight();
    }
}
