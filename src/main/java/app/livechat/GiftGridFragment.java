/*
 * Shows a list of CommonItem entries in a GridView and reports taps to an ItemActionListener. Set
 * items, columns, viewMode and the listener before the view is created: onViewCreated reads
 * columns once, and the adapter reads items and viewMode each time it builds a cell.
 * GridItemAdapter binds each cell through an ItemViewHolder cached in the view's tag. It picks the
 * tag chip, the badge image and the dimming from the item's progress, favorite, downloaded and
 * lock state, from the current user's level and from what the listener allows. A tap wraps the
 * item in an ItemClickEvent and passes it with the cell's bounds to the listener.
 */
package app.livechat;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import app.banner6.FrescoListener;
import app.data.CommonItem;
import app.session.UserManager;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;

import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Fragment whose grid contents and per-item state come from the public fields below, all of which
 * the host sets before the view exists.
 */
public class GiftGridFragment extends BaseFra {
    // <editor-fold defaultstate="collapsed" desc="Fields">
    
    /** The grid view */
    public GridView gridView;
    
    /** Data items */
    public ArrayList<CommonItem> items;
    
    /** Number of columns (default: 4) */
    public int columns = 4;
    
    /** View mode; 1 selects the alternate item layout */
    public int viewMode = 0;
    
    /** Action listener */
    public ItemActionListener actionListener = null;

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Inner Classes">
    
    /** Action listener interface for item interactions */
    public interface ItemActionListener {
        /** Called when item is selected */
        void onItemSelected(int itemType, ItemClickEvent event, Rect dialogRect);
        /** Check if coupon can be used */
        boolean canUseCoupon();
        /** Check if ticket can be used */
        boolean canUseTicket();
    }
    
