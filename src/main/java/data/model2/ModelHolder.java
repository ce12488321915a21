/*
 * Wraps one ProductInfo. The int constructor argument is ignored.
 */
package data.model2;

import app.data.ProductInfo;

public class ModelHolder {
    public ProductInfo model;

    public ModelHolder(ProductInfo model2, int i) {
        this.model = model2;
    }
}
