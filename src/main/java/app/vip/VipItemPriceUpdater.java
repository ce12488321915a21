package app.vip;

import androidx.core.util.Consumer;

import app.billing2.ProductCatalog;
import app.model9.ConfigItem;

/**
 * Puts the store's price on each VIP gear of a list. The first priced gear of the list sets the
 * price per unit of duration in priceHolder[0] (-1 until then); each later gear's extraText is
 * the whole percent it saves against that price, empty when it saves nothing.
 */
public final class VipItemPriceUpdater implements Consumer<ConfigItem> {
    public final ProductCatalog catalog;
    public final double[] priceHolder;
    public final int kind;

    public VipItemPriceUpdater(ProductCatalog catalog, double[] priceHolder, int kind) {
        this.catalog = catalog;
        this.priceHolder = priceHolder;
        this.kind = kind;
    }

    @Override
    public void accept(ConfigItem item) {
        if (item == null || catalog == null) {
            return;
        }
        ProductCatalog.ProductEntry product = catalog.getProduct(item.productId);
        if (product == null) {
            return;
        }
        ProductCatalog.SubscriptionOffer offer = product.getOffer(item.basePlanId);
        if (offer == null) {
            return;
        }
        item.priceText = offer.formattedPrice;
        if (offer.price < 0) {
            return;
        }
        double unitPrice = offer.price / Math.max(item.duration, 1);
        if (priceHolder[0] < 0) {
            priceHolder[0] = unitPrice;
            item.extraText = "";
        } else if (priceHolder[0] > 0 && unitPrice < priceHolder[0]) {
            item.extraText = String.valueOf((int) Math.round((1 - unitPrice / priceHolder[0]) * 100));
        } else {
            item.extraText = "";
        }
    }
}
