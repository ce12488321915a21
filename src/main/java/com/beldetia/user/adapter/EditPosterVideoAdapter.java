package com.beldetia.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.main.MusicSelectActivity;
import app.poster.edit.VideoAdapterListener;
import app.session.UserProfile;
import app.widget.RemoteImageView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The video poster of the profile edit page: the poster itself, or the Integer add tile when there
 * is none. A tap on the add tile opens the video picker (MusicSelectActivity, as
 * PosterErrorCallback does).
 */
public class EditPosterVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnVideoActionListener {
    }

    public final Context context;
    public final OnVideoActionListener listener;
    public final List<Object> items = new ArrayList<>();

    public EditPosterVideoAdapter(Context context, OnVideoActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RemoteImageView tile = new RemoteImageView(context, null);
        int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RemoteImageView tile = (RemoteImageView) holder.itemView;
        Object item = items.get(position);
        if (item instanceof UserProfile.PosterItem) {
            UserProfile.PosterItem poster = (UserProfile.PosterItem) item;
            tile.loadImage(poster.thumbUrl, R.drawable.poster_add_tile);
            tile.setOnClickListener(null);
        } else {
            tile.setImageResource(R.drawable.poster_add_tile);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MusicSelectActivity.startForResult(((VideoAdapterListener) listener).host, 4, 5);
                }
            });
        }
    }
}
