package app.camera3;

import com.app.appmultilibrary.graphics.APPFastBufferPool;

/**
 * Runs on the render thread: describes one copied preview frame (size, rotation and pixel format)
 * and hands it to the camera's surface callback, then drops this task's hold on the buffer.
 */
public class FrameFillTask implements Runnable {
    public final CameraController controller;
    public final APPFastBufferPool.AppFastBufferRef frame;

    public FrameFillTask(CameraController controller, APPFastBufferPool.AppFastBufferRef frame) {
        this.controller = controller;
        this.frame = frame;
    }

    @Override
    public void run() {
        try {
            APPFastBufferPool.AppFastBuffer buffer = frame.getFastBuffer();
            CandidateSize size = controller.slot;
            SurfaceCallback callback = controller.callback;
            if (buffer != null && size != null && callback != null && controller.previewing.get()) {
                BufferInfo info = new BufferInfo();
                info.width = size.width;
                info.height = size.height;
                // rotation of the camera, as reported by getState
                info.format = controller.width;
                // pixel format of the preview
                info.rowBytes = controller.mode;
                buffer.setBufferInfo(info);
                callback.onFrameAvailable(controller, frame);
            }
        } finally {
            frame.release();
        }
    }
}
