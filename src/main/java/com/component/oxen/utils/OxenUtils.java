/*
 * Helpers for an encoding pipeline: picking a video encoder that accepts YUV420 planar or
 * semi-planar input, turning an RGBA Image into that layout through a native routine, and small
 * audio and pixel size lookups. The static block loads the native library before RGBA2YUV420 can
 * be reached. create and getCodecSupportFormat share one search. They ask the system's default
 * encoder for the MIME type first and fall back to scanning the full codec list through findCodec,
 * trying the two YUV formats in turn.
 */
package com.component.oxen.utils;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import app.ads.query.Logger2;
import app.nativeloader.NativeLoader;
import app.text.TextBuilder;

import java.io.IOException;
import java.nio.ByteBuffer;

public class OxenUtils {

    static {
        NativeLoader.loadNativeLibrary();
    }

    /**
     * Returns 0 on success, which is how convertImage decides its result; rowSize is the source
     * row stride in bytes.
     */
    private static native int RGBA2YUV420(ByteBuffer rgbaBuffer, ByteBuffer yuv420Buffer, int rowSize, int width, int height, boolean isNv21);

    /**
     * True selects the semi-planar format (one interleaved chroma plane), false the planar one.
     */
    public static int yuv420ColorFormat(boolean isNv21) {
        return isNv21 ? MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    /**
     * Encoders whose names start with OMX.google are kept only as a fallback in findCodec.
     */
    private static boolean isBadCodecChoice(String name) {
        return name.startsWith("OMX.google");
    }

    /**
     * Returns the name of the first encoder for mime that lists targetColorFormat and is not an
     * OMX.google one. Failing that it returns the last matching OMX.google encoder seen, or null
     * when nothing matches. The outer loop ends as soon as chosenInfo is set.
     */
    private static String findCodec(String mime, int targetColorFormat) {

        String chosen = null;
        MediaCodecInfo chosenInfo = null;
        // Software encoder used only when no other encoder matches.
        MediaCodecInfo fallbackInfo = null;
        final MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();

        for (int i = 0; i < codecInfos.length && chosenInfo == null; ++i) {
            MediaCodecInfo info = codecInfos[i];
            if (info.isEncoder()) {
                boolean isSupportMine = false;
                for (String type : info.getSupportedTypes()) {
                    // MIME types are compared ignoring case.
                    if (type.equalsIgnoreCase(mime)) {
                        isSupportMine = true;
                        break;
                    }
                }
                if (isSupportMine) {
                    final MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);
                    for (int colorFormat : capabilities.colorFormats) {
                        if (colorFormat == targetColorFormat) {
                            if (!isBadCodecChoice(info.getName())) {
                                chosenInfo = info;
                                break;
                            }
                            fallbackInfo = info;
                        }
                    }
                }
            }
        }
        // Reached only when no preferred encoder matched.
        if (chosenInfo == null && fallbackInfo != null) {
            chosenInfo = fallbackInfo;
        }
        if (chosenInfo != null) {
            chosen = chosenInfo.getName();
        }

        return chosen;
    }

    /**
     * Returns an encoder name for mime or null. The requested format is tried before the other
     * one. Example: isNv12 true gives s = 0, so pass j = 0 asks for semi-planar and j = 1 for
     * planar. isNv12 false gives s = 1, so j = 0 asks for planar first.
     */
    public static String create(String mime, boolean isNv12) throws IOException {

        String result = null;
        MediaCodecInfo codecInfo = null;
        try {
            // The encoder is created only to read its info and is released at once; any failure
            // leaves codecInfo null and goes straight to the list scan.
            MediaCodec codec = MediaCodec.createEncoderByType(mime);
            codecInfo = codec.getCodecInfo();
            codec.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // First try system preferred codec.
        if (codecInfo != null) {
            final MediaCodecInfo info = codecInfo;
            final MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);
            // The requested format is tried first, then the other one.
            final int s = isNv12 ? 0 : 1;
            for (int j = 0; j < 2 && result == null; j++) {
                final int targetFormat = yuv420ColorFormat(j == s);
                for (int colorFormat : capabilities.colorFormats) {
                    if (colorFormat == targetFormat) {
                        result = info.getName();
                        break;
                    }
                }
            }
        }
        // Same format order as above, now across every regular codec.
        if (result == null) {
            final int s = isNv12 ? 0 : 1;
            for (int j = 0; j < 2 && result == null; j++) {
                final int targetFormat = yuv420ColorFormat(j == s);
                result = findCodec(mime, targetFormat);
            }
        }
        return result;
    }

