/*
 * Drains the renderer's three frame queues in a fixed order (output, then pending, then sort),
 * passing each polled frame to GLRenderer.renderFrame until that queue is null or empty.
 */
package com.obleno.recordlib.service.model.processor;

public class QueueDrainTask implements Runnable {
    public final GLRenderer renderer;

    public QueueDrainTask(GLRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // 출력큐에 남은 프레임 순차 처리. 아웃풋 → 펜딩 → 소트
        while (renderer.outputQueue != null && !renderer.outputQueue.isEmpty()){
            GLRenderer.PendingFrame outFrame = renderer.outputQueue.poll();
            GLRenderer.renderFrame(renderer, outFrame);
        }
        while (renderer.pendingQueue != null && !renderer.pendingQueue.isEmpty()){
            GLRenderer.PendingFrame outFrame = renderer.pendingQueue.poll();
            GLRenderer.renderFrame(renderer, outFrame);
        }
        while (renderer.sortQueue != null && !renderer.sortQueue.isEmpty()){
            GLRenderer.PendingFrame outFrame = renderer.sortQueue.poll();
            GLRenderer.renderFrame(renderer, outFrame);
        }
    }
}
