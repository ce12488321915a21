/*
 * Shows share targets as icon-and-label cells from a copy of the given list, showing at most eight
 * of them unless showAll is set; each cell's click goes to a ShareClickListener built with this
 * adapter and the cell's index.
 */
package com.beldetia.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.config11.SelectionListener;
import app.share3.GiftTable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OtherShareAdapter extends RecyclerView.Adapter {

    public List<GiftTable.GiftItem> shareItems = new ArrayList();
    public boolean showAll = false;
    public SelectionListener shareListener;

    public OtherShareAdapter(LinkedList<GiftTable.GiftItem> items) {
        // A null list leaves the adapter empty instead of failing.
        if (items == null)
            return;
        shareItems.addAll(items);
    }

    @Override
    public int getItemCount() {
        // With 11 items the count is 8 while showAll is false and 11 once it is true; RecyclerView
        // only sees the change when the caller notifies it.
        if (showAll) {
            return shareItems.size();
        } else if (shareItems.size() > 8) {
            return 8;
        } else {
            return shareItems.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means layout params on the layout's root are not applied to
        // the cell.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bbd, null);

        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        ((ShareViewHolder) viewHolder).labelView.setAppText(shareItems.get(index).nameResId);
        ((ShareViewHolder) viewHolder).iconView.setImageResource(shareItems.get(index).iconResId);
        ((ShareViewHolder) viewHolder).itemView.setOnClickListener(new ShareClickListener(this, index));
    }


    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iconView;
        public LMTextView labelView;

        public ShareViewHolder(View itemView) {
            super(itemView);

            iconView = (SimpleDraweeView) itemView.findViewById(R.id.eao);
            labelView = (LMTextView) itemView.findViewById(R.id.eap);
        }
    }
}
