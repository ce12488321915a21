/*
 * Builds payment orders from shared session fields and hands them to PaymentConfig.execute
 * together with a VkCommand callback, whose results are reported to the PaymentCallback listener.
 * pay runs a single product id, queryOrders loads product listings and caches them in productMap,
 * and confirmOrder submits an order through submitOrder. Every order copies channel, the user
 * token and the four extras fields at the moment it is built, so accessToken, userId, orderNo,
 * remark and channel must be set before calling. Each callback funnels its handleAll, handlePage
 * and handleSingle overloads into one of them, so each variant shares a single result path.
 */
package app.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentConfig;
import com.lorbenix.lmpaymentcomponent.PaymentDataStore;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.core3.AppManager;
import app.model6.Node;
import app.live.chat.RechargeActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import billing.OrderRequest;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.text.TextBuilder;
import app.payment5.Triple2;
import app.util.ActivityLauncher;
import app.util.ActivityStack;
import app.util.CryptoTables;
import social.vk.VkCommand;

public class PaymentManager {

    public final Activity activity;
    /**
     * Optional receiver of all results; every callback checks it for null, so a manager with no
     * listener still runs orders and simply discards their outcomes.
     */
    public PaymentCallback listener;

    /**
     * Filled only by a successful queryOrders, keyed by OrderRequest.key; a later product with the
     * same key replaces the earlier one, and entries from earlier queries are never removed.
     */
    public Map<String, OrderRequest> productMap = new HashMap<>();
    public String userId;
    public String accessToken;
    public String orderNo;

    public String remark;
    public String errorCode;
    public String productId;

    /**
     * Copied into the builder of every order this class creates; ProductQueryCallback counts only
     * orders whose channel is 100.
     */
    public int channel;

    public PaymentManager(Activity activity) {
        this.activity = activity;
    }

