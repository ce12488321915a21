/*
 * Runnable that applies the result of an item action to a BagGoodsFragment and its sibling pages.
 * It first clears the fragment's loading flag for actionType, then treats only code 1 with a
 * TokenRequest.TokenResult as success. On success, an item whose useType is 1 is consumed: other
 * added pages drop it, its count falls, and the list, adapter and item dialog are refreshed. Any
 * other item instead marks the target as in use within its type. A message chosen by actionType
 * follows; failure refreshes the dialog and shows the anm message.
 */
package app.dratanix.ui;

import android.text.TextUtils;

import app.async.MainHandler;
import app.bag.ArticleListFragment;
import app.bag.BagFragmentStateAdapter;
import app.bag.BagGoodsAdapter;
import app.bag.BagGoodsFragment;
import app.dialog12.BagItemDialog;
import app.flash2.ChangeNotifier;
import app.live.model.LiveTaskItem;
import app.net.TokenRequest;
import app.remote2.PageCache;
import app.remote2.PageCacheClearer;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import com.plusme.live.R;

import java.util.List;

public class MessageActionTask implements Runnable {
    public final BagGoodsFragment fragment;
    public final int actionType;
    public final String itemId;
    public final int code;
    public final Object result;

    public MessageActionTask(BagGoodsFragment bagGoodsFragment, int i, String str, int i2, Object obj) {
        this.fragment = bagGoodsFragment;
        this.actionType = i;
        this.itemId = str;
        this.code = i2;
        this.result = obj;
    }

    @Override
    public void run() {
        BagGoodsFragment fragment = this.fragment;
        int type = actionType;
        String tag = BagGoodsFragment.TAG;
        // The flag is cleared first so it is reset whichever branch runs below.
        fragment.setLoadingFlag(type, false);
        LiveTaskItem item = this.fragment.findItemById(this.itemId);
        if (code == 1) {
            Object result = this.result;
            if (result != null && result instanceof TokenRequest.TokenResult) {
                if (item != null && item.useType == 1) {
                    BagGoodsFragment owner = this.fragment;
                    BagFragmentStateAdapter.FragmentListener listener = owner.listener;
                    if (listener != null) {
                        int currentType = owner.source;
                        // The casts below read the parent ArticleListFragment and the list of
                        // Integer type ids from the listener's fields; a listener of any other
                        // class throws ClassCastException here.
                        androidx.media3.exoplayer.analytics.k_2 callback = (androidx.media3.exoplayer.analytics.k_2) listener;
                        ArticleListFragment parent = (ArticleListFragment) callback.d;
                        List types = (List) callback.e;
                        String parentTag = ArticleListFragment.TAG;
                        int size = types.size();
                        // Let every other loaded page know that the item was used
                        for (int i = 0; i < size; i++) {
                            BagFragmentStateAdapter pagerAdapter = parent.headerHelper;
                            int typeId = (Integer) types.get(i);
                            int index = 0;
                            BagGoodsFragment page;
                            while (true) {
                                // This is a linear search of the pager adapter for the first id
                                // equal to typeId that also has a created fragment in fragmentMap;
                                // page stays null when none matches.
                                if (index >= pagerAdapter.ids.size()) {
                                    page = null;
                                    break;
                                }
                                if (pagerAdapter.ids.get(index).intValue() == typeId
                                        && pagerAdapter.fragmentMap.containsKey(pagerAdapter.ids.get(index))) {
                                    page = pagerAdapter.fragmentMap.get(pagerAdapter.ids.get(index));
                                    break;
                                }
                                index++;
                            }
                            // The page for this fragment's own source type is skipped because this
                            // fragment updates its own list below. Pages not added to an activity
                            // are left untouched.
                            if (page != null && currentType != ((Integer) types.get(i)).intValue() && page.isAdded()) {
                                page.removeItem(item);
                            }
                        }
                    }
                    // The count is decremented in place before the comparison. A count of 2
                    // becomes 1 and stays listed, while 1 becomes 0, so the item is removed and
                    // the empty state is rechecked.
                    if (--item.count <= 0) {
                        owner.items.remove(item);
                        owner.updateEmptyState();
                    }
                    BagGoodsAdapter goodsAdapter = owner.adapter;
                    if (goodsAdapter != null) {
                        goodsAdapter.replaceItems(owner.items);
                    }
                    // This path uses the item's own type for the loading flag, whereas the failure
                    // path passes actionType.
                    int itemType = item.type;
                    BagItemDialog dialog = owner.itemListener;
                    if (dialog != null) {
                        dialog.updateItem(item, owner.getLoadingFlag(itemType));
                    }
                } else {
                    BagGoodsFragment owner = this.fragment;
                    String itemId = this.itemId;
                    int itemType = actionType;
                    List<LiveTaskItem> items = owner.items;
                    // This is skipped when the list is null or empty or itemId is empty; item
                    // states then stay unchanged but the success message still shows.
                    if (items != null && items.size() != 0 && !TextUtils.isEmpty(itemId)) {
                        // Only one item of a type can be in use at a time
                        for (LiveTaskItem other : owner.items) {
                            if (other.type == itemType) {
                                // Every active item of this type is switched off and skipped. The
                                // item whose key equals itemId is switched on only if it was not
                                // already active.
                                if (other.isActive()) {
                                    owner.updateItemState(other, 0, false);
                                    continue;
                                }
                                if (TextUtils.equals(other.getKey(), itemId)) {
                                    owner.updateItemState(other, 1, true);
                                }
                            }
                        }
                    }
                }
                // actionType 4 shows the afc string as a toast and posts a PageCacheClearer to the
                // main handler. 26 shows anl, 28 shows jzl, and every other value shows ann.
                int messageType = actionType;
                if (messageType != 4) {
                    if (messageType != 26) {
                        if (messageType != 28) {
                            androidx.appcompat.view.menu.a_2.w(R.string.ann, this.fragment.attachedActivity, 0);
                        } else {
                            androidx.appcompat.view.menu.a_2.w(R.string.jzl, this.fragment.attachedActivity, 0);
                        }
                    } else {
                        androidx.appcompat.view.menu.a_2.w(R.string.anl, this.fragment.attachedActivity, 0);
                    }
                } else {
                    ToastUtils.show(this.fragment.attachedActivity, ResourceProvider.getInstance().getString(R.string.afc), 0);
                    PageCache pageCache = PageCache.getInstance();
                    MainHandler.post(new PageCacheClearer(pageCache));
                }
                // This check is independent of the message choice, so 29 gets the ann message plus
                // a ChangeNotifier broadcast with 0.
                if (actionType == 29) {
                    ChangeNotifier.Holder.instance.notifyListeners(0);
                }
                return;
            }
        }
        // This is reached when code is not 1 or the result is not a TokenResult; item may be null
        // here and is passed to the dialog as found.
        BagGoodsFragment owner = this.fragment;
        int itemType = actionType;
        BagItemDialog dialog = owner.itemListener;
        if (dialog != null) {
            dialog.updateItem(item, owner.getLoadingFlag(itemType));
        }
        androidx.appcompat.view.menu.a_2.w(R.string.anm, this.fragment.attachedActivity, 0);
    }
}
