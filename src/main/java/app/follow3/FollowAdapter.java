/*
 * Binds a list of CardInfo to cards built by CardFactory. Every position reports the same card
 * type, and onCreateViewHolder asks that card for a holder. onBindViewHolder finds the card
 * through the R.id.ahw tag and, if it is a SelectableCard, gives it the item, the host, the
 * follow type and the shared selection set before binding.
 */
package app.follow3;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog6.TextValidator;
import app.session.CardInfo;
import app.ui4.FollowHost;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends AbsRecyclerViewAdapter {

    public Context context;
    /**
     * Starts empty; clear() empties it and refreshes the whole list.
     */
    public List<CardInfo> items;
    public TextValidator.FollowType followType;
    public FollowHost host;

    public FollowAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every valid position shares one view type, so all rows use the same card kind.
        if (items != null && position >= 0) {
            return BaseCard.CardType.CARD_FOLLOW_FANS_SELECT_ITEM.ordinal();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        Object tag = holder.itemView.getTag(R.id.ahw);
        if (tag instanceof BaseCard) {
            BaseCard card = (BaseCard) tag;
            if (card instanceof SelectableCard) {
                ((SelectableCard)(card)).item = items.get(position);
                ((SelectableCard)card).host = host;
                // host is cast to FollowListDialog, so every card gets the dialog's one
                // selectedUsers set, and selections from either tab land in the same set.
                if (host != null){
                    ((SelectableCard)card).selectedItems = ((FollowListDialog) host).selectedUsers;
                }
                ((SelectableCard) card).followType = followType;
                card.bindData(holder, position, context, "");
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the CardType ordinal from getItemViewType, turned back into the enum to
        // pick the card.
        BaseCard card = CardFactory.getCard(BaseCard.CardType.values()[viewType]);
        return card.createViewHolder(parent, viewType, context, "");
    }
}
