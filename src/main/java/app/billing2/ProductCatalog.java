/*
 * Builds a lookup of subscription products from billing query results. ProductCatalog keeps only
 * the items whose original object is a Play Billing ProductDetails, keyed by product ID. Each
 * ProductEntry maps base plan IDs to a SubscriptionOffer, and each SubscriptionOffer reads the
 * first pricing phase and pulls a numeric price out of its formatted text with a regex.
 * Constructors do all the work; afterwards the maps are only read through getProduct and getOffer.
 * A later duplicate product ID or base plan ID overwrites the earlier entry.
 */
package app.billing2;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import billing.OrderRequest;

public class ProductCatalog {

    public final Map<String, ProductEntry> products = new HashMap<>();

    public ProductCatalog(List<OrderRequest> productList) {
        // 空列表：不解析，直接留空
        if (productList.isEmpty()) return;

        for (OrderRequest item : productList) {
            Object productObj = item.original;
            // instanceof is false for null, so items with a null original are skipped along with
            // any other type.
            if (!(productObj instanceof ProductDetails)) {
                continue;
            }
            ProductDetails productDetails = (ProductDetails) productObj;
            products.put(productDetails.getProductId(), new ProductEntry(productDetails));
        }
    }

    /** 按商品 ID 查找，不存在返回 null */
    public ProductEntry getProduct(String productId) {
        return products.get(productId);
    }

    // ------------------------------------------------------------------
    // 商品入口：持有一个或多个订阅方案
    // ------------------------------------------------------------------
    public static class ProductEntry {

        public String productId = "";

        // key=basePlanId
        public final Map<String, SubscriptionOffer> offers = new HashMap<>();

        public ProductEntry(ProductDetails product) {
            productId = product.getProductId();

            List<ProductDetails.SubscriptionOfferDetails> plans =
                product.getSubscriptionOfferDetails();
            // A null or empty offer list leaves offers empty, but the entry is still added to the
            // catalog.
            if (plans == null || plans.isEmpty()) return;

            for (ProductDetails.SubscriptionOfferDetails plan : plans) {
                SubscriptionOffer entry = new SubscriptionOffer(plan);
                // Offers without a base plan ID can't be keyed and are dropped; this includes
                // offers built from a null plan.
                if (TextUtils.isEmpty(entry.basePlanId)) continue;
                offers.put(entry.basePlanId, entry);
            }
        }

        /** 按 basePlanId 查找，不存在返回 null */
        public SubscriptionOffer getOffer(String basePlanId) {
            return offers.get(basePlanId);
        }
    }

    public static class SubscriptionOffer {
        /** 从 formattedPrice 中匹配价格所用的正则，运行时解码 */
        public static final String PRICE_PATTERN;

        static {
            byte[] data = {-84, 92, -37, 16, -84, 22, -84, 92, -37, 17, -49};
            byte[] mask = {-16, 56};
            // j wraps to 0 after the last mask byte, so the two-byte mask repeats across all
            // eleven data bytes.
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                data[i] ^= mask[j];
            }
            PRICE_PATTERN = new String(data, StandardCharsets.UTF_8);
        }

        /** 方案 ID，即 basePlanId */
        public String basePlanId;

        /** 本地化价格字符串，原样来自 formattedPrice */
        public String formattedPrice;

        /** 按 PRICE_PATTERN 从 formattedPrice 中解析出的数值，未解析到时为 -1 */
        public double price = -1;

        /** 货币代码 */
        public String currencyCode;

        public SubscriptionOffer(ProductDetails.SubscriptionOfferDetails plan) {
            // A null plan leaves basePlanId, formattedPrice and currencyCode null and price at -1,
            // and ProductEntry then drops the offer.
            if (plan == null) return;

            basePlanId = plan.getBasePlanId();

            // 取第一个 pricing phase
            List<ProductDetails.PricingPhase> phases =
                plan.getPricingPhases().getPricingPhaseList();
            // With no phases, formattedPrice and currencyCode stay null and price stays -1.
            if (phases.isEmpty()) return;

            ProductDetails.PricingPhase phase = phases.get(0);
            formattedPrice = phase.getFormattedPrice();
            currencyCode   = phase.getPriceCurrencyCode();

            if (!TextUtils.isEmpty(formattedPrice)) {
                // The pattern is compiled on every construction, and find() takes the first
                // substring that matches PRICE_PATTERN, wherever it sits in the text.
                Matcher m = Pattern.compile(PRICE_PATTERN).matcher(formattedPrice);
                if (m.find()) {
                    // If the matched text isn't a valid double, the exception is swallowed and
                    // price keeps -1.
                    try { price = Double.parseDouble(m.group()); }
                    catch (Exception ignored) {}
                }
            }
        }
    }
}
