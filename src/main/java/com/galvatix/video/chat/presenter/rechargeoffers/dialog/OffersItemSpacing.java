/*
 * Sets the horizontal gaps around each card in the dialog's offer list. The first card gets the
 * edge gap on its left and every later card gets the inner gap, while only the last card gets the
 * edge gap on its right. The row therefore starts and ends with edge gaps, and the inner gap
 * separates the cards.
 */
package com.galvatix.video.chat.presenter.rechargeoffers.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OffersItemSpacing extends RecyclerView.ItemDecoration {

    public final RechargeOffersDialog dialog;
    public final int offerEdgeSpacing;
    public final int offerInnerSpacing;

    public OffersItemSpacing(RechargeOffersDialog dialog, int offerEdgeSpacing, int offerInnerSpacing) {
        this.dialog = dialog;
        this.offerEdgeSpacing = offerEdgeSpacing;
        this.offerInnerSpacing = offerInnerSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The position can be RecyclerView.NO_POSITION (-1) for a view that is being removed. That
        // view gets the inner left gap, and it gets the right edge gap only when the adapter is
        // empty, because 0 - 1 also equals -1.
        int index = parent.getChildAdapterPosition(view);
        if (index == 0) {
            outRect.left = offerEdgeSpacing;
        } else {
            outRect.left = offerInnerSpacing;
        }
        if (index == dialog.adapter.getItemCount() - 1) {
            outRect.right = offerEdgeSpacing;
        } else {
            outRect.right = 0;
        }
    }
}
