/*
 * Pushes each incoming frame to the live room held by a weakly referenced LiveRoomManager. This
 * happens only once the manager's task is running and the room reports both authentication and
 * entry success. process guards the frame buffer and room state. convertAndPush converts the
 * pixels into the layout the room type expects and hands them to the room, reusing the direct
 * buffer in convertBuffer across frames. The lifecycle methods do nothing, and sessionRef is never
 * assigned here, so until it is set from outside, frames are released without being pushed.
 */
package app.effect2;

import com.app.appmultilibrary.graphics.APPFastBufferPool;
import com.app.appmultilibrary.graphics.APPYuvHelper;
import com.lorbenix.lmlivecorecomponent.zego.LMStreamRoomZego;

import app.credentials.LinkvRoom;
import app.livestream.LiveRoom;
import app.livestream.LiveRoomManager;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.ixvevel.Frame2;
public class LocalVideoPusher implements Effect {
    /**
     * The reference is weak so this effect does not keep the manager alive. A null or cleared
     * reference both mean no push.
     */
    public WeakReference<LiveRoomManager> sessionRef;
    /**
     * Volatile so a replacement written on one thread is visible to later calls on another. Both
     * room branches share it, so its capacity may come from either size formula.
     */
    public volatile ByteBuffer convertBuffer;
    public final String name;

