/*
 * Drives subscription and in-app purchases through the payment component's PaymentConfig.launch,
 * always with the GOOGLE platform type. Every request builds a PaymentOrder from a Builder whose
 * first argument selects the form (0 with product ids, 1 with an empty id array, 2 with an order
 * id), plus a count, the session token from UserManager and extras carrying the constructor's
 * userId and clientId. queryEligibility chains two lookups, in-app products first and
 * subscriptions second, sharing one productId-to-info map. restorePurchase and startPayment pick a
 * path from payFlags and let callback classes in payment.callbacks finish the work, while
 * lifecycle events go to BillingLifecycleDispatcher.
 */
package com.beldetia.anchor.subscription.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.crypto.XorCodec;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util4.BitFormatter;

import com.beldetia.anchor.subscription.bean.AnchorSubPaymentInfo;
import com.beldetia.anchor.subscription.controller.BillingLifecycleDispatcher;
import com.beldetia.anchor.subscription.controller.IAnchorSubPayBilling;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentConfig;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;

import anchor.subscription.ItemSummary;

import billing.OrderRequest;

import payment.callbacks.FirstUnownedProductCallback;
import payment.callbacks.OrderLookupCallback;
import payment.callbacks.ProductLookupCallback;
import payment.callbacks.PurchaseConsumeCallback;
import payment.callbacks.PurchaseVerifyCallback;
import payment.callbacks.UnownedProductsCallback;

