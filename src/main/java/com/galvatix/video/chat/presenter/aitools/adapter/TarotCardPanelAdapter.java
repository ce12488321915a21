/*
 * Shows tarot cards as images whose height is fixed at construction. Each card shows its reversed
 * or front image, depending on the reversed flag. setCards replaces the whole list and refreshes
 * it. Each new holder gets the bottom padding chosen from layoutMode, the reversed flag and the
 * card count at the moment it is created. A click on a card goes to a PanelClickListener that
 * holds this adapter, the position and tag 0.
 */
package com.galvatix.video.chat.presenter.aitools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.ui.listener.PanelClickListener;

import com.plusme.live.R;

import app.payload.TarotCardItem;

import java.util.ArrayList;
import java.util.List;

import app.util3.ScreenUtils;

public class TarotCardPanelAdapter extends RecyclerView.Adapter {

    public final List<TarotCardItem> cards = new ArrayList<>();
    public Context context;
    public CardSelectListener listener;
    /**
     * Fixed at construction along with layoutMode and cardHeight, and read again each time a
     * holder is created.
     */
    public boolean reversed;
    public int layoutMode;
    public int cardHeight;

    public TarotCardPanelAdapter(Context context, boolean isReversed, int layoutMode, int cardHeight) {
        super();
        this.context = context;
        this.reversed = isReversed;
        this.layoutMode = layoutMode;
        this.cardHeight = cardHeight;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * 设置卡片数据源
     */
    public void setCards(List<TarotCardItem> list) {
        // Clears first and then adds every element, so list must not be null, or addAll throws
        // once the cards are already cleared.
        cards.clear();
        cards.addAll(list);
        // A full refresh, so every visible card is rebound and existing holders keep their
        // padding.
        notifyDataSetChanged();
    }

    /**
     * 绑定每张卡片
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TarotCardViewHolder tarotCardViewHolder = (TarotCardViewHolder) holder;
        // No bounds check, so position must be valid; reversed picks reversedUrl for every card,
        // otherwise frontUrl.
        tarotCardViewHolder.cardImage.loadImage(reversed?cards.get(position).reversedUrl:cards.get(position).frontUrl,0);

        // The listener receives the adapter itself rather than listener, so any selection handling
        // goes through PanelClickListener.
        tarotCardViewHolder.itemView.setOnClickListener(new PanelClickListener(this,position,0));
    }

    /**
     * 提供每张卡片的视图
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card count is taken at holder creation, so padding set here does not follow later
        // changes in size.
        int cardCount = cards!=null?cards.size():0;
        return new TarotCardViewHolder(LayoutInflater.from(context).inflate(R.layout.bds, parent, false),reversed,layoutMode,cardHeight,cardCount);
    }

    public static class TarotCardViewHolder extends RecyclerView.ViewHolder {

        public final ShapeImageView cardImage;
        public View itemView;
        public boolean reversed;
        public int layoutMode;
        public int cardHeight;
        public int cardCount;

        public TarotCardViewHolder(@NonNull View itemView, boolean reversed, int layoutMode, int cardHeight, int cardCount) {
            super(itemView);
            this.itemView = itemView;
            this.reversed = reversed;
            this.layoutMode = layoutMode;
            this.cardHeight = cardHeight;
            this.cardCount = cardCount;
            cardImage = itemView.findViewById(R.id.ety);
            // The width fills the parent and the height is the fixed cardHeight in pixels; the
            // cast requires a ConstraintLayout parent.
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = this.cardHeight;
            cardImage.setLayoutParams(params);
            // Bottom padding: mode 2 gives 6dp with more than 2 cards and 4dp otherwise; mode 3
            // gives 4dp when reversed and 6dp when not; any other mode gives 0. For example, mode
            // 2 with 3 cards gives 6dp.
            itemView.setPadding(0, 0, 0, layoutMode == 2
                    ? cardCount > 2
                    ? ScreenUtils.posConvertDp(6.0F)
                    : ScreenUtils.posConvertDp(4.0F)
                    : layoutMode == 3
                    ? reversed
                    ? ScreenUtils.posConvertDp(4.0F)
                    : ScreenUtils.posConvertDp(6.0F)
                    : 0);

        }

    }

    /**
     * Called with the position of the chosen card.
     */
    public interface CardSelectListener{
        void onCardSelected(int position);
    }
}
