package listeners;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.camera.core.AudioRecorder;
import app.camera.core.Recorder;
import app.media.frame.MediaFrame;
import encoder.AudioEncoder;

import com.obleno.recordlib.service.model.base.Frame;

import java.nio.ByteBuffer;

/** Hands the encoded audio of a recorder's encoder to the recorder that writes the file. */
public class EncodeListener implements AudioEncoder.Listener {
    public final AudioRecorder recorder;
    public MediaFormat format;

    public EncodeListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onFormatChanged(MediaFormat format) {
        this.format = format;
    }

    @Override
    public void onEncodedData(ByteBuffer data, MediaCodec.BufferInfo info) {
        Recorder target = recorder.recorder;
        if (target == null || info.size <= 0) {
            return;
        }
        MediaFrame frame = new MediaFrame();
        frame.setStreamType(Frame.StreamType.AUDIO);
        data.position(info.offset);
        data.limit(info.offset + info.size);
        frame.setBuffer(data);
        frame.setSize(info.size);
        frame.setTimestampUs(info.presentationTimeUs * 1000L);
        frame.setFlags(info.flags);
        frame.setFormat(format);
        target.processFrame(frame);
    }

    @Override
    public void onFinished() {
        Recorder target = recorder.recorder;
        if (target == null) {
            return;
        }
        MediaFrame frame = new MediaFrame();
        frame.setStreamType(Frame.StreamType.AUDIO);
        frame.setTimestampUs(Long.MAX_VALUE);
        frame.setSize(0);
        frame.setEndOfStream(true);
        frame.setFormat(format);
        target.processFrame(frame);
    }
}
