/*
 * Runnable that resets a GLRenderer's item lists. It removes messages 2 from the renderer's
 * handler and calls releasePending, then copies pending and active items into idleItems before
 * clearing both lists, so no item is dropped.
 */
package com.obleno.recordlib.service.model.processor;

public class FrameQueueFlusher implements Runnable {
    public final GLRenderer renderer;

    public FrameQueueFlusher(GLRenderer glRenderer) {
        this.renderer = glRenderer;
    }

    @Override
    public void run() {
        this.renderer.handler.removeMessages(2);
        this.renderer.releasePending();
        this.renderer.idleItems.addAll(this.renderer.pendingItems);
        this.renderer.idleItems.addAll(this.renderer.activeItems);
        this.renderer.pendingItems.clear();
        this.renderer.activeItems.clear();
    }
}
