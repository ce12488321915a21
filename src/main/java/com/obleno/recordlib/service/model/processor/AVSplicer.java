/*
 * d drives a cut and copyFrom does the work. A MediaExtractor selects the source's audio and video
 * tracks, each is added to an MP4 MediaMuxer, and samples are copied from the sync point before
 * startUs to the end, with times rebased to zero. On the callback, b is called first, a only when
 * no playable file results, and c last in every case. The output is deleted on failure. context,
 * mode and timeline are only stored.
 */
package com.obleno.recordlib.service.model.processor;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Cuts a recorded clip: the audio and video samples of the source from a start time to its end
 * are copied, without re-encoding, into a new MP4 file. The callback, when one is set, hears the
 * cut start (b), finish (c) and fail its media check (a).
 */
public class AVSplicer {

    /**
     * What a recorder hears from a cut.
     */
    public interface b_2 {
        void a();

        void b();

        void c();
    }

    public final Context context;
    public final int mode;
    public final Object timeline;
    public b_2 callback;

    public AVSplicer(Context context, int mode, Object timeline) {
        this.context = context;
        this.mode = mode;
        this.timeline = timeline;
    }

    /**
     * Writes the part of srcPath from startUs on to outPath; returns whether a playable file was
     * written.
     */
    public boolean d(long startUs, String srcPath, String outPath) {
        if (callback != null) {
            callback.b();
        }
        boolean ok = false;
        // A missing source file or an empty path skips the copy, so ok stays false and the failure
        // steps run.
        if (!TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(outPath) && new File(srcPath).exists()) {
            try {
                ok = copyFrom(Math.max(0L, startUs), srcPath, outPath);
            } catch (Exception e) {
                e.printStackTrace();
                ok = false;
            }
        }
        if (!ok) {
            // Deletes any partial output, so a failed cut leaves no file behind.
            new File(outPath == null ? "" : outPath).delete();
            if (callback != null) {
                callback.a();
            }
        }
        if (callback != null) {
            callback.c();
        }
        return ok;
    }

    private boolean copyFrom(long startUs, String srcPath, String outPath) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            // The buffer starts at 256 KiB and grows to the largest KEY_MAX_INPUT_SIZE of a kept
            // track, so each sample fits in readSampleData.
            int maxInput = 256 * 1024;
            int added = 0;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Tracks that are neither audio nor video get -1 in outTracks, and the copy loop
                // skips their samples.
                if (mime != null && (mime.startsWith("audio/") || mime.startsWith("video/"))) {
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                    added++;
                } else {
                    outTracks[i] = -1;
                }
            }
            if (added == 0) {
                return false;
            }
            // Seeks to the sync sample at or before startUs, so video begins on a keyframe and the
            // cut may start a little earlier than asked. The seek comes after every addTrack and
            // before start, the order MediaMuxer needs.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstTimeUs = -1L;
            int written = 0;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                long timeUs = extractor.getSampleTime();
                if (track >= 0 && outTracks[track] >= 0) {
                    // The first kept sample sets the new zero. Example: a first sample at
                    // 3,200,000 µs and a later one at 3,240,000 µs are written at 0 and 40,000.
                    if (firstTimeUs < 0L) {
                        firstTimeUs = timeUs;
                    }
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = Math.max(0L, timeUs - firstTimeUs);
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(outTracks[track], buffer, info);
                    written++;
                }
                extractor.advance();
            }
            muxer.stop();
            // A file that has tracks but no written sample counts as a failure.
            return written > 0;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
