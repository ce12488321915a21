/*
 * Turns incoming audio into PcmAudioFrame form and pushes it through a PcmResampler created from
 * the constructor's MediaFormat. The resampler hands its output back through onFrame, which
 * forwards it to this processor's listeners. A MediaFrame is first copied into the single reused
 * frameState. End of stream flushes the resampler and is then forwarded. When the resampler could
 * not be created, frames go straight to the base FrameProcessor.
 */
package app.audio4;

import android.media.MediaFormat;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.processor.FrameProcessor;

import java.nio.charset.StandardCharsets;

import app.common.CommonHelper;
import app.connection.PcmResampler;
import app.media.frame.MediaFrame;
import app.media.frame.PaddedPcmFrame;
import app.media.frame.PcmAudioFrame;
import app.util.AppUtils;

public class EncoderProcessor extends FrameProcessor implements PcmResampler.OutputListener, Frame.FrameDropping{

    /**
     * Shared by every call and overwritten by each MediaFrame, which is why processFrame is
     * synchronized; the object passed to submit is refilled by the next MediaFrame.
     */
    public PcmAudioFrame frameState = new PcmAudioFrame();
    public PcmResampler encoder;

    public EncoderProcessor(MediaFormat format){
        super(5);
        encoder = PcmResampler.create(format, this);
    }

    @Override
    public boolean shouldDrop(Frame frame, boolean hasListeners) {
        // Returns true, dropping the frame, only when listeners exist and the frame is none of
        // these: the end-of-stream marker, a PcmAudioFrame, or a config MediaFrame whose format
        // string matches the expected value.
        return hasListeners && !frame.equals(Frame.END_OF_STREAM) && (
            frame instanceof PcmAudioFrame ||
            frame instanceof MediaFrame &&
                ((MediaFrame)frame).isConfigFrame() &&
                AppUtils.getFormatString(((MediaFrame)frame).format, xorDecode(new byte[]{}, new byte[]{-18, -109}, 4), "").equalsIgnoreCase(xorDecode(new byte[]{}, new byte[]{-119, 20}, 9))
        ) == false;
    }

    @Override
    public synchronized void processFrame(Frame frame) {
        if(frame instanceof MediaFrame){
            MediaFrame mf = (MediaFrame) frame;
            MediaFormat format = mf.format;
            frameState.setBuffer(mf.data, 0, mf.size);
            frameState.timestamp = mf.timestamp;
            frameState.sampleRate = AppUtils.getFormatInt(format, CommonHelper.decoder.decode(new byte[]{61, -35, 35, -52, 34, -39, 99, -50, 47, -56, 43}, new byte[]{78, -68}));
            frameState.bytesPerSample = AppUtils.getFormatInt(format, CommonHelper.decoder.decode(new byte[]{}, new byte[]{}));
            String key = CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            // Falls back to two channels when the format has no entry for that key.
            frameState.channelCount = format.containsKey(key) ? format.getInteger(key) : 2;
            // From here on the frame is handled as PCM, so a MediaFrame takes the same submit path
            // as a PcmAudioFrame.
            frame = frameState;
        }
        if(encoder != null){
            // The resampler is flushed before the end-of-stream marker goes to listeners; frames
            // that are neither that marker nor PCM are ignored on this path.
            if(frame.equals(Frame.END_OF_STREAM)){
                encoder.flush();
                notifyFrameListeners(frame);
            }
            else if(frame instanceof PcmAudioFrame){
                encoder.submit((PcmAudioFrame) frame);
            }
        }
        else super.processFrame(frame);
    }

    @Override
    public void onFrame(PaddedPcmFrame frame) {
        notifyFrameListeners(frame);
    }

    // XORs the first length bytes of data with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // Example: data {0x41, 0x42, 0x43} with key {0x01, 0x02} and length 3 uses key bytes 0x01,
        // 0x02, 0x01 and yields {0x40, 0x40, 0x42}. The data array is changed in place.
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
