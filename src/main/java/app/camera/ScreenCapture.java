/*
 * Produces a timed stream of placeholder frames for a screen-recording source. Instead of reading
 * pixels, tickTask repeats every 50 ms through DelayedRunner after enable, rotating through three
 * reused empty FrameData slots and passing each to sendFrame. start2 records the default 544x960
 * size and the request and marks the renderer started. disable and release cancel the repeating
 * task, and release also drops the activity, connection and frames. Each lifecycle step logs
 * through UiUtils.sendLogText with a tag built from identity hashes, and ConnectionListener
 * receives recording state changes while holding the capture only weakly.
 */
package app.camera;

import android.app.Activity;

import app.codec.Algor;
import app.crypto.XorCodec;
import app.delay.DelayedRunner;
import app.live.ui2.UiUtils;
import app.text.TextBuilder;
import app.util.AppUtils;

import com.component.screenrecord.LMScreenRecordConnection;
import com.component.screenrecord.RecordStateCallback;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ScreenCapture extends SurfaceRenderer {

    /**
     * Static and mutable, so a change affects the size every instance records at its next start2.
     */
    public static int defaultWidth = 544;
    public static int defaultHeight = 960;

    public volatile LMScreenRecordConnection connection;

    /**
     * A weak reference, so this capture does not keep the activity from being collected.
     */
    public final WeakReference<Activity> activityRef;

    public final String tag;

    public ScreenCapture(int maxCount,Activity activity, LMScreenRecordConnection connection,CaptureConfig config) {
        super(maxCount,config);
        this.activityRef=new WeakReference<Activity>(activity);
        this.connection=connection;
        XorCodec codec = Algor.decoder;
        // The tag joins the identity hashes of this instance and of the activity, with
        // codec.decode text between them, so log lines from different pairs can be told apart.
        this.tag=TextBuilder.appendXorCodec(codec, new byte[]{86}, new byte[]{}, new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(this)).append(codec.decode(new byte[]{}, new byte[]{})).append(System.identityHashCode(activity)));
        AppUtils.logInfo(TextBuilder.newBuilderWith(tag).append(codec.decode(new byte[]{}, new byte[]{})).toString());
    }

    @Override
    public int start2(MemoryStats request) {
        StringBuilder builder = new StringBuilder().append(tag);
        byte[] data = {};
        byte[] key = {-6, -95};
        int pos = 0;
        int keyPos = 0;
        // Each byte of data is XORed with the two-byte key in turn, keyPos wrapping after two, and
        // the bytes are read as UTF-8 text for the message.
        while (pos < 6) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        StringBuilder message = builder.append(new String(data, StandardCharsets.UTF_8)).append(System.identityHashCode(request));
        byte[] data2 = {24};
        byte[] key2 = {49, -75};
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < 1) {
            if (keyPos2 >= 2) {
                keyPos2 = 0;
            }
            data2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        // The log line is the tag, the text above and the identity hash of the request.
        UiUtils.sendLogText(message, new String(data2, StandardCharsets.UTF_8));

        // The size comes from the static defaults, not from the request, and the format is set to
        // 0.
        this.width=defaultWidth;
        this.height=defaultHeight;
        this.format=0;
        this.request=request;

        // started is set without a check, so a second start2 just overwrites size and request.
        this.started.set(true);
        return 0;
    }

    // Cycles through the frame slots and sends an empty frame on each tick
    public Runnable tickTask=new Runnable() {
        @Override
        public void run() {

            // Pre-increment means the first tick uses slot 1, then 2, then 0, and the cycle
            // repeats.
            if((++index)>=frames.length){
                index=0;
            }

            FrameData frame=frames[index];
            // Each slot is created the first time it is reached; after three ticks all exist and
            // only their timestamps change.
            if(frame==null){
                frame=frames[index]= FrameData.createEmpty();
            }else{
                // Reused frames get a fresh nanoTime, so each send carries a new timestamp.
                frame.timestamp = System.nanoTime();
                frame.extra = frame.extra;
            }
            sendFrame(frame);

        }
    };

    public volatile int index=0;

    public final FrameData[] frames=new FrameData[3];

    @Override
    public int release() {
        // The field is read once into a local, so the null check and cancel use the same object
        // even though tickTask is cleared below.
        Runnable task=tickTask;
        boolean result=false;
        if(task!=null){
            DelayedRunner.getInstance().cancel(task);
            result=true;
        }
        // With tickTask null, any later enable or disable skips scheduling and logs false.
        tickTask=null;
        activityRef.clear();
        connection=null;
        Arrays.fill(frames,null);
        StringBuilder builder = new StringBuilder().append(tag);
        byte[] data = {};
        byte[] key = {79, -49};
        int pos = 0;
        int keyPos = 0;
        while (pos < 9) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        // result tells whether a task was cancelled.
        StringBuilder message = builder.append(new String(data, StandardCharsets.UTF_8)).append(result);
        byte[] data2 = {22};
        byte[] key2 = {63, 6};
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < 1) {
            if (keyPos2 >= 2) {
                keyPos2 = 0;
            }
            data2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        UiUtils.sendLogText(message, new String(data2, StandardCharsets.UTF_8));
        // The superclass is released last, after this class has dropped its own references.
        super.release();
        return 0;
    }

    @Override
    public void finalize() throws Throwable {
        // Logs the tag with fixed text before the superclass's finalize runs.
        StringBuilder builder = new StringBuilder().append(tag);
        byte[] data = {};
        byte[] key = {125, 77};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        UiUtils.sendLogText(builder, new String(data, StandardCharsets.UTF_8));
        super.finalize();
    }

    @Override
    public int enable() {
        Runnable task=tickTask;
        boolean result=false;
        if(task!=null){
            // Cancelling before scheduling keeps a single repeating copy of the task when enable
            // is called twice.
            DelayedRunner.getInstance().cancel(task);
            // A 50 ms period gives about 20 empty frames per second.
            DelayedRunner.getInstance().scheduleRepeating(task,50L);
            result=true;
        }

        StringBuilder builder = new StringBuilder().append(tag);
        byte[] data = {};
        byte[] key = {-81, -30};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        StringBuilder message = builder.append(new String(data, StandardCharsets.UTF_8)).append(result);
        byte[] data2 = {-60};
        byte[] key2 = {-19, 103};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < length2) {
            if (keyPos2 >= keyLength2) {
                keyPos2 = 0;
            }
            data2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        UiUtils.sendLogText(message, new String(data2, StandardCharsets.UTF_8));
        // super.enable runs whether or not a task was scheduled.
        super.enable();
        return 0;
    }

    @Override
    public int disable() {
        Runnable task=tickTask;
        boolean result=false;
        if(task!=null){
            // disable cancels the task but keeps tickTask, so a later enable can start it again.
            DelayedRunner.getInstance().cancel(task);
            result=true;
        }
        StringBuilder builder = new StringBuilder().append(tag);
        byte[] data = {};
        byte[] key = {-127, 18};
        int pos = 0;
        int keyPos = 0;
        while (pos < 6) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        StringBuilder message = builder.append(new String(data, StandardCharsets.UTF_8)).append(result);
        byte[] data2 = {-73};
        byte[] key2 = {-98, 42};
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < 1) {
            if (keyPos2 >= 2) {
                keyPos2 = 0;
            }
            data2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        UiUtils.sendLogText(message, new String(data2, StandardCharsets.UTF_8));
        super.disable();
        return 0;
    }

    /**
     * Receives recording state callbacks and keeps only a weak reference to its capture, so the
     * callback does not keep the capture alive.
     */
    public static final class ConnectionListener extends RecordStateCallback.Stub{

        public final String tag;

        public final WeakReference<ScreenCapture> ownerRef;

        public ConnectionListener(String tag, ScreenCapture owner){
            this.tag = tag;
            this.ownerRef = new WeakReference<ScreenCapture>(owner);
        }

        @Override
        public void onStateChanged(int state){
            StringBuilder builder = new StringBuilder().append(tag);
            byte[] data = {};
            byte[] key = {-90, -75};
            int pos = 0;
            int keyPos = 0;
            while (pos < 30) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            // The log line is the tag, the text above and the numeric state.
            StringBuilder message = builder.append(new String(data, StandardCharsets.UTF_8)).append(state);
            byte[] data2 = {124};
            byte[] key2 = {85, -53};
            int pos2 = 0;
            int keyPos2 = 0;
            while (pos2 < 1) {
                if (keyPos2 >= 2) {
                    keyPos2 = 0;
                }
                data2[pos2] ^= key2[keyPos2];
                pos2++;
                keyPos2++;
            }
            UiUtils.sendLogText(message, new String(data2, StandardCharsets.UTF_8));

            // The owner may already have been collected; the block runs only while it exists and
            // has a non-null sink.
            SurfaceRenderer owner = ownerRef.get();
            if((owner == null ? null : owner.sink) != null){
                byte[] data3 = {};
                byte[] key3 = {85, -107};
                int pos3 = 0;
                int keyPos3 = 0;
                while (pos3 < 23) {
                    if (keyPos3 >= 2) {
                        keyPos3 = 0;
                    }
                    data3[pos3] ^= key3[keyPos3];
                    pos3++;
                    keyPos3++;
                }
                new String(data3, StandardCharsets.UTF_8);
                byte[] data4 = {};
                byte[] key4 = {21, 75};
                int pos4 = 0;
                int keyPos4 = 0;
                while (pos4 < 25) {
                    if (keyPos4 >= 2) {
                        keyPos4 = 0;
                    }
                    data4[pos4] ^= key4[keyPos4];
                    pos4++;
                    keyPos4++;
                }
                new String(data4, StandardCharsets.UTF_8);
            }
        }
    }
}
