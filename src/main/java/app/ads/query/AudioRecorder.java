/*
 * Records microphone audio into AMR-NB files and builds the temporary files they go to.
 * startRecording sets up and starts a reused MediaRecorder, and mutes the music stream first if
 * music is playing. The max-duration callback, the error callback, a failed start and
 * stopRecording's normal path each call restoreVolume, which puts the saved level back once.
 * Results reach the caller through RecordingListener as a duration in milliseconds or as an error
 * of -1. After a failed start the recorder is released and recreated on the next call.
 */
package app.ads.query;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.media2.MediaUtils;
import app.text.TextBuilder;

public class AudioRecorder {

    /**
     * Receives a finished recording's length in milliseconds, or an error code, which this class
     * always passes as -1.
     */
    public interface RecordingListener {
        void onDuration(long value);

        void onError(int error);
    }

    /**
     * Places the file in the storage directory from MediaUtils, or in the app's data directory
     * when that directory is null. The name is the current time in milliseconds between a fixed
     * prefix and suffix. Returns null if an exception is caught. If the application context is
     * null, savedPath stays null and the File holds just the bare name.
     */
    public static File createTempFile() {
        File file = null;
        String savedPath = null;
        try {
            Context context = AppManager.application;
            if (context != null) {
                File dir = MediaUtils.getStorageFile(null);
                if (dir != null) {
                    savedPath = withTrailingSeparator(dir.getPath());
                }
                if (savedPath == null) {
                    savedPath = withTrailingSeparator(context.getApplicationInfo().dataDir);
                }
            }
            // XOR-decode the obfuscated parts of the file name
            byte[] startBytes = {};
            byte[] startKey = {-26, -75};
            // k wraps to 0 after the last key byte, so each byte is combined with the key byte at
            // its index modulo the key length.
            for (int i = 0, k = 0; i < startBytes.length; i++, k++) {
                if (k >= startKey.length) {
                    k = 0;
                }
                startBytes[i] ^= startKey[k];
            }
            byte[] endBytes = {};
            byte[] endKey = {4, -65};
            for (int i = 0, k = 0; i < endBytes.length; i++, k++) {
                if (k >= endKey.length) {
                    k = 0;
                }
                endBytes[i] ^= endKey[k];
            }
            // The timestamp keeps names distinct only between different milliseconds; two calls in
            // the same millisecond produce the same name.
            String fileName = new StringBuilder()
                    .append(new String(startBytes, StandardCharsets.UTF_8))
                    .append(System.currentTimeMillis())
                    .append(new String(endBytes, StandardCharsets.UTF_8))
                    .toString();
            file = new File(savedPath, fileName);
        } catch (Exception e) {
            byte[] bytes = {};
            byte[] key = {109, 101};
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            new String(bytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
        // Null when an exception was caught above.
        return file;
    }

    /**
     * Adds a separator only when the path lacks one: "/data/app" becomes "/data/app/", and
     * "/data/app/" comes back unchanged. Null or "" yields the separator alone.
     */
    public static String withTrailingSeparator(String path) {
        if (TextUtils.isEmpty(path)) return File.separator;
        return (path.charAt(path.length() - 1) != File.separatorChar ?
                TextBuilder.newBuilderWith(path).append(File.separatorChar).toString() : path);
    }

    public MediaRecorder recorder;
    /**
     * Wall-clock milliseconds taken right after start() succeeds; stopRecording subtracts it to
     * get the reported duration.
     */
    public long startTime;
    public RecordingListener listener;
    public AudioManager audioManager;
    /**
     * True only while this recorder has muted the music stream; savedVolume holds the level to put
     * back.
     */
    public boolean volumeMuted = false;
    public int savedVolume = 0;


    public AudioRecorder() {
        // XOR-decode the obfuscated system service name
        byte[] bytes = {};
        byte[] key = {-124, 111};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        // audioManager is looked up once here through AppManager's application context, and
        // startRecording and restoreVolume use it without a null check.
        audioManager = (AudioManager) AppManager.application.getSystemService(new String(bytes, StandardCharsets.UTF_8));
    }


    /**
     * Replaces any existing regular file at that path. Any exception during setup or start is
     * reported as onError(-1). It also deletes the partial file and releases and nulls the
     * recorder, so the next call builds a fresh one.
     */
    public void startRecording(File file) {
        try {

            if (file.exists() && file.isFile()) {
                file.delete();
            }
            if (recorder == null) {
                recorder = new MediaRecorder();
            }


            // Mutes only when something is playing and remembers the prior level; restoreVolume
            // later resets it and clears the flag.
            if (audioManager.isMusicActive()) {

                volumeMuted = true;
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
            }


            // reset returns a reused recorder to its initial state. MediaRecorder requires that
            // state before the source is set again.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, all before prepare. Audio is mono at 8000 Hz.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            // Caps recording at 60500 ms. When the cap fires, the info listener reports a fixed
            // 60000 ms, not the elapsed time.
            recorder.setMaxDuration(60500);


            recorder.prepare();


            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder recorder, int what, int extra) {
                    // At the cap the recorder stops from inside this callback. A failure to stop
                    // is only logged, and the listener still gets 60000 and the volume is
                    // restored.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        try {

                            recorder.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RecordingListener listener = AudioRecorder.this.listener;
                        if (listener != null) {
                            listener.onDuration(60000L);
                        }


                        restoreVolume();
                    }
                }
            });

            // Any recording error reaches the listener as -1, whatever what and extra hold.
            recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder recorder, int what, int extra) {
                    RecordingListener listener = AudioRecorder.this.listener;
                    if (listener != null) {
                        listener.onError(-1);
                    }

                    restoreVolume();
                }
            });

            recorder.start();
            // Set only after start() succeeds, so a failed start leaves the previous value.
            startTime = System.currentTimeMillis();
        } catch (Exception e) {
            restoreVolume();
            RecordingListener listener = this.listener;
            if (listener != null) {
                listener.onError(-1);
            }
            if (file.exists()) {
                file.delete();
            }
            try {
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }

                // Has no effect here, because the call at the top of this catch already cleared
                // volumeMuted.
                restoreVolume();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    /**
     * Removes both callbacks before stopping, so a late max-duration or error event cannot report
     * after this. A duration is reported only when release is true: a start at 1000 and a stop at
     * 13345 give 12345 ms. If stop() throws, the exception is logged, the reference is set to null
     * so the next start creates a new recorder, and restoreVolume is skipped on that path.
     */
    public void stopRecording(boolean release) {
        try {
            if (recorder != null) {
                recorder.setOnInfoListener(null);
                recorder.setOnErrorListener(null);

                recorder.stop();
                if (listener != null && release) {
                    listener.onDuration(System.currentTimeMillis() - startTime);
                }
            }

            restoreVolume();
        } catch (Exception e) {
            e.printStackTrace();
            recorder = null;
        }
    }


    /**
     * Acts only while volumeMuted is true and clears it first, so the several stop and error paths
     * restore the volume at most once per mute.
     */
    public final void restoreVolume() {
        try {
            if (volumeMuted) {
                volumeMuted = false;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
