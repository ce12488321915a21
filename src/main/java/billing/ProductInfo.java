package billing;

import com.android.billingclient.api.ProductDetails;

/** A store product as the app shows it: its id, price text, price in micros and currency. */
public class ProductInfo {
    public final String productId;
    public final String formattedPrice;
    public final long priceMicros;
    public final String currencyCode;
    public final ProductDetails details;

    public ProductInfo(String productId, String formattedPrice, long priceMicros, String currencyCode,
                       ProductDetails details) {
        this.productId = productId;
        this.formattedPrice = formattedPrice;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
        this.details = details;
    }
}
