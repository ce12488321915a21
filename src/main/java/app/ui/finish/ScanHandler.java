package app.ui.finish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.scan.ScanFragment;
import camera.CameraManager2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.plusme.live.R;

import java.util.Collection;
import java.util.Map;

/**
 * The scan page's main-thread handler: it starts the decode thread, asks the camera for preview
 * frames while nothing is found, and hands a decoded result with its thumbnail to the fragment.
 */
public final class ScanHandler extends Handler {
    public static final int STATE_PREVIEW = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_DONE = 2;

    public final ScanFragment fragment;
    public final DecodeThread decodeThread;
    public final CameraManager2 cameraManager;
    public int state;

    public ScanHandler(ScanFragment fragment, Collection<BarcodeFormat> decodeFormats,
                       Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager2 cameraManager) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        this.cameraManager = cameraManager;
        this.decodeThread = new DecodeThread(fragment, decodeFormats, baseHints, characterSet, null);
        this.decodeThread.start();
        this.state = STATE_SUCCESS;
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == R.id.iii) {
            restartPreviewAndDecode();
        } else if (what == R.id.bfl) {
            state = STATE_SUCCESS;
            Result result = (Result) message.obj;
            Bitmap thumbnail = null;
            Bundle bundle = message.getData();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof byte[]) {
                        byte[] bytes = (byte[]) value;
                        thumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                }
            }
            if (fragment.resultCallback != null && result != null) {
                fragment.resultCallback.onBitmapLoaded(thumbnail, result.getText());
            }
        } else if (what == R.id.bfk) {
            // Nothing found in that frame: ask for the next one.
            state = STATE_PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.bfj);
        }
    }

    public final void restartPreviewAndDecode() {
        if (state == STATE_SUCCESS) {
            state = STATE_PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.bfj);
        }
    }

    public final void quit() {
        state = STATE_DONE;
        cameraManager.stopPreview();
        Handler decodeHandler = decodeThread.getHandler();
        if (decodeHandler != null) {
            Message.obtain(decodeHandler, R.id.hwz).sendToTarget();
        }
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(R.id.bfl);
        removeMessages(R.id.bfk);
    }
}
