/*
 * One class serves several callback interfaces, and its two Object fields change meaning with the
 * method called. apply reads them as a String key and a Map. onResult reads them as a
 * BannerClickListener and a BannerItemData. onItemLoaded reads them as an ImageCallback and a url
 * String. The constructor arguments must match the interface that will be invoked, or the casts
 * throw ClassCastException.
 */
package app.chat.listener;

import android.graphics.Bitmap;

import androidx.arch.core.util.Function;
import androidx.media3.common.util.f_2;

import com.beldetia.letter.view.adapter.PicAdapter;
import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.video.chat.presenter.nviptools.NVIPSendGiftDialog;

import java.util.Map;

import app.data.Product;
import app.util.ItemListener;
import banner.task.BannerRequest;
import app.letter.ui.PromptDialogFragment;
import app.gift.GiftController;

public final class ItemFilterCallback implements BannerRequest.BannerCallback, ItemListener, NVIPSendGiftDialog.GiftDialogListener, Function, PicAdapter.OnPicClickListener, PromptDialogFragment.Host {
    public final Object filterKey;
    public final Object outputMap;

    public ItemFilterCallback(Object filterKey, Object outputMap) {
        this.filterKey = filterKey;
        this.outputMap = outputMap;
    }

    /**
     * A product matches when its typeCode is 46 and its imageUrl equals the key. Matching products
     * that are featured are also stored in the map under productId. The boolean result lets this
     * serve as a filter predicate.
     */
    @Override
    public Object apply(Object item) {
        String filterKey = (String) this.filterKey;
        Map outputMap = (Map) this.outputMap;
        Product product = (Product) item;
        String dialogTag = GiftController.DIALOG_TAG;
        boolean isMatch = false;
        if (product.typeCode == 46
                && product.imageUrl.equals(filterKey)) {
            isMatch = true;
        }
        if (isMatch) {
            if (product.featured) {
                outputMap.put(product.productId, product);
            }
        }
        return isMatch;
    }

    /**
     * The response is dropped if the fragment's activity is no longer alive. Otherwise the string,
     * the listener and the item are posted to the fragment's main handler, so the follow-up runs
     * on that handler's thread.
     */
    @Override
    public void onResult(String s) {
        BannerClickListener clickListener = (BannerClickListener) this.filterKey;
        BannerItemData outputMap = (BannerItemData) this.outputMap;
        if (!clickListener.host.isActivityAlive()) {
            return;
        }
        clickListener.host.mainHandler.post(new f_2(clickListener, s, outputMap, 21));
    }

    /**
     * A null item reports failure for the url. Any other item is passed on as a Bitmap.
     */
    @Override
    public void onItemLoaded(Object item) {
        ImageUtils.ImageCallback callback = (ImageUtils.ImageCallback) this.filterKey;
        String url = (String) this.outputMap;
        if (item != null) {
            callback.onImageSaved(url, (Bitmap) item, null);
        } else {
            callback.onImageSaveFailed(url, null);
        }
    }
}
