package billing;

import java.util.List;

/** Told the outcome of a store query for product details. */
public interface SkuDetailsCallback {
    void onFailure(int code);

    void onCancel(int code);

    void onSkuDetailsLoaded(List<OrderRequest> items);
}
