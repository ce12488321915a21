package app.audio3;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;

import com.app.appmultilibrary.audio.APPSoundTouch;
import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.model.base.SectionConfig;
import com.obleno.recordlib.service.util.BaseMediaHelper;

import app.core3.AppManager;
import app.async.AsyncExecutors;
import app.session.ApiClient;
import strings.Decoders;
import app.crypto.XorCodec;
import app.audio4.ExtractorProcessor;
import app.audio4.SeekableDecodeProcessor;
import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.download2.EventRecord;
import media.MediaItem2;
import app.media2.MediaUtils;
import app.camera.core.Recorder;
import recorder.RecordManager;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.camera.task.VideoConfig;
import wav.WavReader;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class AudioSectionRecorder {
    public static volatile Executor workExecutor;
    public static final String logTag;
    public static final String primaryExtension;
    public static final String secondaryExtension;
    public WeakReference<Activity> activityRef;
    public RecordManager storage;
    public int state = 1;
    public MediaPlayer mediaPlayer = new MediaPlayer();
    public AudioTrack audioTrack;
    public PlaybackWorker playbackWorker;
    public SoundPool soundPool;
    public ArrayList<PlayingSound> playingSounds = new ArrayList<>();
    public List<MediaItem2> pendingItems = new ArrayList<>();
    // Page of the song list that the next ItemListRequest asks for; ListResponseHandler moves it on.
    public int source = 1;

    public AudioSectionRecorder(Activity activity, RecordManager storage) {
        activityRef = new WeakReference<>(activity);
        this.storage = storage;
    }

    public void play(MediaItem2 item, final ResultCallback callback) {
        stopSounds();
        if (isCached(item)) {
            if (hasCachedAlternate(item)) {
                String cacheTag = CacheManager.TAG;
                byte[] entryBytes = {};
                byte[] entryKey = {58, -28};
                for (int i = 0, k = 0; i < 5; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    entryBytes[i] ^= entryKey[k];
                }
                CacheManager.Holder.INSTANCE.saveEntry(item.sourceId, new String(entryBytes, StandardCharsets.UTF_8), null, item.artist);
                callback.onDone();
            } else if (hasCachedAudio(item)) {
                recordSection(item, callback, -1, 17000000, false);
            }
        }
    }

    public void stopSounds() {
        initSoundPool();
        if (soundPool != null) {
            for (int i = this.playingSounds.size() - 1; i >= 0; i--) {
                PlayingSound ps = this.playingSounds.get(i);
                soundPool.stop(ps.streamId);
                soundPool.unload(ps.soundId);
                this.playingSounds.remove(i);
            }
        }
    }

    public final void initSoundPool() {
        if (soundPool != null) {
            return;
        }

        // 创建 SoundPool 实例
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(2); // 设置最多同时播放两个音频
        AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        builder.setAudioAttributes(attrBuilder.build());
        soundPool = builder.build();

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int soundId, int i) {
                int streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
                if (streamId != 0) {
                    PlayingSound ps = new PlayingSound();
                    ps.soundId = soundId;
                    ps.streamId = streamId;
                    playingSounds.add(ps);
                }
            }
        });
    }

    public static class PlayingSound {
        public int soundId;
        public int streamId;
    }

    public class PlaybackWorker implements Runnable {
        public AtomicBoolean running = new AtomicBoolean(true);
        public APPSoundTouch soundTouch;
        public WavReader source = null;
        public AtomicLong positionMs = new AtomicLong();
        public AtomicInteger chunkCount = new AtomicInteger();
        public Float tempo;

        public PlaybackWorker(long j, int i, float f, WavReader reader) {
            positionMs.addAndGet(j);
            chunkCount.addAndGet(i);
            source = reader;
            if (f == SectionConfig.RecRate.LOW_SPEED.speed) {
                tempo = SectionConfig.RecRate.THREE_SPEED.speed;
            } else if (f == SectionConfig.RecRate.HALF_SPEED.speed) {
                tempo = SectionConfig.RecRate.DOUBLE_SPEED.speed;
            } else if (f == SectionConfig.RecRate.DOUBLE_SPEED.speed) {
                tempo = SectionConfig.RecRate.HALF_SPEED.speed;
            } else if (f == SectionConfig.RecRate.THREE_SPEED.speed) {
                tempo = SectionConfig.RecRate.LOW_SPEED.speed;
            } else {
                tempo = SectionConfig.RecRate.NORMAL_SPEED.speed;
            }
            XorCodec codec = Decoders.codec;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void run() {
            MediaFormat f = new MediaFormat();

            XorCodec codec = Decoders.codec;
            f.setInteger(codec.decode(new byte[]{}, new byte[]{}), source.header.sampleRate);
            f.setInteger(codec.decode(new byte[]{}, new byte[]{}), source.header.channels);
            long period = (long) (source.header.getDurationSeconds() * 1000.0F * 1000.0F);
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});

            if (audioTrack == null) {
                createAudioTrack(f);
            }
            if (soundTouch == null) {
                soundTouch = APPSoundTouch.createInstance();
            }
            if (soundTouch == null) return;

            soundTouch.setSpeech(true);
            int chunkSize = chunkCount.get() * 1024;

            byte[] output = new byte[chunkSize];
            byte[] audioBuffer = new byte[chunkCount.get() * 1024];
            try {
                if ((positionMs.get() / 1000) >= period) {
                    source.seekTo((positionMs.get() / 1000) % period);
                } else {
                    source.seekTo(positionMs.get() / 1000);
                }
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                long last = positionMs.get() / 1000;
                while (running.get()) {
                    byte[] firstBytes = {};
                    byte[] firstKey = {117, 75};
                    for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                        if (k >= firstKey.length) {
                            k = 0;
                        }
                        firstBytes[i] ^= firstKey[k];
                    }
                    new String(firstBytes, StandardCharsets.UTF_8);
                    byte[] secondBytes = {};
                    byte[] secondKey = {-99, 33};
                    for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                        if (k >= secondKey.length) {
                            k = 0;
                        }
                        secondBytes[i] ^= secondKey[k];
                    }
                    new String(secondBytes, StandardCharsets.UTF_8);
                    source.timeToOffset(Integer.MAX_VALUE);
                    try {
                        soundTouch.setTempo(tempo);
                        int bytesRead = source.read(output, 0, chunkSize);
                        audioBuffer = soundTouch.processData(output, chunkSize, false);
                        if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            audioTrack.write(audioBuffer, 0, audioBuffer.length);
                        }
                        if (bytesRead == -1) {
                            // loop back to the start while the track is still playing
                            if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                source.seekTo(0);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (audioTrack != null) {
                    try {
                        audioTrack.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    audioTrack.release();
                    audioTrack = null;
                }
                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * @param mediaFormat
     * @return the minimum buffer size, -1 for an unsupported format, 0 if the track could not be created
     */
    public int createAudioTrack(MediaFormat mediaFormat) {
        XorCodec codec = Decoders.codec;
        int SAMPLE_RATE = mediaFormat.getInteger(codec.decode(new byte[]{}, new byte[]{}));
        String pcmKey = codec.decode(new byte[]{}, new byte[]{});
        int PCM_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
        if (mediaFormat.containsKey(pcmKey)) {
            PCM_FORMAT = mediaFormat.getInteger(pcmKey);
        }
        int CHANNEL_NUM = AppUtils.getFormatInt(mediaFormat, codec.decode(new byte[]{}, new byte[]{}));
        String maskKey = codec.decode(new byte[]{}, new byte[]{});
        int CHANNEL_NUM2;
        if (mediaFormat.containsKey(maskKey)) {
            CHANNEL_NUM2 = mediaFormat.getInteger(maskKey);
        } else {
            CHANNEL_NUM2 = 0;
        }
        int CHANNEL_NUM2_N = Integer.bitCount(CHANNEL_NUM2);
        boolean definedOrder = false;
        if (CHANNEL_NUM2 != 0 && CHANNEL_NUM2 != AudioFormat.CHANNEL_OUT_DEFAULT) {
            definedOrder = true;
        }
        boolean channelNumKnown = definedOrder;
        if (AudioFormat.ENCODING_PCM_16BIT != PCM_FORMAT
                && AudioFormat.ENCODING_PCM_8BIT != PCM_FORMAT
                && AudioFormat.ENCODING_PCM_FLOAT != PCM_FORMAT) {
            codec.decode(new byte[]{}, new byte[]{});
            return -1;
        }

        if (CHANNEL_NUM < 1) {
            if (!channelNumKnown) {
                codec.decode(new byte[]{}, new byte[]{});
                return -1;
            }
            CHANNEL_NUM = CHANNEL_NUM2_N;
        }

        if (CHANNEL_NUM > 8) {
            codec.decode(new byte[]{}, new byte[]{});
            return -1;
        }

        if (channelNumKnown) {
            if (CHANNEL_NUM != CHANNEL_NUM2_N) {
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                return -1;
            }
        }

        int CHANNEL_NUM_CONFIG;
        if (CHANNEL_NUM == 2) {
            CHANNEL_NUM_CONFIG = AudioFormat.CHANNEL_OUT_STEREO;
        } else if (CHANNEL_NUM == 3) {
            CHANNEL_NUM_CONFIG = AudioFormat.CHANNEL_OUT_QUAD;
        } else if (CHANNEL_NUM == 4) {
            CHANNEL_NUM_CONFIG = AudioFormat.CHANNEL_OUT_QUAD;
        } else if (CHANNEL_NUM == 5) {
            CHANNEL_NUM_CONFIG = AudioFormat.CHANNEL_OUT_QUAD | AudioFormat.CHANNEL_OUT_FRONT_CENTER;
        } else if (CHANNEL_NUM == 6) {
            CHANNEL_NUM_CONFIG = AudioFormat.CHANNEL_OUT_5POINT1;
        } else if (CHANNEL_NUM == 7) {
            CHANNEL_NUM_CONFIG = AudioFormat.CHANNEL_OUT_5POINT1 | AudioFormat.CHANNEL_OUT_BACK_CENTER;
        } else {
            CHANNEL_NUM_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
        }
        try {
            int bufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_NUM_CONFIG, PCM_FORMAT);
            codec.decode(new byte[]{}, new byte[]{});
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL_NUM_CONFIG, PCM_FORMAT, bufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
            return bufferSize;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void recordSection(final MediaItem2 item, final ResultCallback callback, final long startSeekTimeMs, final long maxDurationUs, boolean useFilePath) {
        XorCodec codec = Decoders.codec;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        VideoConfig.Options opts = new VideoConfig.Options();
        opts.orientationMode = 2;
        opts.profileQuality = BaseMediaHelper.h(ApiClient.getQualityIndex());
        opts.outWidth = BaseMediaHelper.l(ApiClient.getQualityIndex());
        opts.outHeight = BaseMediaHelper.k(ApiClient.getQualityIndex());
        opts.videoBitRate = ApiClient.getVideoBitRate();
        opts.frameRate = ApiClient.getFrameRate();
        opts.audioChannels = ApiClient.getAudioChannels();
        opts.audioBitRate = ApiClient.getAudioBitRate();
        opts.audioEnabled = true;
        opts.videoEnabled = false;

        VideoConfig cfg = null;
        try {
            cfg = new VideoConfig(opts);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (storage == null) return;

        // byte limit of 16-bit mono PCM at 44.1 kHz for the given duration
        final long maxBytes = maxDurationUs <= 0 ? -1 : 44100 * maxDurationUs * 2 / 1000000;
        String targetFolder = sanitizeFileName(item.name);
        String savePath = storage.getDraftPath(targetFolder);
        final String destPath;

        if (useFilePath) {
            byte[] typeBytes = {};
            byte[] typeKey = {2, 98};
            for (int i = 0, k = 0; i < typeBytes.length; i++, k++) {
                if (k >= typeKey.length) {
                    k = 0;
                }
                typeBytes[i] ^= typeKey[k];
            }
            destPath = storage.c(new String(typeBytes, StandardCharsets.UTF_8), targetFolder, true);
        } else {
            destPath = TextBuilder.newBuilderWith(savePath).append(File.separator).append(targetFolder).append(secondaryExtension).toString();
        }
        int index = 0;

        final Recorder recorder = new Recorder(AppManager.application, 0, 2, false);
        recorder.audioOnly = true;
        recorder.description = "";
        recorder.outputPath = destPath;
        recorder.keepIntermediate = true;
        recorder.fileName = targetFolder;

        recorder.config.videoConfig = cfg;
        recorder.listener = new Recorder.RecordTaskListener() {
            @Override
            public void onError(Recorder.RecorderError error, String message) {
                callback.onError(message);
                recorder.listener = null;
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onFatalError(Recorder.RecorderError error, String message) {
                callback.onError(message);
                recorder.listener = null;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onComplete() {
                byte[] firstBytes = {};
                byte[] firstKey = {14, 87};
                for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                    if (k >= firstKey.length) {
                        k = 0;
                    }
                    firstBytes[i] ^= firstKey[k];
                }
                new String(firstBytes, StandardCharsets.UTF_8);
                byte[] secondBytes = {};
                byte[] secondKey = {-10, 66};
                for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                    if (k >= secondKey.length) {
                        k = 0;
                    }
                    secondBytes[i] ^= secondKey[k];
                }
                new String(secondBytes, StandardCharsets.UTF_8);
                item.album = destPath;
                callback.onDone();
                recorder.listener = null;
            }

            @Override
            public void onSectionFinished(int i) {

            }
        };


        final SeekableDecodeProcessor source = new SeekableDecodeProcessor(item.uri == null ? MediaUtils.getFileUri(item.artist) : item.uri, 0);
        source.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onError(int what, String message) {
                callback.onError(message);
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onQosStats(Processor.QosStats qosStats) {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(long currentTimeMs, long totalTimeMs) {

            }
        });
        source.addFrameListener(new Frame.b_2() {
            public long totalSamples;

            @Override
            public void onNewFrame(Frame frame) {
                XorCodec frameCodec = Decoders.codec;
                frameCodec.decode(new byte[]{}, new byte[]{});
                frameCodec.decode(new byte[]{}, new byte[]{});
                long timestamp = frame.timestamp;
                frameCodec.decode(new byte[]{}, new byte[]{});
                recorder.processFrame(frame);
                totalSamples += (long) frame.size;
                frameCodec.decode(new byte[]{}, new byte[]{});
                frameCodec.decode(new byte[]{}, new byte[]{});
                frameCodec.decode(new byte[]{}, new byte[]{});
                if (maxBytes > 0 && totalSamples > maxBytes) {
                    frameCodec.decode(new byte[]{}, new byte[]{});
                    frameCodec.decode(new byte[]{}, new byte[]{});
                    recorder.processorStop();
                    recorder.finishRecording();
                    source.seekListener = null;
                    ensureExecutor();
                    workExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            source.processorStop();
                        }
                    });
                }
            }
        });
        source.seekListener = new Callback(recorder, source);
        recorder.processorStart();
        source.processorStart();
        if (startSeekTimeMs > 0) {
            long seekPositionUs = startSeekTimeMs * 1000;
            if (source.isWorking()) {
                final ExtractorProcessor extractor = source.extractor;
                if (extractor == null) {
                    return;
                }

                long relativePosition = (seekPositionUs - source.startTimeUs) / 1000;
                long fileDurationUs = Math.max(extractor.audioDurationUs, extractor.videoDurationUs);
                if (fileDurationUs < 0) {
                    byte[] firstBytes = {};
                    byte[] firstKey = {109, 109};
                    for (int k = 0; index < 6; index++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        firstBytes[index] ^= firstKey[k];
                    }
                    new String(firstBytes, StandardCharsets.UTF_8);
                    byte[] secondBytes = {};
                    byte[] secondKey = {-13, 102};
                    for (int i = 0, k = 0; i < 17; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        secondBytes[i] ^= secondKey[k];
                    }
                    new String(secondBytes, StandardCharsets.UTF_8);
                }
                final long seekTimeUs = Math.min(Math.max(relativePosition, 0), fileDurationUs);
                synchronized (source.lock) {
                    source.seekState.set(1);
                    source.seekTimeUs = seekTimeUs;
                    source.lastSeekTimeUs = -1;
                    ExtractorProcessor current = source.extractor;
                    current.seekTimeUs = seekTimeUs;
                    current.seekDirection = -1;
                    current.seekRequested.set(true);
                    // wait until the decoder has finished seeking
                    while (source.seekState.get() != 0 && source.isWorking()) {
                        byte[] firstBytes = {};
                        byte[] firstKey = {19, 120};
                        for (int i = 0, k = 0; i < 6; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            firstBytes[i] ^= firstKey[k];
                        }
                        new String(firstBytes, StandardCharsets.UTF_8);
                        byte[] secondBytes = {};
                        byte[] secondKey = {111, -2};
                        for (int i = 0, k = 0; i < 26; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            secondBytes[i] ^= secondKey[k];
                        }
                        new String(secondBytes, StandardCharsets.UTF_8);
                        try {
                            source.lock.wait();

                        } catch (InterruptedException ignored) {
                        }
                    }
                    byte[] firstBytes = {};
                    byte[] firstKey = {58, -46};
                    for (int i = 0, k = 0; i < 6; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        firstBytes[i] ^= firstKey[k];
                    }
                    new String(firstBytes, StandardCharsets.UTF_8);
                    byte[] secondBytes = {};
                    byte[] secondKey = {14, 42};
                    for (int i = 0, k = 0; i < 22; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        secondBytes[i] ^= secondKey[k];
                    }
                    new String(secondBytes, StandardCharsets.UTF_8);

                }
            }
        }
    }

    public final synchronized void ensureExecutor() {
        if (workExecutor == null) {
            workExecutor = AsyncExecutors.executor;
        }
    }

    public boolean isCached(MediaItem2 item) {
        if (item == null) {
            return false;
        }
        return hasCachedAudio(item) || hasCachedAlternate(item);
    }

    public boolean hasCachedAudio(MediaItem2 item) {
        if (item == null) {
            return false;
        }
        RecordManager repo = this.storage;
        if (repo == null) return false;

        String digest = sanitizeFileName(item.name);
        String targetPath = TextBuilder.newBuilderWith(repo.getDraftPath(digest)).append(File.separator).append(digest).append(primaryExtension).toString();

        File file = new File(targetPath);
        if (file.exists() && file.length() != 0) {
            item.artist = targetPath;
            return true;
        }
        return false;
    }

    public boolean hasCachedAlternate(MediaItem2 item) {
        if (item == null) {
            return false;
        }
        RecordManager repo = this.storage;
        if (repo == null) return false;

        String key = sanitizeFileName(item.name);
        String filePath = TextBuilder.newBuilderWith(repo.getDraftPath(key)).append(File.separator).append(key).append(secondaryExtension).toString();

        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            item.album = filePath;
            return true;
        }

        return false;
    }

    public final String sanitizeFileName(String input) {
        if (TextUtils.isEmpty(input)) return "";
        return input.replace(File.separatorChar, '_');
    }

    public void release() {
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(null);
            soundPool.release();
            soundPool = null;
        }
        storage = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Watches the decoder of one recorded section: at the end of the stream the section's recorder
     * gets the last frame and stops, and the decoder is stopped off the decoding thread.
     */
    public static class Callback implements SeekableDecodeProcessor.SeekListener {
        public final Recorder sectionProcessor;
        public final SeekableDecodeProcessor decodeProcessor;
        public final Recorder recorder;

        public Callback(Recorder recorder, SeekableDecodeProcessor decodeProcessor) {
            this.sectionProcessor = recorder;
            this.decodeProcessor = decodeProcessor;
            this.recorder = recorder;
        }
    }

    public interface ResultCallback {
        void onDone();

        void onError(String reason);
    }

    public interface ProgressCallback {
        void onPrepared();

        void onFailure(String reason);

        void onComplete();

        void onProgress3(float progress);

        void onCancel();
    }

    public interface ItemListener {
        void onItemQueued(MediaItem2 item);

        void onItemReady(MediaItem2 item);

        void onItemFailed(MediaItem2 item);

        void onItemRemoved(MediaItem2 item);
    }


    public void downloadItem(final MediaItem2 item, final ProgressCallback callback) {
        if (isCached(item)) {
            callback.onCancel();
            return;
        }

        ensureExecutor();
        if (storage != null) {
            String baseName = sanitizeFileName(item.name);
            item.artist = TextBuilder.newBuilderWith(storage.getDraftPath(baseName)).append(File.separator).append(baseName).append(primaryExtension).toString();
            final File targetFile = new File(item.artist);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String temp_url = item.sourceId;
            EventRecord.Builder builder = new EventRecord.Builder(temp_url);
            builder.host = item.artist;
            builder.active = 3;
            byte[] levelBytes = {};
            byte[] levelKey = {69, -73};
            for (int i = 0, k = 0; i < 5; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                levelBytes[i] ^= levelKey[k];
            }
            builder.level = new String(levelBytes, StandardCharsets.UTF_8);
            EventRecord record = new EventRecord(builder);
            CacheManager.Holder.INSTANCE.sendRequestWithListener(record, new EventListener() {

                @Override
                public void onEvent(DownloadEntry downloadEntry) {
                    if (downloadEntry.canResume()) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } else if (downloadEntry.isFinished()) {
                        if (callback != null) {
                            callback.onFailure(TextBuilder.newBuilderWith("").append(downloadEntry.priority).toString());
                        }
                    } else {
                        if (downloadEntry.status == 2) {
                            if (callback != null) {
                                callback.onProgress3(downloadEntry.getProgress());
                            }
                        } else if (downloadEntry.status == 1) {
                            if (callback != null) {
                                callback.onPrepared();
                            }
                        }
                    }
                }
            });
        }
    }

    static {
        byte[] primaryBytes = {};
        byte[] primaryKey = {-106, -89};
        for (int i = 0, k = 0; i < primaryBytes.length; i++, k++) {
            if (k >= primaryKey.length) {
                k = 0;
            }
            primaryBytes[i] ^= primaryKey[k];
        }
        primaryExtension = new String(primaryBytes, StandardCharsets.UTF_8);
        byte[] secondaryBytes = {};
        byte[] secondaryKey = {-22, 52};
        for (int i = 0, k = 0; i < secondaryBytes.length; i++, k++) {
            if (k >= secondaryKey.length) {
                k = 0;
            }
            secondaryBytes[i] ^= secondaryKey[k];
        }
        secondaryExtension = new String(secondaryBytes, StandardCharsets.UTF_8);
        logTag = AudioSectionRecorder.class.getCanonicalName();
    }
}
