package tasks;

import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;

import app.data.Product;
import app.data.CopyableEntry;

import java.util.List;

/**
 * Posted to the main thread with the gift panel's pages once a new page list is shown (kind 18):
 * the image of each product in state 3 is fetched ahead, as the gift list does for the page it
 * binds.
 */
public final class PageListTask implements Runnable {
    public final Object target;
    public final int kind;

    public PageListTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18: {
                List<CopyableEntry> pages = (List<CopyableEntry>) target;
                for (CopyableEntry page : pages) {
                    if (page == null || page.items == null) {
                        continue;
                    }
                    for (Product product : page.items) {
                        if (product != null && product.state == 3 && !TextUtils.isEmpty(product.heading)) {
                            CommonsSDK.loadImage(product.heading, (com.beldetia.live.utils.classload.ImageUtils.ImageLoadListener) null);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