    /** Item click event data */
    public static class ItemClickEvent {
        /**
         * The tapped item, taken from the adapter at the clicked position; it can be null if items
         * shrank below that position.
         */
        public CommonItem item;
        public ItemClickEvent(CommonItem item) {
            this.item = item;
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Lifecycle">
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against the container.
        return View.inflate(getActivity(), R.layout.aot, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        gridView = (GridView) view.findViewById(R.id.csw);
        // columns is read only here, so changing it after the view exists has no effect unless
        // setNumColumns is called again.
        gridView.setNumColumns(columns);
        // The adapter keeps no copy of items and reads the fragment's field on every call, so
        // replacing items takes effect on the grid's next refresh.
        gridView.setAdapter(new GridItemAdapter(view.getContext()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view,
                    int position, long id) {
                // Any exception during click handling is caught and dropped, so a failing listener
                // never crashes the grid.
                try {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof ItemViewHolder) {
                        ItemViewHolder holder = (ItemViewHolder) tag;
                    }
                    // The rect is the cell's bounds relative to the GridView, not screen
                    // coordinates.
                    Rect dialogRect = new Rect(view.getLeft(),
                            view.getTop(), view.getRight(), view.getBottom());
                    if (actionListener != null) {
                        ItemClickEvent event = new ItemClickEvent(
                                (CommonItem) parent.getItemAtPosition(position));
                        // This class always passes 0 as itemType.
                        actionListener.onItemSelected(0, event, dialogRect);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Inner Classes: Adapter">
    
    /**
     * Grid item adapter.
     * 
     * Items above the current user's level, and favorite or downloaded
     * items the listener cannot use, are dimmed.
     */
    public class GridItemAdapter extends BaseAdapter {

        public final Context context;
        public LayoutInflater inflater;

        public GridItemAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid instead of failing.
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end give null instead of throwing.
            if (items != null && items.size() > position) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // The layout is chosen only when a cell is first inflated, so recycled cells keep
                // their layout if viewMode changes later.
                if (viewMode == 1) {
                    view = inflater.inflate(R.layout.lx, null);
                } else {
                    view = inflater.inflate(R.layout.lz, null);
                }
                // Each view is looked up once and cached in the view's tag; later binds reuse the
                // holder.
                ItemViewHolder holder = new ItemViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.klw);
                holder.avatarView = (SafeImageView) view.findViewById(R.id.cta);
                holder.iconView = (BitmapGuardImageView) view.findViewById(R.id.cte);
                holder.badgeView = (BitmapGuardImageView) view.findViewById(R.id.ctd);
                holder.priceView = (LMTextView) view.findViewById(R.id.ctg);
                holder.lockIcon = (BitmapGuardImageView) view.findViewById(R.id.ctp);
                holder.countView = (TextView) view.findViewById(R.id.cva);
                holder.tagView = (LMTextView) view.findViewById(R.id.ctm);
                view.setTag(holder);
            }

            CommonItem gi = (CommonItem) getItem(position);
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            holder.avatarView.setClickable(false);
            // The image request and its FrescoListener both use the item's icon URL, and the item
            // is also stored on the avatar view's tag.
            holder.avatarView.loadUrlWithListener(gi.getIconUrl(), 0,
                    new FrescoListener(gi.getIconUrl(), 1), true);
            holder.avatarView.setTag(gi);
            holder.nameView.setText(gi.getName());
            holder.iconView.setClickable(false);

            // Only one chip shows, in the order progress, favorite, downloaded; an item with
            // progress 3 that is also a favorite shows the progress chip.
            if (gi.getProgress() > 0) {
                holder.tagView.setVisibility(View.VISIBLE);
                byte[] prefixBytes = {11, 121, 105};
                byte[] prefixKey = {71, 15};
                for (int i = 0, j = 0; i < 3; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    prefixBytes[i] ^= prefixKey[j];
                }
                // The chip text is a fixed prefix, built by XORing prefixBytes with the repeating
                // two-byte prefixKey, followed by the progress number.
                holder.tagView.setAppText(new String(prefixBytes, StandardCharsets.UTF_8) + gi.getProgress());
                holder.tagView.setBackgroundResource(R.drawable.cta);
            } else if (gi.isFavorite()) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setAppText("");
                holder.tagView.setBackgroundResource(R.drawable.cyq);
            } else if (gi.isDownloaded()) {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setAppText("");
                holder.tagView.setBackgroundResource(R.drawable.cyr);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }

            // Selectable takes precedence over completed; items that are neither get the default
            // badge.
            if (gi.isSelectable()) {
                holder.badgeView.setImageResource(R.drawable.gwl);
            } else if (gi.isCompleted()) {
                holder.badgeView.setImageResource(R.drawable.dpm);
            } else {
                holder.badgeView.setImageResource(R.drawable.bvl);
            }

            // In mode 1, iconView is hidden and none of the dimming rules below run.
            if (viewMode == 1) {
                holder.iconView.setVisibility(View.GONE);
            } else {
                // Items whose progress is above the current user's level are drawn at 0.4 alpha;
                // with progress 5 and level 3 the item is dimmed, with progress 3 and level 3 it
                // is not dimmed by this rule.
                if (gi.getProgress() > UserManager.instance.getCurrentUser().levelValue) {
                    holder.iconView.setVisibility(View.GONE);
                    holder.avatarView.setAlpha(0.4f);
                } else if (gi.isFavorite() && (actionListener == null
                        || !actionListener.canUseTicket() && !actionListener.canUseCoupon())) {
                    // Favorites are dimmed when there is no listener, or when the listener allows
                    // neither a ticket nor a coupon.
                    holder.iconView.setVisibility(View.GONE);
                    holder.avatarView.setAlpha(0.4f);
                } else if (gi.isDownloaded()) {
                    // Downloaded items are drawn at full alpha only when a listener exists and
                    // allows a coupon.
                    if (actionListener != null && actionListener.canUseCoupon()) {
                        holder.iconView.setVisibility(View.GONE);
                        holder.avatarView.setAlpha(1.0f);
                    } else {
                        holder.iconView.setVisibility(View.GONE);
                        holder.avatarView.setAlpha(0.4f);
                    }
                } else {
                    holder.iconView.setVisibility(View.GONE);
                    holder.avatarView.setAlpha(1.0f);
                }
            }


            // The price line shows subtitle2 by default, and lock and count views are always
            // hidden.
            holder.priceView.setAppText(gi.getSubtitle2());
            holder.lockIcon.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);

            // Position 3000 or a locked item hides the badge and shows the item name in the price
            // line instead of subtitle2.
            if (gi.getPosition() == 3000 || gi.isLocked2()) {
                holder.badgeView.setVisibility(View.GONE);
                holder.priceView.setAppText(gi.getName());
            }
            return view;
        }
    }
    
    /** ViewHolder for grid items */
    public static class ItemViewHolder {
        /**
         * Views found once per cell in getView and reused whenever the grid recycles that cell.
         */
        public TextView nameView;
        public SafeImageView avatarView;
        public BitmapGuardImageView iconView;
        public BitmapGuardImageView badgeView;
        public LMTextView priceView;
        public BitmapGuardImageView lockIcon;
        public TextView countView;
        public LMTextView tagView;
    }

    // </editor-fold>


}
