/*
 * Carries one retained reference to a pooled frame buffer, built by RemoteStreamSender.process and
 * handed to the controller's dispatchAsync. Outside preview, it uploads the frame as a texture for
 * the stream id. If that upload returns 0 and a push URL is set, it asks the facade to render the
 * stream to that URL. Both branches release the buffer reference once.
 */
package app.effect2;

import android.text.TextUtils;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

import effect.runtime.EffectFacade;
import effect.runtime.LayerListener;
import effect.runtime.TextureOps;
import app.face.FaceModelManager;

import java.util.Objects;

import net.ixvevel.Frame2;
public class FrameSendCallback implements LayerListener {

    public final APPFastBufferPool.AppFastBufferRef frameRef;
    public final Frame2 frame;
    public final TextureOps session;
    public final String streamId;
    public final String pushUrl;
    public final boolean audioEnabled;
    public final EffectFacade pusher;

    public FrameSendCallback(RemoteStreamSender outer,
                             APPFastBufferPool.AppFastBufferRef frameRef,
                             Frame2 frame,
                             TextureOps session, String streamId, String pushUrl, boolean audioEnabled,
                             EffectFacade pusher) {
        this.frameRef = frameRef;
        this.frame = frame;
        this.session = session;
        this.streamId = streamId;
        this.pushUrl = pushUrl;
        this.audioEnabled = audioEnabled;
        this.pusher = pusher;
    }

    @Override
    public void onVisibilityChanged(boolean isPreview) {
        // In preview the frame is dropped with no upload or push, but the retained reference is
        // still released so the pool slot is not held.
        if (isPreview) {
            frameRef.release();
            return;
        }
        // 属性
        final int strideY = frame.stride;
        final int strideU;
        final int strideV;
        final int format = frame.format;
        // Format 5 gets equal U and V strides of half the Y stride rounded up, so strideY 721
        // gives 361 for both. A zero Y stride gives zero for every plane.
        if (5 == format) {
            if (0 != strideY) {
                strideU = ((strideY + 1) >> 1);
                strideV = strideU;
            } else {
                strideU = 0;
                strideV = 0;
            }
        } else if (7 == format || 8 == format) {
            if (0 != strideY) {
                strideU = (((strideY + 1) >> 1) << 1);
                strideV = 0;
            } else {
                strideU = 0;
                strideV = 0;
            }
        } else {
            strideU = 0;
            strideV = 0;
        }

        // 送显
        int status = session.updateTexture(
                streamId, format, frame.width, frame.height,
                strideY, strideU, strideV, 0, frameRef.getByteBuffer(), frame.timestamp);

        // 推流
        if (0 == status && !TextUtils.isEmpty(pushUrl)) {
            // 判断开启
            boolean audible = false;
            if (audioEnabled) {
                // The audible flag is true only when audio is enabled and the face model's verify
                // call returns 0.
                audible = (0 == FaceModelManager.getInstance().verify());
                Objects.requireNonNull(FaceModelManager.getInstance());
            }
            pusher.render(pushUrl, streamId, frame.timestamp, audible, false, 0L);
        }

        //释放
        frameRef.release();
    }

}
