/*
 * Feeds a list of newcomer awards into a RecyclerView, using one card type for every valid
 * position. Each view holder comes from the card that CardFactory returns for that type. At bind
 * time the card is read back from the item view's tag and given the award list and grid layout
 * manager before it fills the cell. Callers set awards and layoutManager on the adapter before
 * attaching it.
 */
package com.beldetia.homepage.newcomer;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.newcomer.bean.NewcomerAwardInfo;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.homepage.view.card.CardFactory;
import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.plusme.live.R;

import java.util.List;

public class NewcomerAwardAdapter extends AbsRecyclerViewAdapter
{
    /**
     * Assigned directly by the caller; while it is null the adapter reports zero items.
     */
    public List<NewcomerAwardInfo> awards;
    public Context context;
    public GridLayoutManager layoutManager;

    public NewcomerAwardAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        return awards == null ? 0 : awards.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // Every in-range position maps to the same card type, so all cells share one layout.
        if (awards != null && position < awards.size())
        {
            return BaseCard.CardType.CARD_NEW_COMER_AWARDS.ordinal();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (holder != null && holder.itemView != null)
        {
            // The card stored under this tag id by createViewHolder is recovered here, and its
            // fields are refreshed on every bind, so it always sees the adapter's current list and
            // layout manager.
            Object object = holder.itemView.getTag(R.id.ahw);
            if (object instanceof BaseCard)
            {
                BaseCard baseCard = (BaseCard)object;
                if (baseCard instanceof NewcomerCard)
                {
                    NewcomerCard newcomerCard = (NewcomerCard)baseCard;
                    newcomerCard.awards = awards;
                    newcomerCard.layoutManager = layoutManager;
                    newcomerCard.bindViewHolder(holder, position, context, "");
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // viewType is the ordinal from getItemViewType, turned back into the enum to pick the
        // card.
        RecyclerView.ViewHolder viewHolder = CardFactory.getCard(BaseCard.CardType.values()[viewType]).createViewHolder(parent, viewType, context, "");
        return viewHolder;
    }
}
