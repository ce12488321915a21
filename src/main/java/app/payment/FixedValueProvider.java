/*
 * Supplies one product id to a payment order: size is always one, and every index passed to
 * getProductId returns the same stored value.
 */
package app.payment;

import com.lorbenix.lmpaymentcomponent.PaymentOrder;

public class FixedValueProvider implements PaymentOrder.ProductIdSource {
    public final String value;

    @Override
    public int size() {
        return 1;
    }

    public FixedValueProvider(final PaymentManager paymentManager, final String value) {
        this.value = value;
    }

    @Override
    public String getProductId(int i) {
        return value;
    }
}
