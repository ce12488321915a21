/*
 * Row holder that keeps the title view and hides the other text view, the reverse of the layout
 * handling in EmojoSimpleClickViewHolder.
 */
package com.beldetia.letter.view.emoji.anchoremoji;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class EmojoSimpleTitleViewHolder extends RecyclerView.ViewHolder {

    public final LMTextView titleView;

    public EmojoSimpleTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = (LMTextView) itemView.findViewById(R.id.kir);
        LMTextView guideChild = (LMTextView) itemView.findViewById(R.id.ldz);
        // The hidden view is set to GONE so it takes no space in the row.
        guideChild.setVisibility(View.GONE);
    }
}
