/*
 * Feeds a RecyclerView with parsed feed entries plus one trailing footer row. Callers fill items
 * and loadState directly, and getItemCount, getItemViewType and onCreateViewHolder agree that the
 * row after the last item is the footer. onBindViewHolder dispatches on the holder class. Item
 * rows show the owner's picture, name, amount and a status badge, and report taps through the
 * OnItemClickListener given at construction. The footer shows a label or a spinner, chosen by
 * loadState.
 */
package api.request;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.live.widget.AvatarView;
import app.res.ResourceProvider;
import strings.StringHelper;
import app.text3.ViewUtils;
import app.widget.BitmapGuardImageView;
import app.text.TextBuilder;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter {
    private static final int VIEW_HOLDER_TYPE_NORMAL = 1;
    private static final int VIEW_HOLDER_TYPE_ITEM_FOOTER = 2;
    public Context context;
    public static final int STATE_INIT = 1;
    public static final int STATE_NO_MORE = 2;
    /**
     * Read by the footer on each bind: STATE_INIT shows nothing, STATE_NO_MORE shows the
     * end-of-list text, and any other value shows the spinner. The footer only redraws when it is
     * rebound, so notify the adapter after changing this.
     */
    public  int loadState = STATE_INIT;
    public ArrayList<ListRequest.FeedItem> items;

    public interface OnItemClickListener {
        void onItemClick(ListRequest.FeedItem item);
    }

    public OnItemClickListener listener;

    public FeedAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row is reserved for the footer, but only when there is at least one item.
        // Three items give four rows, with positions 0 to 2 for items and 3 for the footer. A null
        // or empty list gives zero rows and no footer.
        return (items != null && items.size() > 0) ? items.size() + 1 : 0;
    }
    @Override
    public int getItemViewType(int position) {
        // Assumes items is non-null, which getItemCount guarantees by returning zero otherwise.
        if (position == items.size()) {
            // 当后面没有内容时，显示底部提示（如“没有更多数据”）
            return VIEW_HOLDER_TYPE_ITEM_FOOTER;
        }
        return VIEW_HOLDER_TYPE_NORMAL;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder2 baseViewHolder2 = (BaseViewHolder2) holder;
        // The footer holder ignores its arguments, so it is bound with null; calling items.get at
        // the footer position would run past the end of the list.
        if (baseViewHolder2 instanceof FooterViewHolder) {
            ((FooterViewHolder) baseViewHolder2).bind(null, 0);
        } else {
            baseViewHolder2.bind(items.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the two constants leaves holder null.
        BaseViewHolder2 holder = null;
        switch (viewType) {
            case VIEW_HOLDER_TYPE_NORMAL: {
                View view = LayoutInflater.from(context).inflate(R.layout.zh, parent, false);
                holder = new ItemViewHolder(view);
                break;
            }
            case VIEW_HOLDER_TYPE_ITEM_FOOTER: {
                View view = LayoutInflater.from(context).inflate(R.layout.ben, parent, false);
                holder = new FooterViewHolder(view);
                break;
            }
        }
        return holder;
    }



    public abstract static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(View itemView) {
            super(itemView);
        }

        public abstract void bind(ListRequest.FeedItem feedItem, int position);
    }

    public class ItemViewHolder extends BaseViewHolder2 implements View.OnClickListener {
        public View itemView;
        public AvatarView thumbnail;
        public LMTextView title;
        public LMTextView subtitle;
        public BitmapGuardImageView icon;
        public LMTextView badge;
        public ItemViewHolder(View view) {
            super(view);
            this.itemView = view;
            thumbnail = view.findViewById(R.id.elj);
            title = view.findViewById(R.id.ksm);
            subtitle = view.findViewById(R.id.knb);
            icon = view.findViewById(R.id.eek);
            badge = view.findViewById(R.id.kdq);
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * Reads feedItem.owner without a null check; ListRequest.parsePage keeps only items whose
         * owner is set. The badge branch is picked by status. Status 1 shows the icon, a formatted
         * total and a trailing drawable. Status 0 and 2 hide the icon and use a string resource,
         * and 2 also sets a colour.
         */
        @Override
        public void bind(ListRequest.FeedItem feedItem, int position) {
            ListRequest.Owner owner = feedItem.owner;
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            thumbnail.loadImage(owner.profileUrl, R.drawable.bzd);
            thumbnail.setVirefiedType(owner.level);
            title.setAppText(owner.avatarUrl);
            TextBuilder.appendAndSet(new StringBuilder(), feedItem.amount, "", subtitle);
            // A fresh listener on each bind captures this row's item, so a recycled view reports
            // the item it currently shows.
            itemView.setOnClickListener(new ItemClickListener(feedItem));
            if (feedItem.status == 1) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.dcx);
                badge.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.atv, StringHelper.concat(new StringBuilder(), feedItem.total, "")));
                // The colour string is rebuilt by XORing each byte with the two-byte key, wrapping
                // the key index back to 0 after its last entry, then read as UTF-8 and parsed by
                // Color.parseColor.
                byte[] colorBytes = {};
                byte[] colorKey = {25, -49};
                for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
                    if (k >= colorKey.length) k = 0;
                    colorBytes[i] ^= colorKey[k];
                }
                badge.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                Drawable drawable = ResourceProvider.getInstance().getDrawable(R.drawable.bvg);
                badge.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (feedItem.status == 0) {
                icon.setVisibility(View.GONE);
                ViewUtils.setTextWithID(R.string.aua, badge);
                badge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if(feedItem.status == 2){
                icon.setVisibility(View.GONE);
                ViewUtils.setTextWithID(R.string.atq, badge);
                badge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                byte[] colorBytes = {};
                byte[] colorKey = {-116, 108};
                for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
                    if (k >= colorKey.length) k = 0;
                    colorBytes[i] ^= colorKey[k];
                }
                badge.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
            }

        }
    }

    /**
     * Click handler for a single item row; if the adapter's listener is null, taps do nothing.
     */
    public class ItemClickListener implements View.OnClickListener {
        public ListRequest.FeedItem item;

        public ItemClickListener(ListRequest.FeedItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(item);
            }
        }
    }
    public class FooterViewHolder extends BaseViewHolder2 {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void bind(ListRequest.FeedItem feedItem, int position) {
            // In a staggered grid the footer is made full-span so it sits on its own line below
            // all columns.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            }
            LMTextView txt_label = itemView.findViewById(R.id.llr);
            LinearLayout progress = itemView.findViewById(R.id.drx);
            // Only the NO_MORE and loading branches set the item view visible; STATE_INIT leaves
            // its visibility as it was.
            if(loadState == STATE_INIT) {
                txt_label.setAppText("");
                progress.setVisibility(View.INVISIBLE);
            }else if(loadState == STATE_NO_MORE){
                txt_label.setAppText(R.string.jww);
                progress.setVisibility(View.INVISIBLE);
                itemView.setVisibility(View.VISIBLE);
            } else{
                txt_label.setAppText("");
                progress.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
