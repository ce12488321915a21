package payment.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import billing.PurchaseRecord;

import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling.BillingResult2;
import com.lorbenix.lmpaymentcomponent.PaymentResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The anchor subscription's product pick: of the offered products, the first that the user's
 * purchases don't hold is the one to buy; when all are held the answer is code 9, and a failed
 * purchase query answers code 10 with the query's result.
 * The plain Application stands in for app.core.MainApplication, whose start stops in LocaleUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnownedProductsCallbackTest {

    private static PaymentResult result(int kind) {
        PaymentResult result = new PaymentResult();
        result.kind = kind;
        return result;
    }

    private static BillingResult2<?> pick(PaymentResult result, List<String> offered, String... owned) {
        List<Object> answers = new ArrayList<>();
        UnownedProductsCallback callback = new UnownedProductsCallback(null, offered, answers::add);
        List<PurchaseRecord> records = new ArrayList<>();
        for (String id : owned) {
            records.add(new PurchaseRecord(id, "order-" + id, null, null, null, null, null, null));
        }
        callback.handlePage(result, records, null, null);
        assertEquals(1, answers.size());
        return (BillingResult2<?>) answers.get(0);
    }

    @Test
    public void picksTheFirstProductNotYetBought() {
        List<String> offered = List.of("week", "month", "year");

        BillingResult2<?> next = pick(result(0), offered, "week", "year");
        assertEquals(1 << 30, next.code);
        assertEquals("month", next.data);
        assertEquals("week", pick(result(0), offered).data);
        assertEquals(9, pick(result(0), offered, "year", "month", "week").code);

        PaymentResult failed = result(2);
        BillingResult2<?> error = pick(failed, offered);
        assertEquals(10, error.code);
        assertSame(failed, error.extra);
    }
}
