/*
 * Completes an image message before it is forwarded. Once the image load succeeds, it measures the
 * bitmap and swaps width and height when the file's EXIF rotation is a quarter turn. It then
 * encodes the image message with those dimensions into the group message's tag and hands the
 * message to the forwarding fragment. A load without a bitmap, or a failed load, still forwards
 * the message, encoded with 0×0 dimensions.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.gallery.MediaScanHelper;
import app.ads.query.RefreshLayoutHelper;
import app.share.ForwardMsgFragment;

import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.live.utils.classload.ImageUtils;

import io.rong.message.ImageMessage;

import java.io.File;

public class GroupImageLoadCallback implements ImageUtils.ImageLoadCallback {
    
    public final ForwardMsgFragment host;
    public final GroupMsg groupMsg;
    public final ImageMessage imageMessage;
    
    public GroupImageLoadCallback(ForwardMsgFragment host, GroupMsg msg, ImageMessage message) {
        this.host = host;
        this.groupMsg = msg;
        this.imageMessage = message;
    }
    
    @Override
    public void onImageLoaded(String uri, final Bitmap bitmap, File file) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            
            if (file != null) {
                int rotation = MediaScanHelper.getExifRotation(file.getAbsolutePath());
                // A 90 or 270 degree EXIF rotation shows the picture on its side, so a 400×300
                // bitmap is recorded as 300×400. A rotation of 0 or 180 keeps the stored size.
                if (rotation == 90 || rotation == 270) {
                    width = bitmap.getHeight();
                    height = bitmap.getWidth();
                }
            }
            
            groupMsg.tag = MessageJsonCodec.encodeImageMsg(imageMessage, null, width, height);
        } else {
            // With no bitmap the message is still encoded and forwarded, with zero width and
            // height, rather than dropped.
            groupMsg.tag = MessageJsonCodec.encodeImageMsg(imageMessage, null, 0, 0);
        }

        host.forwardMessage(groupMsg);
    }

    @Override
    public void onLoadFailed(String uri, RefreshLayoutHelper failReason) {
        // A failed load takes the same path as a missing bitmap, so a message is forwarded
        // whatever happens to its image.
        groupMsg.tag = MessageJsonCodec.encodeImageMsg(imageMessage, null, 0, 0);
        host.forwardMessage(groupMsg);
    }
}
