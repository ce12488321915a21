/*
 * Wraps the Play Billing client as the Google implementation of PaymentClient. It turns connect,
 * purchase, query, acknowledge and consume requests into asynchronous billing calls, and turns
 * their results into PurchaseRecord lists and error codes. Every public operation first goes
 * through checkAndConnectBillingService, which keeps a small connection state machine and queues
 * callers while a connection is starting, then does its work inside the ConnectCallback it is
 * given. Purchase outcomes do not return through the PurchaseCallback; they arrive later in
 * onPurchasesUpdated and go to the inherited mCallback. The account and profile identifiers
 * attached at launch are read back from each Purchase to separate additional purchases and to
 * recover the payload and the server order id.
 */
package com.beldetia.pay.google;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentClient;
import com.lorbenix.lmpaymentcomponent.PaymentResult;
import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;
import com.lorbenix.lmpaymentcomponent.impl.StepCheckService;
import com.lorbenix.lmpaymentcomponent.impl.StepCheckService$CheckCallback;

import app.payment5.TextPair;

import purchase.ConsumeListener;
import billing.OrderRequest;
import billing.PurchaseCallback;
import billing.PurchaseRecord;
import billing.QueryPurchasesCallback;
import billing.SkuDetailsCallback;
import billing.StepCheckCallback;

import app.billing.GooglePlatformCodeHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;


/**
 * Acts as its own PurchasesUpdatedListener, registered in the constructor, so the outcome of every
 * flow launched by this instance lands in onPurchasesUpdated.
 */
public class GooglePaymentClient extends PaymentClient<Purchase> implements PurchasesUpdatedListener {

    /**
     * Receives the outcome of checkAndConnectBillingService: success is true only when the
     * connection is ready, errorCode is the billing response code, and obj is always passed as
     * null by this class.
     */
    public abstract static class ConnectCallback {
        public abstract void onConnectResult(boolean success, int errorCode, @Nullable Object obj);
    }

    /**
     * States move from NOT_CONNECTED to CONNECTING, then to CONNECTED or back to NOT_CONNECTED;
     * release moves any state to CLOSED, and no code leaves CLOSED.
     */
    private static final int CONNECTION_STATE_NOT_CONNECTED = 0; //尚未连接 或者连接失败
    private static final int CONNECTION_STATE_CONNECTING = 1; //正在连接
    private static final int CONNECTION_STATE_CONNECTED = 2; //已经连接
    private static final int CONNECTION_STATE_CLOSED = 3; //已经连接  已经释放  后面不可用了

    /**
     * Built once in the constructor and never rebuilt, so after release this instance cannot
     * reconnect.
     */
    public BillingClient mBillingClient;
    /**
     * Holds callers that arrived while a connection was CONNECTING. They are all answered when
     * setup finishes, and the list is then emptied. release discards them without calling them.
     */
    private List<ConnectCallback> mPendingListForConnect;
    /**
     * Holds one of the CONNECTION_STATE_ constants. It can drift from the client's real readiness,
     * which fixConnectionState reconciles before each request.
     */
    private int mConnectionState;

