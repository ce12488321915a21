/*
 * Shows gift choices as selectable cards in a RecyclerView and keeps track of which one is picked.
 * The owner fills the public items list and then calls notifyDataSetChanged. Each bind draws the
 * icon, title and subtitle, and chooses a background from the bean's selected flag and a badge
 * from its kind. A tap stores that bean and position as the selection and rebinds every row.
 * getSelectedGifts reads the stored bean back as a list of zero or one element.
 */
package com.galvatix.video.chat.privatepaylive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.privatepaylive.bean.GuideChooseGiftBean;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class GuideChooseGiftAdapter extends RecyclerView.Adapter {

    /**
     * The owning fragment clears and refills this list directly, so it must call
     * notifyDataSetChanged after each change.
     */
    public final List<GuideChooseGiftBean> items = new ArrayList<>();

    public final Context context;

    /**
     * The last bean recorded as picked, set either by a tap or by binding a row whose bean has
     * selected set to true; null until one of those happens.
     */
    public GuideChooseGiftBean selectedBean;

    /**
     * The adapter position that goes with selectedBean; it starts at 0 and is only written
     * together with it.
     */
    public int selectedPosition;

    public GuideChooseGiftAdapter(Context context) {
        this.context = context;
    }

    /** The gift picked in the list (one at a time), or none yet. */
    public List<GuideChooseGiftBean> getSelectedGifts() {
        // A fresh list is built on each call, so callers can change it without touching the
        // adapter's state.
        List<GuideChooseGiftBean> gifts = new ArrayList<>();
        if (selectedBean != null) {
            gifts.add(selectedBean);
        }
        return gifts;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the view itself.
        return new GuideChooseGiftViewHolder(
                LayoutInflater.from(context).inflate(R.layout.ayl, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GuideChooseGiftViewHolder giftViewHolder = (GuideChooseGiftViewHolder) holder;
        // A position past the end of the list binds nothing, so the holder keeps whatever it
        // showed before.
        if (this.items.size() > position) {
            GuideChooseGiftBean giftBean = this.items.get(position);
            // Binding a pre-selected bean records it as the selection, so the bean built with
            // selected true is returned by getSelectedGifts once its row is bound, even before any
            // tap.
            if (giftBean.selected) {
                selectedBean = giftBean;
                selectedPosition = position;
            }
            giftViewHolder.icon.displayImage(giftBean.iconUrl, -1);
            giftViewHolder.nameText.setAppText(giftBean.title);
            giftViewHolder.priceText.setAppText(giftBean.subtitle);
            if (giftBean.selected) {
                giftViewHolder.itemLayout.setBackgroundResource(
                        R.drawable.alj);
            } else {
                giftViewHolder.itemLayout.setBackgroundResource(
                        R.drawable.alk);
            }
            // Only kinds 101, 102 and 103 set a badge; any other kind leaves the badge as it was,
            // so a recycled holder keeps the previous item's badge.
            if (giftBean.kind == 101) {
                giftViewHolder.badge.setImageRes(R.drawable.ebu);
            } else if (giftBean.kind == 102) {
                giftViewHolder.badge.setImageRes(R.drawable.ebz);
            } else if (giftBean.kind == 103) {
                giftViewHolder.badge.setImageRes(R.drawable.ebv);
            }
            // The lambda captures the bean and position of this bind, and notifyDataSetChanged
            // then rebinds all rows.
            giftViewHolder.itemLayout.setOnClickListener(v -> {
                        selectedPosition = position;
                        selectedBean = giftBean;
                        notifyDataSetChanged();
                    });
        }
    }

    /**
     * Looks up the five row views once per inflated layout, so binds reuse them.
     */
    public static class GuideChooseGiftViewHolder extends RecyclerView.ViewHolder {

        public final ShapeImageView icon;

        public final LMTextView nameText;

        public final LMTextView priceText;

        public final ConstraintLayout itemLayout;

        public final ShapeImageView badge;

        public GuideChooseGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ekd);
            nameText = itemView.findViewById(R.id.klw);
            priceText = itemView.findViewById(R.id.klu);
            itemLayout = itemView.findViewById(R.id.asa);
            badge = itemView.findViewById(R.id.eka);
        }
    }
}
