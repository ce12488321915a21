/*
 * Buffers PCM frames for a mixing input and slows the producer down when the queue is full.
 * shouldDrop lets only PaddedPcmFrame instances through when listeners exist. processFrame copies
 * each frame, blocks the calling thread while needsRefill is false, then appends the copy to
 * frameQueue. When the queue grows past maxQueueSize the flag is cleared, so the next call waits
 * on waitLock until the flag is set again and waitLock is notified.
 */
package app.audio4;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.processor.AudioMixInput;
import com.obleno.recordlib.service.model.processor.FrameProcessor;

import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.media.frame.PaddedPcmFrame;

public class BlockingFrameQueue extends FrameProcessor implements Frame.FrameDropping{
    public BlockingFrameQueue(){
        super(5);
        setFrameDropping(this);
    }

    @Override
    public boolean shouldDrop(Frame frame, boolean hasListeners) {
        return hasListeners && !(frame instanceof PaddedPcmFrame);
    }

    @Override
    public void processFrame(Frame frame) {
        PaddedPcmFrame pcmFrame = (PaddedPcmFrame) frame;
        AudioMixInput input = (AudioMixInput) this;
        PaddedPcmFrame copy = pcmFrame.b();
        // wait until the queue accepts frames again
        synchronized (input.waitLock) {
            // The flag is checked again after every wakeup, so an unrelated notify does not let a
            // frame in. An interrupt is only printed and the wait resumes.
            while (!input.needsRefill && input.isWorking()) {
                try {
                    input.waitLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Needed because the wait above also ends when the processor stops; in that case the copy
        // is never queued.
        if (input.isWorking()) {
            synchronized (input.queueLock) {
                input.frameQueue.add(copy);
                XorCodec codec = CommonHelper.decoder;
                codec.decode(new byte[]{}, new byte[]{119, 109});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                input.frameQueue.size();
                // The frame is added before the size check, so the queue can reach maxQueueSize +
                // 1. With a maximum of 3, the fourth add makes the size 4, which clears
                // needsRefill and blocks the following call.
                if (input.frameQueue.size() > input.maxQueueSize) {
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{}, new byte[]{});
                    input.frameQueue.size();
                    // needsRefill is written under waitLock because the waiting loop reads it
                    // under that lock; here waitLock is taken while queueLock is held.
                    synchronized (input.waitLock) {
                        input.needsRefill = false;
                    }
                }
            }
        }
    }
}
