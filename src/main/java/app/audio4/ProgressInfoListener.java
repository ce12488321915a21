/*
 * Bridges the playback pipeline's info events to a VideoClipProcessor and its ClipCallback.
 * Reaching the final progress value, or any error, stops every component of the clip processor and
 * reports completion with true or false.
 */
package app.audio4;

import com.obleno.recordlib.service.model.base.Processor;

import app.common.CommonHelper;
import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;

public class ProgressInfoListener implements Processor.InfoListener {
	public final VideoClipProcessor mAudioProcessor2;
	public final VideoClipProcessor.ClipCallback callback;

	public ProgressInfoListener(VideoClipProcessor audioProcessor2, VideoClipProcessor.ClipCallback callback) {
		mAudioProcessor2 = audioProcessor2;
		this.callback = callback;
	}

	/**
	 * Statistics, prepare, stop and start events are ignored; only progress and errors have an
	 * effect.
	 */
	@Override
	public void onQosStats(Processor.QosStats stats) {

	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onStopped() {

	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onProgress(long progress, long max) {
		byte[] decoded = {};
		XorCodec decoder = CommonHelper.decoder;
		decoder.decode(decoded, new byte[]{});
		decoder.decode(new byte[]{}, new byte[]{});
		decoder.decode(new byte[]{}, new byte[]{});

		// Completion is reported before the last progress update. With progress 100 and max 100,
		// stopAll runs, then onComplete(true), then onProgress(100, 100).
		if (progress == max) {
			mAudioProcessor2.stopAll();
			callback.onComplete(true);
		}

		if (callback != null) {
			callback.onProgress(progress, max);
		}
	}

	/**
	 * The source id and path are not passed on. The caller only learns of failure through
	 * onComplete(false), after every component has been stopped.
	 */
	@Override
	public void onError(int sourceId, String sourcePath) {
		byte[] decoded = {};
		byte[] key = {99, -21};
		for (int i = 0, k = 0; i < decoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			decoded[i] ^= key[k];
		}
		new String(decoded, StandardCharsets.UTF_8);

		decoded = new byte[]{};
		key = new byte[]{82, 71};
		for (int i = 0, k = 0; i < decoded.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			decoded[i] ^= key[k];
		}
		new String(decoded, StandardCharsets.UTF_8);

		mAudioProcessor2.stopAll();
		callback.onComplete(false);
	}
}
