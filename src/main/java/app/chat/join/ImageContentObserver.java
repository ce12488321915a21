package app.chat.join;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.beldetia.common.common.ImageUriInfo;

import codec.StringDecoder;
import app.media2.MediaUtils;
import app.util.CryptoTables;

public class ImageContentObserver extends ContentObserver {

    public ImageContentObserver(ImageWatcher watcher, Handler handler) {
        super(null);
        this.watcher = watcher;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri.toString().matches(ImageWatcher.EXTERNAL_URI_PREFIX)) {
            if (TextUtils.equals(uri.toString(), watcher.lastUri)) {
                return;
            }
            watcher.lastUri = uri.toString();
            try {
                byte[] bs = {};
                byte[] mask = {76, -38};
                StringDecoder decoder = CryptoTables.tableL;
                ImageUriInfo info = MediaUtils.queryImageInfo(uri, null, null, decoder.decode(bs, mask));
                if (info != null) {
                    String data = info.path;
                    long ts = info.dateAdded;
                    long ts1 = System.currentTimeMillis() / 1000;
                    String className = ImageWatcher.CLASS_NAME;
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // Only react to images added within the last ten seconds.
                    if (data.contains(decoder.decode(new byte[]{}, new byte[]{}))
                            && ((ts1 - ts <= 10) && !watcher.busy)) {
                        String saved = MediaUtils.copyUriToFile(uri,
                                System.currentTimeMillis() + decoder.decode(new byte[]{}, new byte[]{}),
                                decoder.decode(new byte[]{}, new byte[]{}), true);
                        ImageWatcher.checkImage(watcher, saved);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onChange(selfChange, uri);
    }

    public final ImageWatcher watcher;
}
