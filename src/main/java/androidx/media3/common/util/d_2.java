/*
 * One Runnable shared by several callers: the constructor stores the owner, a result code, a payload
 * and a case number, and run() does that caller's work on the thread it was posted to. Cases 6 and
 * 7 take the PK invite dialog's invite answers (its search panel's and its list's); 15 the nine
 * room dialog's room detail. No case is written for 5, 21 and 26: CallbackDispatcher2 posts them
 * only for its kinds 5, 24 and 28, which no caller builds.
 */
package androidx.media3.common.util;

import android.text.TextUtils;
import android.view.View;

import com.galvatix.video.chat.presenter.nineroomtype.NineRoomLevelDialog;
import com.galvatix.video.chat.presenter.studio.StudioGamePresenter;
import com.beldetia.user.dialog.UserHideStatusDialog;
import com.misatec.manager.room.money.ValleVioManager;
import com.plusme.live.R;

import app.bag.BagGoodsFragment;
import app.chat8.GroupMemberSearchActivity;
import app.follow2.PrivacySettingsActivity;
import app.group.GroupMemberUpdateTask;
import app.live.room.BaseActivity;
import app.dialogs2.ChatRequestHelper;
import app.dialogs2.ItemListResponse;
import app.dialogs2.ResultItem;
import app.dialogs2.RoomRequestCallback;
import app.guild.list.BroadcasterListAdapter;
import app.guild.list.GuildPanel;
import app.media2.ResultCallback;
import app.session.UserProfile;
import com.misatec.fragment.CallChatFragment;
import java.util.List;
import org.json.JSONObject;
import app.net.request9.GuideInviteRequest;
import app.share.PrivateGiftFragment;
import com.beldetia.live.activity.adapter.PrivatePayLiveTopGiftAdapter;
import pending.PendingLoader;
import app.net.FlagListResponse;
import app.payment.ProductInfo;
import app.remote2.PageCache;
import app.util3.ToastUtils;
import app.host.SearchHostImpl;
import app.host.SuggestionHostImpl;
import app.search.model.ListItem;
import rendabex.PkInviteDialog;
import search.ui.ItemCallback;
import search.ui.SearchController;
import search.ui.SearchPanel;
import search.ui.SuggestionCallback;

public final class d_2 implements Runnable {
    public final Object target;
    public final int value;
    public final Object argument;
    public final int kind;

    public d_2(Object target, int value, Object argument, int kind) {
        this.target = target;
        this.value = value;
        this.argument = argument;
        this.kind = kind;
    }

    public d_2(int value, Object argument, Object target, int kind) {
        this.target = target;
        this.value = value;
        this.argument = argument;
        this.kind = kind;
    }

