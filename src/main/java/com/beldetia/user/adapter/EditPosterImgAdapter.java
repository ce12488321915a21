package com.beldetia.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.crop2.CropHelper;
import app.dialog20.DialogFactory;
import app.poster.edit.ImageAdapterListener;
import app.poster.edit.PosterActionCallback;
import app.room.callbacks.ProfileEditActivity;
import app.session.UserProfile;
import app.widget.RemoteImageView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The image posters of the profile edit page, in a grid: each poster, then the Integer add tile
 * while there is room. A tap on a poster opens the choice sheet for it (PosterActionCallback acts on
 * the choice); a tap on the add tile opens the gallery, whose pick comes back to the page through
 * CropHelper.
 */
public class EditPosterImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnImageActionListener {
    }

    public final Context context;
    public final OnImageActionListener listener;
    public final List<Object> items = new ArrayList<>();

    public EditPosterImgAdapter(Context context, OnImageActionListener listener) {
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
            final UserProfile.PosterItem poster = (UserProfile.PosterItem) item;
            tile.loadImage(poster.thumbUrl, R.drawable.poster_add_tile);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageAdapterListener host = (ImageAdapterListener) listener;
                    android.app.Dialog sheet = DialogFactory.createChoiceSheet(host.host, true, false, false, new PosterActionCallback(host, poster));
                    if (sheet != null) {
                        sheet.show();
                    }
                }
            });
        } else {
            tile.setImageResource(R.drawable.poster_add_tile);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileEditActivity page = ((ImageAdapterListener) listener).host;
                    page.imagePicker.resetSourceUri();
                    Intent intent = CropHelper.buildGalleryIntent(page.imagePicker);
                    if (intent != null) {
                        page.startActivityForResult2(intent, 129);
                    }
                }
            });
        }
    }
}
