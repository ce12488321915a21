package com.obleno.recordlib.service.model.processor;

/** Tells the playback that its video decoder handed out the end of the stream. */
public class VideoDecodeListener implements VideoDecoder.Listener {
    public final MediaPlaybackProcessor processor;

    public VideoDecodeListener(MediaPlaybackProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onStateChange(VideoDecoder decoder) {
        processor.videoEof = true;
        processor.running.set(false);
        processor.handler.sendEmptyMessage(1);
    }
}
