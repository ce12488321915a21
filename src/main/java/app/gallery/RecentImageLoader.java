/*
 * Runnable that queries images with a decoded selection and sort order, keeps at most the first 50
 * results, and filters them by markers in their bucketId. The entries it keeps go to a handler.
 * Each kept image becomes a folder entry with its cover, name and dateTaken copied. Its coverWidth
 * is set from a position lookup in the shared store's videoFolders list when a folder there has
 * the same bucketId. An exception is printed and no message is sent.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;

import app.media2.MediaUtils;
import app.gallery3.ImageFolderStore;
import app.chat.util.ChatUtils;

import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RecentImageLoader implements Runnable {
    public final Handler handler;
    public final int messageWhat;

    public RecentImageLoader(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        ArrayList<ImageFolderBean> recentImages = new ArrayList<ImageFolderBean>();
        // The shared store's list is iterated directly for every kept image, without a copy.
        List<ImageFolderBean> videoFolders = ImageFolderStore.getInstance().videoFolders;
        try {
            ArrayList<ImageUriInfo> allImages = MediaUtils.queryAllImages(null,
                    ChatUtils.decoderD.decode(new byte[]{}, new byte[]{(byte) 170, (byte) 125}),
                    new String[]{},
                    ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            // limit caps the scan: with 30 results all 30 are examined, while with 200 only the
            // first 50 are.
            for (int i = 0, limit = Math.min(allImages.size(), 50); i < limit; i++) {
                ImageUriInfo imageEntry = allImages.get(i);
                // Null entries are skipped, but they still use up one of the 50 slots.
                if (imageEntry == null) {
                    continue;
                }
                long imageTimestamp = imageEntry.dateTaken;
                String imageBucketId = imageEntry.bucketId;
                int imageHeight = imageEntry.height;
                // Entries matching the first marker are kept only if they also match the second.
                if (imageBucketId != null
                        && (!imageBucketId.contains(new String(decodeByteArray(new byte[]{}, new byte[]{(byte) 14, (byte) 29}), StandardCharsets.UTF_8))
                        || imageBucketId.contains(new String(decodeByteArray(new byte[]{}, new byte[]{(byte) 54, (byte) 53}), StandardCharsets.UTF_8)))) {
                    ImageFolderBean recentImage = new ImageFolderBean();
                    recentImage.bucketId = imageBucketId;
                    recentImage.coverHeight = imageHeight;
                    recentImage.coverUri = imageEntry.uri;
                    recentImage.displayName = imageEntry.displayName;
                    recentImage.dateTaken = imageTimestamp;
                    for (ImageFolderBean bean2 : videoFolders) {
                        // coverWidth becomes the position of recentImage in videoFolders plus one;
                        // indexOf returns -1 when the item is absent, which gives 0.
                        if (bean2.bucketId.equals(recentImage.bucketId)) {
                            recentImage.coverWidth = videoFolders.indexOf(recentImage) + 1;
                        }
                    }
                    String decodedText = new String(decodeByteArray(new byte[]{}, new byte[]{(byte) 7, (byte) -39}), StandardCharsets.UTF_8);
                    recentImages.add(recentImage);
                }
            }
            // The list goes to the receiver in query order, limited to the entries that passed the
            // filter.
            Message msg = handler.obtainMessage();
            msg.what = messageWhat;
            msg.obj = recentImages;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // XOR-decodes the array in place with a repeating key.
    public static byte[] decodeByteArray(byte[] cipherText, byte[] plainTextKey) {
        int cipherTextLength = cipherText.length;
        int plainTextKeyLength = plainTextKey.length;
        int keyIndex = 0;
        // keyIndex advances with the array index and wraps at the key length, so a 2-byte key
        // alternates its two bytes.
        for (int plainTextIndex = 0; plainTextIndex < cipherTextLength; plainTextIndex++, keyIndex++) {
            if (keyIndex >= plainTextKeyLength) {
                keyIndex = 0;
            }
            cipherText[plainTextIndex] = (byte) (cipherText[plainTextIndex] ^ plainTextKey[keyIndex]);
        }
        return cipherText;
    }
}
