/*
 * Video counterpart of AudioCodecStream. It takes the decoder name directly and configures the
 * codec with the given Surface, so decoded frames are rendered to that surface.
 */
package app.audio4;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.obleno.recordlib.service.model.base.Frame;

public class VideoCodecStream extends CodecProcessor2 {
	public MediaFormat format;
	public Surface surface;

	public VideoCodecStream(String codecName, MediaFormat fmt, Surface surf, StateMonitor monitor) {
		super(codecName, monitor);
		format = fmt;
		surface = surf;
	}

	@Override
	public boolean configureCodec(MediaCodec codec) {
		boolean success = true;

		try {
			codec.configure(format, surface, null, 0);
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	@Override
	public Frame.StreamType getStreamType() {
		return Frame.StreamType.VIDEO;
	}

	/**
	 * Unlike the audio stream, this leaves drainContinuously at whatever value the base class
	 * holds.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
}
