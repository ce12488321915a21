/*
 * Receives PCM frames from a PcmResampler as its output listener and republishes them through the
 * listener mechanism of MediaCodecProcessor.
 */
package app.audio4;

import android.media.MediaFormat;

import app.common.CommonHelper;
import app.connection.PcmResampler;
import app.crypto.XorCodec;
import app.media.frame.PaddedPcmFrame;
import app.media.frame.PcmAudioFrame;

public class FrameSource extends MediaCodecProcessor implements PcmResampler.OutputListener {
	public static final int NO_FLAGS = 0;
	public PcmAudioFrame frameQueue;
	public PcmResampler muxer;
	public MediaFormat format;

	public FrameSource(String codecName, MediaFormat fmt) {
		super(codecName);
		// The frame holder starts empty, and the resampler reference stays null until assigned
		// from outside.
		frameQueue = new PcmAudioFrame();
		muxer = null;
		format = fmt;
	}

	/**
	 * Forwards each incoming frame unchanged to the frame listeners registered on the base
	 * processor.
	 */
	@Override
	public void onFrame(PaddedPcmFrame frame) {

		final byte[] noop = {};
		XorCodec decoder = CommonHelper.decoder;
		decoder.decode(noop, new byte[]{});
		decoder.decode(new byte[]{}, new byte[]{});
		long audioLength = frame.size;
		decoder.decode(new byte[]{}, new byte[]{});


		notifyFrameListeners(frame);
	}
}
