/*
 * Reports the outcome of a submitted order to PaymentManager's listener. handleAll first counts
 * product ids in channel-100 orders from the results list, split into kind 0 and other kinds, and
 * then chooses between onProgress and onWarning from those counts and the overall result kind.
 * handleSingle and handlePage wrap their arguments into lists and forward to handleAll.
 */
package app.payment;

import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.model6.Node;
import billing.OrderRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.payment5.Triple2;
import social.vk.VkCommand;
import java.util.ArrayList;

public class ProductQueryCallback extends VkCommand<PaymentResult, List<OrderRequest>> {
    /**
     * The listener is read from this manager at each callback rather than captured, so it can be
     * replaced while the order is running.
     */
    public final PaymentManager paymentManager;

    public ProductQueryCallback(final PaymentManager paymentManager) {
        super(3);
        this.paymentManager = paymentManager;
    }

    @Override
    public void onSuccess() {
        if (paymentManager.listener != null) {
            // Success and failure both send the fkz string; only the boolean differs.
            paymentManager.listener.onCheckResult(true, ResourceProvider.getInstance().getString(R.string.fkz));
        }
    }

    @Override
    public void onFailure() {
        if (paymentManager.listener != null) {
            paymentManager.listener.onCheckResult(false, ResourceProvider.getInstance().getString(R.string.fkz));
        }
    }

    @Override
    public void handleAll(PaymentResult paymentResult, List<OrderRequest> successProductList, final List<Node> itemCountStateList, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
        int unknownChatCount = 0;
        int rejectedChatCount = 0;
        //统计渠道100中成功和失败订单的商品数
        if (results != null) {
            // Example: one kind 0 channel-100 order with 3 ids and one failed channel-100 order
            // with 2 ids give counts of 3 and 2; entries with a null order or result, or any other
            // channel, are ignored.
            for (Triple2<PaymentOrder, PaymentResult, PaymentDataStore> data : results) {
                PaymentOrder order = data.first;
                PaymentResult result = data.second;
                if (order == null || result == null) {
                    continue;
                }
                if (order.channel != 100) {
                    continue;
                }

                if (result.kind == 0) {
                    unknownChatCount += (order.productIds == null ? 0 : order.productIds.size());
                } else {
                    rejectedChatCount += (order.productIds == null ? 0 : order.productIds.size());
                }
            }
        }

        if (paymentResult.kind == 0) {
            int maxCash = 0;
            for (final Node itemCount : itemCountStateList) {
                byte[] encodeData = {};
                byte[] passData = {88, 21};
                int i = 0;
                int j = 0;
                while (i < 10) {
                    if (j >= 2) {
                        j = 0;
                    }
                    encodeData[i] ^= passData[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                final int cash = PaymentUtils.getIntValue(itemCount, new String(encodeData, charset));
                // maxCash starts at 0, so it is never negative, and it keeps the largest value
                // read from any node.
                maxCash = Math.max(maxCash, cash);
            }

            int oldLevel = UserManager.instance.getCurrentUser().levelValue;
            // As in PaymentManager.pay, the reported level never drops below the current user's
            // levelValue.
            maxCash = Math.max(maxCash, oldLevel);

            // Example: 3 counted ids plus 2 successful products give 5.
            int newWork = unknownChatCount + successProductList.size();
            // A warning is sent only when nothing succeeded and at least one id was rejected; with
            // 0 successes and 0 rejections onProgress is still called with a count of 0.
            if (newWork == 0 && rejectedChatCount > 0) {
                int amountCode = PaymentUtils.getAmountCode(paymentResult);
                String reason = PaymentUtils.describeAmount(paymentResult);
                if (paymentManager.listener != null)
                    paymentManager.listener.onWarning(amountCode, reason);
            } else {
                if (paymentManager.listener != null)
                    paymentManager.listener.onProgress(maxCash, newWork);
            }
        } else {


            // Even when the overall result failed, channel-100 successes are reported as progress
            // at the user's current level; only when there are none is a warning sent.
            if (unknownChatCount > 0) {
                if (paymentManager.listener != null)
                    paymentManager.listener.onProgress(UserManager.instance.getCurrentUser().levelValue, unknownChatCount);
            } else {
                int code = PaymentUtils.getAmountCode(paymentResult);
                String reason = PaymentUtils.describeAmount(paymentResult);
                if (paymentManager.listener != null)
                    paymentManager.listener.onWarning(code, reason);
            }
        }
    }

    @Override
    public String getMethod() {
        return "orders";
    }

    @Override
    public void handleSingle(PaymentResult result, List<OrderRequest> payload, Node sku, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        List<Node> skus = new ArrayList<>();
        if (sku != null) {
            skus.add(sku);
        }
        // A null payload becomes an empty list because handleAll calls size on it; a null node
        // gives an empty node list.
        handleAll(result, payload == null ? new ArrayList<OrderRequest>() : payload, skus, helper, list);
    }

    @Override
    public void handlePage(PaymentResult result, List<OrderRequest> orders, PlatformCodeHelper helper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> list) {
        // Passes an empty node list, so maxCash is decided by the user's current level alone.
        handleAll(result, orders == null ? new ArrayList<OrderRequest>() : orders, new ArrayList<Node>(), helper, list);
    }
}