    // 静态解码，结果未使用
    static {
        byte[] data = {};
        byte[] key = {-68, -110};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public LocalVideoPusher() {
        this.name = null;
    }

    public LocalVideoPusher(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void enable() {

    }

    @Override
    public void disable() {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public int process(Frame2 frame) {
        // -1 and -2 mark dropped frames. A frame that passes both checks reaches the release below
        // and returns 0, whether or not it was pushed.
        boolean hasBuffer = frame.hasBuffer();
        if (!hasBuffer) {
            // 丢弃帧
            return -1;
        }
        APPFastBufferPool.AppFastBufferRef frameRef = frame.buffer;
        ByteBuffer frameBuffer = frameRef.getByteBuffer();
        if (frameBuffer == null) {
            // 丢弃帧
            return -2;
        }

        // 获取session
        LiveRoomManager session = null;
        if (null != sessionRef) {
            session = sessionRef.get();
        }

        // 检查session是否运行
        boolean sessionOk = null != session && session.taskRunning.get();

        // 检查房间是否已鉴权并进入
        boolean roomEntered = false;
        if (sessionOk) {
            LiveRoom room = session.room;
            roomEntered = null != room && room.isAuthSuccessed() && room.isEnterSuccessed();
        }

        // 推送
        if (sessionOk && roomEntered) {
            convertAndPush(frameBuffer, frame.format, frame.width, frame.height, frame.stride, frame.timestamp);
        }

        // 释放
        frameRef.release();
        return 0;
    }

    /**
     * Returns 0 when pushed, when the session or room is not ready, or when the room is neither
     * type. Returns -11 or -30 when conversion fails, and -20 or -40 when the room rejects the
     * buffer. An unsupported format throws.
     */
    public int convertAndPush(final ByteBuffer origin, final int format, final int width, final int height,
                              final int stride, final long timestamp) {
        // 获取session
        LiveRoomManager session = null;
        if (null != sessionRef) {
            session = sessionRef.get();
        }
        if (null == session) {
            // 弱引用已被回收
            return 0;
        }

        // 检查session是否运行
        boolean sessionOk = session.taskRunning.get();
        if (!sessionOk) {
            return 0;
        }

        // 检查房间是否已鉴权并进入
        final LiveRoom room = session.room;
        if (null == room || !room.isAuthSuccessed() || !room.isEnterSuccessed()) {
            return 0;
        }

        // LinkvRoom receives format 5 in a packed buffer holding width*height bytes plus two
        // chroma planes of quarter size.
        final int dstFormat = 5;
        if (room instanceof LinkvRoom) {
            // Odd sizes round the chroma planes up. For 641x481, uBlock is 321*241 = 77361, and
            // bufferSize is 308321 + 2*77361 = 463043.
            final int uBlock = ((width + 1) >> 1) * ((height + 1) >> 1);
            final int bufferSize = width * height + uBlock + uBlock;
            ByteBuffer buffer = convertBuffer;
            // A cached buffer is kept when it is large enough, even if it is larger than needed.
            // Otherwise a new direct buffer is allocated and cached for later frames.
            if (null != buffer && buffer.capacity() < bufferSize) {
                buffer = null;
            }
            if (null == buffer) {
                buffer = ByteBuffer.allocateDirect(bufferSize);
                convertBuffer = buffer;
            }
            int ret = 0;
            // Formats 1 to 4, 7 and 8 are converted into the scratch buffer. Format 5 is passed on
            // as the original buffer with no copy, so ret stays 0.
            if (1 == format || 4 == format || 3 == format || 2 == format) {
                ret = APPYuvHelper.convertSingleImageBuffer(
                        origin, 0, stride, format,
                        width, height, buffer, 0, 0, dstFormat);
            } else if (dstFormat == format) {
                buffer = origin;
            } else if (7 == format || 8 == format) {
                ret = APPYuvHelper.convertSingleImageBuffer(
                        origin, 0, stride, format,
                        width, height, buffer, 0, 0, dstFormat);
            } else {
                // Any other format ends in an exception instead of an error code, so the exception
                // reaches whoever called process.
                byte[] prefix = {};
                byte[] prefixKey = {-91, 6};
                int index = 0;
                int keyIndex = 0;
                while (index < 21) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    prefix[index] ^= prefixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                byte[] suffix = {-6};
                byte[] suffixKey = {-45, 68};
                index = 0;
                keyIndex = 0;
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    suffix[index] ^= suffixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                throw new RuntimeException(new String(prefix, StandardCharsets.UTF_8) + format
                        + new String(suffix, StandardCharsets.UTF_8));
            }
            if (0 != ret) {
                return -11;
            }

            // 推送
            boolean pushed = room.pushVideoBuffer(
                    buffer, 0, width, height,
                    0, 0, timestamp);
            // 检查
            if (!pushed) {
                return -20;
            }
        } else if (room instanceof LMStreamRoomZego) {
            // Zego rooms receive format 1 at 4 bytes per pixel, so 640x480 needs 1228800 bytes.
            final int dstFormatZego = 1;
            final int bufferSize = width * height * 4;
            ByteBuffer buffer = convertBuffer;
            if (null != buffer && buffer.capacity() < bufferSize) {
                buffer = null;
            }
            if (null == buffer) {
                buffer = ByteBuffer.allocateDirect(bufferSize);
                convertBuffer = buffer;
            }
            int ret = 0;
            // Formats 5, 7 and 8 are converted, while formats 1 and 2 go through as the original
            // buffer.
            if (5 == format) {
                ret = APPYuvHelper.convertSingleImageBuffer(
                        origin, 0, stride, format,
                        width, height, buffer, 0, 0, dstFormatZego);
            } else if (7 == format || 8 == format) {
                ret = APPYuvHelper.convertSingleImageBuffer(
                        origin, 0, stride, format,
                        width, height, buffer, 0, 0, dstFormatZego);
            } else if (1 == format || 2 == format) {
                buffer = origin;
            } else {
                byte[] prefix = {};
                byte[] prefixKey = {49, 40};
                int index = 0;
                int keyIndex = 0;
                while (index < 21) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    prefix[index] ^= prefixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                byte[] suffix = {-123};
                byte[] suffixKey = {-84, -49};
                index = 0;
                keyIndex = 0;
                while (index < 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    suffix[index] ^= suffixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                throw new RuntimeException(new String(prefix, StandardCharsets.UTF_8) + format
                        + new String(suffix, StandardCharsets.UTF_8));
            }
            if (0 != ret) {
                return -30;
            }

            // 推送
            boolean pushed = room.pushVideoBuffer(
                    buffer, -1, width, height,
                    stride, 0, timestamp);
            // 检查
            if (!pushed) {
                return -40;
            }
        }

        // This is also reached when the room is neither LinkvRoom nor LMStreamRoomZego, in which
        // case nothing is pushed.
        return 0;
    }

}
