package billing;

import java.util.List;

/** Told the outcome of a store query for products: the products found, or the store's code. */
public interface ProductQueryCallback {
    void onProducts(List<ProductInfo> products);

    void onError(int code);
}
