/*
 * Gives the payment order query the products of a parsed reply, one product id per index, reading
 * the live item list of the ResponseData it holds.
 */
package app.promo;

import com.lorbenix.lmpaymentcomponent.PaymentOrder;

public class TitleAdapter implements PaymentOrder.ProductIdSource {
    public final ResponseData data;

    public TitleAdapter(RechargePresenter presenter, ResponseData data) {
        this.data = data;
    }

    @Override
    public String getProductId(int index) {
        // The index must lie from 0 to size() minus 1. Outside that range List.get throws
        // IndexOutOfBoundsException.
        return data.items.get(index).orderId;
    }

    @Override
    public int size() {
        return data.items.size();
    }
}
