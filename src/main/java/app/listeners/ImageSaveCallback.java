/*
 * Finishes forwarding an image. Once the image has loaded, it points the ImageMessage's remote uri
 * at the local file, encodes the message with its dimensions into the GroupMsg tag, and hands the
 * GroupMsg to the fragment to send. A failed load still forwards with 0 by 0 dimensions, so the
 * message is sent either way.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.net.Uri;

import app.gallery.MediaScanHelper;
import app.ads.query.RefreshLayoutHelper;
import app.share.ForwardMsgFragment;

import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.live.utils.classload.ImageUtils;

import io.rong.message.ImageMessage;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ImageSaveCallback implements ImageUtils.ImageLoadListener {
    public final ForwardMsgFragment fragment;
    public final ImageMessage message;
    public final GroupMsg groupMsg;

    public ImageSaveCallback(ForwardMsgFragment fragment, ImageMessage message, GroupMsg groupMsg) {
        this.fragment = fragment;
        this.message = message;
        this.groupMsg = groupMsg;
    }

    @Override
    public void onLoadComplete(String imageUri, Bitmap bitmapc, File resource) {
        // XOR-decode the obfuscated uri prefix
        byte[] encoded = {0, -10, 10, -6, 92, -80, 73};
        byte[] mask = {102, -97};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The remote uri is a decoded prefix followed directly by the file's absolute path.
        String deliveryUrl = new String(encoded, charset) + resource.getAbsolutePath();
        message.setRemoteUri(Uri.parse(deliveryUrl));
        if (bitmapc != null) {
            int width = bitmapc.getWidth();
            int height = bitmapc.getHeight();
            int rotation = MediaScanHelper.getExifRotation(resource.getAbsolutePath());
            // Width and height are swapped for an EXIF rotation of 90 or 270, so a 4000 by 3000
            // bitmap stored with a rotation of 90 is encoded as 3000 by 4000, the size it has when
            // viewed.
            if (rotation == 90 || rotation == 270) {
                width = bitmapc.getHeight();
                height = bitmapc.getWidth();
            }
            groupMsg.tag = MessageJsonCodec.encodeImageMsg(message, null, width, height);
        } else {
            // Without a bitmap the size is unknown and is encoded as 0 by 0.
            groupMsg.tag = MessageJsonCodec.encodeImageMsg(message, null, 0, 0);
        }
        fragment.forwardMessage(groupMsg);
    }

    @Override
    public void onLoadFailed(String imageUri, RefreshLayoutHelper error) {
        // On failure the remote uri is left unchanged and only the tag is set.
        groupMsg.tag = MessageJsonCodec.encodeImageMsg(message, null, 0, 0);
        fragment.forwardMessage(groupMsg);
    }
}
