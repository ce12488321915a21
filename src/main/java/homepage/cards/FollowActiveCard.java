/*
 * Builds the followed-users activity card. bindViewHolder looks up the entry for a position in the
 * home-page list and passes it to bindView. bindView takes the FollowActiveBean from that entry
 * and appends entries to the shared page store under key "36". An optional drainage entry, gated
 * by remote config, goes first, followed by one entry per activity item. It then shows or hides
 * the content layout and refreshes the view's adapter.
 */
package homepage.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;
import app.cache4.PageStore;
import app.cache4.PageStoreImpl;
import config.ConfigStore;
import app.dynamic.listener.FollowActiveView;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.user.follow.bean.FollowActiveBean;
import com.beldetia.user.follow.bean.FollowActiveInfo;
import com.plusme.live.R;

import model.DrainageInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FollowActiveCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context,String key) {
        FollowActiveView view=new FollowActiveView(context,styleA,styleB);
        view.setTag(R.id.ahw,(FollowActiveCard)this);
        return new FollowActiveHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context,String key) {
        if (viewHolder == null || viewHolder.itemView == null||context==null){
            return;
        }
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // Size is the last valid index, so a list of 5 entries gives 4 and positions 0 to 4 bind;
        // an empty list gives -1 and nothing binds.
        int Size = dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE,key).size() - 1;
        if (position >= 0 && position <= Size) {
            PageEntry entry = (PageEntry) dataMgr.getList(HomePageDataMgr.DataType.HOME_PAGE,key).get(position);
            bindView(viewHolder.itemView, entry, position, context);
        }
    }

    @Override
    public void bindView(View itemView, PageEntry entry, int position, Context context) {
        FollowActiveView userView = (FollowActiveView) itemView;
        // A null itemView fails here with NullPointerException, before any store is touched.
        Objects.requireNonNull(userView);
        if (entry == null || entry.payload == null) {
            return;
        }
        FollowActiveBean bean = (FollowActiveBean) entry.payload;
        DrainageInfo drainageInfo = bean.drainage_info;
        List<FollowActiveInfo> infos = bean.data;
        String rid = bean.rid;
        // This runs before the appends below, which target the same key "36"; the appends
        // themselves never remove entries.
        HomePageDataMgr.Holder.INSTANCE.clearData(String.valueOf(36));
        boolean visible = true;
        boolean drainageAdded;
        if (drainageInfo != null) {
            // XOR-decode the two config lookup arguments
            byte[] sectionBytes = {-10, -70, -26, -69, -36, -83, -22, -65, -26, -69, -16, -96, -20, -89};
            // Each byte is XORed with the mask byte at j, and j wraps to 0 after 2, so the two
            // mask bytes alternate across all 14 bytes.
            byte[] sectionMask = {-125, -55};
            int i = 0;
            int j = 0;
            while (i < 14) {
                if (j >= 2) {
                    j = 0;
                }
                sectionBytes[i] ^= sectionMask[j];
                i++;
                j++;
            }
            String configSection = new String(sectionBytes, StandardCharsets.UTF_8);
            // The same alternating two-byte XOR, applied over 7 bytes, yields the config key.
            byte[] keyBytes = {84, -125, 98, -125, 85, -97, 74};
            byte[] keyMask = {61, -16};
            int k = 0;
            int m = 0;
            while (k < 7) {
                if (m >= 2) {
                    m = 0;
                }
                keyBytes[k] ^= keyMask[m];
                k++;
                m++;
            }
            String configKey = new String(keyBytes, StandardCharsets.UTF_8);
            // Only a config value of exactly 1 adds the drainage entry; any other value leaves
            // drainageAdded false.
            if (ConfigStore.getInt(configSection, configKey, 0) == 1) {
                HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                String storeKey = String.valueOf(36);
                PageStore store = dataMgr.dataMap.get(storeKey);
                // Creates and registers the store on first use, so the item loop below finds the
                // same instance in dataMap.
                if (store == null) {
                    store = new PageStoreImpl(storeKey);
                    dataMgr.dataMap.put(storeKey, store);
                }
                // Entries are appended in call order, so a drainage entry always precedes every
                // activity entry; both kinds use order 1031.
                ArrayList<PageEntry> items = (ArrayList) store.getData();
                PageEntry item = new PageEntry();
                item.order = 1031;
                item.payload = drainageInfo;
                items.add(item);
                drainageAdded = true;
            } else {
                drainageAdded = false;
            }
        } else {
            drainageAdded = false;
        }
        if (infos != null && !infos.isEmpty()) {
            for (FollowActiveInfo info : infos) {
                // Each item is stamped with the bean's rid before it is stored.
                info.rid = rid;
                HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                String storeKey = String.valueOf(36);
                PageStore store = dataMgr.dataMap.get(storeKey);
                if (store == null) {
                    store = new PageStoreImpl(storeKey);
                    dataMgr.dataMap.put(storeKey, store);
                }
                ArrayList<PageEntry> items = (ArrayList) store.getData();
                PageEntry item = new PageEntry();
                item.order = 1031;
                item.payload = info;
                items.add(item);
            }
        } else {
            // With no activity items, the card stays visible only if the drainage entry was added.
            // For example, null data with config value 1 shows the layout, and null data with
            // config value 0 hides it.
            visible = drainageAdded;
        }
        if (visible) {
            userView.contentLayout.setVisibility(View.VISIBLE);
        } else {
            userView.contentLayout.setVisibility(View.GONE);
        }
        // Called on every bind after the store edits, whether the layout ended up shown or hidden.
        userView.adapter.notifyDataSetChanged();
    }

    public static class FollowActiveHolder extends RecyclerView.ViewHolder {
        public FollowActiveHolder(View view) {
            super(view);
            view.setTag(this);
        }
    }
}
