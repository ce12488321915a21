/*
 * Describes one payment request. A Builder collects cleaned product ids, a scene code and optional
 * settings, and the PaymentOrder constructor copies them into final fields, adding a fresh random
 * request id. The Builder reads its platform type and app id defaults from the PaymentConfig
 * singleton when the builder is created, so later config changes do not alter an existing builder.
 * The constructor stores the builder's list and map references, so the order and its builder share
 * them. timestamp, extra and options stay mutable for later code to fill in.
 */
package com.lorbenix.lmpaymentcomponent;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.crypto.Strings;
import app.util.CryptoTables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PaymentOrder {

    /**
     * Indexed source of product ids that the second Builder constructor reads from 0 up to size()
     * - 1, calling size() again on each loop pass.
     */
    public interface ProductIdSource {

        String getProductId(int index);

        int size();
    }

    public final static class Builder {

        public final List<String> productIds;

        public final int sceneCode;

        /**
         * Stays 0 unless the caller sets it; PaymentTask sets it to 0 explicitly for orders built
         * from purchases.
         */
        public int count = 0;

        public LMPaymentPlatformType platformType = PaymentConfig.Holder.INSTANCE.platformType;

        /**
         * -1 means unset; the order constructor copies this value into tag, not into channel.
         */
        public int channel = -1;

        public String appId = PaymentConfig.Holder.INSTANCE.appKey;

        public String userId;

        public Map<String, String> extras = new HashMap<>();

        /**
         * Drops null entries and entries that are blank after trimming, and keeps only the first
         * position of each duplicate: " a", "a", null, "", "b " gives [a, b]. A null varargs array
         * throws a NullPointerException in the loop.
         */
        public Builder(int sceneCode, String... productIds) {
            this.sceneCode = sceneCode;

            this.productIds = new ArrayList<>();

            for (String item : productIds) {
                if (item == null) {
                    continue;
                }

                item = item.trim();
                if (TextUtils.isEmpty(item)) {
                    continue;
                }

                if (!this.productIds.contains(item)) {
                    this.productIds.add(item);
                }
            }
        }

        /**
         * Applies the same cleaning as the varargs constructor, but a null source yields an empty
         * list instead of failing.
         */
        public Builder(int sceneCode, ProductIdSource productIds) {
            this.sceneCode = sceneCode;

            this.productIds = new ArrayList<>();
            if (productIds == null) {
                return;
            }

            for (int i = 0; i < productIds.size(); i++) {
                String productId = productIds.getProductId(i);
                if (productId == null) {
                    continue;
                }

                productId = productId.trim();
                if (TextUtils.isEmpty(productId)) {
                    continue;
                }

                if (!this.productIds.contains(productId)) {
                    this.productIds.add(productId);
                }
            }
        }

    }

    /**
     * Generated per instance, so two orders built from the same Builder still get distinct ids;
     * step reports look their records up by this value.
     */
    public final String requestId = UUID.randomUUID().toString();

    /** The key of the order in the payment controller: the request id. */
    public final String orderId = requestId;

    public final List<String> productIds;

    public final int count;

    public final int channel;

    public final LMPaymentPlatformType platformType;

    public final String appId;

    public final int tag;

    public final String userId;

    public final Map<String, String> extras;

    public String extra;

    public Map<String, String> options;

    public long timestamp;

    public PaymentOrder(Builder builder) {
        this.productIds = builder.productIds;
        this.count = builder.count;
        // The scene code becomes the order's channel and the builder's channel becomes tag;
        // PaymentTask.onPurchasesUpdated reads channel (1, 2 or 3) to choose how to re-enqueue
        // purchases.
        this.channel = builder.sceneCode;
        this.platformType = builder.platformType;
        this.appId = builder.appId;
        this.tag = builder.channel;
        this.userId = builder.userId;
        this.extras = builder.extras;
    }

    @NonNull
    @Override
    public String toString() {
        // Appends each label and field in a fixed order; the quoted string fields get a closing
        // apostrophe, and the text ends with a closing brace.
        final Strings decoder = CryptoTables.decoder;
        StringBuilder sb = new StringBuilder();
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(timestamp);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(requestId).append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(productIds);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(count);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(channel);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(platformType);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(appId).append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(tag);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(userId).append('\'');
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(extras);
        sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(extra).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