    public GooglePaymentClient(Activity activity) {
        super(activity);
        mConnectionState = CONNECTION_STATE_NOT_CONNECTED;
        mPendingListForConnect = new ArrayList<>();
        // enablePendingPurchases lets the library report purchases whose payment is still pending,
        // and setListener(this) routes every purchase update to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    // XOR-decodes an obfuscated string with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // Rewrites data in place and returns it as text, so each array literal passed in is
        // consumed by the call.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // Wraps the key index back to 0, so the key repeats: data of length 3 with a key of
            // length 2 uses key positions 0, 1, 0. The key must be non-empty whenever data is, or
            // key[0] throws.
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        // The combined bytes are read as UTF-8 to give the feature name, JSON key or type name the
        // caller needs.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Asks the connected client whether a decoded feature is supported; any response other than OK
     * counts as unsupported. purchase calls this only after connecting and only for productType 1.
     */
    private boolean areSubscriptionsSupported() {
        return mBillingClient.isFeatureSupported(decode(
                new byte[]{-17, 58, -2, 60, -1, 61, -11, 63, -24, 38, -13, 33, -17}, new byte[]{-100, 79}))
                .getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * The same check picks the API in both querySkuDetails and launchPurchaseFlow. The details
     * object stored in order.platformDetails therefore has the type launchPurchaseFlow casts it
     * to, as long as the answer does not change between the query and the launch.
     */
    public boolean areProductDetailsSupported() {
        return mBillingClient.isFeatureSupported(decode(new byte[]{14, -44, 14}, new byte[]{104, -78})).getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Guards every public entry point. Once release has set CLOSED, the exception is thrown before
     * any billing call, and each caller turns it into error code 4.
     */
    private void checkConnectionState() throws ConnectionCloseExcetion {
        if (mConnectionState == CONNECTION_STATE_CLOSED) {
            throw new ConnectionCloseExcetion();
        }
    }

    /**
     * Brings the stored state into line with isReady before each request. A dropped connection
     * turns CONNECTED back into NOT_CONNECTED, so a new connection is started. A client that
     * became ready on its own is treated as connected. CONNECTING and CLOSED are left unchanged.
     */
    private void fixConnectionState() {
        if (mConnectionState == CONNECTION_STATE_CONNECTED && !mBillingClient.isReady()) {
            mConnectionState = CONNECTION_STATE_NOT_CONNECTED;
        } else if (mConnectionState == CONNECTION_STATE_NOT_CONNECTED && mBillingClient.isReady()) {
            mConnectionState = CONNECTION_STATE_CONNECTED;
        }
    }

    /**
     * Answers synchronously when already connected and asynchronously otherwise, so callers must
     * not assume the callback has run when this returns.
     */
    public void checkAndConnectBillingService(@NonNull ConnectCallback callback) throws ConnectionCloseExcetion {
        checkConnectionState();
        fixConnectionState();
        if (mConnectionState == CONNECTION_STATE_CONNECTED) {
            callback.onConnectResult(true, BillingClient.BillingResponseCode.OK, null);
        } else if (mConnectionState == CONNECTION_STATE_CONNECTING) {
            // A connection is already starting, so this caller waits in the pending list instead
            // of starting a second connection.
            mPendingListForConnect.add(callback);
        } else {
            //start connect
            mConnectionState = CONNECTION_STATE_CONNECTING;
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // Queued callers are answered first, in arrival order, and the caller that
                    // started the connection is answered last. All of them get the same success
                    // flag and response code.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //ok
                        mConnectionState = CONNECTION_STATE_CONNECTED;
                        for (ConnectCallback callback : mPendingListForConnect) {
                            callback.onConnectResult(true, BillingClient.BillingResponseCode.OK, null);
                        }
                        callback.onConnectResult(true, BillingClient.BillingResponseCode.OK, null);
                    } else {
                        //fail
                        mConnectionState = CONNECTION_STATE_NOT_CONNECTED;
                        for (ConnectCallback callback : mPendingListForConnect) {
                            callback.onConnectResult(false, billingResult.getResponseCode(), null);
                        }
                        callback.onConnectResult(false, billingResult.getResponseCode(), null);
                    }
                    // Emptying the list after notifying keeps answered callers from being answered
                    // again by a later connection attempt.
                    mPendingListForConnect.clear();
                }

                @Override
                public void onBillingServiceDisconnected() {
                    mConnectionState = CONNECTION_STATE_NOT_CONNECTED;
                }
            });

        }
    }

    @Override
    public void checkService(StepCheckCallback stepCheckCallback) {
        int errCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
        if (errCode == ConnectionResult.SUCCESS) {
            ((StepCheckService$CheckCallback) stepCheckCallback).this$0.callStepSuccess();
            return;
        }
        StepCheckService service = ((StepCheckService$CheckCallback) stepCheckCallback).this$0;
        service.callStepFail(PaymentResult.createCancel(service.getNumber(), errCode));
    }

    @Override
    public void consume(int type, PurchaseRecord record, ConsumeListener callback) {
        try {
            checkAndConnectBillingService(new ConnectCallback() {
                @Override
                public void onConnectResult(boolean success, int errorCode, @Nullable Object obj) {
                    if (success) {
                        // The record must carry the Purchase object this class stored in
                        // platformPurchase, because the token is read from it.
                        Purchase purchase = (Purchase) record.platformPurchase;
                        if (type == 1) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            // Acknowledging keeps the purchase owned, while consumeAsync below
                            // removes ownership so the same product can be bought again.
                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                    billingResult -> {
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            callback.onConsumed();
                                        } else {
                                            callback.onConsumeFailed(billingResult.getResponseCode());
                                        }
                                    });
                        } else {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        callback.onConsumed();
                                    } else {
                                        callback.onConsumeFailed(billingResult.getResponseCode());
                                    }
                                }
                            });
                        }
                    } else {
                        // A failed connection fails the step with a cancel result holding the
                        // step number and the billing response code.
                        callback.onConsumeFailed(errorCode);
                    }
                }
            });
        } catch (ConnectionCloseExcetion excetion) {
            // A released client fails the step with a failure result of code 4 rather than a cancel
            // result.
            callback.onConsumeError(4);
        }
    }

    @NonNull
    @Override
    public PlatformCodeHelper getPlatformCodeHelper() {
        // A new helper is created on every call; none is cached.
        return new GooglePlatformCodeHelper();
    }

    @Override
    public LMPaymentPlatformType getPlatformType() {
        return LMPaymentPlatformType.GOOGLE;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (mCallback == null) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<PurchaseRecord> result = new ArrayList<>();
            List<PurchaseRecord> additionPurchase = new ArrayList<>();
            // The list may be null even on OK, which gives an empty result rather than an error.
            if (list != null) {
                for (Purchase purchase : list) {
                    List<String> skuList = purchase.getSkus();
                    if (skuList == null || skuList.size() == 0) {
                        //err
                        continue;
                    }
                    // Only the first sku is used here, unlike queryPurchases, which makes one
                    // record per sku.
                    String sku = skuList.get(0);
                    // Additional purchases get no payload pair and no server order id, because
                    // they lack the identifiers those values are read from.
                    if (isAdditionalPurchase(purchase)) {
                        additionPurchase.add(new PurchaseRecord(sku, purchase.getOrderId(), purchase.getOriginalJson(),
                                purchase.getSignature(), purchase, null, null, purchase.getPackageName()));
                        continue;
                    }
                    TextPair textPair = getPurchasePayload(purchase);
                    String serverOrderId = getServerOrderId(purchase);
                    PurchaseRecord record = new PurchaseRecord(sku, purchase.getOrderId(), purchase.getOriginalJson(),
                            purchase.getSignature(), purchase, textPair, serverOrderId, purchase.getPackageName());
                    result.add(record);
                }
            }
            // Additional purchases are reported before the ordinary result, and only when there is
            // at least one.
            if (!additionPurchase.isEmpty()) {
                mCallback.onAdditionalPurchases(additionPurchase, false);
            }
            mCallback.onPurchasesResult(result);
        } else {
            mCallback.onPurchaseError(billingResult.getResponseCode());
        }
    }

    @Override
    public void purchase(int productType, OrderRequest order, String obfuscatedProfileId, String subscriptionParams, TextPair textPair, PurchaseCallback callback) {
        //launch
        Activity activity = mActivity;
        // The activity is read before connecting, so the flow launches on the activity held when
        // purchase was called.
        try {
            checkAndConnectBillingService(new ConnectCallback() {
                @Override
                public void onConnectResult(boolean success, int errorCode, @Nullable Object obj) {
                    if (success) {
                        if (productType == 1 && !areSubscriptionsSupported()) {
                            callback.onError(16);
                            return;
                        }
                        launchPurchaseFlow(activity, order, subscriptionParams, obfuscatedProfileId, textPair, callback);
                    } else {
                        callback.onPlatformError(errorCode);
                    }
                }

            });
        } catch (ConnectionCloseExcetion excetion) {
            callback.onError(4);
        }
    }

    /**
     * Uses the product-details API when it is supported, expecting a ProductDetails in
     * order.platformDetails, and otherwise the sku-details API with a SkuDetails. Only the first
     * path honours subscriptionParams: the offer choice, the plan replacement and the payload
     * mode. A failed launch goes to onPlatformError; a successful one reports nothing here.
     */
    private void launchPurchaseFlow(Activity activity, OrderRequest order, String subscriptionParams, String obfuscatedProfileId, TextPair textPair, PurchaseCallback callback) {
        if (areProductDetailsSupported()) {
            List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
            ProductDetails detail = (ProductDetails) order.platformDetails;
            BillingFlowParams.ProductDetailsParams.Builder builder1 =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(detail);
            String offerToken = null;
            // Zero means no replacement; the update params are added only for a non-zero mode
            // together with an old token.
            int replaceProrationMode = 0;
            String oldPurchaseToken = null;
            String payloadMode = null;
            // Only products with subscription offers read subscriptionParams or set an offer
            // token; products without offers launch without one.
            if (detail.getSubscriptionOfferDetails() != null && !detail.getSubscriptionOfferDetails().isEmpty()) {
                if (!TextUtils.isEmpty(subscriptionParams)) {
                    // Malformed JSON throws from the constructor before any value is read, so the
                    // launch goes ahead with every default.
                    try {
                        JSONObject jsonObject = new JSONObject(subscriptionParams);
                        replaceProrationMode = jsonObject.optInt(decode(
                                new byte[]{-41, 54, -43, 63, -60, 48, -64, 62, -64, 61, -47, 12, -56, 60, -63, 54},
                                new byte[]{-91, 83}), 0);
                        // optString gives an empty string for a missing key, which the isEmpty
                        // checks treat as absent.
                        String basePlanId = jsonObject.optString(decode(
                                new byte[]{67, -19, 82, -21, 83, -22, 89, -6, 85, -57, 67, -13, 69, -57, 89, -4},
                                new byte[]{48, -104}));
                        // pick the offer of the requested base plan
                        if (!TextUtils.isEmpty(basePlanId)) {
                            // Example: with offers for base plans p1 and p2 and a requested p2,
                            // p2's token is chosen. An unmatched base plan leaves offerToken null
                            // for the fallback below.
                            for (ProductDetails.SubscriptionOfferDetails offerDetails : detail.getSubscriptionOfferDetails()) {
                                if (basePlanId.equals(offerDetails.getBasePlanId())) {
                                    offerToken = offerDetails.getOfferToken();
                                    break;
                                }
                            }
                        }
                        oldPurchaseToken = jsonObject.optString(decode(
                                new byte[]{-87, -91, -94, -106, -74, -68, -76, -86, -82, -88, -75, -84, -103, -67, -87, -94, -93, -89},
                                new byte[]{-58, -55}));
                        payloadMode = jsonObject.optString(decode(
                                new byte[]{11, -23, 26, -61, 12, -27, 8, -7}, new byte[]{120, -100}));
                    } catch (Exception ignored) {
                    }
                }
                // The first offer is used whenever no base plan matched or subscriptionParams was
                // empty or invalid.
                if (offerToken == null) {
                    offerToken = detail.getSubscriptionOfferDetails().get(0).getOfferToken();
                }
            }
            if (offerToken != null) {
                builder1.setOfferToken(offerToken);
            }
            list.add(builder1.build());

            // By default the described pair goes into the profile-id field and the caller's
            // profile id into the account-id field.
            String playload = textPair.describe();
            // payloadMode stays null unless subscriptionParams was parsed, so the rebuild below
            // can only happen for products with subscription offers.
            if (decode(new byte[]{50}, new byte[]{3, 31}).equals(payloadMode)) {
                // move the account id into the payload and send the pair's second value as account id
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The new object starts with the caller's profile id under one decoded key,
                    // then takes every payload entry except the one whose key equals a second
                    // decoded value.
                    jsonObject.put(decode(new byte[]{-109}, new byte[]{-4, -31}), obfuscatedProfileId);
                    JSONObject playloadJsonObj = new JSONObject(playload);
                    Iterator<String> keyIterator = playloadJsonObj.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        if (!decode(new byte[]{79}, new byte[]{58, 64}).equals(key)) {
                            jsonObject.put(key, playloadJsonObj.opt(key));
                        }
                    }
                    playload = jsonObject.toString();
                    obfuscatedProfileId = textPair.second;
                } catch (Exception ignored) {

                }
            }

            BillingFlowParams.Builder builder2 =
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(list)
                            .setObfuscatedAccountId(obfuscatedProfileId)
                            .setObfuscatedProfileId(playload);
            // Both a non-zero mode and a non-empty old token are required; either one alone
            // launches a plain purchase.
            if (replaceProrationMode != 0 && !TextUtils.isEmpty(oldPurchaseToken)) {
                builder2.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseToken)
                        .setSubscriptionReplacementMode(replaceProrationMode)
                        .build());
            }
            BillingFlowParams billingFlowParams = builder2.build();
            // An OK result only means the flow was launched; the purchase outcome arrives later in
            // onPurchasesUpdated.
            BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {//fail
                callback.onPlatformError(billingResult.getResponseCode());
            }
        } else {
            // The older path ignores subscriptionParams: it sets no offer token, no replacement
            // and no payload rebuild.
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                    .setSkuDetails((SkuDetails) order.platformDetails)
                    .setObfuscatedAccountId(obfuscatedProfileId)
                    .setObfuscatedProfileId(textPair.describe());

            BillingFlowParams billingFlowParams = builder.build();
            BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {//fail
                callback.onPlatformError(billingResult.getResponseCode());
            }
        }


    }

    @Override
    public void queryPurchases(int productType, QueryPurchasesCallback callback) {
        try {
            checkAndConnectBillingService(new ConnectCallback() {
                @Override
                public void onConnectResult(boolean success, int errorCode, @Nullable Object obj) {
                    if (success) {
                        String skuType = productType == 1
                                ? decode(new byte[]{-76, -127, -91, -121}, new byte[]{-57, -12})
                                : decode(new byte[]{-25, 63, -17, 33, -2}, new byte[]{-114, 81});
                        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                .setProductType(skuType)
                                .build();

                        mBillingClient.queryPurchasesAsync(queryPurchasesParams,
                                new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(@NonNull BillingResult result,
                                                                         @NonNull List<Purchase> purchases) {
                                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            List<PurchaseRecord> purchaseRecords = new ArrayList<>();
                                            List<PurchaseRecord> additionPurchase = new ArrayList<>();
                                            if (purchases != null) {
                                                for (Purchase purchase : purchases) {
                                                    // Acknowledged purchases are left out, so only
                                                    // purchases still waiting to be acknowledged or
                                                    // consumed are returned.
                                                    if (purchase.isAcknowledged()) {
                                                        continue;
                                                    }
                                                    List<String> skuList = purchase.getSkus();
                                                    if (skuList == null || skuList.size() <= 0) {
                                                        //err
                                                        continue;
                                                    }

                                                    if (isAdditionalPurchase(purchase)) {
                                                        additionPurchase.add(new PurchaseRecord(skuList.get(0), purchase.getOrderId(),
                                                                purchase.getOriginalJson(), purchase.getSignature(), purchase,
                                                                null, null, purchase.getPackageName()));
                                                        continue;
                                                    }

                                                    // A purchase with several skus gives several records
                                                    // that share one order id and token; the payload and
                                                    // server order id are read again for each.
                                                    for (String sku : skuList) {
                                                        TextPair textPair = getPurchasePayload(purchase);
                                                        String serverOrderId = getServerOrderId(purchase);
                                                        PurchaseRecord record = new PurchaseRecord(sku, purchase.getOrderId(),
                                                                purchase.getOriginalJson(), purchase.getSignature(), purchase,
                                                                textPair, serverOrderId, purchase.getPackageName());
                                                        purchaseRecords.add(record);
                                                    }
                                                }
                                            }

                                            if (!additionPurchase.isEmpty()) {
                                                // Queries report additional purchases with the flag
                                                // true, while the update path uses false.
                                                mCallback.onAdditionalPurchases(additionPurchase, true);
                                            }
                                            // An empty list is still delivered through onPurchasesLoaded,
                                            // not as an error.
                                            callback.onPurchasesLoaded(purchaseRecords);
                                        } else {
                                            callback.onFailure(result.getResponseCode());
                                        }
                                    }
                                });
                    } else {
                        callback.onFailure(errorCode);
                    }
                }
            });
        } catch (ConnectionCloseExcetion excetion) {
            callback.onCancel(4);
        }
    }


    @Override
    public void queryPurchases(int productType, List<String> productIds, QueryPurchasesCallback callback) {
        try {
            checkAndConnectBillingService(new ConnectCallback() {
                @Override
                public void onConnectResult(boolean success, int errorCode, @Nullable Object obj) {
                    if (success) {
                        String skuType = productType == 1
                                ? decode(new byte[]{65, -19, 80, -21}, new byte[]{50, -104})
                                : decode(new byte[]{-46, 120, -38, 102, -53}, new byte[]{-69, 22});
                        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                                .setProductType(skuType)
                                .build();
                        mBillingClient.queryPurchasesAsync(queryPurchasesParams,
                                new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(@NonNull BillingResult result,
                                                                         @NonNull List<Purchase> purchases) {
                                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            List<PurchaseRecord> purchaseRecords = new ArrayList<>();
                                            List<PurchaseRecord> additionalPurchases = new ArrayList<>();
                                            if (purchases != null) {
                                                for (Purchase purchase : purchases) {
                                                    if (purchase.isAcknowledged()) {
                                                        continue;
                                                    }
                                                    List<String> skuList = purchase.getSkus();
                                                    if (skuList == null || skuList.size() <= 0) {
                                                        //err
                                                        continue;
                                                    }
                                                    if (isAdditionalPurchase(purchase)) {
                                                        additionalPurchases.add(new PurchaseRecord(skuList.get(0), purchase.getOrderId(),
                                                                purchase.getOriginalJson(), purchase.getSignature(), purchase,
                                                                null, null, purchase.getPackageName()));
                                                        continue;
                                                    }

                                                    for (String sku : skuList) {
                                                        // Example: a purchase with skus a and b and
                                                        // productIds [b] gives one record for b; an empty
                                                        // productIds keeps no ordinary records.
                                                        if (productIds.contains(sku)) {
                                                            TextPair textPair = getPurchasePayload(purchase);
                                                            String serverOrderId = getServerOrderId(purchase);
                                                            PurchaseRecord record = new PurchaseRecord(sku, purchase.getOrderId(),
                                                                    purchase.getOriginalJson(), purchase.getSignature(),
                                                                    purchase, textPair, serverOrderId,
                                                                    purchase.getPackageName());
                                                            purchaseRecords.add(record);
                                                        }
                                                    }
                                                }
                                            }

                                            if (!additionalPurchases.isEmpty()) {
                                                mCallback.onAdditionalPurchases(additionalPurchases, true);
                                            }
                                            callback.onPurchasesLoaded(purchaseRecords);
                                        } else {
                                            callback.onFailure(result.getResponseCode());
                                        }
                                    }
                                });
                    } else {
                        callback.onFailure(errorCode);
                    }
                }
            });
        } catch (ConnectionCloseExcetion excetion) {
            callback.onCancel(4);
        }
    }

    @Override
    public void querySkuDetails(int productType, List<String> productIds, SkuDetailsCallback callback) {
        try {
            checkAndConnectBillingService(new ConnectCallback() {
                @Override
                public void onConnectResult(boolean success, int errorCode, @Nullable Object obj) {
                    if (success) {
                        String skuType = productType == 1
                                ? decode(new byte[]{-118, 38, -101, 32}, new byte[]{-7, 83})
                                : decode(new byte[]{-34, -47, -42, -49, -57}, new byte[]{-73, -65});
                        if (areProductDetailsSupported()) {
                            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                            // Builds one Product entry per id, each tagged with the same type, so
                            // ids of different types need separate calls.
                            for (String productId : productIds) {
                                productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(skuType).build());
                            }

                            QueryProductDetailsParams queryProductDetailsParams =
                                    QueryProductDetailsParams.newBuilder()
                                            .setProductList(productList)
                                            .build();
                            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // The list from the library is passed on as it is, with no
                                    // filtering or reordering.
                                    callback.onResult(list);
                                } else {
                                    callback.onPlatformError(billingResult.getResponseCode());
                                }
                            });
                        } else {
                            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                                    .setSkusList(productIds)
                                    .setType(skuType)
                                    .build();
                            mBillingClient.querySkuDetailsAsync(skuDetailsParams,
                                    (billingResult, skuDetails) -> {
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            callback.onResult(skuDetails);
                                        } else {
                                            callback.onPlatformError(billingResult.getResponseCode());
                                        }
                                    });
                        }
                    } else {
                        callback.onPlatformError(errorCode);
                    }
                }

            });
        } catch (ConnectionCloseExcetion excetion) {
            callback.onError(4);
        }
    }

    @Override
    public void release() {
        mBillingClient.endConnection();
        mConnectionState = CONNECTION_STATE_CLOSED;
        mPendingListForConnect.clear();
    }

    @Override
    public String getPurchasePayloadJson(Purchase t) {
        AccountIdentifiers identifiers = t.getAccountIdentifiers();
        if (identifiers != null) {
            String serverId = identifiers.getObfuscatedProfileId();
            try {
                JSONObject jsonObject = new JSONObject(serverId);
                if (!jsonObject.has(decode(new byte[]{-86}, new byte[]{-33, -43}))) {
                    jsonObject.put(decode(new byte[]{-50}, new byte[]{-69, 12}), identifiers.getObfuscatedAccountId());
                    serverId = jsonObject.toString();
                }
            } catch (Exception ignored) {
            }
            return serverId;
        }
        return null;
    }

    @Override
    public String getServerOrderId(Purchase t) {
        AccountIdentifiers identifiers = t.getAccountIdentifiers();
        if (identifiers != null) {
            String serverId = identifiers.getObfuscatedProfileId();
            try {
                JSONObject jsonObject = new JSONObject(serverId);
                serverId = jsonObject.optString(decode(new byte[]{124}, new byte[]{19, 6}));
                if (!TextUtils.isEmpty(serverId)) {
                    return serverId;
                }
            } catch (Exception ignored) {
            }
            return identifiers.getObfuscatedAccountId();
        }
        return null;
    }

    @Override
    public boolean isAdditionalPurchase(Purchase t) {
        AccountIdentifiers identifiers = t.getAccountIdentifiers();
        if (identifiers == null) {
            return true;
        }
        String profileId = identifiers.getObfuscatedAccountId();
        String selfProfileId = identifiers.getObfuscatedProfileId();
        return TextUtils.isEmpty(profileId) && TextUtils.isEmpty(selfProfileId);
    }
}
