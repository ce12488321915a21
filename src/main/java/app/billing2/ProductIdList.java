/*
 * Adapts a raw list of product ID strings to PaymentOrder.ProductIdSource, with size and
 * getProductId reading straight from the stored list.
 */
package app.billing2;

import com.lorbenix.lmpaymentcomponent.PaymentOrder;

import java.util.ArrayList;

/**
 * {@link PaymentOrder.ProductIdSource} 的列表包装实现。
 */
public class ProductIdList implements PaymentOrder.ProductIdSource {

    public final ArrayList items;

    public ProductIdList(BillingFlow outer, ArrayList items) {
        this.items = items;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public String getProductId(int index) {
        // Elements must be Strings, or a ClassCastException is thrown; an out-of-range index
        // throws from ArrayList.
        return (String) items.get(index);
    }
}
