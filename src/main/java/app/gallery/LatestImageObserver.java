/*
 * Content observer that reacts to each change notification by querying one image and posting a
 * folder entry built from it to a handler. Because the handler is passed to the superclass,
 * onChange is dispatched on that handler's thread. The media query itself runs on a background
 * executor. The posted entry carries only cover height, cover URI and bucketId.
 */
package app.gallery;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import app.async.AsyncExecutors;
import app.cos.net.CosClient;
import app.media2.MediaUtils;
import app.util.PermissionUtils;

import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;

public class LatestImageObserver extends ContentObserver {
    public Context context;
    public Handler handler;
    public int messageWhat;

    public LatestImageObserver(Context context, Handler handler, int messageWhat) {
        super(handler);
        this.context = context;
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // If any required permission is missing, the change is ignored and no query runs.
        if (PermissionUtils.hasMissingPermission(
                PermissionUtils.getRequiredPermissions()
        )) {
            return;
        }
        AsyncExecutors.execute2(new Runnable() {
            @Override
            public void run() {
                ImageFolderBean imageFolderBean;
                Uri imageQueryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The selection and sort order come from the shared decoder, and selectionArgs is
                // empty.
                String selection = CosClient.decoder.decode(new byte[]{}, new byte[]{});
                String[] selectionArgs = new String[]{};
                String orderBy = CosClient.decoder.decode(new byte[]{}, new byte[]{});
                ImageUriInfo imageUriInfo = MediaUtils.queryImageInfo(
                        imageQueryUri,
                        selection,
                        selectionArgs,
                        orderBy);
                // A change that yields no image sends nothing, so the handler gets no message for
                // it.
                if (imageUriInfo != null) {
                    imageFolderBean = new ImageFolderBean();
                    imageFolderBean.coverHeight = imageUriInfo.height;
                    imageFolderBean.coverUri = imageUriInfo.uri;
                    imageFolderBean.bucketId = imageUriInfo.bucketId;
                    // obtainMessage sets this handler as the target, which sendToTarget then uses
                    // for delivery.
                    android.os.Message m = handler.obtainMessage(messageWhat, imageFolderBean);
                    m.sendToTarget();
                }
            }
        });
    }
}
