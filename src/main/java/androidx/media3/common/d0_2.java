/*
 * One callback shared by several callers: the constructor stores two captured values (d and e)
 * and a case number (c), and each interface method does that caller's work. The tip dialog of
 * LabelMainPageListener passes the store, the key and the flags read from it instead, and gets a
 * constructor of its own. Case 4 turns BillingFlow's config list into the flow's PurchaseConfig.
 * Case 8 uses a reward item once its choice dialog is confirmed; 10 fills ChatRankPresenter's
 * rank list from the room's audience icons.
 */
package androidx.media3.common;

import android.view.View;

import com.beldetia.live.activity.dialog.LiveRoomWelcomeNewerDialog;
import com.galvatix.video.chat.vcall.followguide.FollowListRequest;
import com.misatec.component.follow.ChatCallFollowComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Consumer;
import androidx.media3.exoplayer.analytics.v_2;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.request.result.IconListResult;

import app.bag.BagGoodsFragment;
import app.live.model.LiveTaskItem;
import app.net.TokenRequest;
import chat.rank.ChatRankPresenter;

import app.billing.config.PurchaseChannel;
import app.billing.config.PurchaseConfig;
import app.billing.config.PurchaseItem;
import app.billing2.BillingFlow;
import app.dialog20.DialogFactory;
import app.legion.ui.DialogBuilder;
import app.model20.TaskInfo;
import member.ItemActionHolder;
import app.dialog6.InfoLoader;
import app.media2.ResultCallback;
import chat.input.WhisperChatFragment;
import com.beldetia.letter.message.rong.BaseMsg;
import kvstore.KvStore;
import catalog.ListItem;
import catalog.ListResponse;
import catalog.TagInfo;

public final class d0_2 implements callback.ResultCallback, DialogFactory.TipDialogCallback, DialogBuilder.ConfirmListener {
    // Case of LabelMainPageListener's tip dialog.
    public static final int CASE_TIP_SHOWN = -1;
    // Bit of the stored flags that marks the label tip as shown.
    public static final int FLAG_TIP_SHOWN = 16;

    public final Object d;
    public final Object e;
    // Selects which caller's work this instance does.
    public final int c;
    public final int flags;

    public d0_2(Object d, Object e, int c) {
        this.d = d;
        this.e = e;
        this.c = c;
        this.flags = 0;
    }

    public d0_2(KvStore store, String key, int flags) {
        this.d = store;
        this.e = key;
        this.c = CASE_TIP_SHOWN;
        this.flags = flags;
    }

    @Override
    public void onResult(Object params) {
        if (c == CASE_TIP_SHOWN) {
            // The tip was closed or dismissed: set its bit so that it is not shown again.
            KvStore store = (KvStore) d;
            store.edit().putInt((String) e, flags | FLAG_TIP_SHOWN).apply();
        }
    }

    @Override
    public void onConfirm() {
        // The legion page asked whether to remove the member (d holds the row, e the member): the
        // removal goes out for it, as the member's own remove action sends it.
        ItemActionHolder holder = (ItemActionHolder) d;
        TaskInfo member = (TaskInfo) e;
        holder.activity.showLoading();
        holder.activity.viewModel.selectedMember.set(member);
        holder.activity.viewModel.removeMember(member.md5);
    }

