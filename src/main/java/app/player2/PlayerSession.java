/*
 * Wraps one IMediaPlayer and forwards its events to callbacks tagged with this session's sourceKey
 * and sourceUrl: completion, player errors, native timeouts and video frames. Its native-invoke
 * listener answers one native request by resolving a host name and writing the result back into
 * the request bundle. release detaches the listeners, resets the player, hands the final release
 * to a shared dispatcher's handler and drops all callbacks. Fields are assigned from outside, and
 * nulling player makes a second release skip the player work.
 */
package app.player2;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.dialog.swipe.ReleaseDispatcher;
import app.dialog15.DebugFlags;
import app.livestream.CompletedListener;
import app.livestream.LiveRoomPlayer;
import app.livestream.RoomErrorListener;
import app.livestream.TimeoutListener;
import app.livestream.VideoDataListener;
import app.util.CryptoTables;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerSession implements IMediaPlayer.OnCompletionListener,
        IjkMediaPlayer.OnVideoDataOutputListener,
        IjkMediaPlayer.OnAudioDataOutputListener {
    public IMediaPlayer player;
    public String sourceKey;
    public String sourceUrl;
    public CompletedListener completionCallback;
    public RoomErrorListener errorCallback;
    public VideoDataListener videoOutput;
    public LiveRoomPlayer audioOutput;
    public TimeoutListener nativeErrorCallback;

    /**
     * Every player error is reported as code -1 with the source key and URL, and returning true
     * tells the player that the error was handled.
     */
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (errorCallback != null) {
                errorCallback.onRoomError(-1, null, null, sourceKey, sourceUrl);
            }

            return true;
        }
    };
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Every info event is consumed without action.
            return true;
        }
    };
    public IjkMediaPlayer.OnNativeInvokeListener nativeInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {
        @Override
        public boolean onNativeInvoke(int what, Bundle args2) {
            // The listed codes return true with no action, 75264 is handled below, and 131074 and
            // every other code return false.
            switch (what) {
                case 73730:
                case 74244:
                case 74496:
                case 74497:
                case 74752:
                case 75008:
                case 75009:
                case 75265:
                    break;
                case 75264:
                    // resolve the name server and report its address back to the native side
                    if (null != args2) {
                        // XOR-decode the bundle key
                        byte[] keyBytes = {};
                        // The bundle key comes from nine bytes XORed with the alternating two-byte
                        // mask.
                        byte[] mask = {24, -105};
                        int pos = 0;
                        int maskPos = 0;
                        while (pos < 9) {
                            if (maskPos >= 2) {
                                maskPos = 0;
                            }
                            keyBytes[pos] ^= mask[maskPos];
                            pos++;
                            maskPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String nameServer = args2.getString(new String(keyBytes, charset));

                        int ipNumber = 0;
                        String ip = "";

                        // A missing or empty host skips the lookup, leaving ipNumber 0 and ip
                        // empty, so the reply reports failure.
                        if (!TextUtils.isEmpty(nameServer)) {
                            InetAddress addr = null;

                            if (!TextUtils.isEmpty(nameServer)) {
                                // There are at most three lookup attempts. The first success
                                // breaks out, and each exception is ignored so that the next
                                // attempt runs.
                                for (int i = 0; i < 3; i++) {
                                    try {
                                        addr = InetAddress.getByName(nameServer);
                                        break;
                                    } catch (Exception e2) {
                                    }
                                }
                            }
                            // pack an IPv4 address into a number
                            long number = 0L;
                            if (addr != null) {
                                byte[] rawAddress = addr.getAddress();
                                // Only four-byte IPv4 results are packed, so an IPv6 result leaves
                                // number at 0 while ip still gets the address text.
                                if (rawAddress.length == 4) {
                                    for (int i = 0; i < 4; i++) {
                                        number = (number << 8) + (rawAddress[i] & 0xff);
                                    }
                                }
                            }
                            ipNumber = (int) number;
                            ip = addr != null ? addr.getHostAddress() : null;
                        }

                        XorCodec codec = CryptoTables.codec;
                        // The first entry is a flag set to 1 when a non-zero IPv4 number was
                        // found; the following entries carry that number, two zeros and the
                        // address text.
                        args2.putInt(codec.decode(new byte[]{}, new byte[]{}), ipNumber == 0 ? 0 : 1);
                        args2.putInt(codec.decode(new byte[]{}, new byte[]{}), ipNumber);
                        args2.putInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                        args2.putInt(codec.decode(new byte[]{}, new byte[]{}), 0);
                        // A null ip, left by a failed lookup, is written as an empty string.
                        args2.putString(codec.decode(new byte[]{}, new byte[]{}), ip != null ? ip : "");
                    }
                    break;
                case 131074: {
                    // XOR-decode the bundle key
                    byte[] keyBytes = {};
                    byte[] mask = {12, 15};
                    int pos = 0;
                    int maskPos = 0;
                    while (pos < 5) {
                        if (maskPos >= 2) {
                            maskPos = 0;
                        }
                        keyBytes[pos] ^= mask[maskPos];
                        pos++;
                        maskPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    Object value = args2.get(new String(keyBytes, charset));
                    // The value is used only if it is an Integer; -1001 is forwarded as a timeout
                    // with code -1, and other codes are ignored.
                    if (value != null && Integer.class.isAssignableFrom(value.getClass())) {
                        int code = ((Integer) value).intValue();
                        switch (code) {
                            case -1001: {
                                if (nativeErrorCallback != null) {
                                    nativeErrorCallback.onTimeout(-1, null, null,
                                            sourceKey, sourceUrl);
                                }
                                break;
                            }
                        }

                    }
                    // False is returned here even after a timeout was forwarded.
                    return false;
                }
                default:
                    return false;
            }
            return true;
        }
    };

    public void release() {
        if (player != null) {
            player.stop();
            // Listeners are cleared after stop and before reset, so no callback reaches this
            // session while the player is torn down.
            player.setOnInfoListener(null);
            player.setOnErrorListener(null);
            ((IjkMediaPlayer) player).setOnVideoDataOutputListener(null);
            ((IjkMediaPlayer) player).setOnAudioDataOutputListener(null);
            ((IjkMediaPlayer) player).setOnNativeInvokeListener(null);

            player.setOnCompletionListener(null);
            player.reset();

            // release the player on the dispatcher's handler
            if (ReleaseDispatcher.instance == null) {
                synchronized (ReleaseDispatcher.class) {
                    if (ReleaseDispatcher.instance == null) {
                        ReleaseDispatcher.instance = ReleaseDispatcher.create(null, new DebugFlags());
                    }
                }
            }
            ReleaseDispatcher dispatcher = ReleaseDispatcher.instance;
            ReleasePlayerTask task = new ReleasePlayerTask(player);
            Handler handler = dispatcher.handler;
            if (handler != null) {
                // Posting defers the final native release to the handler's thread instead of
                // running it on the caller's stack.
                handler.post(task);
            }

            // Nulling the player makes a later release skip all of the player teardown.
            player = null;
        }

        // Callbacks are cleared even when there was no player, so no listener survives a release.
        videoOutput = null;
        audioOutput = null;
        completionCallback = null;
        errorCallback = null;
        nativeErrorCallback = null;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (completionCallback != null) {
            completionCallback.onCompleted(null, sourceKey, sourceUrl);
        }
    }

    @Override
    public void onVideoDataOutput(int i, int i2, ByteBuffer byteBuffer) {
        // A frame is forwarded only when both int arguments are positive, the buffer is non-null
        // and a listener is set; it is tagged with the IJK player stream type and this session's
        // key.
        if (i > 0 && i2 > 0 && byteBuffer != null && videoOutput != null) {
            videoOutput.onVideoData(LMStreamType.IJKPLAYER.getType(), null,
                    sourceKey, null, byteBuffer, 1, i, i2,
                    0, null);
        }
    }

    @Override
    public void onAudioDataOutput(int sampleRate, int channelNum, ByteBuffer byteBuffer) {
        if (sampleRate > 0 && channelNum > 0 && byteBuffer != null && audioOutput != null) {
            TextUtils.isEmpty(sourceKey);
        }
    }
}
