/*
 * Builds a VK image upload request by writing each given image into its own temporary file when
 * the request is constructed. The timestamp, quality and resulting file array are kept in the base
 * request's fields for whatever sends the upload.
 */
package app.melderix;

import android.graphics.Bitmap;

import storage.StorageUtils;

import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.MeldeRixImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

// Request for uploading images to VK
public class ImageUploadRequest extends MeldeRixRequest {
    /**
     * Files are created eagerly and in input order, so tempFiles[i] belongs to images[i]; a null
     * image throws at requireNonNull, leaving files for earlier images already written.
     */
    public ImageUploadRequest(MeldeRixImage[] images, long timestamp, int quality) {
        timestampMillis = timestamp;
        this.quality = quality;
        tempFiles = new File[images.length]; // Initialize temporary files array
        for (int i = 0; i < images.length; i++) {
            MeldeRixImage currentImage = images[i];
            Objects.requireNonNull(currentImage);
            // An entry can be null when creating its file failed with an IOException.
            this.tempFiles[i] = getTempFile(currentImage, StorageUtils.getDirectory("", true, false));
        }
    }

    // Creates a temporary file and writes the compressed image into it
    private static File getTempFile(MeldeRixImage imageToSave, File outputDir) {
        File file = null;
        try {
            byte[] xorKey1 = {};
            byte[] baseKey1 = { (byte) 0xf9, (byte) 0x70 };
            int i = 0;
            int k = 0;
            while (i < 6) {
                if (k >= baseKey1.length) k = 0;
                xorKey1[i] ^= baseKey1[k];
                i++;
                k++;
            }
            String prefix = new String(xorKey1, StandardCharsets.UTF_8);
            byte[] xorKey2 = {};
            byte[] baseKey2 = { (byte) 0x3b, (byte) 0xdf };
            i = 0;
            k = 0;
            while (i < 3) {
                if (k >= baseKey2.length) k = 0;
                xorKey2[i] ^= baseKey2[k];
                i++;
                k++;
            }
            String suffix = String.format(
                new String(xorKey2, StandardCharsets.UTF_8),
                imageToSave.f.d()
            );

            // Create temp file
            file = File.createTempFile(prefix, suffix, outputDir);
            // Write to file
            FileOutputStream outStream = new FileOutputStream(file);

            // PNG ignores the quality argument; the JPEG quality is 100 times imageToSave.f.f
            // truncated to int, so 0.857 gives 85.
            if (imageToSave.f.e == VKImageParameters.b_2.d) {
                imageToSave.e.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } else {
                imageToSave.e.compress(Bitmap.CompressFormat.JPEG, (int)(100 * imageToSave.f.f), outStream);
            }

            outStream.close();
        } catch (IOException e) {
        }

        // IOExceptions are swallowed: the result is null if createTempFile failed, otherwise the
        // file as far as it was written.
        return file;
    }
}
