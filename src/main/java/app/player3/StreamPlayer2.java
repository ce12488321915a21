/*
 * Plays a stream URL through an ijkplayer instance and passes on its decoded output. Video buffers
 * are written into one reused frame object and given to a frame listener. Audio buffers are queued
 * for a pull reader, or turned into a periodic loudness level for a volume listener, or both.
 * startPlayback builds a fresh native player under a lock, hands any previous one to a background
 * releaser, and wires this object's callbacks into it. A playback error posts a retry one second
 * later, switching to the backup URL when one is set. After release sets its flag, startPlayback,
 * setDelay, readAudioData and pending retries stop acting.
 */
package app.player3;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obleno.recordlib.service.model.base.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.AsyncExecutors;
import app.report.ErrorReporter;
import crypto.StringCipher;
import logging.LogUtil;
import app.media.frame.VideoFrame2;
import app.text.TextBuilder;
import app.util3.NtpClock;
import app.common.Ciphers;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements ijkplayer's raw video and audio output callbacks, so decoded data is delivered to
 * this object as byte buffers.
 */
public class StreamPlayer2 implements IjkMediaPlayer.OnVideoDataOutputListener, IjkMediaPlayer.OnAudioDataOutputListener
{
    public static String TAG = decode(new byte[]{}, new byte[]{ (byte) 125, (byte) 106 });
    public String tag, srtPath;
    public IMediaPlayer player = null;
    public String url = null;
    public int mode = 0;
    public String backupUrl = null;
    public VideoFrameListener frameListener = null;
    public VideoFrame2 frame = new VideoFrame2();
    public VolumeListener volumeListener = null;
    public AudioListener audioListener = null;
    /**
     * Filled by onAudioDataOutput on the player's callback thread and drained by readAudioData on
     * the reader's thread, hence a concurrent queue.
     */
    public ConcurrentLinkedQueue<byte[]> audioQueue = new ConcurrentLinkedQueue<>();
    public boolean started = false;
    /**
     * Atomic because it is read from player callbacks, the handler and callers' threads; nothing
     * in this class sets it back to false.
     */
    public AtomicBoolean released = new AtomicBoolean(false);
    /**
     * delayMs is learned from stream metadata; channelCount and sampleRate keep their defaults
     * until the first audio callback reports the real format.
     */
    public int delayMs = 0, channelCount = 2, sampleRate = 44100, videoFrameCount = 0;
    public QualityStats playbackStats = new QualityStats();
    /**
     * createdAt is taken at construction and is the base for the time-to-first-frame log in
     * infoListener.
     */
    public long startTime = 0, createdAt, lastEventTime = 0, lastTrafficBytes = 0;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the object must be
     * built on a thread that has one; error retries run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * srtEnabled and srtPath are passed to each new player in startPlayback; the error retry may
     * switch srtEnabled off.
     */
    public boolean srtEnabled = false;
    public StreamPlayer2(String tag, String url)
    {
        this.tag = tag;
        this.url = url;
        createdAt = SystemClock.elapsedRealtime();
    }

