/*
 * Inflates layout baj through ViewUtils.inflate2 into an anonymous ViewHolder whose toString only
 * calls the superclass. Because getItemCount always returns 0 and onBindViewHolder is empty, the
 * RecyclerView shows no rows from this adapter.
 */
package com.beldetia.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import app.im.bridge.ViewUtils;

public class NearByIntersUserBgAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate2(parent,R.layout.baj, parent, false);
        return new RecyclerView.ViewHolder(view) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
