/*
 * Forwards each frame to an EffectController for asynchronous texture upload and stream push.
 * process validates the frame, its StreamConfig route, and the controller's texture and facade
 * interfaces. It then retains the frame buffer and posts a FrameSendCallback that uploads, pushes
 * and releases that reference. Before posting, it reports any attached face query results and
 * applies the route's pending filter string for the push URL. The result is 0 on a successful post
 * and a negative code for each failed check. sessionRef must be set from outside, and destroy
 * clears it.
 */
package app.effect2;

import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

import app.chat7.ChatQuery;
import effect.runtime.EffectController;
import effect.runtime.EffectFacade;
import effect.runtime.TextureOps;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.ixvevel.Frame2;
public class RemoteStreamSender implements Effect {
    /**
     * The reference is weak so the sender does not keep the controller alive. After destroy sets
     * it to null, checkState fails.
     */
    public WeakReference<EffectController> sessionRef;
    public final String name;

    // 静态解码，结果未使用
    static {
        byte[] data = {};
        byte[] key = {67, -56};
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

    public RemoteStreamSender() {
        this.name = null;
    }

    public RemoteStreamSender(String name) {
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
    public int process(Frame2 frame) {
        // 检查缓冲区
        int ret = 0;
        // Codes: -1 means an invalid frame or a failed state check, and -4 means no buffer. -10 to
        // -19 mean a missing route, stream id, controller, interface or buffer. posted - 1000
        // means dispatch failed.
        if (frame.isInvalid()) {
            ret = -1;
        } else {
            boolean hasBuffer = frame.hasBuffer();
            if (!hasBuffer) {
                ret = -4;
            } else {
                int checked = checkState();
                if (0 == checked) {
                    // The do-while(false) lets each failed check break straight to the single
                    // return, carrying its own code.
                    do {
                        // 获取属性
                        StreamConfig config = frame.route;
                        if (null == config) {
                            ret = -10;
                            break;
                        }
                        String pushUrl = config.pushUrl;
                        String streamId = config.streamId;
                        if (TextUtils.isEmpty(streamId)) {
                            ret = -12;
                            break;
                        }

                        // 获取会话
                        EffectController session = null;
                        if (null != sessionRef) {
                            session = sessionRef.get();
                        }
                        if (null == session) {
                            ret = -13;
                            break;
                        }

                        // 获取视频纹理接口
                        TextureOps ops = session.stateHolder;
                        if (null == ops) {
                            ret = -14;
                            break;
                        }

                        // 获取转推接口
                        EffectFacade pusher = session.primaryFacade;
                        if (null == pusher) {
                            ret = -15;
                            break;
                        }

                        // 获取缓冲区
                        APPFastBufferPool.AppFastBufferRef frameRef = frame.buffer;
                        if (null == frameRef) {
                            ret = -18;
                            break;
                        }
                        // Retained so the buffer outlives this call until the posted callback
                        // releases it. If the post fails, it is released below instead.
                        frameRef = frameRef.retain();
                        ByteBuffer frameBuffer = frameRef.getByteBuffer();
                        if (null == frameBuffer) {
                            ret = -19;
                            break;
                        }

                        ChatQuery faceChecker = frame.faces;
                        if (null != faceChecker) {
                            // The controller is flushed before the face query results are reported
                            // to it, together with the push URL and the route's extra data.
                            session.flush();
                            faceChecker.reportQueryResults(session, pushUrl, config.extra);
                        }

                        if (!TextUtils.isEmpty(pushUrl)) {
                            // pendingUrl is cleared as it is read, so each filter string is
                            // applied once. It is left in place while pushUrl is empty.
                            String filterConfig = config.pendingUrl;
                            config.pendingUrl = null;
                            if (null != filterConfig) {
                                pusher.setFilterString(pushUrl, filterConfig);
                            }
                        }

                        // 异步处理
                        boolean waitingDraw = true;
                        long delay = config.dispatchDelay;
                        long interval = config.dispatchPeriod;
                        boolean audioEnabled = config.audioEnabled;
                        // A nonzero result is treated as not posted: the reference is released
                        // here and the code is offset, so 3 becomes -997.
                        int posted = session.dispatchAsync(waitingDraw, delay, interval,
                                new FrameSendCallback(this,
                                        frameRef, frame, ops, streamId, pushUrl, audioEnabled, pusher));
                        if (0 != posted) {
                            frameRef.release();
                            ret = posted - 1000;
                        } else {
                            ret = 0;
                        }
                    } while (false);
                } else {
                    ret = -1;
                }
            }
        }

        return ret;
    }

    @Override
    public void destroy() {
        sessionRef = null;
    }

    /**
     * 检查状态
     *
     * @return >=0表示成功, <0表示失败
     */
    public int checkState() {
        // Returns -1 for an empty name, which includes the no-argument constructor, and -2 when
        // sessionRef is null, as after destroy. process turns any nonzero result into -1.
        int ret = 0;
        if (TextUtils.isEmpty(name)) {
            ret = -1;
        } else if (null == sessionRef) {
            ret = -2;
        }
        return ret;
    }

}
