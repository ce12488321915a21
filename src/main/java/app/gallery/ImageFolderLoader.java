/*
 * Runnable that queries all images, groups them into one folder entry per distinct display name,
 * and posts the list to a handler. The first image seen for a name supplies that entry's cover,
 * bucket and path fields. Later images with the same name only raise a per-name count, which a
 * second pass copies into selectedCount. Any exception during the query or grouping is printed,
 * and no message is sent.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;

import app.media2.MediaUtils;

import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageFolderLoader implements Runnable {

    public final int messageWhat;
    public final Handler handler;

    public ImageFolderLoader(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void run() {
        ArrayList<ImageFolderBean> imageFolders = new ArrayList<ImageFolderBean>();
        //获取所有图片
        try {
            // The sort order argument is an XOR-decoded string built with the helper below;
            // selection and its arguments are null.
            ArrayList<ImageUriInfo> imageList = MediaUtils.queryAllImages(null, null,
                    null, new String(decodeByteArray(new byte[]{(byte) 63, (byte) -103, (byte) 47, (byte) -99, (byte) 4, (byte) -107, (byte) 52, (byte) -100, (byte) 50, (byte) -98, (byte) 50, (byte) -99, (byte) 63, (byte) -40, (byte) 31, (byte) -67, (byte) 8, (byte) -69}, new byte[]{(byte) 91, (byte) -8}), StandardCharsets.UTF_8));
            HashMap<String, Integer> countName = new HashMap<String, Integer>();
            for (int i = 0; i < imageList.size(); i++) {
                ImageUriInfo imageUriInfo = imageList.get(i);
                // The grouping key is displayName, so images are counted per name, not per
                // bucketId.
                if (countName.containsKey(imageUriInfo.displayName)) {
                    Integer i2 = countName.get(imageUriInfo.displayName);
                    // The key is present but maps to null only if a null was stored; in that case
                    // the count restarts at 1.
                    if (i2 == null) {
                        countName.put(imageUriInfo.displayName, 1);
                    } else {
                        countName.put(imageUriInfo.displayName, i2 + 1);
                    }
                } else {
                    // This is the first image for this name, so it starts the count and supplies
                    // the entry; list order therefore follows query order.
                    countName.put(imageUriInfo.displayName, 1);
                    ImageFolderBean imageFolderBean = new ImageFolderBean();
                    imageFolderBean.coverHeight = imageUriInfo.height;
                    imageFolderBean.displayName = imageUriInfo.displayName;
                    imageFolderBean.bucketId = imageUriInfo.bucketId;
                    imageFolderBean.coverUri = imageUriInfo.uri;
                    imageFolderBean.folderName = imageUriInfo.folderName;
                    imageFolderBean.folderPath = imageUriInfo.folderPath;
                    imageFolders.add(imageFolderBean);
                }
            }
            // Example: three images named A and one named B produce entries A and B with
            // selectedCount 3 and 1.
            for (int j = 0; j < imageFolders.size(); j++) {
                ImageFolderBean folderBean = imageFolders.get(j);
                Integer count = countName.get(folderBean.displayName);
                if (count != null) {
                    folderBean.selectedCount = count;
                }
            }
            // The list is sent without copying, so the receiver gets this same instance on the
            // handler's thread.
            Message m = handler.obtainMessage(messageWhat);
            m.obj = imageFolders;
            handler.sendMessage(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // XOR-decodes the array in place with a repeating key.
    public static byte[] decodeByteArray(byte[] array, byte[] bArr) {
        int length = array.length;
        int length2 = bArr.length;
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // The key index wraps, so an 18-byte array with a 2-byte key alternates key[0] and
            // key[1] nine times.
            if (i >= length2) {
                i = 0;
            }
            array[i2] = (byte) (array[i2] ^ bArr[i]);
            i++;
        }
        return array;
    }
}
