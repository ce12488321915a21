/*
 * Renders a gold-game tile on the home page from the first child GameItem of an entry: a cover
 * image, a title, a name and an optional badge taken from the item's shareInfo icon.
 * createViewHolder inflates the layout and builds a CardHolder fixed to BaseCard.defaultHeight,
 * and the holder stores itself as the view's plain tag. bindViewHolder looks up the HOME_PAGE
 * entry at the position and calls bindView. bindView fills every view in both branches so a
 * recycled holder carries nothing over, then installs a GoldGameClickListener built from this
 * card, the holder, the item and the position.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import homepage.cards.GoldGameClickListener;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;

import app.main.GameItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.cache4.PageEntry;

import model.ShareInfo;

import app.widget.FrescoImageView;
import app.widget.ShapeImageView;

public class GoldGameCard extends BaseCard {

    @Override
    public void bindView(View view, PageEntry pageEntry, int position, final Context context) {
        // This bindView never assigns the card's entry field.
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof CardHolder)) {
            return;
        }
        if (pageEntry == null) {
            return;
        }

        CardHolder holder = (CardHolder) tag;
        // Requires a non-null, non-empty children list; only element 0 is read.
        final GameItem game = pageEntry.children.get(0);
        String title = game.title;
        if (!TextUtils.isEmpty(title)) {
            holder.titleView.setText(title);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setText("");
            holder.titleView.setVisibility(View.INVISIBLE);
        }
        String name = game.name;
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setText("");
            holder.nameView.setVisibility(View.INVISIBLE);
        }
        ShareInfo shareInfo = game.shareInfo;
        // The badge appears only for a non-empty shareInfo.iconUrl, loaded with R.drawable.baf as
        // the second argument; otherwise the whole badge layout is GONE and takes no space.
        if (shareInfo!=null){
            String iconUrl = shareInfo.iconUrl;
            if (!TextUtils.isEmpty(iconUrl)){
                holder.badgeLayout.setVisibility(View.VISIBLE);
                holder.badgeImage.loadImage(iconUrl, R.drawable.baf);
            } else {
                holder.badgeLayout.setVisibility(View.GONE);
            }
        } else {
            holder.badgeLayout.setVisibility(View.GONE);
        }


        FrescoImageView.ImageSpec imageSpec = new FrescoImageView.ImageSpec();
        imageSpec.url = BaseCard.resolveUrl(game);
        // type is one-based from the adapter position: position 0 gives 1 and position 4 gives 5.
        imageSpec.type = position + 1;
        imageSpec.timestamp = System.currentTimeMillis();
        holder.imageView.setType(2);
        holder.imageView.setRetryAfterFailed(true);
        // Retry and the card's current visibility are set before the request is issued, so both
        // apply to this load.
        holder.imageView.setIsVisibleToUser(isCardVisible());
        holder.imageView.loadImageWithRequest(imageSpec, null);
        view.setOnClickListener(new GoldGameClickListener(this, holder, game, position));
    }


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String pageKey) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        HomePageDataMgr dataMgr = HomePageDataMgr.InstanceHolder.instance;
        List entries = dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey);
        int end = entries.size() - 1;
        // Same range guard as the other cards; an empty list gives end -1 and rejects every
        // position.
        if (position < 0 || position > end) {
            return;
        }
        PageEntry entry = (PageEntry) dataMgr.getPageEntries(HomePageDataMgr.DataType.HOME_PAGE, pageKey).get(position);
        bindView(holder.itemView, entry, position, context);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageKey) {
        View rootView =
                LayoutInflater.from(context).inflate(R.layout.aqa, parent, false);
        rootView.setTag(R.id.ahw, this);
        return new CardHolder(rootView);
    }


    public static class CardHolder extends RecyclerView.ViewHolder {
        public final FrescoImageView imageView;
        public final TextView titleView;
        public final TextView nameView;
        public FrameLayout badgeLayout;
        public ShapeImageView badgeImage;

        public CardHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.lqp);
            nameView = itemView.findViewById(R.id.lqs);
            titleView = itemView.findViewById(R.id.cqj);
            badgeLayout = itemView.findViewById(R.id.cpt);
            badgeImage = itemView.findViewById(R.id.cpu);

            // The height is fixed once, when the holder is created.
            BaseCard.applyCardHeight(itemView, BaseCard.defaultHeight);

            itemView.setTag(this);
        }
    }
}
