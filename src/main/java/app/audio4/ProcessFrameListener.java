/*
 * Forwards each incoming frame to the main processor of the owner's record session, if a session
 * exists, and sends message 2 to the owner's handler when the frame is an end-of-stream
 * MediaFrame.
 */
package app.audio4;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;

import java.util.Objects;

import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.media.frame.MediaFrame;

public class ProcessFrameListener implements Frame.FrameListener2 {
    public final MediaPlaybackProcessor owner;

    public ProcessFrameListener(MediaPlaybackProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onNewFrame(Frame frame) {
        // With no session the frame is dropped, but an end-of-stream frame still signals the
        // handler.
        if (owner.recordSession != null) {
            owner.recordSession.mainProcessor.processFrame(frame);
        }

        XorCodec codec = CommonHelper.codec;
        codec.decode(new byte[] {}, new byte[] {});
        codec.decode(new byte[] {}, new byte[] {});
        Objects.toString(frame);
        if (frame instanceof MediaFrame && ((MediaFrame) frame).isEndOfStream()) {
            codec.decode(new byte[] {}, new byte[] {});
            codec.decode(new byte[] {}, new byte[] {});
            Objects.toString(frame);
            owner.handler.sendEmptyMessage(2);
        }
    }
}
