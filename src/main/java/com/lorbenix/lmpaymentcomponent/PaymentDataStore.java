/*
 * Holds the state of one payment flow in plain maps: purchase requests, purchased, unconsumed and
 * owned records, and two kinds of SKU detail. Getters either read one entry by key or copy a map's
 * values into a new list, so callers can change that list without touching the store. This class
 * only reads the maps. They are public HashMaps with no locking.
 */
package com.lorbenix.lmpaymentcomponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import billing.OrderRequest;
import billing.PurchaseRecord;
import app.model6.Clip;
import app.model6.Node;

public class PaymentDataStore {

    public final PaymentOrder context;
    public PlatformCodeHelper platformCodeHelper;

    /**
     * Keyed by order id, while the getters look up the other maps by product id.
     */
    public Map<String, OrderRequest> purchaseDetails = new HashMap<>();
    public Map<String, PurchaseRecord> purchasedItems = new HashMap<>();
    public Map<String, PurchaseRecord> unconsumedItems = new HashMap<>();
    public Map<String, PurchaseRecord> ownedItems = new HashMap<>();
    public Map<String, Clip> skuDetails = new HashMap<>();
    public Map<String, Node> skuDetailsList = new HashMap<>();


    public PaymentDataStore(PaymentOrder context) {
        this.context = context;
    }

    /**
     * Returns null when the product id has no entry; the same holds for the other single-key
     * getters.
     */
    public PurchaseRecord getOwnedItem(String productId) {
        return ownedItems.get(productId);
    }

    public PurchaseRecord getPurchasedItem(String productId) {
        return purchasedItems.get(productId);
    }

    /**
     * The list follows HashMap iteration order, which is unspecified. An empty map gives an empty
     * list, and later changes to the map do not reach a list already returned.
     */
    public List<PurchaseRecord> getPurchasedItems() {
        List<PurchaseRecord> purchases = new ArrayList<>();
        for (Map.Entry<String, PurchaseRecord> entry : purchasedItems.entrySet()) {
            purchases.add(entry.getValue());
        }
        return purchases;
    }

    public List<Node> getSkuDetailsList() {
        List<Node> skuDetails = new ArrayList<>();
        for (Map.Entry<String, Node> entry : skuDetailsList.entrySet()) {
            skuDetails.add(entry.getValue());
        }
        return skuDetails;
    }

    public PurchaseRecord getUnconsumedItem(String productId) {
        return unconsumedItems.get(productId);
    }

    public List<PurchaseRecord> getUnconsumedItems() {
        List<PurchaseRecord> items = new ArrayList<>();
        for (Map.Entry<String, PurchaseRecord> entry : unconsumedItems.entrySet()) {
            items.add(entry.getValue());
        }
        return items;
    }

    public Clip getSkuDetail(String productId) {
        return skuDetails.get(productId);
    }

    public OrderRequest getPurchaseDetail(String orderId) {
        return purchaseDetails.get(orderId);
    }

    public List<OrderRequest> getPurchaseDetails() {
        List<OrderRequest> details = new ArrayList<>();
        for (Map.Entry<String, OrderRequest> entry : purchaseDetails.entrySet()) {
            details.add(entry.getValue());
        }
        return details;
    }
}