    @Override
    public void onResult(int code, Object data) {
        switch (c) {
            case 2: {
                // The welcome text was accepted: the dialog is done.
                if (code == 1) {
                    ((LiveRoomWelcomeNewerDialog) d).dismiss();
                }
                return;
            }
            case 3:
            case 13: {
                // The login or token request ended: its caller's callback gets the answer as is.
                ResultCallback callback = (ResultCallback) e;
                if (callback != null) {
                    callback.onResult(code, data);
                }
                return;
            }
            case 4: {
                // The payment config arrived: the flow keeps it as its config (title, products and
                // channels), and the callback runs; without one it gets null and reports code 4.
                BillingFlow flow = (BillingFlow) d;
                Consumer<PurchaseConfig> callback = (Consumer<PurchaseConfig>) e;
                if (code == 1 && data instanceof ListResponse) {
                    ListResponse response = (ListResponse) data;
                    PurchaseConfig config = new PurchaseConfig();
                    config.configId = response.title;
                    config.products = new ArrayList<>();
                    if (response.items != null) {
                        for (ListItem item : response.items) {
                            PurchaseItem product = new PurchaseItem();
                            product.platformId = item.name;
                            product.itemCode = item.note;
                            if (item.info != null) {
                                product.sku = new PurchaseItem.Sku();
                                product.sku.productId = item.info.value;
                            }
                            config.products.add(product);
                        }
                    }
                    config.channels = new ArrayList<>();
                    if (response.tags != null) {
                        for (TagInfo tag : response.tags) {
                            PurchaseChannel channel = new PurchaseChannel();
                            channel.channelId = tag.id;
                            channel.channelName = tag.name;
                            config.channels.add(channel);
                        }
                    }
                    flow.cachedConfig = config;
                    callback.accept(config);
                } else {
                    callback.accept(null);
                }
                return;
            }
            case 7: {
                // The follow list arrived: the follow button shows only while the peer is not followed.
                ChatCallFollowComponent component = (ChatCallFollowComponent) d;
                if (code != 1 || !(data instanceof List)) {
                    return;
                }
                boolean followed = false;
                for (Object item : (List<?>) data) {
                    if (item instanceof FollowListRequest.FollowItem
                            && e != null && e.equals(((FollowListRequest.FollowItem) item).userId)) {
                        followed = true;
                        break;
                    }
                }
                final int visibility = followed ? View.GONE : View.VISIBLE;
                component.mainHandler.post(() -> {
                    if (component.followButton != null) {
                        component.followButton.setVisibility(visibility);
                    }
                });
                return;
            }
            case 8: {
                // The reward item's choice dialog: its choice button (code 1) uses the item, as the
                // item dialog's use button does.
                if (code == 1) {
                    BagGoodsFragment fragment = (BagGoodsFragment) d;
                    LiveTaskItem item = (LiveTaskItem) e;
                    fragment.setLoadingFlag(item.type, true);
                    HttpManager.getInstance().enqueue(new TokenRequest(item.title, new v_2(fragment, item.type, item.getKey())));
                }
                return;
            }
            case 10: {
                // The room's audience icons: on the main thread, while the presenter lives, each
                // user joins the rank list as one already there, the vip icon is kept, and the
                // count becomes the audience total.
                ChatRankPresenter presenter = ((WeakReference<ChatRankPresenter>) e).get();
                if (presenter == null) {
                    return;
                }
                presenter.handler.post(() -> {
                    if (!(data instanceof IconListResult) || !((IconListResult) data).isSuccess()) {
                        return;
                    }
                    IconListResult result = (IconListResult) data;
                    presenter.vipIcon = result.vip_ico;
                    if (result.data != null) {
                        for (IconListResult.Data user : result.data) {
                            presenter.showUser(user.face, user.uid, user.nickname, 0, user.type, true,
                                    user.verify_type, user.contribute, 0, null, user.isMysterious);
                        }
                    }
                    presenter.updateCounts(presenter.giftCount, result.count);
                });
                return;
            }
            case 11: {
                // ChatInputView's paid-message hint was confirmed: the held-back message is sent.
                ((WhisperChatFragment) d).sendConfirmedMessage((BaseMsg) e);
                return;
            }
            case 12: {
                // Another user's info arrived: the consumer gets it or null; only the own info is cached.
                InfoLoader loader = (InfoLoader) d;
                InfoLoader.InfoData info = code == 1 && data instanceof InfoLoader.InfoData ? (InfoLoader.InfoData) data : null;
                loader.dispatch((Consumer<InfoLoader.InfoData>) e, info);
                return;
            }
            default:
                return;
        }
    }
}
