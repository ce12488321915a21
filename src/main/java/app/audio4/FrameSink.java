/*
 * Routes decoded PCM audio frames from a MediaPlaybackProcessor either to the processor's
 * AudioTrack for playback or to an encoder owned by the processor's AudioRecorder. onNewFrame
 * checks the frame's timestamp, divided by 1000, against the processor state's range and skips
 * out-of-range frames. In-range frames are queued on the processor and, unless the state is
 * stopped, sent down a path chosen from the state flags. An end-of-stream frame always sets
 * processor.audioFinished, even when out of range; on the encode path it also finishes and clears
 * the encoder, so the next stream gets a fresh one.
 */
package app.audio4;

import android.media.MediaFormat;

import app.common.CommonHelper;
import app.crypto.Strings;
import app.media.frame.AudioEncodeFrame;
import app.media.frame.PcmAudioFrame;
import app.util.AppUtils;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;

import encoder.AudioEncoder;
import listeners.EncodeListener;
import app.camera.core.AudioRecorder;

/**
 * Implements the Frame.b_2 callback and keeps no state of its own beyond the processor, whose
 * fields it reads and changes.
 */
public class FrameSink implements Frame.b_2 {
    public final MediaPlaybackProcessor processor;

    public FrameSink(MediaPlaybackProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onNewFrame(Frame rawFrame) {
        // The cast assumes every frame delivered here is a PcmAudioFrame; any other Frame subtype
        // throws ClassCastException.
        final PcmAudioFrame frame = (PcmAudioFrame) rawFrame;
        byte[] decode = {};
        Strings decoder = CommonHelper.decoder;
        decoder.decode(decode, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        frame.isEndOfStream();
        if (frame.isEndOfStream()) {
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
        }
        // The timestamp is divided by 1000 before the range check, so 2,500,000 is tested as
        // 2,500. Rejected frames skip playback and encoding but still reach the end-of-stream
        // handling at the bottom.
        if (!processor.state.isOutOfRange(rawFrame.timestamp / 1000L, false)) {
            // The AudioTrack is configured lazily from the first in-range frame's format, and only
            // while the flags equal exactly 2.
            if (processor.audioTrack == null && processor.state.flags == 2) {
                processor.configureAudioTrack(frame.format);
            }
            // The frame is enqueued before the stopped check, so it is queued even when playback
            // and encoding are skipped.
            MediaPlaybackProcessor.enqueueFrame(processor, rawFrame);
            if (!processor.state.isStopped()) {
                // Bit 4 selects the encode path; when it is clear, the raw bytes are written to
                // the AudioTrack instead.
                if ((processor.state.flags & 4) == 4) {
                    switch (processor.state.flags) {
                        // Only the exact value 36 (bits 32 and 4) is handled. Any other value with
                        // bit 4 set falls through the switch, so the frame is neither played nor
                        // encoded.
                        case 36:
                            AudioRecorder recorder = processor.audioRecorder;
                            MediaFormat format = frame.format;
                            // The channel count defaults to 2 when the format lacks it; the
                            // sample-rate and encoding reads pass no default.
                            int channelCount = AppUtils.getFormatIntOr(format,
                                    decoder.decode(new byte[]{}, new byte[]{}), 2);
                            int sampleRate = AppUtils.getFormatInt(format,
                                    decoder.decode(new byte[]{}, new byte[]{}));
                            int pcmEncoding = AppUtils.getFormatInt(format,
                                    decoder.decode(new byte[]{}, new byte[]{}));
                            // the encoder is created lazily with the format of the first frame
                            if (recorder.encoder == null) {
                                recorder.encoder = AudioEncoder.create(format, new EncodeListener(recorder));
                            }
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            int length = rawFrame.data.length;
                            // A new AudioEncodeFrame is built on each call: it copies the PCM
                            // frame and carries the format values just read, so the encoder gets
                            // them with the data.
                            AudioEncodeFrame encodeFrame = new AudioEncodeFrame();
                            encodeFrame.copyFrom(frame);
                            encodeFrame.pcmEncoding = pcmEncoding;
                            encodeFrame.sampleRate = sampleRate;
                            encodeFrame.channelCount = channelCount;
                            recorder.encoder.encode(encodeFrame);
                            // Finishing and nulling the encoder makes the lazy creation above
                            // build a new one for the next stream.
                            if (frame.isEndOfStream()) {
                                recorder.encoder.finish();
                                recorder.encoder = null;
                            }
                            break;
                    }
                }
                else {
                    // Writes rawFrame.size bytes from offset 0, which may be fewer than the array
                    // holds.
                    processor.audioTrack.write(rawFrame.data, 0, rawFrame.size);
                }
            }
        }
        if (frame.isEndOfStream()) {
            // Set for every end-of-stream frame, including one the range check rejected.
            processor.audioFinished = true;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
