/*
 * Wraps a platform MediaCodec audio decoder for one MediaFormat as a CodecProcessor2 stream. The
 * constructor resolves a decoder name from the format before passing it and the state monitor to
 * the base class. The overrides then apply the stored format without an output surface and turn
 * off continuous draining when the stream starts.
 */
package app.audio4;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.obleno.recordlib.service.model.base.Frame;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AudioCodecStream extends CodecProcessor2 {
	public MediaFormat format;

	public AudioCodecStream(MediaFormat fmt, StateMonitor monitor) throws IOException {
		super(findCodecName(fmt), monitor);
		format = fmt;
	}

	// Name of the decoder the platform picks for the format's type
	private static String findCodecName(MediaFormat fmt) {
		byte[] decoded = {};
		byte[] key = {-47, -119};
		for (int i = 0, k = 0; i < decoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			decoded[i] ^= key[k];
		}
		String name = null;
		// The format key is built from the byte array above, and its value is the type passed to
		// createDecoderByType.
		String name1 = fmt.getString(new String(decoded, StandardCharsets.UTF_8));

		MediaCodec codec;

		try {
			// A decoder is created only to read its name and is released at once. If creation
			// fails, name stays null and the constructor passes null to the base class.
			codec = MediaCodec.createDecoderByType(name1);
			name = codec.getCodecInfo().getName();
			codec.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return name;
	}

	@Override
	public boolean configureCodec(MediaCodec codec) {
		boolean success = true;

		try {
			// Configures as a decoder with no surface, no crypto and flags 0. A rejected format
			// returns false instead of throwing.
			codec.configure(format, null, null, 0);
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		return success;
	}

	@Override
	public Frame.StreamType getStreamType() {
		return Frame.StreamType.AUDIO;
	}

	@Override
	public void onStart() {
		// Set before the base start runs, so the flag is already in place when it executes.
		drainContinuously = false;
		super.onStart();
	}
}
