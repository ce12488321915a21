package com.beldetia.user.login.view.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked for an appeal. An item is either the path of a picked image or the Integer 2,
 * the tile for adding another image, which stays last while fewer than three images are picked.
 */
public class AppealUploadImageAdapter extends RecyclerView.Adapter<AppealUploadImageAdapter.ImageHolder> {

    /** Told of the adapter's events by the appeal page. */
    public interface AppealImageListener {
    }

    public final List<Object> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public final AppealImageListener listener;

    public AppealUploadImageAdapter(Context context, AppealImageListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.appeal_upload_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        Object item = items.get(position);
        boolean isImage = item instanceof String;
        holder.imageView.setVisibility(isImage ? View.VISIBLE : View.GONE);
        holder.addView.setVisibility(isImage ? View.GONE : View.VISIBLE);
        if (isImage) {
            holder.imageView.setImageURI(Uri.parse((String) item));
        }
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final View addView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.appeal_image);
            addView = itemView.findViewById(R.id.appeal_add_image);
        }
    }
}
