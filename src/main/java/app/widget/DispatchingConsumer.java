/*
 * Routes asynchronous billing and catalog results to whatever object asked for them, choosing the
 * handling from the kind code given at construction. Each instance pairs a target with one extra
 * argument, and accept casts the incoming result according to kind. Kind 0 fills a banner price, 1
 * turns the flow's stored gear list into a store product query, 2 unwraps a possibly loading
 * result into a catalog, and 3 reacts to a purchase result. Any other kind updates a recommended
 * gear price in a fragment. The target, argument and result types must match the kind, or the
 * casts throw ClassCastException.
 */
package app.widget;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.BillingFlow;
import app.billing2.CatalogLoader;
import app.billing2.PaymentClient;
import app.billing2.PaymentResult;
import app.billing2.ProductCatalog;
import app.billing2.ProductDetailsCallback;
import app.billing2.ProductIdList;
import events.EventDispatcher;
import app.billing.config.PurchaseConfig;
import app.billing.config.PurchaseItem;
import app.live.chat.VipLevelFragment;
import app.messages.MessageEvent;
import app.res.ResourceProvider;
import app.session.ShopStatus;
import app.session.UserManager;
import app.util3.ToastUtils;
import com.beldetia.user.me_plus.LMElreRioBaseBannerEntryView;
import com.lorbenix.lmpaymentcomponent.LMPaymentPlatformType;
import com.lorbenix.lmpaymentcomponent.PaymentComponent;
import com.lorbenix.lmpaymentcomponent.PaymentOrder;
import com.melvono.data.RecommendGearInfo;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.data.Product;
/**
 * The meaning of target and argument depends entirely on kind, and none of the three fields
 * changes after construction.
 */
public final class DispatchingConsumer implements androidx.core.util.Consumer {
   public final int kind;
   public final Object target;
   public final Object argument;