import social.vk.VkCommand;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GPPayBilling implements IAnchorSubPayBilling {
    public final Activity activity;
    /**
     * Sent in the extras of every order built here; in the code shown only the constructor sets
     * it, and the same holds for userId.
     */
    public String clientId;
    public String userId;

    public GPPayBilling(Activity activity, String userId, String clientId) {
        this.activity = activity;
        this.userId = userId;
        this.clientId = clientId;
    }

    /**
     * Walks orderRequests and, for each request whose productId has an entry in infoMap, resets
     * that entry's price and title to null; a null list does nothing, and requests without a
     * matching entry are skipped.
     */
    public static void applyPriceDetails(GPPayBilling billing, Map<String, AnchorSubPaymentInfo> infoMap, List<OrderRequest> orderRequests) {
        if (orderRequests != null) {
            for (OrderRequest item : orderRequests) {
                AnchorSubPaymentInfo paymentInfo = infoMap.get(item.productId);
                if (paymentInfo != null) {
                    // the price is given in micros
                    double price = item.priceMicros / 1E06;
                    if (price > 0.0 && !TextUtils.isEmpty(null)) {
                        byte[] patternBytes = {};
                        byte[] patternMask = {-49, -94};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 4) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            patternBytes[index] ^= patternMask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        String formatPattern = new String(patternBytes, StandardCharsets.UTF_8);
                        new DecimalFormat(formatPattern).format(price);
                        throw null;
                    }
                    paymentInfo.price = null;
                    paymentInfo.title = null;
                }
            }
        }
    }

    /**
     * Looks up details for productIds by wrapping the list in a ProductIdSource that reads it by
     * index and size, then launching the order on this activity so the result reaches callback;
     * callbackCount becomes builder.count.
     */
    public final void queryProductDetails(@NonNull final List<String> productIds, int callbackCount, VkCommand callback) {
        PaymentOrder.ProductIdSource productIdSource = new PaymentOrder.ProductIdSource() {
            @Override
            public String getProductId(int index) {
                return (String) productIds.get(index);
            }

            @Override
            public int size() {
                return productIds.size();
            }
        };
        // Form 0 carries product ids; queryPurchases uses form 1 with an empty id array and
        // submitPayment form 2 with an order id.
        PaymentOrder.Builder builder = new PaymentOrder.Builder(0, productIdSource);
        builder.platformType = LMPaymentPlatformType.GOOGLE;
        builder.count = callbackCount;
        // builder.userId gets the session token, while the userId given to the constructor travels
        // separately in extras.
        builder.userId = UserManager.instance.getToken();
        byte[] userIdKeyBytes = {};
        byte[] userIdKeyMask = {15, -65};
        int userKeyIndex = 0;
        int userMaskIndex = 0;
        // The mask index wraps at 2, so successive key bytes alternate between the two mask
        // entries; the clientId key loop below works the same way.
        while (userKeyIndex < 7) {
            if (userMaskIndex >= 2) {
                userMaskIndex = 0;
            }
            userIdKeyBytes[userKeyIndex] ^= userIdKeyMask[userMaskIndex];
            userKeyIndex++;
            userMaskIndex++;
        }
        String userIdKey = new String(userIdKeyBytes, StandardCharsets.UTF_8);
        // Extras hold userId and clientId under the keys derived by the two loops.
        builder.extras.put(userIdKey, this.userId);
        byte[] clientIdKeyBytes = {};
        byte[] clientIdKeyMask = {9, -83};
        int clientKeyIndex = 0;
        int clientMaskIndex = 0;
        while (clientKeyIndex < 8) {
            if (clientMaskIndex >= 2) {
                clientMaskIndex = 0;
            }
            clientIdKeyBytes[clientKeyIndex] ^= clientIdKeyMask[clientMaskIndex];
            clientKeyIndex++;
            clientMaskIndex++;
        }
        String clientIdKey = new String(clientIdKeyBytes, StandardCharsets.UTF_8);
        builder.extras.put(clientIdKey, this.clientId);
        PaymentOrder order = new PaymentOrder(builder);
        PaymentConfig.launch(this.activity, order, callback);
    }

    /**
     * Constant type number for this billing; GoldCoinPayBilling returns 3 and StripePayBilling
     * 192.
     */
    @Override
    public int getPayType() {
        return 12;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Lifecycle events go through BillingLifecycleDispatcher; onStart, onStop and onDestroy here
     * have empty bodies, and this class keeps no cancellation flag.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        BillingLifecycleDispatcher.dispatchLifecycle(this, event);
    }

    @Override
    public void queryEligibility(List<AnchorSubPaymentInfo> chlist, ValueCallback<Boolean> callback) {
        // An empty list answers false at once without any request; the same happens below when no
        // item has a tag to serve as product id.
        if (chlist.isEmpty()) {
            callback.onReceiveValue(false);
            return;
        }
        final List<String> subscriptionProductIds = new ArrayList<>();
        final List<String> inappProductIds = new ArrayList<>();
        final Map<String, AnchorSubPaymentInfo> infoMap = new HashMap<>();
        // Each item's first tag is its product id; items whose payFlags pass isPairTwo go to the
        // in-app list and all others to the subscription list. Items with null or empty tags are
        // skipped. With a duplicate id the later item replaces the earlier one in infoMap while
        // the id is listed twice.
        for (AnchorSubPaymentInfo item : chlist) {
            List<String> tags = item.tags;
            if (tags != null && tags.size() > 0) {
                String productId = tags.get(0);
                if (BitFormatter.isPairTwo(item.payFlags)) {
                    inappProductIds.add(productId);
                } else {
                    subscriptionProductIds.add(productId);
                }
                infoMap.put(productId, item);
            }
        }
        if (infoMap.size() == 0) {
            callback.onReceiveValue(false);
            return;
        }
        // Second stage, run when the in-app stage reports or directly when there are no in-app
        // ids. The Boolean it receives is not passed on; the answer given to callback comes from
        // PurchaseVerifyCallback over the subscription ids with count 0, or is false when there
        // are none.
        final ValueCallback inappCallback = new ValueCallback<Boolean>() {
            public void onReceiveValue(final Boolean isEligible) {
                // The forwarder wraps the caller's callback so PurchaseVerifyCallback and the
                // empty case report through the same object.
                BooleanCallbackForwarder forwarder = new BooleanCallbackForwarder(callback);
                if (subscriptionProductIds != null && subscriptionProductIds.size() != 0) {
                    GPPayBilling.this.queryProductDetails(subscriptionProductIds, 0, new PurchaseVerifyCallback(GPPayBilling.this, infoMap, forwarder));
                } else {
                    forwarder.onReceiveValue(false);
                }
            }
        };
        // First stage: in-app ids are looked up with count 1 and PurchaseConsumeCallback, which
        // shares infoMap and gets inappCallback to continue the chain. Example: one in-app item
        // and two subscription items give one lookup of one id, then one lookup of two ids.
        if (inappProductIds.size() == 0) {
            inappCallback.onReceiveValue(false);
        } else {
            queryProductDetails(inappProductIds, 1, new PurchaseConsumeCallback(this, infoMap, inappCallback));
        }
    }

    /**
     * Lists existing purchases using form 1 with an empty id array so no products are named, the
     * caller's count, and the same token and userId and clientId extras as queryProductDetails;
     * the result reaches callback through PaymentConfig.launch.
     */
    public final void queryPurchases(int callbackCount, VkCommand callback) {
        PaymentOrder.Builder builder = new PaymentOrder.Builder(1, new String[0]);
        builder.platformType = LMPaymentPlatformType.GOOGLE;
        builder.count = callbackCount;
        builder.userId = UserManager.instance.getToken();
        byte[] userIdKeyBytes = {};
        byte[] userIdKeyMask = {-87, -101};
        int userKeyIndex = 0;
        int userMaskIndex = 0;
        while (userKeyIndex < 7) {
            if (userMaskIndex >= 2) {
                userMaskIndex = 0;
            }
            userIdKeyBytes[userKeyIndex] ^= userIdKeyMask[userMaskIndex];
            userKeyIndex++;
            userMaskIndex++;
        }
        String userIdKey = new String(userIdKeyBytes, StandardCharsets.UTF_8);
        builder.extras.put(userIdKey, this.userId);
        byte[] clientIdKeyBytes = {};
        byte[] clientIdKeyMask = {-36, 3};
        int clientKeyIndex = 0;
        int clientMaskIndex = 0;
        while (clientKeyIndex < 8) {
            if (clientMaskIndex >= 2) {
                clientMaskIndex = 0;
            }
            clientIdKeyBytes[clientKeyIndex] ^= clientIdKeyMask[clientMaskIndex];
            clientKeyIndex++;
            clientMaskIndex++;
        }
        String clientIdKey = new String(clientIdKeyBytes, StandardCharsets.UTF_8);
        builder.extras.put(clientIdKey, this.clientId);
        PaymentOrder order = new PaymentOrder(builder);
        PaymentConfig.launch(activity, order, callback);
    }

    /**
     * isPairOne is tested first, so flags passing both tests take the count 0 path with
     * ProductLookupCallback; flags passing only isPairTwo use count 1 with OrderLookupCallback;
     * flags passing neither report code 4 without any request.
     */
    @Override
    public void restorePurchase(String orderId, AnchorSubPaymentInfo paymentInfo, String extraData, ValueCallback<IAnchorSubPayBilling.BillingResult2<ItemSummary>> callback) {
        if (BitFormatter.isPairOne(paymentInfo.payFlags)) {
            submitPayment(orderId, 0, paymentInfo, extraData, new ProductLookupCallback(this, callback));
        } else if (BitFormatter.isPairTwo(paymentInfo.payFlags)) {
            submitPayment(orderId, 1, paymentInfo, extraData, new OrderLookupCallback(this, callback));
        } else {
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(4));
        }
    }

    /**
     * Submits orderId with form 2; appId and every extras key come from
     * XorCodec.tableL.decodeToEmptyString, and builder.userId is the session token. Extras carry
     * userId, clientId, the product id passed through TextBuilder.appendStringPair with an empty
     * string, currency, source and extraData. launchDelayMillis is stored as builder.count.
     */
    public final void submitPayment(String orderId, int launchDelayMillis, AnchorSubPaymentInfo info, String extraData, VkCommand callback) {
        PaymentOrder.Builder builder = new PaymentOrder.Builder(2, orderId);
        builder.platformType = LMPaymentPlatformType.GOOGLE;
        builder.count = launchDelayMillis;
        byte[] appIdBytes = {};
        builder.appId = XorCodec.tableL.decodeToEmptyString(appIdBytes, new byte[]{});
        builder.userId = UserManager.instance.getToken();
        String userIdKey = XorCodec.tableL.decodeToEmptyString(new byte[]{}, new byte[]{});
        builder.extras.put(userIdKey, this.userId);
        String clientIdKey = XorCodec.tableL.decodeToEmptyString(new byte[]{}, new byte[]{});
        builder.extras.put(clientIdKey, this.clientId);
        String subPayProductIdKey = XorCodec.tableL.decodeToEmptyString(new byte[]{}, new byte[]{});
        builder.extras.put(subPayProductIdKey, TextBuilder.appendStringPair(new StringBuilder(), info.productId, ""));
        String subPayCurrencyKey = XorCodec.tableL.decodeToEmptyString(new byte[]{}, new byte[]{});
        builder.extras.put(subPayCurrencyKey, info.currency);
        String subPaySourceKey = XorCodec.tableL.decodeToEmptyString(new byte[]{}, new byte[]{});
        builder.extras.put(subPaySourceKey, info.source);
        String subPayExtraKey = XorCodec.tableL.decodeToEmptyString(new byte[]{}, new byte[]{});
        builder.extras.put(subPayExtraKey, extraData);
        PaymentOrder order = new PaymentOrder(builder);
        PaymentConfig.launch(this.activity, order, callback);
    }

    /**
     * Starts no purchase itself: it queries existing purchases and lets UnownedProductsCallback
     * (isPairOne, count 0) or FirstUnownedProductCallback (isPairTwo, count 1) choose among
     * paymentInfo.tags. Null or empty tags give code 8 and flags passing neither test give code 4,
     * both without a request; isPairOne again takes precedence.
     */
    @Override
    public void startPayment(boolean noSetPassword, String orderId, AnchorSubPaymentInfo paymentInfo, String extraData, ValueCallback<IAnchorSubPayBilling.BillingResult2<String>> callback) {
        List<String> tags;
        if (BitFormatter.isPairOne(paymentInfo.payFlags)) {
            tags = paymentInfo.tags;
            if (tags != null && tags.size() != 0) {
                queryPurchases(0, new UnownedProductsCallback(this, tags, callback));
            } else {
                callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(8));
            }
        } else if (BitFormatter.isPairTwo(paymentInfo.payFlags)) {
            tags = paymentInfo.tags;
            if (tags != null && tags.size() != 0) {
                queryPurchases(1, new FirstUnownedProductCallback(this, tags, callback));
            } else {
                callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(8));
            }
        } else {
            callback.onReceiveValue(IAnchorSubPayBilling.BillingResult2.ofCode(4));
        }
    }
}
