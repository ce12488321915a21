package com.obleno.recordlib.service.model.processor;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import app.audio4.VideoCodecStream;
import app.common.CommonHelper;
import app.media.frame.MediaFrame;

import com.obleno.recordlib.service.model.base.Frame;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VideoDecoder extends VideoCodecStream {
	public MediaPlaybackProcessor session2;

	public GLRenderer renderer = null;

	public Listener listener;

	/** Told when the decoder has handed out the end of the stream. */
	public interface Listener {
		void onStateChange(VideoDecoder decoder);
	}

	private static String codecName(MediaFormat format) {
		String codecName = null;
		String mime = format.getString(xorDecode(new byte[]{}, new byte[]{50, 11}, 4));

		try {
			MediaCodec codec = MediaCodec.createDecoderByType(mime);

			codecName = codec.getCodecInfo().getName();
			codec.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return codecName;
	}


	public VideoDecoder(final MediaPlaybackProcessor session,
						final MediaFormat format,
						final Surface surface) throws IOException {

		super(codecName(format),
			  format, surface,
			  session.playbackState);

		session2 = session;
	}

	public int frameCount = 0;
	public boolean paused = false;
	/** Frames taken out of the codec, and those of them drawn to the surface, since the last reset. */
	public int decodedFrames = 0;
	public int renderedFrames = 0;

	@Override
	public void feedFrame(final Frame frame) {

		xorDecode(new byte[]{}, new byte[]{-20, -105}, 20);
		xorDecode(new byte[]{}, new byte[]{-28, -33}, 31);

		int retries = session2.playbackState.retries;
		super.feedFrame(frame);
	}

	@Override
	public void drainOutput() {
		if (this.codec == null) {
			return;
		}

		long myTid = System.currentTimeMillis();

		CommonHelper.decode(new byte[]{}, new byte[]{});
		CommonHelper.decode(new byte[]{}, new byte[]{});
		isWorking();
		CommonHelper.decode(new byte[]{}, new byte[]{});
		isSuspending();

		while (isWorking() && !isSuspending()) {
			if (session2.playbackState.stopRequested) {
				CommonHelper.decode(new byte[]{}, new byte[]{});
				CommonHelper.decode(new byte[]{}, new byte[]{});

				flushCodec();

				session2.playbackState.release();

				CommonHelper.decode(new byte[]{}, new byte[]{});
				CommonHelper.decode(new byte[]{}, new byte[]{});
				break;
			}

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

			CommonHelper.decode(new byte[]{}, new byte[]{});
			CommonHelper.decode(new byte[]{}, new byte[]{});
			int idx;

			long tid = Thread.currentThread().getId();
			synchronized (codecLock) {
				idx = this.codec.dequeueOutputBuffer(info, 5000);
			}
			CommonHelper.decode(new byte[]{}, new byte[]{});
			CommonHelper.decode(new byte[]{}, new byte[]{});

			tid = Thread.currentThread().getId();

			MediaFrame mediaFrame = new MediaFrame();
			mediaFrame.setStreamType(Frame.StreamType.VIDEO);
			mediaFrame.setPresentationTime(info.presentationTimeUs * 1000);

			CommonHelper.decode(new byte[]{}, new byte[]{});
			CommonHelper.decode(new byte[]{}, new byte[]{});
			CommonHelper.decode(new byte[]{}, new byte[]{});
			CommonHelper.decode(new byte[]{}, new byte[]{});

			int flags = info.flags;

			// Explanation for dequeueOutputBuffer:
			//   -1 is returned when a buffer isn't yet ready.
			//   -2 is returned when the output format changes.
			if (idx >= 0) {

				if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
					mediaFrame.setEndOfStream(true);
				}

				notifyFrameListeners(mediaFrame);

				if (renderer != null) {
					renderer.setFrameTime(mediaFrame.getPresentationTime());
				}

				CommonHelper.decode(new byte[]{}, new byte[]{});
				CommonHelper.decode(new byte[]{}, new byte[]{});

				int sessionRetries = session2.playbackState.retries;

				CommonHelper.decode(new byte[]{}, new byte[]{});

				frameCount++;
				decodedFrames++;

				// discard
				if (session2.playbackState.isExpired(info.presentationTimeUs, true)) {
					synchronized (codecLock) {
						this.codec.releaseOutputBuffer(idx, false);
					}

					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
						CommonHelper.decode(new byte[]{}, new byte[]{});
						CommonHelper.decode(new byte[]{}, new byte[]{});

						if (listener != null) {
							listener.onStateChange(this);
						}
					}

					if (!session2.pendingPts.isEmpty()) {
						session2.pendingPts.remove(mediaFrame.getPresentationTime());
					}
				} else {
					if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
						synchronized (codecLock) {
							this.codec.releaseOutputBuffer(idx, true);
							renderedFrames++;
						}

						CommonHelper.decode(new byte[]{}, new byte[]{});
						CommonHelper.decode(new byte[]{}, new byte[]{});

						if (listener != null) {
							listener.onStateChange(this);
						}
					} else if (session2.pendingPts.contains(mediaFrame.getPresentationTime())) {
						long pts = info.presentationTimeUs;

						if (session2.playbackState.isFinished()) {
							pts = session2.adjustLoopPts(info.presentationTimeUs);
							long startMark = info.presentationTimeUs * 1000;
							if (startMark == session2.playbackState.startMark) {
								session2.playbackState.endMark = 1000 * pts;
							}

							CommonHelper.decode(new byte[]{}, new byte[]{});
							CommonHelper.decode(new byte[]{}, new byte[]{});
							long m2 = session2.playbackState.endMark;
						}

						if (pts != -1) {
							mediaFrame.setPresentationTime(pts * 1000);

							if (renderer != null) {
								renderer.setFrameTime(mediaFrame.getPresentationTime());
							}

							CommonHelper.decode(new byte[]{}, new byte[]{});
							CommonHelper.decode(new byte[]{}, new byte[]{});

							synchronized (renderer.renderLock) {
								synchronized (codecLock) {
									this.codec.releaseOutputBuffer(idx, true);
							renderedFrames++;
									CommonHelper.decode(new byte[]{}, new byte[]{});
									CommonHelper.decode(new byte[]{}, new byte[]{});
								}

								CommonHelper.decode(new byte[]{}, new byte[]{});
								CommonHelper.decode(new byte[]{}, new byte[]{});

								renderer.drawFrame();

								CommonHelper.decode(new byte[]{}, new byte[]{});
								CommonHelper.decode(new byte[]{}, new byte[]{});
							}
						}

						if (!session2.pendingPts.isEmpty()) {
							session2.pendingPts.remove(mediaFrame.getPresentationTime());
						}
					} else {
						synchronized (codecLock) {
							this.codec.releaseOutputBuffer(idx, false);
						}
					}
				}

				CommonHelper.decode(new byte[]{}, new byte[]{});
				CommonHelper.decode(new byte[]{}, new byte[]{});

			} else if (idx == -1) {
				CommonHelper.decode(new byte[]{}, new byte[]{});
				CommonHelper.decode(new byte[]{}, new byte[]{});
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (idx == -2) {
				CommonHelper.decode(new byte[]{}, new byte[]{});
				CommonHelper.decode(new byte[]{}, new byte[]{});
			}

			if (!paused && !session2.playbackState.isStopped() && (session2.playbackState.retries != 20)) {
			}
			if (session2.playbackState.destroyed) {
				break;
			}
			requestSync(false);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		renderer.stop();
	}

	@Override
	public void onSuspend() {
		super.onSuspend();
	}

	@Override
	public boolean requestSync(boolean discardFrame) {
		synchronized (session2.playbackState.pauseLock) {
			if (session2 != null && session2.playbackState.finished) {
				try {
					xorDecode(new byte[]{}, new byte[]{-62, -107});
					xorDecode(new byte[]{}, new byte[]{-126, 1});
					session2.playbackState.pauseLock.wait();
				} catch (Exception ex) {
				}
				xorDecode(new byte[]{}, new byte[]{-56, 30});
				xorDecode(new byte[]{}, new byte[]{-82, -54});
				return true;
			}
		}
		return false;
	}

	private static String xorDecode(byte[] data, byte[] key) {
		return xorDecode(data, key, data.length);
	}

	// XORs the first count bytes of data in place with the repeating key and reads them as UTF-8.
	private static String xorDecode(byte[] data, byte[] key, int count) {
		for (int i = 0, k = 0; i < count; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			data[i] ^= key[k];
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
