/*
 * Takes screen frames from an ImageReader while the running flag is set and drops frames beyond a
 * per-second quota. Each kept frame's timestamp is rebased to a start time, and the image is
 * converted into the shared frame buffer. That frame is then handed to the recorder's encoder. The
 * projection, display and reader fields are only held here, and the projection callback adds
 * nothing to the default behaviour.
 */
package app.capture2;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;

import app.ads.query.Logger2;
import app.zalrenia.OxenRouter;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;
import com.component.oxen.record.OxenRecord;
import com.component.oxen.utils.OxenUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenRecorder implements ImageReader.OnImageAvailableListener {
    public final MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onCapturedContentResize(int i, int i2) {
            super.onCapturedContentResize(i, i2);
        }

        @Override
        public void onCapturedContentVisibilityChanged(boolean z) {
            super.onCapturedContentVisibilityChanged(z);
        }

        @Override
        public void onStop() {
            super.onStop();
        }
    };

    public OxenFrame frame;
    public OxenConfig config;
    public CaptureListener listener;
    public HandlerThread handlerThread;
    public Handler handler;

    public float frameRate = 0;
    public long startOffset = 0;
    public long startTimestamp = 0;
    public double lastTimeSec = 0;
    public int zoneFrameCount = 0;
    public double frameTimeSec = 0;

    public Context context;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public MediaProjection mediaProjection;
    public AtomicBoolean running  = new AtomicBoolean(false);

    @Override
    public void onImageAvailable(ImageReader reader) {
        if (!running.get()) {
            return;
        }
        Image image = reader.acquireLatestImage();
        if (image != null) {
            Logger2.log("onImageAvailable  image Capture start");

            long currentTimeStamp = image.getTimestamp();
            // The first image fixes the offset so that its rebased time equals startTimestamp, and
            // later frames keep their real spacing. An offset that computes to 0 still reads as
            // unset and is recomputed on the next image.
            if (startOffset == 0) {
                startOffset = currentTimeStamp - startTimestamp;
                Logger2.logf("onImageAvailable  image Capture currentTimeStamp %d,offset %d, startTimeStamp %d",
                        currentTimeStamp, startOffset, startTimestamp);
            }

            double currentTimePts = currentTimeStamp / 1000000000d;

            // Frame-rate throttling: skip frames that arrive faster than the configured rate
            boolean zoneFrame;
            double zoneDeltaTime = 0;
            if (currentTimePts > 0) {
                zoneFrame = true;
                int needsEncodeCount = -1;
                // Trace with frameRate 40, used here as milliseconds per frame. The first kept
                // frame only sets lastTimeSec, and the second opens the window at frameTimeSec. A
                // frame 100 ms later gets needsEncodeCount (int)(100/40)+1 = 3, so it is dropped
                // once 3 frames are already counted.
                if (lastTimeSec > 0) {
                    if ((currentTimePts - lastTimeSec) * 1000 < 0) {
                        zoneFrame = false;
                    } else if (frameTimeSec <= 0) {
                        frameTimeSec = currentTimePts;
                    } else {
                        zoneDeltaTime = (currentTimePts - frameTimeSec) * 1000;
                        // With frameRate 0 the quotient is infinite and the cast gives
                        // Integer.MAX_VALUE. The +1 then wraps it negative, so the quota check is
                        // skipped and forward frames pass.
                        needsEncodeCount = (int) (zoneDeltaTime / frameRate) + 1;
                    }
                }
                if (zoneFrame && needsEncodeCount > 0) {
                    if (needsEncodeCount <= zoneFrameCount) {
                        zoneFrame = false;
                    } else if (zoneDeltaTime >= 1000) {
                        frameTimeSec = currentTimePts;
                        zoneFrameCount = 0;
                    }
                }

                if (zoneFrame) {
                    Logger2.logf("OxenVideoCapture _mEncodeZoneFrameCount %d", zoneFrameCount);
                    zoneFrameCount++;
                    lastTimeSec = currentTimePts;
                }
            } else {
                zoneFrame = false;
            }


            if (zoneFrame && frame != null && frame.buffer != null && config != null) {

                long newVideoTimePts = currentTimeStamp - startOffset;

                Logger2.logf("onImageAvailable  image Capture pts %d", newVideoTimePts);

                long startTime = System.currentTimeMillis();
                // Nanoseconds to microseconds, for example 2000000000 becomes 2000000.
                frame.timestamp = newVideoTimePts / 1000;
                // 根据尺寸转换图像数据
                if (OxenUtils.convertImage(image, frame.buffer, config.width, config.height, config.colorFormat)) {
                    Logger2.logf("onImageAvailable  image filter  %d",
                            frame.timestamp);

                    Logger2.logf("onImageAvailable  image convert  time  %d",
                            System.currentTimeMillis() - startTime);
                    if (listener != null) {
                        // The listener must be an OxenRecord.OxenRecordCallbacks; the cast fails for
                        // any other CaptureListener.
                        OxenRouter encoder = ((OxenRecord.OxenRecordCallbacks) listener).record.encoder;
                        if (encoder != null) {
                            encoder.dispatch(frame, config);
                        }
                    }
                    if (frame != null) {
                        // The frame is reset only after a successful conversion; a failed one
                        // leaves the buffer as it is.
                        frame.reset();
                    }
                }
            }
            // Every acquired image is closed, kept or not; otherwise the reader runs out of
            // buffers and acquireLatestImage throws once maxImages are held.
            image.close();
        }
    }
}
