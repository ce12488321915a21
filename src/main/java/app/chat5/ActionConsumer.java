/*
 * One Consumer class serves four unrelated callbacks, chosen by the type given with the target at
 * construction. Type 0 forwards a non-empty batch to the ChatListController's adapter, 1 styles a
 * call banner holder from its state, 2 reacts to a payment result on a VIP activity, and any other
 * value attaches a notification delegate to a web activity. Each branch casts both target and the
 * accepted value to the types it expects, so a mismatched pairing throws ClassCastException.
 */
package app.chat5;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import app.billing2.PaymentResult;
import app.billing2.ProductCatalog;
import app.call.CallBannerModel;
import app.share.WebActivity$Callback;
import app.ui13.ChatAdapter;
import app.ui2.VipBaseActivity;
import app.async.MainHandler;
import app.attribute.DispatchRunnable;
import app.widget.RetryImageView;

import com.beldetia.letter.view.viewholder.ChatCallBannerViewHolder;
import com.beldetia.live.activity.vip.vm.LiveMeVipViewModel;
import com.beldetia.livesdk.LMWebViewNotificationDelegate;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ActionConsumer implements Consumer {
    /**
     * Selects the branch in accept; every value other than 0, 1 and 2 falls to the default branch.
     */
    public final int type;
    /**
     * Its runtime type must match the branch chosen by type, since each branch casts it unchecked.
     */
    public final Object target;

    public ActionConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                {
                    ChatListController controller = (ChatListController) this.target;
                    List list = (List) obj;
                    // Null or empty batches are dropped, so the adapter is never called with
                    // nothing; this path passes true as the second argument, while
                    // BatchSendListener passes false.
                    if (list != null && !list.isEmpty()) {
                        ChatListController.ChatListener listener = controller.listener;
                        if (listener != null) {
                            ((ChatAdapter) listener).onMessagesUpdated(list, true);
                        }
                    }
                    return;
                }
            case 1:
                {
                    ChatCallBannerViewHolder holder = (ChatCallBannerViewHolder) this.target;
                    CallBannerModel.State state = (CallBannerModel.State) obj;
                    if (state != null) {
                        // A positive count switches the banner to the title string and a loaded
                        // icon with clipping; zero or a negative count only sets the local
                        // drawable and leaves the title as it was.
                        if (state.count > 0) {
                            holder.titleTextView.setAppText(R.string.cvy);
                            RetryImageView iconView = holder.bannerImageView;
                            byte[] encoded = {-91, -20, -73, -32, -68, -26, -78, -23, -65, -38, -75, -9, -74, -32, -80, -28,
                                    -65, -23, -3, -14, -74, -25, -93};
                            byte[] mask = {-45, -123};
                            int index = 0;
                            int maskIndex = 0;
                            // XOR-decode the obfuscated bytes in place
                            while (index < encoded.length) {
                                if (maskIndex >= mask.length) {
                                    maskIndex = 0;
                                }
                                encoded[index] = (byte) (encoded[index] ^ mask[maskIndex]);
                                index++;
                                maskIndex++;
                            }
                            // The loop above rewrites every byte using the two mask bytes
                            // alternately, and the resulting string is passed to load together
                            // with 3.
                            iconView.load(new String(encoded, StandardCharsets.UTF_8), 3);
                            View rootView = holder.itemRoot;
                            // Clipping to the outline is applied only when the root view is a
                            // ViewGroup.
                            if (rootView instanceof ViewGroup) {
                                rootView.setClipToOutline(true);
                            }
                        } else {
                            holder.bannerImageView.loadResource(R.drawable.ehg);
                        }
                    }
                    return;
                }
            case 2:
                {
                    VipBaseActivity activity = (VipBaseActivity) this.target;
                    PaymentResult result = (PaymentResult) obj;
                    if (result != null) {
                        // The loading indicator follows every non-null result, whether or not it
                        // succeeded.
                        if (result.isPending()) {
                            activity.showLoading();
                        } else {
                            activity.dismissLoading();
                        }
                        if (result.isSuccess()) {
                            LiveMeVipViewModel model = activity.viewModel;
                            if (model != null) {
                                Object data = result.payload;
                                // Only ProductCatalog data creates a price update task, so a success
                                // carrying any other payload changes nothing but the loading
                                // state.
                                if (data instanceof ProductCatalog) {
                                    ProductCatalog catalog = (ProductCatalog) data;
                                    DispatchRunnable task = new DispatchRunnable(model, catalog, 1);
                                    // run now if the model is ready, otherwise queue until it is
                                    if (model.loaded) {
                                        MainHandler.post(task);
                                    } else {
                                        model.pendingTasks.add(task);
                                    }
                                }
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    WebActivity$Callback callback = (WebActivity$Callback) this.target;
                    Boolean granted = (Boolean) obj;
                    // Unboxing throws NullPointerException on a null value; only true registers
                    // the delegate, built with the outer activity's webView, on that activity's
                    // lifecycle via this$0.
                    if (granted) {
                        callback.this$0.getLifecycle().addObserver(new LMWebViewNotificationDelegate(callback.this$0.webView));
                    }
                    return;
                }
        }
    }
}
