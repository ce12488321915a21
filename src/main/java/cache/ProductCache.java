package cache;

import app.promo.ResponseData;

/** The product service of the registry: keeps the last product list the store answered. */
public class ProductCache {
    public volatile ResponseData products;

    public void update(ResponseData response) {
        this.products = response;
    }
}
