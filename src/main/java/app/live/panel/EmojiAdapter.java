/*
 * Shows emoji rows in a RecyclerView from the public items list, which callers assign directly.
 * The view type each item reports picks the holder: type 4 builds an EmjAddViewHolder and type 1
 * builds an EmjViewHolder. Binding hands each holder the shared EmojiHost in clickListener. The
 * holders wrap that host in per-row click listener objects, so rows bound before clickListener is
 * set keep whatever host they were given.
 */
package app.live.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anchortitle.AnchorTitleItem;

import app.click.ClickDispatcher;
import app.feed.model.FeedItem;
import app.feed.model.FeedItemType;
import app.feed.model.FeedPage;
import app.widget.ShapeImageView;

import com.beldetia.letter.view.emoji.anchoremoji.AnchorEmojiListRequest;
import com.plusme.live.R;

import emoji.EmojiHost;

import java.util.ArrayList;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, and it may be null; getItemCount then reports zero, so no binding or view-type
     * lookup happens.
     */
    public ArrayList<FeedItemType> items;
    public Context context;

    /**
     * Host passed into every bind call; the click listener classes check it for null, so rows
     * still bind and record clicks when it is unset.
     */
    public EmojiHost clickListener;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    /** Shows an anchor's emoji pages: each page's title row, then its emojis. */
    public void setItems(AnchorEmojiListRequest.ParseResult result) {
        ArrayList<FeedItemType> rows = new ArrayList<>();
        addPage(rows, result.topBlock);
        addPage(rows, result.bottomBlock);
        this.items = rows;
        notifyDataSetChanged();
    }

    private static void addPage(ArrayList<FeedItemType> rows, FeedPage page) {
        if (page == null) {
            return;
        }
        AnchorTitleItem title = new AnchorTitleItem();
        title.feed = page;
        rows.add(title);
        if (page.items != null) {
            rows.addAll(page.items);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so a null list never reaches here.
        return items.get(position).getType();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null){
            return;
        }
        if (items.size() ==0 ){
            return;
        }

        // The holder's class, not the item's class, picks the bind path; the two bind methods take
        // their arguments in opposite order.
        FeedItemType entity =  items.get(position);
        if (holder instanceof EmjAddViewHolder) {
            ((EmjAddViewHolder)holder).bind( this.clickListener , entity);
        }else if (holder instanceof EmjViewHolder){
            ((EmjViewHolder)holder).bind(entity ,  this.clickListener);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 4 inflates layout agc and type 1 inflates layout aiu; each holder also receives the
        // adapter's context.
        if (viewType == 4){
            final View view = LayoutInflater.from(this.context).inflate(R.layout.agc,parent,false);
            return new EmjAddViewHolder(view,context);

        }else if (viewType == 1){
            final View view = LayoutInflater.from(this.context).inflate(R.layout.aiu,parent,false);
            return new EmjViewHolder(view,context);
        }
        return null;
    }


    public class EmjAddViewHolder extends RecyclerView.ViewHolder {

        public Context context;

        public ShapeImageView addEmojiView;


        public EmjAddViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.addEmojiView = (ShapeImageView) itemView.findViewById(R.id.dny);
        }

        /**
         * An AnchorTitleItem row only gets a listener that sends its page to the host. A FeedItem
         * row also shows its subtitle as the label, with -1 as the second argument, and its clicks
         * go through EmojiRemoveClickListener.
         */
        public void bind(EmojiHost clickListener, FeedItemType item) {
            if (item instanceof AnchorTitleItem){
                AnchorTitleItem anchorTitleItem = (AnchorTitleItem)item;
                itemView.setOnClickListener(new EmojiAddClickListener(this,clickListener, anchorTitleItem));
            }else if (item instanceof FeedItem){
                FeedItem feedItem = (FeedItem)item;
                addEmojiView.setLabel( feedItem.subtitle , -1);
                itemView.setOnClickListener(new EmojiRemoveClickListener(this,clickListener, feedItem));
            }
        }

    }

    public class EmjViewHolder extends RecyclerView.ViewHolder {

        public Context context;


        public final ShapeImageView emojiView;
        public final View badgeView;
        public final ShapeImageView iconView;
        public final View countView;
        public final View removeButton;
        public final View extraView;

        public EmjViewHolder(@NonNull View itemView, Context context1) {
            super(itemView);
            context = context1;

            this.emojiView = (ShapeImageView) itemView.findViewById(R.id.eid);
            this.badgeView = (View)itemView.findViewById(R.id.mce);
            this.iconView = (ShapeImageView) itemView.findViewById(R.id.enu);
            this.countView = (View)itemView.findViewById(R.id.kon);
            this.removeButton = (View)itemView.findViewById(R.id.eif);
            this.extraView = (View)itemView.findViewById(R.id.kis);


        }

        public EmojiAdapter getAdapter() {
            return EmojiAdapter.this;
        }

        public void bind(FeedItemType entity,  EmojiHost clickListener) {
            // The cast assumes every item reporting type 1 is a FeedItem; any other class throws
            // ClassCastException here.
            FeedItem item = (FeedItem) entity;
            emojiView.setLabel(item.subtitle, R.drawable.gji);
            boolean enable = item.enabled;
            boolean pin = item.pinned;
            // Three display states come from pinned and enabled. Not pinned shows badge, icon
            // (drawable dpv) and count. Pinned and enabled shows badge and icon (drawable edb) but
            // hides count. Pinned and disabled hides all three. Every branch sets all three
            // visibilities, so a recycled holder does not keep a previous row's state for them.
            if(pin==false){
                iconView.setImageResource(R.drawable.dpv);
                badgeView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
            }else{
                if(enable==true){
                    iconView.setImageResource(R.drawable.edb);
                    badgeView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    countView.setVisibility(View.GONE);
                }else{
                    badgeView.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                    countView.setVisibility(View.GONE);
                }
            }

            itemView.setOnClickListener(new EmojiItemClickListener(this, clickListener,  item));
            // A selected row sends remove-button clicks to ClickDispatcher with code 21; an
            // unselected row drops any earlier listener and hides the button.
            if (item.selected) {
                removeButton.setOnClickListener(new ClickDispatcher(this, item, 21));
            } else {
                removeButton.setOnClickListener(null);
                removeButton.setVisibility(View.GONE);
            }
            extraView.setVisibility(View.GONE);
        }

    }
}
