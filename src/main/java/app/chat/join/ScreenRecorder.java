package app.chat.join;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.io.File;
import java.nio.ByteBuffer;

/** The room's screen recording: the request code of its capture permission and its result. */
public class ScreenRecorder {
    /** The request code of the screen capture permission screen. */
    public static final int REQUEST_CODE = 0x5C5;

    /** Told when a recording is written or fails. */
    public interface RecorderCallback {
        void onRecordingFinished(String path, String extra);

        void onRecordingError();
    }

    /** A recording is usable when its file exists and is not empty. */
    public static boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static final int SAMPLE_RATE = 44100;
    public static final int FRAME_RATE = 30;

    public final Context context;
    public final RecorderCallback callback;
    /** The room's stream controller, handed in by the menu that starts the recording. */
    public final Object streamSource;
    public final boolean recordAudio;
    public final Object lock = new Object();

    public MediaProjectionManager projectionManager;
    public MediaProjection projection;
    public VirtualDisplay virtualDisplay;
    public MediaCodec videoEncoder;
    public MediaCodec audioEncoder;
    public AudioRecord audioRecord;
    public MediaMuxer muxer;
    public HandlerThread thread;
    public Handler handler;
    public String outputPath;
    public int videoTrack = -1;
    public int audioTrack = -1;
    public int openTracks;
    public boolean muxerStarted;
    public volatile boolean recording;
    public volatile boolean audioStopped;
    public boolean discard;
    public boolean open;

    public ScreenRecorder(Context context, Object owner, Object streamSource, boolean recordAudio) {
        this.context = context;
        this.callback = owner instanceof RecorderCallback ? (RecorderCallback) owner : null;
        this.streamSource = streamSource;
        this.recordAudio = recordAudio;
        this.projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /** Asks for the screen capture permission; its answer goes to {@link #onActivityResult}. */
    public void start(Activity activity) {
        if (activity == null || recording || projectionManager == null) {
            return;
        }
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /** The answer of the capture permission screen: on consent the recording starts. */
    public boolean onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || recording) {
            return false;
        }
        try {
            projection = projectionManager.getMediaProjection(resultCode, data);
            startRecording();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (callback != null) {
                callback.onRecordingError();
            }
            return false;
        }
    }

    public void startRecording() throws Exception {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels / 16 * 16;
        int height = metrics.heightPixels / 16 * 16;
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        outputPath = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getPath();
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        videoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface surface = videoEncoder.createInputSurface();
        videoEncoder.start();
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                stop(false);
            }
        }, null);
        virtualDisplay = projection.createVirtualDisplay("ScreenRecorder", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
        openTracks = 1;
        if (recordAudio) {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
            MediaFormat audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioEncoder.start();
            audioRecord.startRecording();
            openTracks = 2;
        }
        recording = true;
        audioStopped = false;
        discard = false;
        thread = new HandlerThread("ScreenRecorder");
        thread.start();
        handler = new Handler(thread.getLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                drain(videoEncoder, true);
            }
        }, "ScreenRecorderVideo").start();
        if (recordAudio) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    feedAudio();
                }
            }, "ScreenRecorderAudio").start();
        }
    }

    /** Reads the microphone into the audio encoder until the audio is stopped, then ends its stream. */
    public void feedAudio() {
        MediaCodec codec = audioEncoder;
        AudioRecord record = audioRecord;
        long startNs = System.nanoTime();
        byte[] buffer = new byte[2048];
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                int index = codec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    long ptsUs = (System.nanoTime() - startNs) / 1000;
                    if (audioStopped) {
                        codec.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        int read = record.read(buffer, 0, buffer.length);
                        ByteBuffer input = codec.getInputBuffer(index);
                        int size = 0;
                        if (read > 0 && input != null) {
                            input.clear();
                            size = Math.min(read, input.remaining());
                            input.put(buffer, 0, size);
                        }
                        codec.queueInputBuffer(index, 0, size, ptsUs, 0);
                    }
                }
            }
            if (writeOutput(codec, info, false)) {
                break;
            }
        }
        finishTrack(codec, false);
    }

    /** Moves the encoded video to the muxer until its stream ends. */
    public void drain(MediaCodec codec, boolean video) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!writeOutput(codec, info, video)) {
        }
        finishTrack(codec, video);
    }

    /** Writes what the codec has ready; true once its end of stream is written. */
    public boolean writeOutput(MediaCodec codec, MediaCodec.BufferInfo info, boolean video) {
        int index = codec.dequeueOutputBuffer(info, 10000);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            synchronized (lock) {
                int track = muxer.addTrack(codec.getOutputFormat());
                if (video) {
                    videoTrack = track;
                } else {
                    audioTrack = track;
                }
                if ((videoTrack >= 0) && (!recordAudio || audioTrack >= 0)) {
                    muxer.start();
                    muxerStarted = true;
                }
            }
            return false;
        }
        if (index < 0) {
            return false;
        }
        ByteBuffer output = codec.getOutputBuffer(index);
        boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
        if (output != null && info.size > 0 && !config) {
            synchronized (lock) {
                if (muxerStarted) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    muxer.writeSampleData(video ? videoTrack : audioTrack, output, info);
                }
            }
        }
        codec.releaseOutputBuffer(index, false);
        return (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    /** Ends the screen track: the encoder gets the end of its stream and the capture stops. */
    public void stopVideoEncoder() {
        MediaCodec codec = videoEncoder;
        if (codec == null) {
            return;
        }
        try {
            codec.signalEndOfInputStream();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
    }

    /** Ends the microphone track: the recording stops and the encoder ends its stream. */
    public void stopAudioEncoder() {
        audioStopped = true;
        AudioRecord record = audioRecord;
        if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
        }
    }

    /** Stops the recording; a discarded one is deleted and reported to nobody. */
    public void stop(boolean discard) {
        if (!recording) {
            return;
        }
        recording = false;
        this.discard = discard;
        handler.post(new ProjectionStopTask(this));
        handler.post(new ProjectionCleanupTask(this));
    }

    /** The room's panel opened or closed: a closing panel ends a running recording. */
    public void setOpen(boolean open, boolean discard) {
        this.open = open;
        if (!open && recording) {
            stop(discard);
        }
    }

    public void finishTrack(MediaCodec codec, boolean video) {
        codec.stop();
        codec.release();
        boolean last;
        synchronized (lock) {
            if (video) {
                videoEncoder = null;
            } else {
                audioEncoder = null;
            }
            openTracks--;
            last = openTracks <= 0;
        }
        if (!last) {
            return;
        }
        boolean written = muxerStarted;
        release();
        if (discard || !written || !isValidFile(outputPath)) {
            if (outputPath != null) {
                new File(outputPath).delete();
            }
            if (!discard && callback != null) {
                callback.onRecordingError();
            }
        } else if (callback != null) {
            callback.onRecordingFinished(outputPath, "");
        }
    }

    public void release() {
        recording = false;
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            muxer = null;
        }
        muxerStarted = false;
        videoTrack = -1;
        audioTrack = -1;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
    }
}
