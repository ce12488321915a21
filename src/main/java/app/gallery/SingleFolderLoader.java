/*
 * Runnable that collects every image whose displayName equals the stored bucketId field, builds a
 * folder entry for each, and posts the list to a handler. For each entry whose cover URI matches
 * one in the shared store's selectedFolders, it copies that selection's coverWidth. It then
 * replaces the old store item with the new bean, moving it to the end of that list. An exception
 * is printed and no message is sent.
 */
package app.gallery;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.media2.MediaUtils;
import app.gallery3.ImageFolderStore;
import app.chat.util.ChatUtils;

import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.List;

public class SingleFolderLoader implements Runnable {

    public final String bucketId;
    public final Handler handler;
    public final int messageWhat;

    public SingleFolderLoader(String bucketId, Handler sender, int messageCode) {
        this.bucketId = bucketId;
        handler = sender;
        messageWhat = messageCode;
    }

    @Override
    public void run() {
        ArrayList<ImageFolderBean> singleFolder = new ArrayList<ImageFolderBean>();
        String bucketWithChars = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        String conditionString = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        List<ImageFolderBean> previousSelections = ImageFolderStore.getInstance().selectedFolders;
        try {
            ArrayList<ImageUriInfo> allImages = MediaUtils.queryAllImages(null, null, null,
                    ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            for (int i = 0; i < allImages.size(); i++) {
                ImageUriInfo imageEntry = allImages.get(i);
                // TextUtils.equals treats two nulls as equal, so a null bucketId matches images
                // that have no displayName.
                if (TextUtils.equals(imageEntry.displayName, bucketId)) {
                    ImageFolderBean bean = new ImageFolderBean();
                    bean.bucketId = imageEntry.bucketId;
                    bean.coverHeight = imageEntry.height;
                    bean.coverUri = imageEntry.uri;
                    bean.folderName = imageEntry.folderName;
                    bean.folderPath = imageEntry.folderPath;
                    // length is fixed before the loop; it stays valid because a match removes one
                    // item, adds one, and then breaks.
                    for (int j = 0, length = previousSelections.size(); j < length; j++) {
                        if (previousSelections.get(j).coverUri.equals(bean.coverUri)) {
                            bean.coverWidth = previousSelections.get(j).coverWidth;
                            // Remove-then-add keeps the list size the same and puts the new bean
                            // last, so the store now holds this object instead of the old one.
                            previousSelections.remove(j);
                            previousSelections.add(bean);
                            break;
                        }
                    }
                    // Every matching image is added, whether or not it matched a previous
                    // selection.
                    singleFolder.add(bean);
                }
            }
            Message msg = handler.obtainMessage();
            msg.what = messageWhat;
            msg.obj = singleFolder;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