   public DispatchingConsumer(Object target, Object argument, int kind) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
	public final void accept(Object result) {
      switch (this.kind) {
         case 0: {
            LMElreRioBaseBannerEntryView view = (BannerEntryView)this.target;
            ShopStatus gear = (ShopStatus)this.argument;
            // The result must be a ProductCatalog or null; a null catalog, a missing group or a
            // missing product all leave the price text unchanged.
            ProductCatalog catalog = (ProductCatalog)result;
            if (catalog != null) {
               ProductCatalog.ProductEntry group = catalog.getProduct(gear.groupKey);
               if (group != null) {
                  ProductCatalog.SubscriptionOffer product = group.getOffer(gear.productId);
                  if (product != null) {
                     // The product price is put into a formatted string resource, so the text
                     // shown follows that resource's format.
                     view.descView.setText(ResourceProvider.getInstance().getFormattedString(R.string.csl, product.price));
                  }
               }
            }
            return;
         }
         case 1: {
            BillingFlow flow = (BillingFlow)this.target;
            Consumer callback = (Consumer)this.argument;
            PurchaseConfig response = (PurchaseConfig)result;
            // The lookup uses the gear list already stored on the flow, not the response passed
            // in; with no stored list the callback gets error code 4.
            PurchaseConfig current = flow.cachedConfig;
            if (current == null) {
               flow.emitResult(callback, 4);
            } else {
               // Product ids go into a set, so a product shared by several gear entries is queried
               // once; null entries and entries without product info are skipped. For example,
               // gears with products A, A and null give the single id A.
               HashSet productIds = null;
               List<PurchaseItem> gears = current.products;
               if (gears != null && !gears.isEmpty()) {
                  productIds = new HashSet<>();
                  for (PurchaseItem entry : gears) {
                     if (entry != null) {
                        PurchaseItem.Sku product = entry.sku;
                        if (product != null) {
                           productIds.add(product.productId);
                        }
                     }
                  }
               }
               // An empty id set, from no gears or only null products, also reports error code 4
               // instead of sending an empty query.
               if (productIds != null && !productIds.isEmpty()) {
                  ArrayList list = new ArrayList<>(productIds);
                  ProductIdList idList = new ProductIdList(flow, list);
                  ProductDetailsCallback detailsCallback = new ProductDetailsCallback(flow, callback);
                  // The query asks the Google platform for product type 1 under the current user
                  // id; the answer goes to detailsCallback, which carries both the flow and the
                  // original callback.
                  PaymentOrder.Builder builder = new PaymentOrder.Builder(0, idList);
                  builder.platformType = LMPaymentPlatformType.GOOGLE;
                  builder.channel = 1;
                  builder.userId = UserManager.instance.getUserId();
                  PaymentOrder query = new PaymentOrder(builder);
                  PaymentComponent.queryProducts(flow.activity, query, detailsCallback);
               } else {
                  flow.emitResult(callback, 4);
               }
            }
            return;
         }
         case 2: {
            CatalogLoader loader = (CatalogLoader)this.target;
            Consumer callback = (Consumer)this.argument;
            PaymentResult paymentResult = (PaymentResult)result;
            // A null result is delivered at once as a null catalog.
            if (paymentResult == null) {
               loader.notifyConsumer(callback, null);
            } else if (!paymentResult.isPending()) {
               if (paymentResult.isFailure()) {
                  // loadFailed is set before delivery, so it is already true when deliver runs.
                  loader.catalogFailed = true;
                  loader.notifyConsumer(callback, null);
               } else {
                  Object data = paymentResult.payload;
                  if (!(data instanceof ProductCatalog)) {
                     loader.notifyConsumer(callback, null);
                  } else {
                     // A successful catalog is cached on the loader and delivered in the same
                     // step; success data of any other type is delivered as null and leaves the
                     // cache untouched.
                     loader.notifyConsumer(callback, loader.catalog = (ProductCatalog)data);
                  }
               }
            }
            return;
         }
         case 3: {
            PaymentClient client = (PaymentClient)this.target;
            Consumer callback = (Consumer)this.argument;
            PaymentResult paymentResult = (PaymentResult)result;
            // Null results are dropped entirely, and the callback is not called for them.
            if (paymentResult != null) {
               if (paymentResult.isSuccess()) {
                  // On success an event is posted whose name is built from the byte array below,
                  // and then a success toast is shown.
                  EventDispatcher dispatcher = EventDispatcher.getInstance();
                  // XOR-decode the event argument
                  byte[] encoded = {13, 10, 16, 3, 53, 28, 19, 26, 34, 28, 35, 29, 41, 13, 37, 60, 53, 12, 35, 10,
                        51, 28};
                  byte[] key = {64, 111};
                  // Each byte is XORed with the key byte at keyIndex, which wraps back to 0 after
                  // 1, so even positions use key[0] and odd positions use key[1]; the bound 22
                  // equals the array length, and the bytes are read as UTF-8.
                  int i = 0;
                  int keyIndex = 0;
                  while (i < 22) {
                     if (keyIndex >= 2) {
                        keyIndex = 0;
                     }
                     encoded[i] ^= key[keyIndex];
                     i++;
                     keyIndex++;
                  }
                  Charset charset = StandardCharsets.UTF_8;
                  String name = new String(encoded, charset);
                  dispatcher.post(new MessageEvent(name));
                  ToastUtils.show(client.activity, ResourceProvider.getInstance().getString(R.string.joy), 0);
               } else if (paymentResult.isFailure()) {
                  // An error result shows a different toast; a result that is neither success nor
                  // error shows no toast.
                  ToastUtils.show(client.activity, ResourceProvider.getInstance().getString(R.string.joq), 0);
               }
               // The callback receives every non-null result, whatever its state, after any toast.
               if (callback != null) {
                  callback.accept(paymentResult);
               }
            }
            return;
         }
         default: {
            VipLevelFragment fragment = (VipLevelFragment)this.target;
            // The catalog comes in a one-element array, so the value in catalogs[0] when accept
            // runs is used, not the value it held at construction.
            ProductCatalog[] catalogs = (ProductCatalog[])this.argument;
            // The result must be a non-null Boolean because it is unboxed below.
            Boolean refresh = (Boolean)result;
            RecommendGearInfo gear = fragment.recommendGear;
            if (gear != null && catalogs[0] != null) {
               ProductCatalog.ProductEntry group = catalogs[0].getProduct(gear.groupKey);
               if (group != null) {
                  ProductCatalog.SubscriptionOffer product = group.getOffer(fragment.recommendGear.productId);
                  if (product != null) {
                     // The catalog price is written into the recommended gear even when refresh is
                     // false; refresh only decides whether the list adapter is told to redraw.
                     fragment.recommendGear.price = (int) product.price;
                     if (refresh) {
                        RecyclerView recyclerView = fragment.gearRecycler;
                        if (recyclerView != null && recyclerView.getAdapter() != null) {
                           fragment.gearRecycler.getAdapter().notifyDataSetChanged();
                        }
                     }
                  }
               }
            }
            return;
         }
      }
   }
}