    // XOR-decodes the first count bytes of data with the repeating key
    private static String decode(byte[] data, byte[] key, int count)
    {
        for (int i = 0, k = 0; i < count; i++, k++)
        {
            // Wraps the key index so a short key repeats over longer data.
            if (k >= key.length)
            {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array.
     */
    private static String decode(byte[] data, byte[] key)
    {
        return decode(data, key, data.length);
    }

    public interface VideoFrameListener
    {
        public void playerVideoOutput(VideoFrame2 output);
    }

    public interface AudioListener
    {
    }

    public interface VolumeListener
    {
        public void onVolumeLevel(String tag, int level);
    }

    /**
     * Builds a new native player and sets its options before any data source is attached, since
     * ijkplayer reads them at prepare time. In ijkplayer, category 4 is player options and
     * category 1 is format options. The caller owns the returned player.
     */
    public final IMediaPlayer createPlayer()
    {
        IjkMediaPlayer player = new IjkMediaPlayer();
        StringCipher cipher = Ciphers.shared;
        player.setOption(4, cipher.decode(new byte[]{}, new byte[]{}), 0L);
        player.setOption(4, cipher.decode(new byte[]{}, new byte[]{}), 0L);
        player.setOption(4, cipher.decode(new byte[]{}, new byte[]{}), 842225234L);
        player.setOption(4, cipher.decode(new byte[]{}, new byte[]{}), 0L);
        player.setOption(4, cipher.decode(new byte[]{}, new byte[]{}), 1L);
        player.setOption(4, cipher.decode(new byte[]{}, new byte[]{}), 1L);
        player.setOption(1, cipher.decode(new byte[]{}, new byte[]{}), 0L);
        player.setOption(4, cipher.decode(new byte[]{}, new byte[]{}), 1L);
        player.setOption(4, cipher.decode(new byte[]{}, new byte[]{}), 0L);
        return player;
    }

    /**
     * Pull side of the audio path. Returns null when there is no player, after release, or while
     * not playing. On an empty queue it waits 2 ms once and polls again, so it can still return
     * null, and callers must allow for that.
     */
    public byte[] readAudioData()
    {
        if (player != null && !released.get() && player.isPlaying())
        {
            byte[] d = null;
            if (audioQueue.peek() == null)
            {
                try
                {
                    Thread.sleep(2);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            d = audioQueue.poll();
            return d;
        }
        return null;
    }

    /**
     * Clearing the listener also empties the queue, so a listener set later does not receive stale
     * buffers.
     */
    public void setAudioListener(AudioListener listener)
    {
        audioListener = listener;
        if (audioListener == null)
        {
            decode(new byte[]{}, new byte[]{ (byte) 8, (byte) -91 }, 17);
            audioQueue.size();
            audioQueue.clear();
        }
    }

    /**
     * Does nothing after release or with no player. Passes the delay together with the current
     * network time to the native player, and discards any exception.
     */
    public void setDelay(int delay)
    {
        if (released.get()) return;
        if (player != null)
        {
            decode(new byte[]{}, new byte[]{ (byte) 113, (byte) -113 });
            decode(new byte[]{}, new byte[]{ (byte) 104, (byte) 86 });
            try
            {
                ((IjkMediaPlayer)player).setDelayMS(delay, NtpClock.getNetworkTime());
            }
            catch (Exception e)
            {
                decode(new byte[]{}, new byte[]{ (byte) -61, (byte) -118 });
                e.toString();
            }
        }
    }
    /**
     * The whole replacement runs under lock, so a handler retry and an outside call cannot both
     * build a player. url is stored even when the call then returns because the player was
     * released.
     */
    public void startPlayback(String url)
    {
        LogUtil.d(TAG, decode(new byte[]{}, new byte[]{ (byte) -109, (byte) 18 }, 6));
        synchronized (lock)
        {
            this.url = url;
            if (released.get())
                return;
            if (player != null)
            {
                // The old player is stopped right away on this thread. Its reset and release run
                // on a background executor, which holds its own reference, so the field can be
                // cleared first.
                player.stop();
                PlayerReleaser rel = new PlayerReleaser(player);
                player = null;
                AsyncExecutors.execute2(rel);
            }
            LogUtil.d(TAG, decode(new byte[]{}, new byte[]{ (byte) -113, (byte) -100 }, 4) + url);
            // A new player is built for every start; options and listeners are not carried over
            // from the old one.
            player = createPlayer();

            player.setPlayWithSrt(srtEnabled, srtPath);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            if (mode != 0)
            {
                if (player instanceof IjkMediaPlayer)
                {

                }
                else
                {

                }
            }

            try
            {
                // A failed data source is only printed; prepareAsync still runs and any failure is
                // expected to reach errorListener.
                player.setDataSource(url);
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            ((IjkMediaPlayer) player).setOnVideoDataOutputListener(this);
            ((IjkMediaPlayer) player).setOnAudioDataOutputListener(this);

            // The listener objects are fields, so the same instances serve every player this
            // object creates.
            player.setOnErrorListener(errorListener);
            player.setOnInfoListener(infoListener);
            ((IjkMediaPlayer) player).setOnNativeInvokeListener(nativeInvokeListener);
            // Applies a delay learned from earlier metadata to the new player, before it is
            // prepared.
            if (delayMs != 0)
            {
                setDelay(delayMs);
            }
            try
            {
                // An OutOfMemoryError is reported and the new player stays in the field
                // unprepared.
                player.prepareAsync();
            }
            catch(OutOfMemoryError e)
            {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Only startPlayback synchronizes on this lock.
     */
    public final Object lock = new Object();
    /**
     * Sets started on the first rendered frame; buffering events are logged only after that point.
     * The listener returns true for every code.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener()
    {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1)
        {
            switch (i)
            {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // started is never set back to false, so after a restart buffering events are
                    // logged before the new player renders.
                    started = true;

                    // Logs the milliseconds from construction to the first rendered frame.
                    LogUtil.d(TAG, decode(new byte[]{}, new byte[]{ (byte) -123, (byte) 82 }, 39) + (SystemClock.elapsedRealtime() - createdAt));
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    decode(new byte[]{}, new byte[]{ (byte) -74, (byte) -77 }, 31);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    if (started)
                    {
                        LogUtil.d(TAG, decode(new byte[]{}, new byte[]{ (byte) -122, (byte) -50 }, 31));
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (started)
                    {
                        decode(new byte[]{}, new byte[]{ (byte) 125, (byte) -34 }, 29);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH:
                    decode(new byte[]{}, new byte[]{ (byte) -79, (byte) -86 }, 30);
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    decode(new byte[]{}, new byte[]{ (byte) -92, (byte) 97 }, 28);
                    break;
                case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    decode(new byte[]{}, new byte[]{ (byte) -101, (byte) -124 }, 24);
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    decode(new byte[]{}, new byte[]{ (byte) 68, (byte) -52 }, 27);
                    break;
                case IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    decode(new byte[]{}, new byte[]{ (byte) 39, (byte) 57 }, 32);
                    break;
                case IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    decode(new byte[]{}, new byte[]{ (byte) 76, (byte) -29 }, 30);
                    break;
            }
            return true;
        }
    };
    /**
     * Logs both error codes and the URL, then schedules a full restart 1000 ms later on handler,
     * and returns true.
     */
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener()
    {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1)
        {
            StringBuilder builder = new StringBuilder();
            StringCipher cipher = Ciphers.shared;
            TextBuilder.appendDecoded(cipher, new byte[]{}, new byte[]{}, builder, i);
            TextBuilder.appendDecoded(cipher, new byte[]{ (byte) 126 }, new byte[]{ (byte) 82, (byte) 83 }, builder, i1);
            LogUtil.d(TAG, builder.append(cipher.decode(new byte[]{}, new byte[]{})).append(url).toString());
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // release also removes pending callbacks; this check covers a retry that is
                    // already running.
                    if (!released.get())
                    {
                        // Replaces url itself, so this retry and every later one use the backup
                        // address.
                        if (backupUrl != null)
                        {
                            url = backupUrl;
                        }
                        // When IjkMediaPlayer.downToScdn() returns false, SRT is turned off for
                        // this retry and stays off afterwards.
                        if (!IjkMediaPlayer.downToScdn())
                        {
                            srtEnabled = false;
                        }
                        startPlayback(url);
                    }
                }
            }, 1000);
            return true;
        }
    };
    /**
     * The listed event codes are acknowledged without action, and unknown codes return false. Code
     * 74752 carries a JSON string whose send time is compared against network time to estimate
     * stream delay.
     */
    public IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int i, Bundle bundle) {
            boolean handled = true;
            switch (i)
            {
                case 73730:
                case 74244:
                case 74496:
                case 74497:
                case 75008:
                case 75009:
                case 75264:
                    break;
                case 74752:
                    if (bundle != null)
                    {
                        StringCipher cipher = Ciphers.shared;
                        String info = bundle.getString(cipher.decode(new byte[]{}, new byte[]{}));
                        if (!TextUtils.isEmpty(info))
                        {
                            try
                            {
                                JSONObject obj = new JSONObject(info);
                                long metadataSentTime = obj.getLong(cipher.decode(new byte[]{}, new byte[]{}));
                                long metadataReceivedTime = NtpClock.getNetworkTime();
                                // Both times must be positive. For example, sent 5000 and received
                                // 5350 give diff 350, so delayMs becomes 350. A diff of zero or
                                // less, or of 100000 or more, is ignored. The new value only takes
                                // effect at the next startPlayback.
                                if (metadataReceivedTime > 0 && metadataSentTime > 0)
                                {
                                    long diff = metadataReceivedTime - metadataSentTime;
                                    cipher.decode(new byte[]{}, new byte[]{});
                                    cipher.decode(new byte[]{}, new byte[]{});
                                    if (diff < 100000 && diff > 0)
                                    {
                                        delayMs = (int) diff;
                                    }
                                }
                            } catch (JSONException e)
                            {
                            }
                        }
                    }
                    break;
                case 75265:
                    if (bundle != null)
                    {
                        bundle.getInt(decode(new byte[]{}, new byte[]{ (byte) 16, (byte) 122 }));
                    }
                    break;
                default:
                    handled = false;
                    break;
            }

            return handled;
        }
    };



    /**
     * Sets the flag first so in-flight callbacks stop, then drops pending retries. It stops the
     * player on this thread and releases it on a background executor. A second call passes null,
     * which PlayerReleaser ignores.
     */
    public void release()
    {
        decode(new byte[]{}, new byte[]{ (byte) -25, (byte) -121 }, 5);
        released.set(true);
        handler.removeCallbacksAndMessages(null);
        if (player != null)
        {
            player.stop();
        }
        AsyncExecutors.execute2(new PlayerReleaser(player));
        player = null;
    }

    /**
     * levelCount starts at 1, so the first volume report comes after 9 buffers with a positive
     * level, and later ones after 10 because the count resets to 0.
     */
    public int levelCount = 1;
    public byte[] audioBuffer;
    public double peakLevel = 0.0, levelSum = 0.0;
    /**
     * Runs on the native callback thread. It records the reported format, then returns early when
     * neither audio consumer is set, so no copy is made.
     */
    @Override
    public void onAudioDataOutput(int channels, int sampleRate, ByteBuffer buf)
    {
        if (channels != channelCount)
        {
            channelCount = channels;
        }
        if (sampleRate != this.sampleRate)
        {
            this.sampleRate = sampleRate;
        }
        if (audioListener == null && volumeListener == null)
            return;

        int size = buf.remaining();
        // The buffer only grows, and it is reused across calls to avoid allocating per callback.
        if (audioBuffer == null || audioBuffer.length < size)
        {
            audioBuffer = new byte[size];
        }
        buf.get(audioBuffer, 0, size);

        if (audioListener != null)
        {
            audioQueue.add(audioBuffer);
        }

        if (volumeListener != null)
        {
            double sum = 0;
            // Treats the data as 16-bit little-endian PCM and reads bytes in pairs, so size is
            // assumed even. Negative samples are folded: 0xFFFF (−1) becomes 0 and 0x8000 becomes
            // 0x7FFF.
            for (int i = 0; i < size; i+=2)
            {
                int v1 = audioBuffer[i] & 0xFF;
                int v2 = audioBuffer[i + 1] & 0xFF;
                int temp = v1 + (v2 <<8);
                if (temp >= 0x8000)
                {
                    temp = 0xffff - temp;
                }
                sum += Math.abs(temp);
            }
            // Dividing by the byte count and then by 2 gives a quarter of the mean sample
            // magnitude. For example, two samples of 1000 in 4 bytes give sum 2000, v 250, and
            // optimal 10·log10(251) ≈ 24.0.
            double v = sum/size/2;
            double optimal = 10*Math.log10(v+1);
            // Silence gives v 0 and optimal 0, which is not counted, so silent buffers hold back
            // the next report.
            if (optimal > 0)
            {
                levelSum += optimal;
                levelCount++;
            }
            if (optimal > peakLevel)
            {
                peakLevel = optimal;
            }
            // Reports the peak of the window, truncated and lowered by 13, so a peak of 24.0 is
            // reported as 11. The window state then resets.
            if (levelCount == 10)
            {
                levelSum /= levelCount;
                int level = (int)peakLevel;
                volumeListener.onVolumeLevel(tag, level-13);
                levelSum = 0.0;
                peakLevel = 0.0;
                levelCount = 0;
            }
        }
    }


    /**
     * Fills the one shared frame in place on every call, so the listener must use or copy it
     * before returning. Width, stride and sliceHeight all take stride, chroma takes half of it
     * (640 gives 320), and height takes len. The timestamp is the delivery time from
     * System.nanoTime, not a stream time.
     */
    @Override
    public void onVideoDataOutput(int stride, int len, ByteBuffer buf)
    {
        if (frameListener != null)
        {
            Frame baseFrame = Frame.f;
            long pts = System.nanoTime();

            frame.setData(buf);
            frame.width = stride;
            frame.stride = stride;
            frame.chromaWidth = frame.chromaStride = stride/2;
            frame.sliceHeight = stride;
            frame.height = len;
            frame.keyFrame = false;
            frame.bitrate = 180;
            frame.timestamp = pts;
            frame.codecName = tag;
            frame.frameRate = 4;

            frameListener.playerVideoOutput(frame);

            // videoFrameCount counts only frames that reached a listener.
            if (videoFrameCount < 20)
            {
                System.nanoTime();
            }
            videoFrameCount++;
        }
        else
        {
            decode(new byte[]{}, new byte[]{ (byte) 114, (byte) 12 });
        }
    }

    /**
     * Detaches every callback before reset and release, so the discarded player can no longer call
     * into StreamPlayer2 or this object's listeners. It runs on an executor so the caller's thread
     * does not wait for the release.
     */
    public static class PlayerReleaser implements Runnable
    {
        public PlayerReleaser(IMediaPlayer player)
        {
            this.player = player;
        }

        public IMediaPlayer player;

        @Override
        public void run()
        {
            if (player != null)
            {
                player.setOnInfoListener(null);
                player.setOnErrorListener(null);

                ((IjkMediaPlayer) player).setOnVideoDataOutputListener(null);
                ((IjkMediaPlayer) player).setOnAudioDataOutputListener(null);
                ((IjkMediaPlayer) player).setOnNativeInvokeListener(null);
                player.reset();
                player.release();
                player = null;
            }
        }
    }
}
