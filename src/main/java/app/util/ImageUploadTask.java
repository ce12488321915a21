/*
 * Shrinks and JPEG-encodes a batch of images so each fits a byte budget, then returns them with
 * their metadata to a web page through a JavaScript bridge. The run method works in two phases.
 * First it walks the parallel input arrays and, for each image, searches size and quality
 * candidates until one encoding fits, filling a bytes map and a metadata map keyed by the image
 * key. Then it merges each encoded image, as Base64, into its matching metadata object and sends
 * one JSON response. Any failure reports a single error for the request instead.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.beldetia.common.resource.LMBitmapHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.chat.util.ChatUtils;
import app.crash.ViewUtils;
import app.dialog6.WebJsBridge;
import app.params.ViewHelper;
import app.text.TextBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageUploadTask implements Runnable {
    public final WebJsBridge callback;
    /**
     * keys, sizeLimits, widths, heights, qualities and images are parallel: index i of each
     * describes one image, and the loop reads every array at each index below keys.length, so none
     * may be shorter than keys.
     */
    public final String[] keys;
    public final int[] sizeLimits;
    public final int[] widths;
    public final int[] heights;
    public final int[] qualities;
    /**
     * Each element is cast to byte[] when read, so any other element type fails the run with a
     * ClassCastException.
     */
    public final List images;
    /**
     * Passed back unchanged with the success response and with every error so the page can match
     * the reply to its request.
     */
    public final String requestId;

    public ImageUploadTask(WebJsBridge callback, String[] keys, int[] sizeLimits,
                          int[] widths, int[] heights, int[] qualities,
                          List images, String requestId) {
        this.callback = callback;
        this.keys = keys;
        this.sizeLimits = sizeLimits;
        this.widths = widths;
        this.heights = heights;
        this.qualities = qualities;
        this.images = images;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Both maps are keyed by the image key, so a repeated key replaces the earlier image's
        // bytes and metadata.
        HashMap<String, byte[]> resultMap = new HashMap<>();
        HashMap<String, Map<String, String>> metadataMap = new HashMap<>();

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            int sizeLimit = sizeLimits[i];
            int width = widths[i];
            int height = heights[i];
            int quality = qualities[i];
            byte[] imageBytes = (byte[]) images.get(i);

            int resultCode;
            // A null or zero-length input skips all decoding and yields code -101.
            if (imageBytes != null && imageBytes.length > 0) {
                Bitmap bitmap;

                try {
                    bitmap = LMBitmapHelper.decodeBytes(imageBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                } catch (Throwable e) {
                    e.getStackTrace();
                    bitmap = null;
                }

                // Decoding failures of any kind end up here as a null bitmap and yield -102.
                if (bitmap == null) {
                    resultCode = -102;
                } else {
                    scaling:
                    {
                        // Checks run in this order, so the first failing input picks the code:
                        // empty key -1, recycled bitmap -3, non-positive byte budget -4,
                        // non-positive width -5, non-positive height -6.
                        if (TextUtils.isEmpty(key)) {
                            resultCode = -1;
                        } else if (bitmap.isRecycled()) {
                            resultCode = -3;
                        } else if (sizeLimit <= 0) {
                            resultCode = -4;
                        } else if (width <= 0) {
                            resultCode = -5;
                        } else if (height > 0) {
                            // Requested bounds are clamped to 32..4096, e.g. width 5000 becomes
                            // 4096 and width 10 becomes 32.
                            int targetWidth = width < 32 ? 32 : (width > 4096 ? 4096 : width);
                            int targetHeight = height < 32 ? 32 : (height > 4096 ? 4096 : height);

                            // The bitmap's longer side, e.g. 3000 for a 3000x2000 image, picks the
                            // starting point in the size table.
                            int originalSize = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
                            int maxIndex = 0;

                            // Find where the image's longer side falls in the size table
                            for (int j = 0; j < JsonUtils2.emptyCodes.length && originalSize < JsonUtils2.emptyCodes[j]; j++) {
                                maxIndex = j;
                            }

                            // Candidates are tried from maxIndex onward; the first width entry no
                            // larger than the clamped width is paired with the entry itself and up
                            // to two later entries as height candidates.
                            for (int j = maxIndex; j < JsonUtils2.emptyCodes.length; j++) {
                                int candidateWidth = JsonUtils2.emptyCodes[j];
                                if (candidateWidth <= targetWidth) {
                                    for (int k = j; k < j + 3 && k < JsonUtils2.emptyCodes.length; k++) {
                                        int candidateHeight = JsonUtils2.emptyCodes[k];
                                        if (candidateHeight <= targetHeight) {
                                            for (int q = 0; q < JsonUtils2.codes.length; q++) {
                                                float qualityLevel = JsonUtils2.codes[q];
                                                // Every quality level not above the requested
                                                // quality is tried in table order; the first
                                                // combination whose encoding fits sizeLimit wins.
                                                if (qualityLevel <= quality) {
                                                    float scaleFactor = 1.0F;
                                                    float limitScale = 1.0F;
                                                    // The larger candidate bounds the longer side; the
                                                    // factor is never above 1, so images are never
                                                    // enlarged. Example: 2000x1000 with candidates 1000
                                                    // and 800 gives 0.5 and 0.8, keeps 0.5, yielding
                                                    // 1000x500; a portrait 1000x2000 gives 0.8 and 0.5,
                                                    // keeping 0.5 for 500x1000.
                                                    if (bitmap.getWidth() >= bitmap.getHeight()) {
                                                        if (bitmap.getWidth() > candidateWidth) {
                                                            scaleFactor = (float) candidateWidth / (float) bitmap.getWidth();
                                                        }

                                                        if (bitmap.getHeight() > candidateHeight) {
                                                            limitScale = (float) candidateHeight / (float) bitmap.getHeight();
                                                        }
                                                    } else {
                                                        if (bitmap.getWidth() > candidateHeight) {
                                                            scaleFactor = (float) candidateHeight / (float) bitmap.getWidth();
                                                        }

                                                        if (bitmap.getHeight() > candidateWidth) {
                                                            limitScale = (float) candidateWidth / (float) bitmap.getHeight();
                                                        }
                                                    }
                                                    // Use the smaller of both factors
                                                    if (!(scaleFactor < limitScale)) {
                                                        scaleFactor = limitScale;
                                                    }

                                                    Matrix matrix = new Matrix();
                                                    matrix.postScale(scaleFactor, scaleFactor);

                                                    Bitmap scaledBitmap;
                                                    try {
                                                        // Scales the whole bitmap with filtering enabled; a
                                                        // failure here yields -10 and ends the search for
                                                        // this image instead of trying other candidates.
                                                        scaledBitmap = LMBitmapHelper.createBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        scaledBitmap = null;
                                                    } catch (Throwable e) {
                                                        e.getStackTrace();
                                                        scaledBitmap = null;
                                                    }

                                                    if (scaledBitmap == null) {
                                                        resultCode = -10;
                                                        break scaling;
                                                    }

                                                    int finalWidth = scaledBitmap.getWidth();
                                                    int finalHeight = scaledBitmap.getHeight();

                                                    byte[] compressed = null;
                                                    // With a non-positive requested quality nothing is
                                                    // encoded, so compressed stays null and the image
                                                    // fails with -11.
                                                    if (!scaledBitmap.isRecycled() && quality > 0) {
                                                        ByteArrayOutputStream outputStream = null;
                                                        try {
                                                            outputStream = new ByteArrayOutputStream();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            outputStream = null;
                                                        } catch (Throwable e) {
                                                            e.getStackTrace();
                                                            outputStream = null;
                                                        }

                                                        if (outputStream != null) {
                                                            boolean compressResult = false;
                                                            try {
                                                                // The encoder is always called at quality 100;
                                                                // compressed is set only if compress returns true
                                                                // and the bytes are read without error.
                                                                compressResult = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            } catch (Throwable e) {
                                                                e.getStackTrace();
                                                            }

                                                            if (compressResult) {
                                                                try {
                                                                    compressed = outputStream.toByteArray();
                                                                    outputStream.close();
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                } catch (Throwable e) {
                                                                    e.getStackTrace();
                                                                }
                                                            } else {
                                                                try {
                                                                    outputStream.close();
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // The scaled copy is recycled after every attempt,
                                                    // whether or not its encoding fits.
                                                    scaledBitmap.recycle();

                                                    // A failed encoding yields -11 and ends the search
                                                    // for this image rather than moving to the next
                                                    // candidate.
                                                    if (compressed == null) {
                                                        resultCode = -11;
                                                        break scaling;
                                                    }

                                                    // An encoding over the budget falls through so the
                                                    // loops try the next quality level, then the next
                                                    // height and width candidates.
                                                    if (compressed.length <= sizeLimit) {
                                                        HashMap<String, String> metaData = new HashMap<>();
                                                        // The metadata entry records the key, the encoded
                                                        // byte length, the scaled width and height, and the
                                                        // quality level that was used; the key entry is
                                                        // later used to find this object when the Base64
                                                        // data is attached.
                                                        metaData.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), key);
                                                        String sizeKey = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                                                        ViewUtils.putAppended(new StringBuilder(), compressed.length, "", metaData, sizeKey);
                                                        ViewHelper.putJoined(finalWidth, "", metaData,
                                                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                                                        ViewHelper.putJoined(finalHeight, "", metaData,
                                                                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                                                        metaData.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "" + qualityLevel);
                                                        metadataMap.put(key, metaData);
                                                        // Both maps get the same key, which keeps them in
                                                        // step for the merge phase.
                                                        resultMap.put(key, compressed);
                                                        resultCode = 0;
                                                        break scaling;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached only when no width, height and quality combination produced
                            // an encoding within sizeLimit.
                            resultCode = -50;
                        } else {
                            resultCode = -6;
                        }
                    }

                    if (resultCode == 0) {
                        resultCode = 0;
                    }
                }
            } else {
                resultCode = -101;
            }

            // The first failing image stops the whole batch: an error with code -301 and no images
            // is sent, and the later entries are never processed.
            if (resultCode != 0) {
                StringBuilder builder = new StringBuilder();
                // The error text is built from the failing index and its result code.
                TextBuilder.appendDecodedInt(ChatUtils.decoderE, new byte[]{}, new byte[]{-65, -97}, builder, i);
                TextBuilder.appendDecodedInt(ChatUtils.decoderE, new byte[]{}, new byte[]{}, builder, resultCode);
                callback.sendErrorToWeb(requestId, -301,
                        TextBuilder.appendDecodedAndBuild(ChatUtils.decoderE, new byte[]{4}, new byte[]{45, 124}, builder));
                return;
            }
        }

        JsonArray metaArray = null;
        // With zero keys both maps stay empty, metaArray stays null and the request ends with the
        // -302 error below.
        if (resultMap.size() > 0 && metadataMap.size() > 0) {
            metaArray = new JsonArray();
            // HashMap iteration order is unspecified, so the array order need not match the order
            // of the input keys.
            for (String key : metadataMap.keySet()) {
                Map<String, String> metaData = metadataMap.get(key);
                JsonObject metaObject = new JsonObject();
                for (String metaKey : metaData.keySet()) {
                    metaObject.addProperty(metaKey, metaData.get(metaKey));
                }
                metaArray.add(metaObject);
            }

            boolean success = false;

            // Attach each image as Base64 to the metadata entry with the same key
            for (String key : resultMap.keySet()) {
                byte[] imageData = resultMap.get(key);
                success = true;

                // For each encoded image, the array is scanned until an object whose stored key
                // equals this image's key is found.
                int foundIndex = -1;
                for (int idx = 0; idx < metaArray.size() && foundIndex == -1; idx++) {
                    JsonElement element = metaArray.get(idx);
                    if (!element.isJsonObject()) {
                        success = false;
                        break;
                    }

                    JsonObject obj = element.getAsJsonObject();
                    if (obj == null) {
                        success = false;
                        break;
                    }

                    byte[] nameBytes = {};
                    byte[] nameMask = {-69, -116};
                    int n = 0;
                    int m = 0;
                    while (n < 4) {
                        if (m >= 2) {
                            m = 0;
                        }
                        nameBytes[n] ^= nameMask[m];
                        n++;
                        m++;
                    }
                    // The value read here is the image key that was stored in the metadata when it
                    // was built.
                    String metaKey = obj.get(new String(nameBytes, StandardCharsets.UTF_8)).getAsString();
                    if (TextUtils.isEmpty(metaKey)) {
                        success = false;
                        break;
                    }

                    if (key.contentEquals(metaKey)) {
                        foundIndex = idx;
                        // Base64.DEFAULT inserts line breaks into longer output, so the embedded
                        // string spans several lines.
                        String base64Data = Base64.encodeToString(imageData, Base64.DEFAULT);
                        if (TextUtils.isEmpty(base64Data)) {
                            success = false;
                            break;
                        } else {
                            byte[] dataBytes = {};
                            byte[] dataMask = {7, -12};
                            int p = 0;
                            int r = 0;
                            while (p < 4) {
                                if (r >= 2) {
                                    r = 0;
                                }
                                dataBytes[p] ^= dataMask[r];
                                p++;
                                r++;
                            }
                            obj.addProperty(new String(dataBytes, StandardCharsets.UTF_8), base64Data);
                            // Clearing imageData marks the image as attached; the check after the
                            // scan relies on it.
                            imageData = null;
                        }
                    }
                }

                // An image that was not attached, or any malformed entry, discards the whole array
                // so the request ends with the -302 error.
                if (!success || imageData != null) {
                    metaArray = null;
                    break;
                }
            }
        }

        if (metaArray != null && metaArray.size() > 0) {
            JsonObject response = new JsonObject();
            response.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), metaArray);
            response.addProperty(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            response.addProperty(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
            response.addProperty(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            // The response string is assembled from the request id followed by the serialized JSON
            // before being dispatched.
            String jsonString = response.toString();
            StringBuilder builder = new StringBuilder();
            builder.append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            builder.append(requestId);
            TextBuilder.appendDecodedText(ChatUtils.decoderE, new byte[]{}, new byte[]{}, builder, jsonString);
            String responseStr = TextBuilder.appendDecodedAndBuild(ChatUtils.decoderE, new byte[]{47, 93}, new byte[]{8, 116}, builder);
            // Only this success path sends the images; each request gets either this dispatch or
            // exactly one error.
            WebJsBridge.dispatchToWeb(callback, responseStr);
        } else {
            byte[] messageBytes = {};
            byte[] messageMask = {-89, 56};
            int n = 0;
            int m = 0;
            while (n < 22) {
                if (m >= 2) {
                    m = 0;
                }
                messageBytes[n] ^= messageMask[m];
                n++;
                m++;
            }
            // Code -302 covers both an empty batch and a failure to attach every image to its
            // metadata.
            callback.sendErrorToWeb(requestId, -302, new String(messageBytes, StandardCharsets.UTF_8));
        }
    }
}