    public void pay(@NonNull String productId, boolean forceRecharge, int priority, @NonNull LMPaymentPlatformType paymentPlatformType, @NonNull String channelKey) {
        // True only when the payment platform is GOOGLE and Play services does not report SUCCESS;
        // for any other platform Play availability is ignored.
        boolean noGooglePlay = PaymentUtils.getPlatformType() == LMPaymentPlatformType.GOOGLE
                && GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS;

        //打开充值界面
        if (forceRecharge && (ProviderFacade.getTypeCode() == 1 || ProviderFacade.getTypeCode() == 8 || noGooglePlay)) {
            // Reached when forceRecharge is set and the provider type code is 1 or 8 or Play
            // services are missing; the recharge screen is started, but execution then falls
            // through and the order below is still built and executed.
            ActivityHelper activityHelper = SessionManager.getInstance().session;
            // Throws NullPointerException when the session is null and ClassCastException when it
            // is not an ActivityLauncher, so in that case the order is never sent.
            Objects.requireNonNull((ActivityLauncher) activityHelper);
            RechargeActivity.start(activity, -1, 2, 100, null);
        }
        PaymentOrder.Builder piBuilder = new PaymentOrder.Builder(2, productId);
        // The caller's priority is stored as the builder's count.
        piBuilder.count = priority;
        piBuilder.platformType = paymentPlatformType; //指定支付平台
        piBuilder.appId = channelKey;
        // The builder's user id is the token from UserManager; this manager's userId field travels
        // separately in the extras.
        piBuilder.userId = UserManager.instance.getToken();
        piBuilder.channel = channel;
        // The extras values are read from the fields now, so a field still null at this point is
        // sent as null.
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), accessToken);
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), userId);
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), orderNo);
        // Unlike queryOrders, the remark passes through TextBuilder.appendStrings with an empty
        // string instead of being put directly.
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendStrings(new StringBuilder(), remark, ""));
        PaymentOrder payOrder = new PaymentOrder(piBuilder);

        // Overall success and failure both report through onCheckResult; a success carries the fkz
        // string, a failure an empty message.
        VkCommand callback = new VkCommand<PaymentResult, OrderRequest>(0) {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onCheckResult(true, ResourceProvider.getInstance().getString(R.string.fkz));
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onCheckResult(false, "");
                }
            }

            @Override
            public void handleSingle(PaymentResult paymentResult, OrderRequest product, final Node itemCount, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
                // Kind 0 takes the update path; any other kind reports the order status through
                // onOrderStatus.
                if (paymentResult.kind == 0) {

                    // May return null, in which case tips stays 0.
                    ProductInfo info = app.payment4.PaymentManager.SingletonHolder.instance.findProduct(paymentPlatformType, productId);

                    int tips = 0;
                    if (info != null) {
                        try {
                            // A non-numeric productName is swallowed and leaves tips at 0.
                            tips = Integer.parseInt(info.productName);
                        } catch (Exception ignore) {
                        }
                    }

                    int oldVip = PaymentUtils.getIntValue(itemCount, CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                    int newVip = PaymentUtils.getIntValue(itemCount, CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

                    // 产品信息中的数值仅在回执未给出时使用
                    if (oldVip != 0 || tips <= 0) {
                        // Examples: oldVip 0 with tips 5 keeps 5; oldVip 3 replaces tips with 3;
                        // oldVip 0 with tips 0 or negative sets tips to 0.
                        tips = oldVip;
                    }

                    // The reported level never drops below the current user's levelValue: newVip 2
                    // with levelValue 4 reports 4.
                    newVip = Math.max(newVip, UserManager.instance.getCurrentUser().levelValue);
                    if (listener != null) {
                        // The listener is notified before the finish check below, and the host
                        // activity can only be finished when a listener is present.
                        listener.onItemUpdated(tips, newVip, product, itemCount);
                        // All four AppManager conditions must hold before the top activity is
                        // inspected.
                        if (!AppManager.activities.isEmpty() && AppManager.ready && !AppManager.tag.isEmpty() && AppManager.count > 0) {
                            Activity activity = ActivityStack.getInstance().getTopActivity();
                            String clsName = activity.getLocalClassName();
                            CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                            CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                            // The manager's own activity is finished only when the top activity's
                            // local class name contains neither decoded string.
                            if (!clsName.contains(CryptoTables.codec.decode(new byte[]{}, new byte[]{})) && !clsName.contains(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))) {
                                if (PaymentManager.this.activity != null) {
                                    AppManager.service.finishActivity(PaymentManager.this.activity);
                                }
                            }
                        }
                    }
                } else {
                    int code = PaymentUtils.getAmountCode(paymentResult);
                    String message = PaymentUtils.describeAmount(paymentResult);
                    // Rejected only when kind is 2, a PlatformCodeHelper is present and reason is
                    // 1; every other failure is reported with isRejected false.
                    boolean isRejected = paymentResult.kind == 2
                            && platformCodeHelper != null
                            && paymentResult.reason == 1;
                    if (listener != null) {
                        listener.onOrderStatus(productId, isRejected, code, message);
                    }
                }
            }

            @Override
            public String getMethod() {
                return "orders";
            }

            @Override
            public void handleAll(PaymentResult paymentResult, List<OrderRequest> orders, List<Node> skus, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
                // Only the first order and the first node are used; a null or empty list becomes
                // null.
                handleSingle(paymentResult, orders == null || orders.isEmpty() ? null : orders.get(0), skus == null || skus.isEmpty() ? null : skus.get(0), platformCodeHelper, results);
            }

            @Override
            public void handlePage(PaymentResult paymentResult, OrderRequest product, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
                // Arrives without a node, so handleSingle reads its level values from a null
                // itemCount.
                handleSingle(paymentResult, product, null, platformCodeHelper, results);
            }
        };

        // The order runs asynchronously through the payment component, and its results come back
        // only through the callback built above.
        PaymentConfig.execute(activity, payOrder, callback);
    }

    /**
     * 查询orderrequest，即价格信息
     */
    public void queryOrders(PaymentOrder.ProductIdSource productIdSource, int priority, @NonNull LMPaymentPlatformType paymentPlatformType) {
        // Product ids come from the source, for example a FixedValueProvider for a single id;
        // unlike pay and submitOrder no appId is set.
        PaymentOrder.Builder piBuilder = new PaymentOrder.Builder(0, productIdSource);
        piBuilder.count = priority;
        piBuilder.platformType = paymentPlatformType;//指定支付平台
        piBuilder.userId = UserManager.instance.getToken();
        piBuilder.channel = channel;
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), accessToken);
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), userId);
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), orderNo);
        // The remark is put as-is here, without the appendStrings step used by pay and
        // submitOrder.
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), remark);
        PaymentOrder plOrder = new PaymentOrder(piBuilder);

        VkCommand callback = new VkCommand<PaymentResult, List<OrderRequest>>(2) {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onCheckResult(true, ResourceProvider.getInstance().getString(R.string.fkz));
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onCheckResult(false, "");
                }
            }

            @Override
            public void handlePage(PaymentResult paymentResult, List<OrderRequest> productList, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
                if (paymentResult.kind == 0) {
                    for (OrderRequest product : productList) {
                        // The cache is updated before the listener is told, so onProductsLoaded
                        // can already look products up in productMap.
                        productMap.put(product.key, product);
                    }

                    if (listener != null) {
                        // The listener receives the whole list as delivered, including products
                        // whose keys replaced earlier entries.
                        listener.onProductsLoaded(productList);
                    }
                } else {
                    int code = PaymentUtils.getAmountCode(paymentResult);
                    String message = PaymentUtils.describeAmount(paymentResult);
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            }

            @Override
            public String getMethod() {
                return "orders";
            }

            @Override
            public void handleSingle(PaymentResult paymentResult, List<OrderRequest> productList, Node itemCount, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
                // Both other overloads forward the list unchanged and drop any node data.
                handlePage(paymentResult, productList, platformCodeHelper, results);
            }

            @Override
            public void handleAll(PaymentResult paymentResult, List<OrderRequest> productList, List<Node> itemCounts, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
                handlePage(paymentResult, productList, platformCodeHelper, results);
            }
        };

        PaymentConfig.execute(activity, plOrder, callback);
    }

    public void submitOrder(int priority, @NonNull LMPaymentPlatformType paymentPlatformType, @NonNull String channelKey, VkCommand callback) {
        // This builder is given no product ids; the result handling is left entirely to the
        // callback the caller supplies.
        PaymentOrder.Builder piBuilder = new PaymentOrder.Builder(3);
        piBuilder.count = priority;
        piBuilder.platformType = paymentPlatformType;//指定支付平台
        piBuilder.appId = channelKey;
        piBuilder.userId = UserManager.instance.getToken();
        piBuilder.channel = channel;
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), accessToken);
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), userId);
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), orderNo);
        piBuilder.extras.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendStrings(new StringBuilder(), remark, ""));
        PaymentOrder plOrder = new PaymentOrder(piBuilder);

        // Callers such as confirmOrder decide how results are handled through the callback they
        // pass in.
        PaymentConfig.execute(activity, plOrder, callback);
    }

    public void confirmOrder(int priority, @NonNull LMPaymentPlatformType paymentPlatformType, @NonNull String channelKey) {
        VkCommand callback = new VkCommand<PaymentResult, Object>(3) {
            @Override
            public void handleAll(PaymentResult paymentResult, List<OrderRequest> successProductList, final List<Node> itemCountStateList, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onCheckResult(true, ResourceProvider.getInstance().getString(R.string.fkz));
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    // Unlike pay and queryOrders, a failure here also carries the fkz string
                    // rather than an empty message.
                    listener.onCheckResult(false, ResourceProvider.getInstance().getString(R.string.fkz));
                }
            }

            @Override
            public String getMethod() {
                return "orders";
            }

            @Override
            public void handleSingle(PaymentResult paymentResult, Object product, Node itemCount, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
                // Wraps the single result into lists for handleAll; a product that is not an
                // OrderRequest is dropped, and a null node gives an empty list.
                List<OrderRequest> products = new ArrayList<>();
                if (product instanceof OrderRequest) {
                    products.add((OrderRequest) product);
                }
                List<Node> itemCounts = new ArrayList<>();
                if (itemCount != null) {
                    itemCounts.add(itemCount);
                }
                handleAll(paymentResult, products, itemCounts, platformCodeHelper, results);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void handlePage(PaymentResult paymentResult, Object productList, PlatformCodeHelper platformCodeHelper, List<Triple2<PaymentOrder, PaymentResult, PaymentDataStore>> results) {
                // Anything that is not a List becomes an empty list; the cast does not check
                // element types, so the list items are not verified to be OrderRequest.
                handleAll(paymentResult, productList instanceof List ? (List<OrderRequest>) productList : new ArrayList<OrderRequest>(), new ArrayList<Node>(), platformCodeHelper, results);
            }
        };

        // Shares the same order construction as other submitOrder callers, differing only in this
        // callback.
        submitOrder(priority, paymentPlatformType, channelKey, callback);
    }
}
