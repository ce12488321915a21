/*
 * Decodes Fresco encoded images after making sure their format is known, then hands the work to an
 * inner ImageDecoder. If no delegate has been set, the decoder reads the pipeline factory's
 * DefaultImageDecoder and then an inner decoder from it by reflection, and keeps the result in
 * delegate for later calls. An OutOfMemoryError on that path is thrown again with the image's
 * format, size, length, sample size and uri in its message. Any other exception is printed, and
 * the method returns null.
 */
package app.widget;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.decoder.DefaultImageDecoder;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;

import app.dialog15.DebugFlags;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class FallbackImageDecoder implements ImageDecoder {
    public ImageDecoder delegate;
    /**
     * Used only to build the out-of-memory message.
     */
    public Uri uri;

    static {
        // Decodes an obfuscated string; the result is not kept.
        byte[] data = {};
        byte[] mask = {114, -77};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public FallbackImageDecoder(Uri uri) {
        new HashMap<>();
        this.uri = uri;
    }

    @Override
    public CloseableImage decode(EncodedImage encodedImage, int len, QualityInfo qualityInfo, ImageDecodeOptions imageDecodeOptions) {
        ImageFormat imageFormat = encodedImage.getImageFormat();
        // A missing or UNKNOWN format is detected from the image stream and written back onto the
        // image, so the delegate sees a concrete format.
        if (imageFormat == null || imageFormat == ImageFormat.UNKNOWN) {
            imageFormat = ImageFormatChecker.getImageFormat_WrapIOException(encodedImage.getInputStream());
            encodedImage.setImageFormat(imageFormat);
        }
        // Once reflection has filled delegate, later calls take this branch and skip the lookup.
        if (delegate != null) {
            return delegate.decode(encodedImage, len, qualityInfo, imageDecodeOptions);
        } else {
            ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
            try {
                // Looks up the pipeline's decoder and its inner decoder by reflection.
                byte[] factoryFieldName = {};
                byte[] factoryFieldMask = {104, 14};
                for (int i = 0, k = 0; i < factoryFieldName.length; i++, k++) {
                    if (k >= factoryFieldMask.length) {
                        k = 0;
                    }
                    factoryFieldName[i] ^= factoryFieldMask[k];
                }
                Field imageDecoder = ImagePipelineFactory.class.getDeclaredField(new String(factoryFieldName, StandardCharsets.UTF_8));
                imageDecoder.setAccessible(true);
                DefaultImageDecoder decoder = (DefaultImageDecoder) imageDecoder.get(imagePipelineFactory);
                byte[] decoderFieldName = {};
                byte[] decoderFieldMask = {116, -68};
                for (int i = 0, k = 0; i < decoderFieldName.length; i++, k++) {
                    if (k >= decoderFieldMask.length) {
                        k = 0;
                    }
                    decoderFieldName[i] ^= decoderFieldMask[k];
                }
                Field f = DefaultImageDecoder.class.getDeclaredField(new String(decoderFieldName, StandardCharsets.UTF_8));
                f.setAccessible(true);
                // The decoder is stored in the field. If it is null, the next decode call runs the
                // reflective lookup again.
                delegate = (ImageDecoder) f.get(decoder);
                if (delegate != null) {
                    return delegate.decode(encodedImage, len, qualityInfo, imageDecodeOptions);
                }
                // Returns null when DefaultImageDecoder holds no inner decoder.
                return null;
            } catch (OutOfMemoryError error) {
                String message = DebugFlags.codec.decode(new byte[]{}, new byte[]{}) + imageFormat + DebugFlags.codec.decode(new byte[]{}, new byte[]{}) + encodedImage.getWidth() + DebugFlags.codec.decode(new byte[]{}, new byte[]{}) + encodedImage.getHeight() + DebugFlags.codec.decode(new byte[]{}, new byte[]{}) + len +
                        DebugFlags.codec.decode(new byte[]{}, new byte[]{}) + encodedImage.getSampleSize() + DebugFlags.codec.decode(new byte[]{}, new byte[]{}) + encodedImage.getSize() + DebugFlags.codec.decode(new byte[]{}, new byte[]{}) + uri + DebugFlags.codec.decode(new byte[]{}, new byte[]{});
                throw new OutOfMemoryError(message);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
