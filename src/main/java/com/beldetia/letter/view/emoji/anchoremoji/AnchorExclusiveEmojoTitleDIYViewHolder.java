/*
 * Caches the title, subtitle, count and action text views of one list row, together with a
 * Context, so adapter binding code can set them without repeating view lookups.
 */
package com.beldetia.letter.view.emoji.anchoremoji;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class AnchorExclusiveEmojoTitleDIYViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_INT = 0;
    public final LMTextView titleTextView;
    public final LMTextView subtitleTextView;
    public final LMTextView countTextView;
    public final LMTextView actionTextView;
    public Context context;

    /**
     * Each lookup runs once per holder; if the inflated row lacks one of these ids, the matching
     * field is null.
     */
    public AnchorExclusiveEmojoTitleDIYViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        LMTextView guideChild = (LMTextView) itemView.findViewById(R.id.kir);
        titleTextView = (LMTextView) itemView.findViewById(R.id.kiq);
        subtitleTextView = (LMTextView) itemView.findViewById(R.id.kio);
        countTextView = (LMTextView) itemView.findViewById(R.id.kjc);
        actionTextView = (LMTextView) itemView.findViewById(R.id.kiy);
    }
}
