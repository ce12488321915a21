/*
 * Adds a 1dp gap below every row of the cancel dialog's list except the last row, so spacing
 * appears only between rows. The last row is found by comparing the row's adapter position with
 * the item count of the dialog's adapter; for example, with 4 items, positions 0 to 2 get the gap
 * and position 3 gets none.
 */
package com.beldetia.anchor.subscription.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;

public class AnchorSubscriptionCancelDecoration extends RecyclerView.ItemDecoration{
    public final AnchorSubscriptionCancelDialog dialog;

    public AnchorSubscriptionCancelDecoration(AnchorSubscriptionCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A row that is being removed can report position -1, which never equals count - 1 unless
        // the list is empty, so such a row still gets the gap.
        if (parent.getChildAdapterPosition(view) != this.dialog.adapter.getItemCount() - 1) {
            outRect.bottom = ScreenUtils.dpToPixelsRounded(1.0F);
        }

    }
}
