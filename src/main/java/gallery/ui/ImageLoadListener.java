/*
 * Handles image load results for a gallery adapter, with work done only on failure. It logs a
 * message built from decoded pieces, the folder bean and the failing path, plus the error carried
 * in the helper's container if there is one. It then drops the first adapter item whose bucketId
 * occurs in that path and notifies the adapter of a removal at the bound position.
 */
package gallery.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.beldetia.letter.Gallery.adapter.ImageRecycleAdapter;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.beldetia.live.utils.classload.ImageUtils;

import java.util.Iterator;

import app.ads.query.RefreshLayoutHelper;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.crash.ViewUtils;
import app.text.TextBuilder;

public class ImageLoadListener implements ImageUtils.ImageLoadListener {
    public final ImageRecycleAdapter adapter;

    public final ImageFolderBean bean;

    public final int position;
    public ImageLoadListener(ImageRecycleAdapter imageRecycleAdapter, ImageFolderBean imageFolderBean, int i) {
        this.adapter = imageRecycleAdapter;
        this.bean = imageFolderBean;
        this.position = i;
    }

    @Override
    public void onLoadFailed(String str, View view, final RefreshLayoutHelper queryInfo) {
        XorCodec decoder = CosClient.decoderJ;
        String tag = decoder.decode(new byte[]{}, new byte[]{});
        String prefix = decoder.decode(new byte[]{}, new byte[]{});
        StringBuilder inside_uploadUri = new StringBuilder().append(prefix).append(bean);
        TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, inside_uploadUri, str);
        inside_uploadUri.append(decoder.decode(new byte[]{}, new byte[]{}));
        String reason = "";
        // The container is cast to Throwable, so only a Throwable may be stored there; with none,
        // the reason is left empty.
        if (queryInfo != null && queryInfo.container != null) {
            reason = ((Throwable) queryInfo.container).toString();
        }
        // The message is sent before the list is touched, so the log happens even if the removal
        // below finds nothing.
        ViewUtils.appendAndSendText(inside_uploadUri, reason, tag);
        if (str != null) {
            // Scans for the first bean whose bucketId is a substring of the failed path. For
            // example bucketId "b1" matches path ".../b1/x.jpg".
            Iterator<ImageFolderBean> it = adapter.items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ImageFolderBean imageFolderBean = it.next();
                String str2 = imageFolderBean.bucketId;
                if (str2 != null && str.contains(str2)) {
                    adapter.items.remove(imageFolderBean);
                    // Removing through the list rather than the iterator is followed at once by
                    // break, so next() is never called on the changed list.
                    break;
                }
            }
        }
        // This runs whether or not an item was removed, and it uses the position captured when the
        // listener was created.
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void onLoadSuccess(String str, View view, Bitmap bitmap) {
    }
}
