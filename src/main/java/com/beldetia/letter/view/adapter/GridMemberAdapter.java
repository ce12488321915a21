/*
 * Shows a grid of UserInfo avatars whose public members list is filled by callers. Each bind loads
 * the avatar with a default placeholder and passes the user's roomName to setVirefiedImg. It then
 * sets the avatar config's fontSize to 16dp in pixels when a config exists, and shows the badge
 * only when maxCount is 0.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;
import app.widget.LoadingImageView;

import com.beldetia.letter.data.UserInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class GridMemberAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    public List<UserInfo> members = new ArrayList<>();

    public GridMemberAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        UserInfo user = members.get(position);
        viewHolder.avatar.loadImage(user.avatarUrl, R.drawable.bzd);
        viewHolder.avatar.setVirefiedImg(user.roomName);
        ShapeImageView avatar = viewHolder.avatar;
        // 16dp converted to rounded pixels: at density 2.0 this gives 32.
        int verifiedSize = ScreenUtils.dpToPixelsRounded(16.0F);
        ScreenUtils.dpToPixelsRounded(16.0F);
        LoadingImageView params = avatar.config;
        // config can be null; the size is applied only when it exists.
        if (params != null) {
            params.fontSize = verifiedSize;
        }

        // Only a maxCount of exactly 0 shows the badge; any other value, including negatives,
        // hides it.
        if (user.maxCount == 0) {
            viewHolder.badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badge.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        // Null parent: root layout params from the XML are not resolved against the RecyclerView.
        View view = inflater.inflate(R.layout.ayt, null);
        holder = new ViewHolder(view);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ShapeImageView avatar;
        public BitmapGuardImageView badge;

        /**
         * Finds the avatar and badge views once per created cell so binding only updates their
         * content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (ShapeImageView) itemView.findViewById(R.id.czz);
            badge = (BitmapGuardImageView) itemView.findViewById(R.id.czy);
        }
    }
}
