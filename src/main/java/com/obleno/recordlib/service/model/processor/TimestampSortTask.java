/*
 * Moves every frame from the renderer's sortQueue into its outputQueue, turning each timestamp
 * into an offset from the timeline origin; QueueDrainTask drains outputQueue first.
 */
package com.obleno.recordlib.service.model.processor;

import codec.StringDecoder;
import strings.Decoders;

public class TimestampSortTask implements Runnable {

    public final GLRenderer renderer;

    public TimestampSortTask(GLRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        byte[] data = {};
        StringDecoder decoder = Decoders.stringDecoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        renderer.sortQueue.size();
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        renderer.outputQueue.size();

        // 랜더링을 위해 데이터 입력
        while (renderer.sortQueue != null && !renderer.sortQueue.isEmpty()){
            GLRenderer.PendingFrame frame = renderer.sortQueue.poll();
            byte[] frameData = {};
            StringDecoder frameDecoder = Decoders.stringDecoder;
            frameDecoder.decode(frameData, new byte[]{});
            frameDecoder.decode(new byte[]{}, new byte[]{});

            // 기준 시각에서 프레임 timestamp를 뺀 값으로 변환
            frame.timestamp = renderer.timeline.base.origin - frame.timestamp;
            frameDecoder.decode(new byte[]{}, new byte[]{});
            frameDecoder.decode(new byte[]{}, new byte[]{});
            // The frame keeps its new timestamp in outputQueue, where it waits for rendering.
            renderer.outputQueue.offer(frame);
        }
    }
}
