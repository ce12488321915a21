/*
 * Adapts several asynchronous results to one Consumer type: the constructor fixes a target object
 * and a kind number, and accept switches on that kind to pick which target type and which
 * parameter type to cast to. Kinds 0 to 3 append album folders, send a read acknowledgement for
 * chat, copy an offer price into a score record and forward a payment result to an activity; every
 * other kind writes a formatted member count into a banner view.
 */
package app.dispatch2;

import android.content.Context;

import androidx.core.util.Consumer;

import app.billing2.PaymentResult;
import app.billing2.ProductCatalog;
import app.chat5.ChatListController;
import app.chat5.SingleSendListener;
import app.chatcall.guide.BannerEntryView;
import app.dialog6.InfoLoader;
import app.res.ResourceProvider;
import app.ui2.VipBaseActivity;

import com.app.album.fold.AlbumFoldAdapter;
import com.app.album.fold.AlbumFolderFragment;
import com.beldetia.user.me_plus.LMElreRioBaseBannerEntryView;
import com.im.imlogic.LVIMSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.melvono.data.EllatiaData;
import com.plusme.live.R;

import java.util.List;

public final class ResultConsumer implements Consumer {
    /**
     * Receiver of the result; its runtime type must match what the case chosen by kind casts it
     * to, or accept throws ClassCastException.
     */
    public final Object target;
    /**
     * Selects the branch in accept; values 0 to 3 have their own cases and any other value,
     * negative ones included, falls to the banner-count default.
     */
    public final int kind;

    public ResultConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object param) {
        switch (this.kind) {
            case 0: {
                AlbumFolderFragment fragment = (AlbumFolderFragment) this.target;
                List list = (List) param;
                // An empty list skips both the append and the adapter refresh, so no redraw
                // happens when nothing was loaded.
                if (!list.isEmpty()) {
                    AlbumFoldAdapter adapter = fragment.adapter;
                    adapter.folds.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 1: {
                ChatListController controller = (ChatListController) this.target;
                List list = (List) param;
                if (list != null && !list.isEmpty()) {
                    // Acknowledge up to the newest message time
                    long maxTime = 0L;
                    // Linear scan for the largest timestamp, e.g. [5, 12, 9] leaves maxTime at 12.
                    for (Long time : (List<Long>) list) {
                        if (time > maxTime) {
                            maxTime = time;
                        }
                    }
                    // A null or empty list, or one whose values are all zero or negative, leaves
                    // maxTime at 0 and no acknowledgement is sent.
                    if (maxTime > 0L) {
                        String targetId = controller.peerId;
                        Context context = controller.context;
                        // The listener gets the same timestamp that is sent, so the reply can be
                        // tied to this acknowledgement.
                        SingleSendListener listener = new SingleSendListener(controller, maxTime);
                        LVIMSDK.sharedInstance().getMsgManager().sendPrivateReadedAckWithStime(maxTime, targetId, context, listener);
                    }
                }
                break;
            }
            case 2: {
                EllatiaData.ScoreInfo info = (EllatiaData.ScoreInfo) this.target;
                ProductCatalog catalog = (ProductCatalog) param;
                // Two-level lookup, group by groupId and then offer by itemId; a missing catalog,
                // group or offer at any level stops silently and leaves score unchanged.
                if (catalog != null) {
                    ProductCatalog.ProductEntry group = catalog.getProduct(info.groupId);
                    if (group != null) {
                        ProductCatalog.SubscriptionOffer item = group.getOffer(info.itemId);
                        if (item != null) {
                            info.score = item.price;
                            // Listeners are notified only after score holds the new price.
                            info.notifyChanged();
                        }
                    }
                }
                break;
            }
            case 3:
                VipBaseActivity.onVipStatus((VipBaseActivity) this.target, (PaymentResult) param);
                break;
            default: {
                LMElreRioBaseBannerEntryView view = (BannerEntryView) this.target;
                InfoLoader.InfoData data = (InfoLoader.InfoData) param;
                LMTextView countText = view.memberView;
                int count = data.count;
                // The count is boxed and passed as the format argument of string resource fxd, and
                // the result is set on the member text view.
                countText.setAppText(ResourceProvider.getInstance().getString(R.string.fxd, Integer.valueOf(count)));
                break;
            }
        }

    }
}
