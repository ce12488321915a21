/*
 * Holds an output Surface and its size, and exposes them only while the running flag is set.
 * startWithSurface stores the surface and size and then sets the flag; releaseSurface clears the
 * flag and the fields only for the surface it holds. The remaining interface methods do nothing.
 */
package app.audio4;

import android.view.Surface;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Surface管理处理器
 */
public class SurfaceProcessor implements OutputSurfaceProcessor {
    // ===== 成员变量 =====
    public Surface surface = null;
    public int width = 0;
    public int height = 0;
    public AtomicBoolean running = new AtomicBoolean(false);

    // ===== Surface管理 =====
    
    /**
     * 释放输出Surface
     */
    public void releaseSurface(Surface surface) {
        // A null surface or one that differs from the held surface is ignored, so releasing a
        // surface that has already been replaced leaves the current one running.
        if (surface != null && surface.equals(this.surface)) {
            processorStop();
            this.surface = null;
            this.width = 0;
            this.height = 0;
        }
    }

    /**
     * 使用新的Surface启动处理器
     * @param surface Surface对象
     * @param width Surface宽度
     * @param height Surface高度
     */
    public void startWithSurface(Surface surface, int width, int height) {
        // The fields are written before running is set, so the getters never expose a new flag
        // with the old size.
        this.surface = surface;
        this.width = width;
        this.height = height;
        processorStart();
    }

    // ===== OutputSurfaceProcessor接口实现 =====
    
    @Override
    public Surface getSurface() {
        // Once stopped, this returns null even though the field may still hold a surface until it
        // is released.
        return running.get() ? surface : null;
    }

    @Override
    public int getWidth() {
        return running.get() ? width : 0;
    }

    @Override
    public int getHeight() {
        return running.get() ? height : 0;
    }



    // ===== Processor接口方法（默认实现）=====
    
    @Override
    public void addFrameListener(Frame.FrameListener l) {
    }

    @Override
    public void setInfoListener(Processor.InfoListener l) {
    }

    @Override
    public void onNewFrame(Frame frame) {
    }

    @Override
    public void processorStart() {
        running.set(true);
    }

    @Override
    public void processorStop() {
        running.set(false);
    }

    @Override
    public void stopBefore() {
    }

    @Override
    public void setTimestamp(long d) {
    }

    @Override
    public void finish() {
    }
}