    /**
     * Codes 16, 1 and 2 give one channel, and 3, 12 and 48 give two. Any other value is logged and
     * returns -2 instead of throwing, so callers must check for a negative result.
     */
    public static int getAudioChannelCount(int channelConfig) {
        int sampleCount;
        switch (channelConfig) {
            case 16:
            case 1:
            case 2:
                sampleCount = 1;
                break;
            case 3:
            case 12:
            case 48:
                sampleCount = 2;
                break;
            default:
                Logger2.log("getMinBufferSize(): Invalid channel configuration.");
                return -2;
        }
        return sampleCount;
    }

    /**
     * Codes 1, 2 and 13 give 2 bytes, 3 gives 1 and 4 gives 4. Unlike getAudioChannelCount, an
     * unknown code throws IllegalArgumentException.
     */
    public static int getBytesPerSample(int audioFormat) {
        int audioFormatCount;
        switch (audioFormat) {
            case 1:
            case 2:
            case 13:
                audioFormatCount = 2;
                break;
            case 3:
                audioFormatCount = 1;
                break;
            case 4:
                audioFormatCount = 4;
                break;
            default:
                throw new IllegalArgumentException(TextBuilder.concatInt("Bad audio format ", audioFormat));
        }
        return audioFormatCount;
    }

    public static int getBitsPerPixel(int format) {
        // ImageFormat reports -1 for formats it does not know, and those are looked up as
        // PixelFormat values instead.
        int bits = ImageFormat.getBitsPerPixel(format);
        if (bits == -1) {
            PixelFormat pixelformat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(format, pixelformat);
            bits = pixelformat.bitsPerPixel;
        }
        return bits;
    }

    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Accepts only a single-plane image, such as RGBA from an ImageReader, so multi-plane YUV
     * images return false. A format equal to the semi-planar constant selects interleaved chroma
     * output, and any other value gives planar. Null input, a native result other than 0 and any
     * exception all return false.
     */
    public static boolean convertImage(Image image, ByteBuffer yuv420Buffer, int width, int height, int format) {
        if (image == null) {
            return false;
        }
        try {
            Image.Plane[] cropRect = image.getPlanes();
            if (cropRect == null || cropRect.length != 1) {
                return false;
            }
            Image.Plane rgbaImagePlane = cropRect[0];
            if (rgbaImagePlane == null) {
                return false;
            }
            // Rows can be padded past width times bytes per pixel, so the stride is passed
            // separately from width.
            int rowSize = rgbaImagePlane.getRowStride();
            ByteBuffer rgbaBuffer = rgbaImagePlane.getBuffer();
            if (rgbaBuffer == null) {
                return false;
            }
            int code = RGBA2YUV420(rgbaBuffer, yuv420Buffer, rowSize, width, height, format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            return code == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Monotonic time in nanoseconds, fit for frame timestamps but not for wall-clock time.
     */
    public static long getTimeStamp() {
        return System.nanoTime();
    }

    /**
     * Runs the same search as create with semi-planar always tried first, but returns the matching
     * color format instead of the encoder name.
     */
    public static int getCodecSupportFormat(String mime) {

        MediaCodecInfo codecInfo = null;
        try {
            MediaCodec codec = MediaCodec.createEncoderByType(mime);
            codecInfo = codec.getCodecInfo();
            codec.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isNv12 = false;
        String result = null;


        // First try system preferred codec.
        if (codecInfo != null) {
            final MediaCodecInfo info = codecInfo;
            final MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mime);
            for (int j = 0; j < 2 && result == null; j++) {
                isNv12 = j == 0;
                final int targetFormat = yuv420ColorFormat(isNv12);
                for (int colorFormat : capabilities.colorFormats) {
                    if (colorFormat == targetFormat) {
                        result = info.getName();
                        break;
                    }
                }
            }
        }
        if (result == null) {
            for (int j = 0; j < 2 && result == null; j++) {
                isNv12 = j == 0;
                final int targetFormat = yuv420ColorFormat(isNv12);
                result = findCodec(mime, targetFormat);
            }
        }
        // isNv12 holds the value of the pass that found an encoder. When nothing matches, the last
        // pass leaves it false, so the planar format comes back.
        return yuv420ColorFormat(isNv12);
    }

}
