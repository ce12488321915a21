/*
 * Image-load callback that records one load's outcome on the shared AnimationController and in the
 * file log. A failure logs a decoded message built around AnimationController.URL2 and the failure
 * reason; a success sets the controller's isUrlBackupShown flag and logs a decoded tag and
 * message.
 */
package app.ui14;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.live.utils.classload.ImageUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ads.query.RefreshLayoutHelper;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.util.ByteCodec;

public class ImageLoadRetryListener implements ImageUtils.ImageLoadCallback {
    public final AnimationController controller;

    public ImageLoadRetryListener(AnimationController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadFailed(String imageUri, View view, RefreshLayoutHelper failReason) {
        // The failure entry is decoded text, URL2, more decoded text and then the failure reason's
        // string form, all under one decoded category; no flag changes on failure, so
        // isUrlBackupShown keeps its value.
        byte[] empty = {};
        XorCodec codec = ByteCodec.codec;
        FileLogger.logEvent(codec.decode(empty, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{})
                        + AnimationController.URL2 + codec.decode(new byte[]{}, new byte[]{}) + failReason);
    }

    @Override
    public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
        // Set before logging; the field is volatile, so readers on other threads see the change.
        this.controller.isUrlBackupShown = true;
        // XOR-decode the log tag with a repeating key
        byte[] tagData = {};
        byte[] tagKey = {0x3f, 0x58};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < tagLength) {
            if (keyIndex >= tagKeyLength) {
                keyIndex = 0;
            }
            tagData[index] ^= tagKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagData, charset);
        byte[] messageData = {};
        byte[] messageKey = {-117, 0x7a};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        FileLogger.logEvent(tag,
                new String(messageData, messageCharset));
    }
}
