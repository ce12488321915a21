/*
 * Backs a strip of pet shop and task entries in which every row uses the same ctp layout and an
 * inner holder showing an image, a count or remaining time, a badge and a selection cover.
 * getItemViewType returns the position itself, so each position is its own view type and a holder
 * is never reused for another position. Because the holder class is inner, bind reads the
 * adapter's shopPosition and taskPosition to choose the cover. onDataChanged redraws everything
 * when the data manager reports a change.
 */
package com.galvatix.video.chat.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.checklist.SwitchClickListener;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import pet.PetListItem;

public class PetHorizontalAdapter extends RecyclerView.Adapter
        implements HomePageDataMgr.DataChangeListener {
    public final Context context;
    public ArrayList<PetListItem> items;
    public SelectionListener selectionListener;
    /**
     * Layout position of the chosen shop entry, with -1 meaning none; bind reads it each time a
     * row is bound.
     */
    public int shopPosition = -1;
    /**
     * Layout position of the chosen task entry, with -1 meaning none.
     */
    public int taskPosition = -1;

    static {
        // this string is decoded but not used
        byte[] discarded = {107, 102, 79, 75, 84, 113, 82, 121, 84, 109, 79, 98, 87, 66, 95, 98, 75,
                119, 94, 113};
        byte[] discardedKey = {59, 3};
        for (int i = 0; i < discarded.length; i++) {
            discarded[i] ^= discardedKey[i % discardedKey.length];
        }
        new String(discarded, StandardCharsets.UTF_8);
    }

    /**
     * @param context context
     * @param items   item list
     */
    public PetHorizontalAdapter(Context context, ArrayList<PetListItem> items) {
        this.context = context;
        this.items = items;
        setHasStableIds(true);
    }

    @Override
    public void onDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items != null && items.size() > position) {
            PetListItem item = items.get(position);
            if (holder instanceof PersonalBaseViewHolder) {
                ((PersonalBaseViewHolder) holder).bind(holder, item);
            }
        }
    }

    /**
     * viewType is ignored, so every position gets the same layout and holder class.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.ctp, parent, false);
        PetDetailContentViewHolder viewHolder = new PetDetailContentViewHolder(layoutView, context);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * common UI logic
     */
    public static abstract class PersonalBaseViewHolder extends RecyclerView.ViewHolder {

        abstract public void bind(@NonNull RecyclerView.ViewHolder holder, PetListItem item);

        public ViewGroup container;
        public Context context;

        public PersonalBaseViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.container = (ViewGroup) itemView;
            this.context = context;
        }
    }

    public interface SelectionListener {
    }

    public class PetDetailContentViewHolder extends PersonalBaseViewHolder {
        public final PetHorizontalAdapter adapter = PetHorizontalAdapter.this;

        public final View rootView;
        public final ShapeImageView avatar;
        public final TextView countText;
        public final BitmapGuardImageView badge;
        public final BitmapGuardImageView cover;
        public final View bottomBg;

        public PetDetailContentViewHolder(View itemView, Context context) {
            super(itemView, context);
            rootView = itemView;
            avatar = rootView.findViewById(R.id.hhy);
            countText = rootView.findViewById(R.id.hie);
            badge = rootView.findViewById(R.id.agp);
            cover = rootView.findViewById(R.id.agm);
            bottomBg = rootView.findViewById(R.id.hhs);
        }

        @Override
        public void bind(@NonNull RecyclerView.ViewHolder holder, PetListItem item) {
            if (item == null) {
                return;
            }
            if (holder instanceof PetDetailContentViewHolder) {
                PetDetailContentViewHolder ccHolder = (PetDetailContentViewHolder) holder;
                String url = item.url;
                // The fallback image depends on kind: fwh for kind 0 and fvs for any other kind.
                if (item.kind == 0) {
                    ccHolder.avatar.loadImage(url, R.drawable.fwh);
                } else {
                    ccHolder.avatar.loadImage(url, R.drawable.fvs);
                }
                // State 1 shows the remaining time formatted by ChatUtils.formatRemainingTime; any
                // other state formats the count through a string built from a byte table.
                if (item.state == 1) {
                    ccHolder.countText.setText(
                            ChatUtils.formatRemainingTime(item.remainingTime));
                } else {
                    byte[] countFormat = {-73, -35, -34, -40};
                    byte[] countKey = {-5, -85};
                    for (int i = 0; i < countFormat.length; i++) {
                        countFormat[i] ^= countKey[i % countKey.length];
                    }
                    ccHolder.countText.setText(String.format(
                            new String(countFormat, StandardCharsets.UTF_8), item.count));
                }
                // hidden 0 shows the badge and its bottom background; any other value hides both.
                if (item.hidden == 0) {
                    ccHolder.badge.setVisibility(View.VISIBLE);
                    ccHolder.bottomBg.setVisibility(View.VISIBLE);
                } else {
                    ccHolder.badge.setVisibility(View.GONE);
                    ccHolder.bottomBg.setVisibility(View.GONE);
                }
                // With neither position tracked, the cover follows item.selected: 0 gives fvi and
                // any other value gives fvj.
                if (shopPosition == -1 && taskPosition == -1) {
                    if (item.selected == 0) {
                        ccHolder.cover.setBackgroundResource(R.drawable.fvi);
                    } else {
                        ccHolder.cover.setBackgroundResource(R.drawable.fvj);
                    }
                } else {
                    // selected position for this item's kind
                    int i = -1;
                    if (item.kind == 0) {
                        i = shopPosition;
                    } else if (item.kind == 1) {
                        i = taskPosition;
                    }
                    // A tracked position wins. With shopPosition 2, the shop entry at position 2
                    // shows fvj, and a shop entry elsewhere with selected 1 shows fvi. A task
                    // entry with selected 1 still shows fvj while taskPosition is -1.
                    if (i != -1 && i == getLayoutPosition()) {
                        ccHolder.cover.setBackgroundResource(R.drawable.fvj);
                    } else if (item.selected == 0) {
                        ccHolder.cover.setBackgroundResource(R.drawable.fvi);
                    } else {
                        if (i == -1) {
                            ccHolder.cover.setBackgroundResource(R.drawable.fvj);
                        } else {
                            ccHolder.cover.setBackgroundResource(R.drawable.fvi);
                        }
                    }
                }
                // Clicks go to SwitchClickListener, which is given this holder, the item and the
                // value 13.
                ccHolder.rootView.setOnClickListener(new SwitchClickListener(this, item, 13));
            }
        }
    }
}
