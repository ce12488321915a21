/*
 * Runs background video export jobs and then hands each finished file to a publish step. A lazily
 * created singleton keeps the task list, and removing a task also cancels it. Each
 * VideoGenerateTask builds a RecordSession from its TaskParams and starts it with startUpload. It
 * then reports through a main-looper Handler whose message codes drive a TaskListener: 1 stores
 * cover bitmaps, 2 or 3 mean an error, and 4 means success. An integer state moves from 1 (built)
 * to 2 (started), to 0 on error, and to 5 through 8 during publishing. checkAndFinish and
 * setListener treat 3 as finished: they build a VidInfo from the output file and publish it, and
 * the task hears the publish callbacks itself.
 */
package com.beldetia.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.camera.task.VideoConfig;

import app.camera.core.RecordSession;

import app.download4.AppConfig;

import app.crypto.XorCodec;

import app.dialog15.DebugFlags;

import app.chat.listener2.ViewUtils;

import app.core3.AppManager;

import app.media2.MediaUtils;

import recorder.MediaInfo;
import recorder.RecordManager;

import app.session.ApiClient;

import app.support2.FileUtils;

import app.util.AppUtils;

import app.util.CryptoTables;

import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.beldetia.shortvideo.presenter.PublishVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.util.BaseMediaHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频后台处理任务管理器
 */
public class ShortVideoGenerateManager {
    /**
     * Tasks that removeTask can cancel and drop; while this is null, removeTask does nothing and
     * returns false.
     */
    public List<VideoGenerateTask> tasks;
    public List<TaskListener> listeners;
    public List<Object> pending = new ArrayList<>();
    /**
     * volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built manager.
     */
    public static volatile ShortVideoGenerateManager instance;

