/*
 * Inflates layout bal into UserViewHolder rows and looks up each row's AvatarView once when the
 * row is created. getItemCount always returns 0, so the RecyclerView never creates or binds a row
 * here, and onBindViewHolder only casts the holder.
 */
package com.beldetia.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.AvatarView;

import com.plusme.live.R;

import app.im.bridge.ViewUtils;

public class NearByIntersUserAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) holder;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate2(parent,R.layout.bal, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once, in the constructor, by id iki.
         */
        public final AvatarView avatarView;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (AvatarView) itemView.findViewById(R.id.iki);
        }
    }
}