    /** Closes the invite dialog's loading, if it shows. */
    private static void hideLoading(PkInviteDialog dialog) {
        if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing()) {
            dialog.loadingDialog.dismiss();
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // The contribution setting's answer: the flag is cleared so the next tap is taken.
                PrivacySettingsActivity activity = (PrivacySettingsActivity) target;
                activity.isUpdatingContribution.set(false);
                activity.dismissLoading();
                ToastUtils.showToastText(activity, activity.getString(value == 1 ? R.string.emk : R.string.emj), 0);
                return;
            }
            case 6: {
                // The PK invite sent from the search panel answered: the dialog's loading goes, and
                // an invited entry shows as done.
                SearchPanel panel = ((SuggestionCallback) target).owner.owner;
                if (panel.host != null) {
                    hideLoading(((SearchHostImpl) panel.host).target);
                }
                if (value == 1) {
                    ((ListItem) argument).actionDone = true;
                    panel.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 7: {
                // The PK invite sent from the list answered, as in case 6.
                SearchController controller = ((ItemCallback) target).owner;
                if (controller.host != null) {
                    hideLoading(((SuggestionHostImpl) controller.host).target);
                }
                if (value == 1) {
                    ((ListItem) argument).actionDone = true;
                    controller.adapter.notifyDataSetChanged();
                }
                return;
            }
            case 9:
                // A request's answer, moved to the main thread, goes to the callback that asked for it.
                ((ResultCallback) target).onResult(value, argument);
                return;
            case 10: {
                // The hide request's answer: one that went through flips the dialog's state.
                UserHideStatusDialog dialog = (UserHideStatusDialog) target;
                if (value == 1) {
                    dialog.hidden = !dialog.hidden;
                }
                return;
            }
            case 12:
                // The page list's answer goes to the callback that asked for it.
                ((PageCache.PageCallback) target).onResult(value, argument);
                return;
            case 13: {
                // A page of the plain list: it is added to the panel's results, or the results show
                // that there are none; a failed page is asked for again next time.
                ChatRequestHelper helper = (ChatRequestHelper) target;
                RoomRequestCallback callback = helper.callback;
                if (value == 1 && argument instanceof ItemListResponse) {
                    List<ResultItem> items = ((ItemListResponse) argument).items;
                    if (callback != null && items != null) {
                        GuildPanel panel = (GuildPanel) callback;
                        BroadcasterListAdapter adapter = panel.resultAdapter;
                        if (items.isEmpty()) {
                            adapter.showEmpty = true;
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.showEmpty = false;
                            adapter.addItems(items);
                            adapter.notifyDataSetChanged();
                            if (panel.refreshLayout != null) {
                                panel.refreshLayout.onRefreshComplete();
                            }
                        }
                    }
                } else {
                    helper.onFailure();
                    if (callback != null) {
                        BroadcasterListAdapter adapter = ((GuildPanel) callback).resultAdapter;
                        adapter.showEmpty = true;
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 15: {
                // The room's detail answer: the loading goes, and the room owner's face, name and
                // id fill the dialog's head.
                NineRoomLevelDialog dialog = (NineRoomLevelDialog) target;
                if (dialog.finished) {
                    return;
                }
                dialog.loadingBar.setVisibility(View.GONE);
                if (value == 1 && argument instanceof UserProfile) {
                    UserProfile owner = (UserProfile) argument;
                    dialog.avatarIcon.loadImage(owner.avatar, R.drawable.bzj);
                    dialog.roomNameText.setAppText(owner.nickname);
                    dialog.roomIdText.setAppText(TextUtils.isEmpty(owner.displayId) ? owner.userId : owner.displayId);
                }
                return;
            }
            case 19: {
                // The call's settings answer is kept by the call page.
                CallChatFragment fragment = (CallChatFragment) target;
                if (value == 1 && argument instanceof JSONObject && fragment.isActivityAlive()) {
                    fragment.extraJson = (JSONObject) argument;
                }
                return;
            }
            case 17: {
                // A studio game's failed detail request: its message is shown.
                StudioGamePresenter presenter = (StudioGamePresenter) target;
                String message = (String) argument;
                if (!TextUtils.isEmpty(message) && presenter.context != null) {
                    ToastUtils.showToastText(presenter.context, message, 0);
                }
                return;
            }
            case 20: {
                // The call money panel's first product: loading ends, and a loaded product is kept
                // for the pay layout with its name and price shown.
                ValleVioManager manager = (ValleVioManager) target;
                if (manager.activity instanceof BaseActivity) {
                    ((BaseActivity) manager.activity).dismissLoading();
                }
                if (value == 1 && argument instanceof ProductInfo) {
                    manager.product = (ProductInfo) argument;
                    manager.productNameText.setAppText(manager.product.productName);
                    manager.priceText.setAppText(manager.product.price);
                }
                return;
            }
            case 22: {
                // The bag's page of items: page 1 replaces the list and later pages add to it;
                // enabled says whether another page follows. The countdown polling then restarts.
                BagGoodsFragment fragment = (BagGoodsFragment) target;
                fragment.isLoading = false;
                if (!fragment.isActivityAlive()) {
                    return;
                }
                fragment.progressBar.setVisibility(View.GONE);
                if (value == 1 && argument instanceof FlagListResponse.Flags) {
                    FlagListResponse.Flags flags = (FlagListResponse.Flags) argument;
                    if (fragment.page == 1) {
                        fragment.items.clear();
                    }
                    if (flags.entries != null) {
                        fragment.items.addAll(flags.entries);
                    }
                    fragment.isRefreshing = flags.enabled;
                    fragment.needsRefresh.set(false);
                    fragment.adapter.replaceItems(fragment.items);
                    fragment.mainHandler.removeCallbacks(fragment.pollRunnable);
                    fragment.mainHandler.post(fragment.pollRunnable);
                }
                fragment.updateEmptyState();
                return;
            }
            case 8:
                // The pending loader's answer is kept by the loader.
                ((PendingLoader) target).onLoaded(value, argument);
                return;
            case 27: {
                // The page of invites: page 1 replaces the list and later pages add to it.
                PrivateGiftFragment fragment = (PrivateGiftFragment) target;
                if (fragment.isActivityAlive() && value == 1 && argument instanceof GuideInviteRequest.GuideInviteResult) {
                    PrivatePayLiveTopGiftAdapter adapter = fragment.giftAdapter;
                    if (fragment.pageNo == 1) {
                        adapter.guideInvites.clear();
                    }
                    adapter.guideInvites.addAll(((GuideInviteRequest.GuideInviteResult) argument).invites);
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 29:
                new GroupMemberUpdateTask((GroupMemberSearchActivity) target, value, argument, 0).run();
                return;
            default:
                throw new IllegalArgumentException("d_2 case " + kind + " has no body");
        }
    }
}
