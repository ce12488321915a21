/*
 * Row holder that looks up the message text view once when the holder is created, so binding code
 * can reuse the messageView field for every bind of the row.
 */
package com.beldetia.letter.view.emoji.anchoremoji;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class EmojoSimpleMsgViewHolder extends RecyclerView.ViewHolder {

    public final LMTextView messageView;

    public EmojoSimpleMsgViewHolder(@NonNull View itemView) {
        super(itemView);
        messageView = (LMTextView) itemView.findViewById(R.id.ksg);
    }
}
