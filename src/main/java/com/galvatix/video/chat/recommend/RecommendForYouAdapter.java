/*
 * Binds the recommendation grid from the shared HomePageDataMgr LIVE_ROOM list under dataKey; each
 * card shows the first GameItem of its PageEntry. The selection is kept as a (vid, position) pair.
 * select changes it and redraws only the old and new rows. When the data changes, onDataChanged
 * finds the pair again and redraws everything. onBindViewHolder marks a card selected only when
 * both parts of the pair match.
 */
package com.galvatix.video.chat.recommend;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.cache4.PageEntry;

import com.app.livesdk.databinding.ItemRecommendForYouBinding;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import app.list.ClickDispatchListener;

import app.main.GameItem;

public class RecommendForYouAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    /**
     * A card's label image is considered only when the label type equals this value.
     */
    public static final String LABEL_TYPE = decode(new byte[] {},new byte[]{109,32});
    /**
     * Used for list lookups in onDataChanged and onBindViewHolder; getItemCount builds its key
     * separately and does not read this field.
     */
    public String dataKey = decode(new byte[]{(byte) (-42),54}, new byte[]{(byte) (-18),4});
    /**
     * Starts with an empty vid at position 0, which matches no card whose vid is non-empty.
     */
    public Pair<String, Integer> selection = Pair.create("", 0);
    /**
     * The last item passed to select; onDataChanged falls back to it when the vid cannot be found.
     */
    public GameItem selectedItem = null;
    public RecommendForYouAdapter() {
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onDataChanged() {
        List<PageEntry> entries = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.LIVE_ROOM, dataKey);
        Pair<String, Integer> found = Pair.create("", 0);
        // Scans entries 0 to size-2, so with 5 entries it checks indices 0 to 3, and with an empty
        // list the loop does not run.
        for(int i = 0; i<entries.size()-1;i++){
            PageEntry entry = entries.get(i);
            // An entry matches when its first child's vid equals the selected vid; the first match
            // wins.
            if(entry.children != null && !entry.children.isEmpty() && entry.children.get(0) != null && entry.children.get(0).vid.equals(this.selection.first)){
                found = Pair.create(this.selection.first,i);
                break;
            }
        }
        selection = found;
        // If no entry matched, the position is looked up by the stored item's gameId, and the pair
        // takes whatever index findIndex returns.
        if(TextUtils.isEmpty(selection.first) && selectedItem != null){
            int position2 = HomePageDataMgr.Holder.INSTANCE.findIndex(HomePageDataMgr.DataType.LIVE_ROOM, dataKey, selectedItem.gameId);
            selection = Pair.create(selectedItem.vid,position2);

        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count comes from HomePageDataMgr under a key decoded here on each call.
        return HomePageDataMgr.Holder.INSTANCE.getCount(decode(new byte[]{-111, 63}, new byte[]{-87, 13}));
    }
    public boolean select(GameItem gameItem,int position){
        // Returns false without redrawing for a null item, or when the same vid is already
        // selected at the same position.
        if (gameItem == null || (selection.first.equals(gameItem.vid) && position == selection.second.intValue())){
            return false;
        }
        int oldPosition = selection.second.intValue();
        selectedItem = gameItem;
        selection = Pair.create(gameItem.vid,position);
        // A position of -1 means there is no row to redraw, so only real rows are notified.
        if(oldPosition != -1){
            notifyItemChanged(oldPosition);
        }
        if(position != -1){
            notifyItemChanged(position);
        }
        return true;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int itemPosition) {
        ItemRecommendForYouBinding binding = DataBindingUtil.getBinding(holder.itemView);
        if (binding == null) return;
        List<PageEntry> entries = HomePageDataMgr.Holder.INSTANCE.getList(HomePageDataMgr.DataType.LIVE_ROOM, dataKey);
        if (entries == null) return;
        // Assumes itemPosition is within the list; entries that are null or have no children leave
        // the recycled view unchanged.
        PageEntry pageEntry = entries.get(itemPosition);
        if (pageEntry == null) return;
        if (pageEntry.children == null || pageEntry.children.isEmpty()) return;
        GameItem item = pageEntry.children.get(0);
        if (item == null)
            return;
        // Requiring both the vid and the position lets the same room at another row stay
        // unhighlighted.
        if(selection.first.equals(item.vid) && selection.second ==itemPosition){
            holder.itemView.setSelected(true);
        }else{
            holder.itemView.setSelected(false);
        }
        binding.coverImage.displayImage(item.coverUrl,0);
        // A live item shows its online count; any other item shows its view count.
        binding.countText.setText(String.format(Locale.US, decode(new byte[]{13, (byte) (-108)},new byte[]{40, (byte) (-16)}),item.isLive() ? item.onlineCount : item.viewCount));
        binding.titleText.setText(item.title);
        binding.nicknameText.setText(item.nickname);
        GameItem.LabelInfo labelInfo = item.getLabelInfo();
        // The image is hidden when the label is missing, invalid or of another type. For style 3
        // it is shown only when an icon is present. For other styles the visibility is not
        // touched, so a recycled view keeps its earlier state.
        if (labelInfo == null|| !labelInfo.isStyleValid() || !TextUtils.equals(labelInfo.type,LABEL_TYPE)) {
            binding.labelImage.setVisibility(View.GONE);
        } else {
            if (labelInfo.labelStyle == 3) {
                if (TextUtils.isEmpty(labelInfo.iconTag)) {
                    binding.labelImage.setVisibility(View.GONE);
                } else {
                    binding.labelImage.setVisibility(View.VISIBLE);
                    binding.labelImage.displayImage(labelInfo.iconTag, 0);
                }
            }
        }
        binding.getRoot().setOnClickListener(new ClickDispatchListener(this, item, itemPosition,3));
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated through data binding so that DataBindingUtil.getBinding in onBindViewHolder can
        // find the binding.
        ItemRecommendForYouBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_recommend_for_you, parent, false);
        return new ItemViewHolder(binding.getRoot());
    }
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
