/*
 * Feeds a SurfaceRenderer from a Bitmap supplied through setFrame, and falls back to blank frames
 * when there is no usable bitmap. enable schedules the deliverer runnable on DelayedRunner with a
 * period of 50, and each run picks a FrameData and passes it to sendFrame. setFrame and the
 * deliverer share state through the volatile frame field and the pendingUpdates counter. release
 * cancels the deliverer and clears every cached frame, and after that setFrame does nothing.
 */
package app.camera;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.delay.DelayedRunner;
import app.live.ui2.UiUtils;
import app.text.TextBuilder;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class PreviewFrameSource extends SurfaceRenderer {
    /**
     * Set to null by release; setFrame and enable check it to see whether the source has been
     * released.
     */
    public volatile Runnable deliverer;
    public volatile Bitmap frame;
    public final String tag;
    /**
     * One cursor shared by blankFrames and bitmapFrames, cycling 0, 1, 0, and so on, so every
     * delivered frame advances it.
     */
    public volatile int index = 0;
    public final FrameData[] blankFrames = new FrameData[2];
    public final FrameData[] bitmapFrames = new FrameData[2];
    /**
     * Counts setFrame calls since the last tick; getAndSet(0) reads and clears it in one step, so
     * a setFrame that races a tick is not lost.
     */
    public final AtomicInteger pendingUpdates = new AtomicInteger(0);

    public PreviewFrameSource(int surfaceId) {
        super(surfaceId);

        this.deliverer = new Runnable() {
            @Override
            public void run() {
                FrameData nextFrameData;
                Bitmap frame = PreviewFrameSource.this.frame;

                if (frame != null && !frame.isRecycled()) {
                    boolean hasNewFrame = pendingUpdates.getAndSet(0) > 0;

                    // When a new bitmap has arrived, the cursor moves before the slot is written,
                    // so the new data goes into the other slot from the one used before.
                    if (hasNewFrame) {
                        ++index;
                        if (index >= bitmapFrames.length) {
                            index = 0;
                        }
                    }

                    // A slot is filled lazily, and a new slot is sent even when hasNewFrame is
                    // false.
                    if (bitmapFrames[index] == null) {
                        int width = frame.getWidth();
                        int height = frame.getHeight();
                        FrameData created = new FrameData();
                        created.type = 4;
                        created.extra = created.extra;
                        created.timestamp = System.nanoTime();
                        created.bitmap = frame;
                        created.width = width;
                        created.height = height;
                        created.rotation = 180;
                        bitmapFrames[index] = created;
                        nextFrameData = bitmapFrames[index];
                    } else {
                        long timestampNano = System.nanoTime();

                        // With no new bitmap, nothing is re-sent and a blank frame goes out
                        // instead. Trace: one setFrame and then two ticks; tick 1 sees a count of
                        // 1, moves the index from 0 to 1 and sends the bitmap; tick 2 sees 0,
                        // finds slot 1 filled, and nextBlankFrame moves the index to 0 and sends
                        // blank slot 0.
                        if (hasNewFrame) {
                            bitmapFrames[index].timestamp = timestampNano;
                            bitmapFrames[index].bitmap = frame;
                            bitmapFrames[index].width = frame.getWidth();
                            bitmapFrames[index].height = frame.getHeight();
                            bitmapFrames[index].rotation = 180;
                            nextFrameData = bitmapFrames[index];
                        } else {
                            nextFrameData = null;
                        }
                    }

                    if (nextFrameData == null) {
                        nextFrameData = nextBlankFrame(PreviewFrameSource.this);
                    }
                } else {
                    // A null or recycled bitmap always yields a blank frame.
                    nextFrameData = nextBlankFrame(PreviewFrameSource.this);
                }

                // Runs on every tick, so the renderer receives a frame each period whether or not
                // the content changed.
                sendFrame(nextFrameData);
            }
        };

        // The tag joins decoded text with this instance's identity hash, so log lines from
        // separate instances can be told apart.
        XorCodec codec = CommonHelper.xorCodec;
        StringBuilder tagBuilder = new StringBuilder()
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(System.identityHashCode(this));
        this.tag = TextBuilder.appendDecoded(codec, new byte[]{97}, new byte[]{72, 99}, tagBuilder);

        AppUtils.logInfo(TextBuilder.builderOf(tag)
                .append(codec.decode(new byte[]{}, new byte[]{})).toString());
    }

    /**
     * With no usable bitmap the reported size falls back to 360 by 640.
     */
    @Override
    public int getWidth() {
        Bitmap frame = this.frame;
        return frame != null && !frame.isRecycled() ? frame.getWidth() : 360;
    }

    @Override
    public int getHeight() {
        Bitmap frame = this.frame;
        return frame != null && !frame.isRecycled() ? frame.getHeight() : 640;
    }

    /**
     * Stops the repeating schedule but keeps the runnable, so a later enable can restart it. Logs
     * whether a deliverer existed, then disables the superclass; the return value is always 0.
     */
    @Override
    public int disable() {
        boolean hasDeliverer = false;

        Runnable deliverer = this.deliverer;
        if (deliverer != null) {
            hasDeliverer = true;
            DelayedRunner.getInstance().cancel(deliverer);
        }

        // XOR-decode the log label and suffix
        byte[] label = {};
        byte[] labelKey = {-76, 5};
        for (int pos = 0, keyPos = 0; pos < 6; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            label[pos] ^= labelKey[keyPos];
        }
        StringBuilder logBuilder = new StringBuilder().append(tag)
                .append(new String(label, StandardCharsets.UTF_8)).append(hasDeliverer);
        byte[] suffix = {-25};
        byte[] suffixKey = {-50, -113};
        for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            suffix[pos] ^= suffixKey[keyPos];
        }
        UiUtils.sendLogText(logBuilder, new String(suffix, StandardCharsets.UTF_8));

        super.disable();
        return 0;
    }

    /**
     * Logs the identity hashes of the deliverer and the current frame before the superclass
     * finalizes.
     */
    @Override
    public void finalize() throws Throwable {
        XorCodec codec = CommonHelper.xorCodec;
        AppUtils.logInfo(tag + codec.decode(new byte[]{}, new byte[]{}) + System.identityHashCode(this.deliverer)
                + codec.decode(new byte[]{}, new byte[]{})
                + System.identityHashCode(this.frame) + codec.decode(new byte[]{}, new byte[]{}));
        super.finalize();
    }

    /**
     * Has no effect after release. A null or recycled bitmap clears frame, so ticks send blanks,
     * while the inherited width and height keep their last values.
     */
    public void setFrame(@Nullable Bitmap frame) {
        if (deliverer == null) {
            return;
        }

        if (frame != null && !frame.isRecycled()) {
            this.height = frame.getHeight();
            this.width = frame.getWidth();
            this.frame = frame;
        } else {
            this.frame = null;
        }

        // The counter is incremented even when the frame was cleared.
        pendingUpdates.incrementAndGet();

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(tag);
        XorCodec codec = CommonHelper.xorCodec;
        logBuilder.append(codec.decode(new byte[]{}, new byte[]{}));
        logBuilder.append(System.identityHashCode(this.frame));
        logBuilder.append(codec.decode(new byte[]{}, new byte[]{}));
        if (this.frame != null) {
            logBuilder.append(codec.decode(new byte[]{}, new byte[]{}));
            logBuilder.append(this.frame.getWidth());
            logBuilder.append(codec.decode(new byte[]{}, new byte[]{}));
            logBuilder.append(this.frame.getHeight());
            logBuilder.append(codec.decode(new byte[]{}, new byte[]{}));
        }

        AppUtils.logInfo(logBuilder.toString());
    }

    /**
     * Advances the shared cursor and returns the blank slot there. On first use it creates the
     * slot with rotation 180; later calls only refresh its timestamp.
     */
    public static FrameData nextBlankFrame(PreviewFrameSource source) {
        ++source.index;
        if (source.index >= source.blankFrames.length) {
            source.index = 0;
        }

        FrameData frameData = source.blankFrames[source.index];
        if (frameData == null) {
            frameData = FrameData.createEmpty();
            frameData.rotation = 180;
            source.blankFrames[source.index] = frameData;
        } else {
            frameData.timestamp = System.nanoTime();
            frameData.extra = frameData.extra;
        }
        return frameData;
    }

    /**
     * Cancels the runnable before scheduling it again at a period of 50. After release there is no
     * deliverer, so only the log line and super.enable run. The return value is always 0.
     */
    @Override
    public int enable() {
        boolean hasDeliverer = false;

        Runnable deliverer = this.deliverer;
        if (deliverer != null) {
            hasDeliverer = true;
            DelayedRunner.getInstance().cancel(deliverer);
            DelayedRunner.getInstance().scheduleRepeating(deliverer, 50L);
        }

        // XOR-decode the log label and suffix
        byte[] label = {};
        byte[] labelKey = {-63, 118};
        for (int pos = 0, keyPos = 0; pos < label.length; pos++, keyPos++) {
            if (keyPos >= labelKey.length) {
                keyPos = 0;
            }
            label[pos] ^= labelKey[keyPos];
        }
        StringBuilder logBuilder = new StringBuilder().append(tag)
                .append(new String(label, StandardCharsets.UTF_8)).append(hasDeliverer);
        byte[] suffix = {37};
        byte[] suffixKey = {12, 60};
        for (int pos = 0, keyPos = 0; pos < suffix.length; pos++, keyPos++) {
            if (keyPos >= suffixKey.length) {
                keyPos = 0;
            }
            suffix[pos] ^= suffixKey[keyPos];
        }
        UiUtils.sendLogText(logBuilder, new String(suffix, StandardCharsets.UTF_8));

        super.enable();
        return 0;
    }

    /**
     * Cancels the deliverer, then drops it together with the bitmap and both slot caches, so
     * nothing can restart delivery. Logs whether a deliverer existed and releases the superclass.
     */
    @Override
    public int release() {
        boolean hasDeliverer = false;

        Runnable deliverer = this.deliverer;
        if (deliverer != null) {
            hasDeliverer = true;
            DelayedRunner.getInstance().cancel(deliverer);
        }

        this.deliverer = null;
        this.frame = null;
        Arrays.fill(blankFrames, null);
        Arrays.fill(bitmapFrames, null);

        // XOR-decode the log label and suffix
        byte[] label = {};
        byte[] labelKey = {26, 121};
        for (int pos = 0, keyPos = 0; pos < 9; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            label[pos] ^= labelKey[keyPos];
        }
        StringBuilder logBuilder = new StringBuilder().append(tag)
                .append(new String(label, StandardCharsets.UTF_8)).append(hasDeliverer);
        byte[] suffix = {-31};
        byte[] suffixKey = {-56, -93};
        for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            suffix[pos] ^= suffixKey[keyPos];
        }
        UiUtils.sendLogText(logBuilder, new String(suffix, StandardCharsets.UTF_8));

        super.release();
        return 0;
    }
}
