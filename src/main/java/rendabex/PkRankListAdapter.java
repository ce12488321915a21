/*
 * Outer adapter with exactly two rows, the rank list and then the other list. Each row holds its
 * own vertical RecyclerView driven by a NewPkRankAdapter. Callers assign rankList and otherList
 * and then notify. setItemSelected flips the isDefault flag in both lists and rebinds, and bind
 * passes each list by reference to the row's inner adapter.
 */
package rendabex;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request16.ItemListRequest;

import com.beldetia.game.pk.rendabex.NewPkRankAdapter;
import com.beldetia.game.pk.rendabex.PkRankAdapter;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class PkRankListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Read by each ViewHolder when it creates its NewPkRankAdapter. Changing it later does not
     * affect holders already built.
     */
    public boolean canEdit = false;
    /**
     * Positions map to row types: position 0 is the rank row and position 1 is the other row.
     */
    public List<Integer> itemTypes = new ArrayList<>();
    public PkRankAdapter.RankListener rankListener;
    public List<ItemListRequest.ItemInfo> otherList;
    public List<ItemListRequest.ItemInfo> rankList;

    private static final int ITEM_TYPE_RANK = 1;
    private static final int ITEM_TYPE_OTHER = 2;

    public PkRankListAdapter(Context context, boolean canEdit, PkRankAdapter.RankListener rankListener) {
        this.context = context;
        this.rankListener = rankListener;
        this.canEdit = canEdit;
        itemTypes.add(ITEM_TYPE_RANK);
        itemTypes.add(ITEM_TYPE_OTHER);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    /**
     * Every item whose id matches is updated in both lists, so duplicate ids all change together.
     * TextUtils.equals treats two nulls as equal, so a null itemId matches items with a null id.
     */
    public void setItemSelected(String itemId, boolean selected) {
        if (this.rankList != null) {
            for (ItemListRequest.ItemInfo itemInfo : this.rankList) {
                if (TextUtils.equals(itemInfo.id, itemId)) {
                    itemInfo.isDefault = selected;
                }
            }
        }
        if (this.otherList != null) {
            for (ItemListRequest.ItemInfo itemInfo : this.otherList) {
                if (TextUtils.equals(itemInfo.id, itemId)) {
                    itemInfo.isDefault = selected;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        int type = itemTypes.get(position);
        List<ItemListRequest.ItemInfo> itemInfos = null;
        // Any type other than ITEM_TYPE_RANK falls through to otherList.
        if (type == ITEM_TYPE_RANK) {
            itemInfos = rankList;
        } else {
            itemInfos = otherList;
        }
        // A null list, meaning not yet set, hides both the list and the empty view. An empty list
        // shows only the empty view.
        if (itemInfos == null) {
            viewHolder.listView.setVisibility(View.GONE);
            viewHolder.emptyView.setVisibility(View.GONE);
        } else if (itemInfos.isEmpty()) {
            viewHolder.listView.setVisibility(View.GONE);
            viewHolder.emptyView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.listView.setVisibility(View.VISIBLE);
            // Assigns the list reference, not a copy, so later changes through setItemSelected
            // show up on the next notify.
            viewHolder.rankAdapter.items = itemInfos;
            viewHolder.rankAdapter.notifyDataSetChanged();
            viewHolder.emptyView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both rows use the same layout because getItemViewType is not overridden and every holder
        // is alike.
        View view = LayoutInflater.from(context).inflate(R.layout.bcj, parent, false);
        return new ViewHolder(context, view, rankListener);
    }

    /**
     * An inner, non-static class so that it can read the outer canEdit when building its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView listView;
        public NewPkRankAdapter rankAdapter;
        public View emptyView;

        public ViewHolder(@NonNull Context context, View itemView, PkRankAdapter.RankListener rankListener) {
            super(itemView);
            listView = itemView.findViewById(R.id.ifv);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rankAdapter = new NewPkRankAdapter(context, canEdit, false, rankListener);
            listView.setAdapter(rankAdapter);
            emptyView = itemView.findViewById(R.id.ljr);
        }
    }
}
