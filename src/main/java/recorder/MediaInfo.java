/*
 * Collects metadata and track formats for a media file. load must run first: it reads duration and
 * rotation with MediaMetadataRetriever, releases it, then scans every track with MediaExtractor to
 * pick out one audio and one video format with their indices. The other methods only read those
 * fields, and getSize uses the stored rotation to decide whether width and height should be
 * swapped.
 */
package recorder;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.obleno.recordlib.service.glrecoder.filter.Rotation;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.common.CommonHelper;
import app.core3.AppManager;
import app.text.TextBuilder;

public class MediaInfo {
    /**
     * Looks up the key as text and parses it as an int. When the key is missing, the fallback text
     * built from defaultValue is parsed instead, so a null duration with default 0 gives 0. Text
     * that is not a number throws NumberFormatException.
     */
    public static int extractMetadataInt(MediaMetadataRetriever metaRetriever, int key, int defaultValue) {
        String fallback = TextBuilder.concatInt("", defaultValue);
        String v = metaRetriever.extractMetadata(key);
        return Integer.parseInt(v == null
                ? fallback
                : v);
    }

    /**
     * The index fields stay 0 when the file has no track of that kind, so check hasAudio or
     * hasVideo before using them.
     */
    public int audioTrackIndex;
    public int videoTrackIndex;
    public MediaFormat videoFormat;
    public MediaFormat audioFormat;
    /**
     * Duration as reported by the retriever, which gives milliseconds.
     */
    public long duration;
    public int rotation = 0;
    public int trackCount;

    // XORs every byte of data with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public MediaFormat getVideoFormat() {
        return videoFormat;
    }

    public int getVideoTrackIndex() {
        return videoTrackIndex;
    }

    public long getDuration() {
        return duration;
    }

    public MediaFormat getAudioFormat() {
        return audioFormat;
    }

    /**
     * Reads two integer entries from the format and returns them as {width, height}. When rotation
     * matches the int value of ROTATION_90 or ROTATION_270, the pair is swapped. For example, a
     * 1920 by 1080 track with such a rotation returns {1080, 1920}.
     */
    public int[] getSize(MediaFormat mediaFormat) {
        int width = mediaFormat.getInteger(xorDecode(new byte[]{}, new byte[]{93, 75}));
        int height = mediaFormat.getInteger(xorDecode(new byte[]{}, new byte[]{-86, 41}));

        if (rotation == Rotation.ROTATION_90.asInt() || rotation == Rotation.ROTATION_270.asInt()) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        return new int[]{width, height};
    }

    public int getAudioTrackIndex() {
        return audioTrackIndex;
    }

    public boolean hasVideo() {
        return videoFormat != null;
    }

    public boolean hasAudio() {
        return audioFormat != null;
    }


    public void load(Uri path) throws IOException {

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(AppManager.getAppContext(), path);
        // The bitrate is parsed but not kept.
        extractMetadataInt(metaRetriever, MediaMetadataRetriever.METADATA_KEY_BITRATE, 0);

        // Without this metadata the duration falls back to 0, and a file without rotation metadata
        // gets 0, so no swap.
        duration = extractMetadataInt(metaRetriever, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
        rotation = extractMetadataInt(metaRetriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0);

        // The retriever is released before the extractor is opened, so the two never hold the file
        // at the same time.
        metaRetriever.release();

        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(AppManager.getAppContext(), path, null);

        trackCount = extractor.getTrackCount();

        // The format string of each track is tested against two prefixes in order, and the first
        // prefix that matches wins. When a file has several tracks of one kind, the last of them
        // is the one kept. Tracks with no format string, or matching neither prefix, are skipped.
        for (int i = 0; i < trackCount; i++) {
            extractor.unselectTrack(i);
            MediaFormat ff = extractor.getTrackFormat(i);
            String format = ff.getString(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}));

            if (format != null) {
                if (format.startsWith(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
                    audioFormat = ff;
                    audioTrackIndex = i;
                } else if (format.startsWith(CommonHelper.decoder.decode(new byte[]{}, new byte[]{}))) {
                    videoFormat = ff;
                    videoTrackIndex = i;
                }
            }
        }


        extractor.release();
    }

}
