/*
 * Holds a type code and a store code and uses them in two ways. As a predicate it reports whether
 * a Product has both the same type code and the same store code. As a delegate notifier it passes
 * the same pair to each listener through AbstractLiveSdk.notifyRoomDisconnect.
 */
package app.live;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

import app.data.Product;
import app.gift.GiftController;

public final class ItemMatcher
implements AbstractLiveSdk.DelegateNotifier,
Function<Product, Boolean> {
    public final int typeCode;
    public final String storeCode;

    public ItemMatcher(int typeCode, String storeCode) {
        this.typeCode = typeCode;
        this.storeCode = storeCode;
    }

    @Override
    public Boolean apply(Product product) {
        int typeCode = this.typeCode;
        String storeCode = this.storeCode;
        String dialogTag = GiftController.DIALOG_TAG;
        // TextUtils.equals treats two nulls as equal, so a product with no store code matches a
        // matcher built with a null store code.
        if (product.typeCode == typeCode && TextUtils.equals(product.storeCode, storeCode)) {
            return Boolean.TRUE;
        }
        return false;
    }

    @Override
    public void apply2(LiveEventListener liveEventListener) {
        AbstractLiveSdk.notifyRoomDisconnect(this.typeCode, this.storeCode, liveEventListener);
    }
}
