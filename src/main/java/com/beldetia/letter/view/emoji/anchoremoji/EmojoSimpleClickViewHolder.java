/*
 * Row holder that hides one text view and keeps the other for binding.
 */
package com.beldetia.letter.view.emoji.anchoremoji;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class EmojoSimpleClickViewHolder extends RecyclerView.ViewHolder {

    public final LMTextView textView;

    public EmojoSimpleClickViewHolder(@NonNull View itemView) {
        super(itemView);
        LMTextView guideChild = (LMTextView) itemView.findViewById(R.id.kir);
        // GONE, unlike INVISIBLE, also removes the hidden view from layout so it takes no space.
        guideChild.setVisibility(View.GONE);
        textView = (LMTextView) itemView.findViewById(R.id.ldz);
    }
}
