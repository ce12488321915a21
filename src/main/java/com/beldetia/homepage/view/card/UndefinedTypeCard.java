/*
 * Card of an entry whose type this version does not know: it shows an empty view of no height and
 * binds nothing to it.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class UndefinedTypeCard extends BaseCard {

    public static class UndefinedTypeCardHolder extends RecyclerView.ViewHolder {
        public UndefinedTypeCardHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType, Context context, String key) {
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        view.setVisibility(View.GONE);
        return new UndefinedTypeCardHolder(view);
    }
}
