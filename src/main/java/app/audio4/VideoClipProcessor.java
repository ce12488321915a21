/*
 * Plays a media file through a MediaPlaybackProcessor into a GLRenderer and hands rendered frames
 * to a snapshot renderer that saves thumbnail images into a folder chosen by clip type. startClip
 * builds and starts the whole chain. ProgressInfoListener calls stopAll, which stops the frame
 * sink, the pipeline and the renderer in that order, once progress reaches its maximum or an error
 * occurs. Results flow back through ClipCallback.
 */
package app.audio4;

import android.net.Uri;

import recorder.MediaInfo;
import recorder.RecordManager;
import app.text.TextBuilder;

import com.obleno.recordlib.service.model.processor.GLRenderer;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class VideoClipProcessor {
	public RecordManager storage;
	/**
	 * Stays -1 until startClip sets it from the ratio.
	 */
	public long clipStartMs = -1L;
	public MediaPlaybackProcessor pipeline;
	public SurfaceRenderer frameSink;
	public GLRenderer renderer;
	public int mode = 0;
	public int outputWidth = 0;

	public VideoClipProcessor(RecordManager manager) {
		frameSink = null;
		renderer = null;
		storage = manager;
	}

	// Folder name for the given clip type; the names are stored XOR-encoded
	public final String getFolderName(int type) {
		// Types 0 to 3 each select their own name; every other value falls to the innermost
		// branch.
		if (type != 0) {
			if (type != 1) {
				if (type != 2) {
					if (type != 3) {
						byte[] decoded = {};
						byte[] key = {117, 50};
						for (int i = 0, k = 0; i < decoded.length; i++, k++) {
							if (k >= key.length) {
								k = 0;
							}
							decoded[i] ^= key[k];
						}
						return new String(decoded, StandardCharsets.UTF_8);
					} else {
						byte[] decoded = {};
						byte[] key = {-31, -44};
						for (int i = 0, k = 0; i < decoded.length; i++, k++) {
							if (k >= key.length) {
								k = 0;
							}
							decoded[i] ^= key[k];
						}
						return new String(decoded, StandardCharsets.UTF_8);
					}
				} else {
					byte[] decoded = {};
					byte[] key = {26, -89};
					for (int i = 0, k = 0; i < decoded.length; i++, k++) {
						if (k >= key.length) {
							k = 0;
						}
						decoded[i] ^= key[k];
					}
					return new String(decoded, StandardCharsets.UTF_8);
				}
			} else {
				byte[] decoded = {};
				byte[] key = {78, -11};
				for (int i = 0, k = 0; i < decoded.length; i++, k++) {
					if (k >= key.length) {
						k = 0;
					}
					decoded[i] ^= key[k];
				}
				return new String(decoded, StandardCharsets.UTF_8);
			}
		} else {
			byte[] decoded = {};
			byte[] key = {79, 14};
			for (int i = 0, k = 0; i < decoded.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				decoded[i] ^= key[k];
			}
			return new String(decoded, StandardCharsets.UTF_8);
		}
	}

	public void startClip(float ratio, int type, Uri fileUri, int clipWidth,
	               int clipHeight, ArrayList<String> thumbPaths, VideoClipProcessor.ClipCallback clipCallback,
	               int renderMode) {
		MediaInfo mediaInfo = new MediaInfo();

		// A load failure reports failure right away; nothing has been started yet, so nothing is
		// stopped.
		try {
			mediaInfo.load(fileUri);
		} catch (Exception e) {
			clipCallback.onComplete(false);
			return;
		}

		// Files without an audio track are rejected. stopAll still stops any components left from
		// a previous clip.
		if (!mediaInfo.hasAudio()) {
			stopAll();
			clipCallback.onComplete(false);
			return;
		}

		int[] videoSize = mediaInfo.getSize(mediaInfo.videoFormat);
		int videoWidth = videoSize[0];
		int videoHeight = videoSize[1];
		int rotation = mediaInfo.rotation;

		outputWidth = clipWidth;
		pipeline = new MediaPlaybackProcessor(mediaInfo);

		// The start is a fraction of the duration, capped 1500 before the end. With duration
		// 10000, ratio 0.5 gives 5000, and ratio 0.95 gives 9500, capped to 8500. A duration under
		// 1500 makes the cap negative, which later skips the seek.
		if (ratio >= 0.0F) {
			clipStartMs = (long)((float)pipeline.mediaInfo.duration * ratio);

			if (clipStartMs > pipeline.mediaInfo.duration - 1500L) {
				clipStartMs = pipeline.mediaInfo.duration - 1500L;
			}
		} else {
			clipStartMs = 300L;
		}

		long thumbnailInterval;
		// Types 1 and 2 store a total three times smaller than all other types.
		if (type != 1 && type != 2) {
			thumbnailInterval = 3000000000L;
		} else {
			thumbnailInterval = 1000000000L;
		}

		pipeline.state.total = thumbnailInterval;
		pipeline.state.label = storage.getDirectory(getFolderName(type));

		String thumbDir = pipeline.state.label;

		// Mode 12 empties the whole folder. Other modes prune it only when it holds more than six
		// files.
		if (renderMode == 12) {
			storage.cleanDirectory(thumbDir);
		} else {
			// Keep at most six listed files and delete every file in the folder that is not listed
			File dir = new File(thumbDir);
			if (dir.exists()) {
				File[] files = dir.listFiles();
				if (files != null && files.length != 0 && files.length > 6) {
					// Runs once per file beyond six and trims the list at index 6 while it is
					// longer than six. With 9 files and 8 paths, it removes two entries and leaves
					// 6.
					for (int i = 6; i < files.length; i++) {
						if (thumbPaths.size() > 6) {
							thumbPaths.remove(6);
						}
					}
					for (int i = 0; i < files.length; i++) {
						if (files[i] != null) {
							// The name is appended directly to the folder path, so a match needs
							// list entries built the same way.
							String path = TextBuilder.of(thumbDir).append(files[i].getName()).toString();
							boolean listed = false;
							for (int j = 0; j < thumbPaths.size(); j++) {
								if (path.equals(thumbPaths.get(j))) {
									listed = true;
								}
							}
							if (!listed) {
								files[i].delete();
							}
						}
					}
				}
			}
		}

		pipeline.sourceUri = fileUri;
		pipeline.musicPath = "";
		pipeline.setFlags(renderMode);
		pipeline.extractorActive = false;

		renderer = new GLRenderer(videoWidth, videoHeight, rotation);
		renderer.processorStart();
		System.currentTimeMillis();

		// Keeps the source aspect ratio. A 1920x1080 video with outputWidth 480 gives 1080 / 1920
		// * 480 = 270.
		int scaledHeight = (int)((float) videoHeight * 1.0F / (float) videoWidth * (float) outputWidth);

		// Only modes 12 and 132 create a sink. Mode 132 uses half size, so 480x270 becomes
		// 240x135, and takes clipStartMs as its start time.
		if (renderMode == 12) {
			GLRenderer renderer2 = this.renderer;
			frameSink = new SnapshotRenderer(renderer2, outputWidth, scaledHeight, new ImageSaver(this, thumbPaths, clipCallback));
		} else if (renderMode == 132) {
			GLRenderer renderer2 = this.renderer;
			int halfWidth = outputWidth / 2;
			int halfHeight = scaledHeight / 2;
			IntervalSnapshotRenderer intervalRenderer = new IntervalSnapshotRenderer(renderer2, halfWidth, halfHeight, clipStartMs, new ThrottledImageSaver(this, clipCallback, thumbPaths));
			frameSink = intervalRenderer;
		}

		// The sink is attached and started before the pipeline starts, so the first rendered
		// frames already have a receiver.
		renderer.addFrameListener(frameSink);
		frameSink.processorStart();
		pipeline.setOutputSurface(renderer);
		pipeline.setInfoListener(new ProgressInfoListener(this, clipCallback));
		pipeline.processorStart();

		// Only mode 132 with a positive start seeks. Otherwise the method ends after starting
		// playback.
		if (clipStartMs <= 0L || renderMode != 132) {
			return;
		}

		byte[] decoded = {};
		byte[] key = {-89, -17};
		for (int i = 0, k = 0; i < 7; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			decoded[i] ^= key[k];
		}
		new String(decoded, StandardCharsets.UTF_8);

		decoded = new byte[]{};
		key = new byte[]{-104, -67};
		for (int i = 0, k = 0; i < 18; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			decoded[i] ^= key[k];
		}
		String.format(new String(decoded, StandardCharsets.UTF_8));

		// Plays from clipStartMs with Integer.MAX_VALUE as the end of the range, then resumes
		// playback.
		pipeline.setPlayRange(clipStartMs, Integer.MAX_VALUE, true);
		pipeline.resume(false);
	}

	/**
	 * Each component is null-checked, so this can run before startClip has created them, as on the
	 * no-audio path.
	 */
	public void stopAll() {
		if (frameSink != null) {
			frameSink.processorStop();
		}

		if (pipeline != null) {
			pipeline.processorStop();
		}

		if (renderer != null) {
			renderer.processorStop();
		}
	}

	/**
	 * onComplete receives true when progress reaches its maximum, and false on load failure,
	 * missing audio or a pipeline error.
	 */
	public interface ClipCallback {
		void onOutputPath(String s);

		void onComplete(boolean s);

		void onProgress(long progress, long max);
	}
}