    /**
     * Double-checked locking: the unsynchronized check keeps the lock off the common path, and the
     * second check inside the lock stops two racing threads from each making a manager.
     */
    public static ShortVideoGenerateManager getInstance() {
        if (instance == null) {
            synchronized (ShortVideoGenerateManager.class) {
                if (instance == null) {
                    instance = new ShortVideoGenerateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized on the manager. The task's processor is stopped before the list removal, so a
     * removed task also stops exporting, but only while tasks is non-null.
     */
    public synchronized boolean removeTask(VideoGenerateTask task) {
        if (instance == null) {
            return false;
        }
        if (tasks != null) {
            task.cancel();
            return tasks.remove(task);
        }
        return false;
    }

    /**
     * The task always casts its callback to TaskProgressListener, so any other implementation
     * assigned to callback fails with a ClassCastException. The values passed are 1 after an
     * upload and 2 after a publish error.
     */
    public interface Callback2 {
        void onProgress2(VideoGenerateTask task, int percent);
    }

    public static class VideoGenerateTask implements VidInfo.PublishListener, RecordSession.Callback2 {
        /**
         * 1 after construction, 2 after start, 0 after an export error, and 5 to 8 for the publish
         * phases; checkAndFinish and setListener read 3 as finished. Read and written only through
         * the synchronized accessors.
         */
        public int state;
        public TaskParams params;
        public RecordSession processor;
        public TaskListener listener;
        public Callback2 callback;
        /**
         * Filled by the export onError callback and read under the task lock by setListener, so a
         * listener attached late still gets the real code and message.
         */
        public TaskError error;
        /**
         * Built lazily by createVidInfo; checkAndFinish reuses it instead of rebuilding it once it
         * exists.
         */
        public VidInfo result;
        public UploadBitmap uploadBitmap;
        public boolean uploading;
        /**
         * Bound to the main looper, so listener callbacks posted here run on the UI thread
         * whatever thread the export reports from. The same handler is also passed to the
         * RecordSession.
         */
        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 4:
                        AppUtils.logWithTag(xorDecode(new byte[]{}, new byte[]{-27, 23}, 15), xorDecode(new byte[]{}, new byte[]{29, 21}, 17));
                        if (VideoGenerateTask.this.listener != null) {
                            VideoGenerateTask.this.listener.onSuccess(VideoGenerateTask.this);
                        }
                        break;
                    // Stores the cover bitmaps carried in msg.obj. It must arrive before
                    // createVidInfo runs, or the result gets no coverPath.
                    case 1:
                        XorCodec codec = CryptoTables.xorCodec;
                        AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), String.format(codec.decode(new byte[]{}, new byte[]{})));
                        VideoGenerateTask.this.uploadBitmap = (UploadBitmap) msg.obj;
                        AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + VideoGenerateTask.this.uploadBitmap);
                        break;
                    // The task is removed, and so cancelled, before the listener is told. msg.obj
                    // must be a TaskError. With no listener yet, setListener replays the error
                    // later because state is 0.
                    case 2:
                    case 3:
                        ShortVideoGenerateManager.getInstance().removeTask(VideoGenerateTask.this);
                        if (VideoGenerateTask.this.listener != null) {
                            TaskError e = (TaskError) msg.obj;
                            VideoGenerateTask.this.listener.onError(VideoGenerateTask.this, e.code, e.message);
                        }
                        break;
                }
            }
        };

        /**
         * Sets state 1 first, then wires a RecordSession with the source size, bitrate, rate, fps
         * and rotation from params, and points its export callback back at this task.
         */
        public VideoGenerateTask(TaskParams args, AppConfig appConfig) {
            this.params = args;
            setState(1);

            processor = new RecordSession(params.context,
                    params.width, params.height,
                    params.bitrate,
                    params.sampleRate, params.fps, params.rotation, handler);
            processor.engine.sourceCallback = new RecorderCallback(this);
            processor.config = params.encoderConfig;
            processor.exportCallback = this;
            // The input file path is turned into a Uri for the session, while the output stays a
            // plain path.
            Uri input = MediaUtils.getFileUri(params.inputPath);
            String output = params.outputPath;
            processor.uri = input;
            processor.outputPath = output;
            // Copies the edit info only when a helper was supplied; a null helper leaves the
            // session's edit info as it was.
            BaseMediaHelper helper = params.mediaHelper;
            if (helper != null) {
                processor.mainProcessor.editVideoInfo = helper.b;
            }
        }

        /**
         * Does nothing when there is no processor. The log line dereferences
         * params.mediaHelper.source, so a task started this way needs a non-null mediaHelper even
         * though the constructor accepts null.
         */
        public void startUpload() {
            if (processor != null) {
                AppUtils.logWithTag(xorDecode(new byte[]{}, new byte[]{77, -24}, 4), xorDecode(new byte[]{}, new byte[]{-98, -7}, 7) + params.mediaHelper.source.path);
                processor.start(params.startTime, params.endTime, new Processor.InfoListener() {

                    @Override
                    public void onStopped() {
                    }

                    // Reuses one TaskError per task and overwrites its code and message. The state
                    // becomes 0 and message 3 is posted so the listener is told on the main
                    // thread. Event 0x000000c8 is 200 in decimal.
                    @Override
                    public void onError(int i, String message) {
                        if (error == null) {
                            error = new TaskError();
                        }
                        error.code = i;
                        error.message = message;
                        setState(0);
                        setError(error);
                        if (handler != null) {
                            Message msg = Message.obtain();
                            msg.what = 3;
                            msg.obj = error;
                            handler.sendMessage(msg);
                        }
                        AppManager.postEvent(0x000000c8, 0, xorDecode(new byte[]{}, new byte[]{7, -2}) + (i) + xorDecode(new byte[]{}, new byte[]{81, 96}) + (message));
                    }

                    @Override
                    public void onPrepared() {
                    }

                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onQosStats(Processor.QosStats qosStats) {
                    }

                    // Progress is only logged here; no listener or callback hears about it.
                    @Override
                    public void onProgress(long cur, long dur) {
                        XorCodec codec = CryptoTables.xorCodec;
                        AppUtils.logWithTag(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + cur + codec.decode(new byte[]{}, new byte[]{}) + dur);
                    }
                }, params.mediaHelper);
                // The state is set to 2 after start returns.
                setState(2);
            }
        }


        /**
         * Locks the same monitor as the synchronized getState, so the check and the build of
         * result happen together. States 0, 1 and 2 return at once. Any value of 3 or above goes
         * on, including the publish states 5 to 8. When createVidInfo returns null, nothing is
         * published.
         */
        public static void checkAndFinish(VideoGenerateTask task) {
            synchronized (task) {
                if (task.getState() < 3) {
                    return;
                }
                if (task.result == null) {
                    task.createVidInfo();
                }
                if (task.result != null) {
                    task.result.publish(task);
                }
                AppUtils.logWithTag(xorDecode(new byte[]{}, new byte[]{-75, -24}, 4),
                        xorDecode(new byte[]{}, new byte[]{58, -15}, 12) + Thread.currentThread().getName());
            }
        }

        /**
         * Replays an outcome that happened before the listener was attached. State 0 gives the
         * stored error, or code -1 if none was stored. State 3 gives success. Other states wait
         * for the handler messages.
         */
        public static void setListener(VideoGenerateTask task, TaskListener listener) {
            task.listener = listener;
            if (task.getState() == 0) {
                TaskError error;
                synchronized (task) {
                    error = task.error;
                }
                if (error != null) {
                    listener.onError(task, error.code, error.message);
                } else {
                    listener.onError(task, -1, xorDecode(new byte[]{}, new byte[]{-57, 23}, 18));
                }
            } else if (task.getState() == 3) {
                listener.onSuccess(task);
            }
        }

        /**
         * Reads the muxer's output file. A result is built only when the file has audio. Type 1
         * gives a PublishVidInfo with its attachment, location, topic and music cleared. Types 2,
         * 5 and 6 give a NormalVidInfo. Any other type returns null.
         */
        public VidInfo createVidInfo() {
            MediaInfo mi = new MediaInfo();
            try {
                Uri uri = MediaUtils.getFileUri(processor.engine.muxer.target.path);
                mi.load(uri);
                if (mi.hasAudio()) {
                    // Reset only on the audio path. With no audio, or when mi.load throws, the
                    // method returns whatever result already held.
                    result = null;
                    if (params.type == 1) {
                        PublishVidInfo publishInfo = new PublishVidInfo();
                        result = publishInfo;
                        publishInfo.attachment = null;
                        publishInfo.location = null;
                        publishInfo.topic = null;
                        publishInfo.music = null;
                        publishInfo.fromGenerator = true;
                    } else if (params.type == 2 || params.type == 6 || params.type == 5) {
                        result = new NormalVidInfo();
                    } else {
                        // In debug builds the throw is caught by the IllegalArgumentException
                        // handler below and reported with the output path. result was already set
                        // to null, so the method still returns null.
                        if (DebugFlags.debug) {
                            throw new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{-82, -14}));
                        }
                        return null;
                    }
                    result.type = params.type;
                    // The media duration divided by 1000 and truncated, for example 15500 becomes
                    // 15.
                    result.duration = (int) (mi.duration / 1000);
                    UploadBitmap uploadBitmapPart = uploadBitmap;
                    // The first cover path is used only when the list is non-empty and that entry
                    // is non-empty; otherwise coverPath keeps the default of the new object.
                    if (uploadBitmapPart != null && !uploadBitmapPart.paths.isEmpty() && !TextUtils.isEmpty(uploadBitmapPart.paths.get(0))) {
                        result.coverPath = uploadBitmapPart.paths.get(0);
                    }
                    result.videoPath = processor.engine.muxer.target.path;
                    int[] wh = mi.getSize(mi.audioFormat);
                    result.width = wh[0];
                    result.height = wh[1];
                } else {
                    AppManager.postEvent(203, 0, xorDecode(new byte[]{}, new byte[]{-104, -33}));
                }
            } catch (IOException exception) {
                FileUtils.reportException(exception, false);
            } catch (IllegalArgumentException exception) {
                FileUtils.reportException(new IllegalArgumentException(xorDecode(new byte[]{}, new byte[]{104, 5}) + processor.engine.muxer.target.path), false);
            } catch (RuntimeException runtimeException) {
                FileUtils.reportException(runtimeException, false);
            }
            return result;
        }

        /**
         * Stops the session with false; a task without a processor is left as is.
         */
        public void cancel() {
            if (processor != null) {
                processor.stopRecording(false);
            }
        }

        @Override
        public void onUploaded(String url) {
            setUploading(false);
            if (callback != null) {
                ((TaskProgressListener) callback).onProgress2(this, 1);
            }
        }

        /**
         * The state moves to 5 and the callback gets 2; the error code itself is not passed on.
         */
        @Override
        public void onPublishError(VidInfo.ErrorCode code) {
            setState(5);
            setUploading(false);
            if (callback != null) {
                ((TaskProgressListener) callback).onProgress2(this, 2);
            }
        }

        /**
         * Sets state 6 on every progress report, even when no callback is attached.
         */
        @Override
        public void onUploadProgress(final int progress) {
            setState(6);
            if (callback == null) {
                return;
            }
            String tag = xorDecode(new byte[]{}, new byte[]{66, 22}, 7);
            ViewUtils.reportWithTag(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{-47, -93}, 20), progress, tag);
        }

        /**
         * Removal goes through the manager held by the callback. Without a callback the task moves
         * to state 7 but stays in the manager's list.
         */
        @Override
        public void onPublishSuccess() {
            setUploading(false);
            setState(7);
            if (callback == null) {
                return;
            }
            TaskProgressListener cb = (TaskProgressListener) callback;
            AppUtils.logWithTag(xorDecode(new byte[]{}, new byte[]{68, -119}, 7), xorDecode(new byte[]{}, new byte[]{96, -122}, 17));
            cb.manager.removeTask(this);
        }

        /**
         * Same as publish success but with state 8; the published FeedBO is not kept.
         */
        @Override
        public void onFeedPublished(FeedBO publishFeedBO) {
            setUploading(false);
            setState(8);
            if (callback == null) {
                return;
            }
            TaskProgressListener cb = (TaskProgressListener) callback;
            AppUtils.logWithTag(xorDecode(new byte[]{}, new byte[]{17, -7}, 7), xorDecode(new byte[]{}, new byte[]{-79, -9}, 9));
            cb.manager.removeTask(this);
        }

        /**
         * These synchronized accessors share the task's monitor with the synchronized(task) blocks
         * in checkAndFinish and setListener.
         */
        public synchronized int getState() {
            return state;
        }

        public synchronized void setState(int state) {
            this.state = state;
        }

        public synchronized void setError(TaskError e) {
            this.error = e;
        }

        public synchronized void setUploading(boolean uploading) {
            this.uploading = uploading;
        }
    }

    /**
     * Export error as a Parcelable. writeToParcel writes code then message, and the Parcel
     * constructor must read them back in that order.
     */
    public static class TaskError implements Parcelable {
        public int code;
        public String message;

        public TaskError() {
        }

        public static final Parcelable.Creator<TaskError> CREATOR = new Parcelable.Creator<TaskError>() {
            public TaskError createFromParcel(Parcel in) {
                return new TaskError(in);
            }

            public TaskError[] newArray(int size) {
                return new TaskError[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(code);
            dest.writeString(message);
        }

        public TaskError(Parcel in) {
            code = in.readInt();
            message = in.readString();
        }
    }

    public static class TaskParams {
        public Context context;
        public VideoConfig encoderConfig;
        public int type;
        public int width;
        public int height;
        public int bitrate;
        public int sampleRate;
        public int fps;
        public int rotation;
        public long startTime;
        public long endTime;
        public String inputPath;
        public String outputPath;
        public RecordManager mediaHelper;

        public TaskParams(Context context,
                          int sc,
                          int sf,
                          int type,
                          int rotation,
                          int sw,
                          int sh,
                          int sb,
                          String inputFile,
                          String outputFile,
                          long startTime, long endTime,
                          RecordManager mediaHelper) {

            // Parameter mapping: sw, sh and sb are width, height and bitrate; sc is the sample
            // rate, and sf is the fps set below.
            this.type = type;
            this.width = sw;
            this.height = sh;
            this.bitrate = sb;
            // True for landscape or square sources. For 1280x720 the output stays 1280x720, while
            // for 720x1280 the output size comes from the quality-index tables.
            final boolean vertical = (sw >= sh);
            VideoConfig.Options opt = new VideoConfig.Options();
            opt.orientationMode = 2;
            // The quality, bitrates, frame rate and audio channels come from ApiClient settings,
            // not from the source values passed in.
            opt.profileQuality = BaseMediaHelper.h(ApiClient.getQualityIndex());
            opt.outWidth = vertical ? sw : BaseMediaHelper.l(ApiClient.getQualityIndex());
            opt.outHeight = vertical ? sh : BaseMediaHelper.k(ApiClient.getQualityIndex());
            opt.videoBitRate = ApiClient.getVideoBitRate();
            opt.frameRate = ApiClient.getFrameRate();
            opt.audioChannels = ApiClient.getAudioChannels();
            opt.audioBitRate = ApiClient.getAudioBitRate();
            opt.audioEnabled = true;
            opt.debugEnabled = false;
            // If VideoConfig rejects the options, the trace is printed and encoderConfig stays
            // null, and the task later passes that null to its session.
            try {
                this.encoderConfig = new VideoConfig(opt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.sampleRate = sc;
            this.fps = sf;
            this.rotation = rotation;
            this.inputPath = inputFile;
            this.outputPath = outputFile;
            this.startTime = startTime;
            this.endTime = endTime;
            this.context = context;
            this.mediaHelper = mediaHelper;
        }
    }

    /**
     * The cover image paths and their bitmaps; createVidInfo uses only the first path.
     */
    public static class UploadBitmap implements Parcelable {
        public List<String> paths;
        public List<Bitmap> bitmaps;

        public UploadBitmap(List<String> paths, List<Bitmap> bitmaps) {
            this.paths = paths;
            this.bitmaps = bitmaps;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The paths list is written before the bitmaps, and the Parcel constructor reads them
            // in that same order.
            dest.writeList(paths);
            dest.writeList(bitmaps);
        }

        public static final Creator<UploadBitmap> CREATOR = new Creator<UploadBitmap>() {
            @Override
            public UploadBitmap createFromParcel(Parcel source) {
                return new UploadBitmap(source);
            }

            @Override
            public UploadBitmap[] newArray(int size) {
                return new UploadBitmap[size];
            }
        };

        public UploadBitmap(Parcel in) {
            paths = in.readArrayList(ArrayList.class.getClassLoader());
            bitmaps = in.readArrayList(ArrayList.class.getClassLoader());
        }
    }

    /**
     * onError gets the stored code and message, or -1 when a failed task has no stored error.
     */
    public interface TaskListener {
        void onError(VideoGenerateTask task, int i, String message);

        void onSuccess(VideoGenerateTask task);
    }

    /**
     * XORs the first {@code count} bytes of {@code data} in place with the repeating {@code key}
     * and decodes the result as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps when it reaches the key length. With a 2-byte key and a count of 5,
        // the key bytes used are 0, 1, 0, 1, 0. count must not exceed data.length.
        int keyIndex = 0;
        for (int index = 0; index < count; index++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Applies the key to the whole array.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    static {
        // Runs once when the class loads; the returned string is discarded.
        xorDecode(new byte[]{}, new byte[]{-27, -75});
    }
}
