/*
 * Holds the title text view of a badge section header row, looked up once by id when the holder is
 * built.
 */
package com.beldetia.user.badge.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class BadgeTitleHolder extends RecyclerView.ViewHolder
{
    public LMTextView titleView;

    public BadgeTitleHolder(View itemView)
    {
        super(itemView);
        titleView = itemView.findViewById(R.id.kde);
    }
}
