package app.player3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import app.codec.CodecHolder;
import app.crypto.XorCodec;
import app.media.frame.PacketFrame;
import app.util3.NamedHandlerThread;

import androidx.appcompat.view.menu.a_2;

import com.obleno.recordlib.service.model.base.Processor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class StreamPlayer implements StreamPlayer2.AudioListener {
    public static String tag;

    static {
        // XOR-decode the embedded string
        byte[] tagBytes = {};
        byte[] tagKey = {6, 31};
        for (int index = 0; index < tagBytes.length; index++) {
            tagBytes[index] ^= tagKey[index % tagKey.length];
        }
        tag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public String sourceUrl;
    public Handler handler;
    public HandlerThread thread;
    public StreamPlayer2.VideoFrameListener stateListener = null;
    public Processor processor;
    public StreamPlayer2.VolumeListener callback;
    public PacketFrame frame = new PacketFrame();
    public boolean stopped = false;
    public boolean running = false;
    public QualityListener qualityListener = null;
    public boolean muted = false;
    public int tick = 0;
    public int syncTime;

    public Runnable qualityTask = new Runnable() {
        @Override
        public void run() {
            if (!running || stopped) {
                return;
            }
            if (players.size() > 1) {
                if (syncTime == 0) {
                    StreamPlayer2 currentPlayer = players.get(currentId);
                    if (currentPlayer != null) {
                        syncTime = currentPlayer.delayMs;
                    }
                    if (syncTime > 0 && !players.isEmpty()) {
                        for (StreamPlayer2 player : players.values()) {
                            player.setDelay(syncTime);
                        }
                    }
                }
            }
            if (!players.isEmpty()) {
                ++tick;
                if (tick % 3 == 1) {
                    for (Map.Entry<String, StreamPlayer2> entry : players.entrySet()) {
                        String id = entry.getKey();
                        StreamPlayer2 player = entry.getValue();
                        QualityListener listener = qualityListener;
                        if (listener != null) {
                            QualityStats stats;
                            if (player.released.get()) {
                                stats = player.playbackStats;
                            } else {
                                IMediaPlayer mediaPlayer = player.player;
                                if (mediaPlayer != null) {
                                    IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mediaPlayer;
                                    long now = SystemClock.elapsedRealtime();
                                    long trafficBytes = ijkPlayer.getTrafficStatisticByteCount();
                                    if (player.lastEventTime == 0L) {
                                        player.lastEventTime = player.startTime;
                                    }
                                    // kbps over the interval since the last sample
                                    long kbps = (long) ((trafficBytes - player.lastTrafficBytes) * 8L / 1024.0
                                            / (now - player.lastEventTime) * 1000.0);
                                    player.lastEventTime = now;
                                    player.lastTrafficBytes = trafficBytes;
                                    player.playbackStats.outputFps = ijkPlayer.getVideoOutputFramesPerSecond();
                                    player.playbackStats.decodeFps = ijkPlayer.getVideoDecodeFramesPerSecond();
                                    QualityStats current = player.playbackStats;
                                    current.bitrate = kbps;
                                    current.packetLoss = ijkPlayer.getSrtLossrate();
                                    XorCodec codec = CodecHolder.codec;
                                    codec.decode(new byte[]{}, new byte[]{});
                                    double outputFps = player.playbackStats.outputFps;
                                    codec.decode(new byte[]{}, new byte[]{});
                                    double decodeFps = player.playbackStats.decodeFps;
                                    codec.decode(new byte[]{}, new byte[]{});
                                    long reportedBitrate = player.playbackStats.bitrate;
                                }
                                stats = player.playbackStats;
                            }
                            listener.onPlayQuality(id, stats);
                        }
                    }
                }
                if (handler != null) {
                    handler.postDelayed(qualityTask, 1000);
                }
            }
        }
    };

    public Runnable mixTask = new Runnable() {
        @Override
        public void run() {
            int i = 0;
            int maxVolume = 0;
            float prob = 1;
            int sampleRate = 44100;
            int channels = 2;
            List<byte[]> buffers = new ArrayList<>();
            List<short[]> pages = new ArrayList<>();
            int[] total = null;
            short[] result = null;

            while (true) {
                if (stopped) return;

                if (players.size() == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (players.size() == 1) {
                    for (StreamPlayer2 player : players.values()) {
                        byte[] data = player.readAudioData();
                        if (data == null) {
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            channels = player.channelCount;
                            sampleRate = player.sampleRate;
                            frame.flags = sampleRate;
                            frame.height = channels;
                            frame.width = 16;
                            frame.ensureCapacity(data.length);
                            System.arraycopy(data, 0, frame.data, 0, data.length);
                            frame.size = data.length;
                            frame.timestamp = System.nanoTime();
                            Processor currentProcessor = processor;
                            if (currentProcessor != null) {
                                currentProcessor.onNewFrame(frame);
                            }
                        }
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    for (StreamPlayer2 player : players.values()) {
                        byte[] data = player.readAudioData();
                        sampleRate = player.sampleRate;
                        channels = player.channelCount;
                        if (data != null) {
                            ++i;
                            byte[] shortData = data;
                            short[] shortSamples = new short[shortData.length / 2];
                            ByteBuffer byteBuffer = ByteBuffer.wrap(shortData);
                            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
                            shortBuffer.get(shortSamples);
                            pages.add(shortSamples);
                            if (total == null) {
                                total = new int[shortSamples.length];
                                result = new short[shortSamples.length];
                            }
                        }
                    }
                    if (i < players.size()) {
                        String logTag = tag;
                        // XOR-decode the embedded string
                        byte[] msgBytes = {};
                        byte[] msgKey = {-113, -107};
                        for (int index = 0; index < 19; index++) {
                            msgBytes[index] ^= msgKey[index % 2];
                        }
                        new String(msgBytes, StandardCharsets.UTF_8);
                        players.size();

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } else if (!pages.isEmpty() && i != 1) {
                        for (int s = 0; s < pages.get(0).length; s++) {
                            int addVal = 0;
                            for (int p = 0; p < i; p++) {
                                addVal += pages.get(p)[s];
                            }
                            if (maxVolume < Math.abs(addVal)) {
                                maxVolume = Math.abs(addVal);
                            }
                            total[s] = addVal;
                        }

                        if (maxVolume * prob > Short.MAX_VALUE) {
                            prob = Short.MAX_VALUE / (float) maxVolume;
                        }

                        for (int index = 0; index < total.length; index++) {
                            result[index] = (short) (total[index] * prob);
                        }
                        byte[] resultBytes = new byte[result.length * 2];
                        ByteBuffer byteBuffer = ByteBuffer.wrap(resultBytes);
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
                        shortBuffer.put(result);

                        if (prob < 1) {
                            prob = a_2.B(1.0F, prob, 16.0F, prob);
                        } else if (prob > 1) {
                            prob = 1;
                        }

                        frame.flags = sampleRate;
                        frame.height = channels;
                        frame.width = 16;
                        frame.ensureCapacity(resultBytes.length);
                        System.arraycopy(resultBytes, 0, frame.data, 0, resultBytes.length);
                        frame.size = resultBytes.length;
                        frame.timestamp = System.nanoTime();
                        Processor currentProcessor = processor;
                        if (currentProcessor != null) {
                            currentProcessor.onNewFrame(frame);
                        }

                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        buffers.clear();
                        pages.clear();
                        i = 0;
                    }
                }
            }
        }
    };

    public ConcurrentHashMap<String, StreamPlayer2> players = new ConcurrentHashMap();
    public String currentId;

    public interface QualityListener {
        void onPlayQuality(String id, QualityStats stats);
    }

    public StreamPlayer(int mode, String id, String url, boolean mute) {
        // XOR-decode the thread name
        byte[] nameBytes = {};
        byte[] nameKey = {-21, -32};
        for (int index = 0; index < nameBytes.length; index++) {
            nameBytes[index] ^= nameKey[index % nameKey.length];
        }
        thread = new NamedHandlerThread(new String(nameBytes, StandardCharsets.UTF_8));
        currentId = id;
        muted = mute;
        sourceUrl = url;
        thread.start();
        handler = new Handler(thread.getLooper());
        if (!running) {
            running = true;
            handler.removeCallbacks(qualityTask);
            handler.postDelayed(qualityTask, 100);
        }
    }

    public void setStatusListener(StreamPlayer2.VolumeListener listener) {
        this.callback = listener;
        for (StreamPlayer2 player : players.values()) {
            player.volumeListener = listener;
        }
    }

    public void setMute(String id, int mute) {
        if (players != null) {
            if (players.containsKey(id) && players.get(id) != null) {
                StreamPlayer2 player = players.get(id);
                if (player != null && !player.released.get()) {
                    player.mode = mute;
                    if (player.player != null && player.player instanceof IjkMediaPlayer) {
                        try {
                            ((IjkMediaPlayer) player.player)._setMute(mute);
                        } catch (Exception e) {
                            byte[] msgBytes = {};
                            byte[] msgKey = {-42, 48};
                            for (int index = 0; index < 14; index++) {
                                msgBytes[index] ^= msgKey[index % 2];
                            }
                            new String(msgBytes, StandardCharsets.UTF_8);
                            e.toString();
                        }
                    }
                }
            }
        }
    }



    public void start() {
        for (StreamPlayer2 player : players.values()) {
            player.setAudioListener(this);
        }
        stopped = false;
        if (handler != null) {
            handler.post(mixTask);
        }
        byte[] msgBytes = {};
        byte[] msgKey = {68, 96};
        for (int index = 0; index < msgBytes.length; index++) {
            msgBytes[index] ^= msgKey[index % msgKey.length];
        }
        new String(msgBytes, StandardCharsets.UTF_8);
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacks(qualityTask);
        }
        running = false;
        thread.quitSafely();
        stopped = true;
        if (!players.isEmpty()) {
            for (Map.Entry<String, StreamPlayer2> entry : players.entrySet()) {
                StreamPlayer2 p = entry.getValue();
                players.remove(entry.getKey());
                p.release();
            }
            players.clear();
        }
        stateListener = null;
        processor = null;
        callback = null;
        qualityListener = null;
        if (handler != null) {
            handler.removeCallbacks(mixTask);
        }
    }

    public void stop() {
        for (StreamPlayer2 player : players.values()) {
            player.setAudioListener(null);
        }
        stopped = true;
        if (handler != null) {
            handler.removeCallbacks(mixTask);
        }
        byte[] msgBytes = {};
        byte[] msgKey = {30, 28};
        for (int index = 0; index < msgBytes.length; index++) {
            msgBytes[index] ^= msgKey[index % msgKey.length];
        }
        new String(msgBytes, StandardCharsets.UTF_8);
    }

    public void removePlayer(String id) {
        if (players.containsKey(id)) {
            StreamPlayer2 player = players.get(id);
            players.remove(id);
            if (player != null) {
                player.release();
            }
        }
    }
}
