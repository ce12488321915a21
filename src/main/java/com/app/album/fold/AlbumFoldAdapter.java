/*
 * Lists album folders as rows showing the name, the file count and a thumbnail taken from the
 * folder's first entry. A MediaItem2 entry has its thumbnail loaded on the background executor by
 * ThumbnailLoader. An ImageUriInfo entry goes through BaseAlbumViewHolder.loadThumbnail. A row
 * click reaches FoldClickListener, which hands the fold to clickListener.
 */
package com.app.album.fold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import com.app.album.holder.BaseAlbumViewHolder;
import com.beldetia.common.common.ImageUriInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.media2.MediaItem2;

import app.album.task.ThumbnailLoader;

import app.async.AsyncExecutors;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AlbumFoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static {
        decode(new byte[]{-84, -99, -113, -124, -128, -73, -126, -99, -119, -80, -119, -112, -99, -123, -120, -125}, new byte[]{-19, -15});
    }

    /**
     * Filled from outside this class; a position indexes straight into it.
     */
    public final List<AlbumFoldInfo> folds = new ArrayList<>();
    public LayoutInflater inflater;
    public Context context;
    /**
     * May be null; FoldClickListener checks for that before calling it.
     */
    public Consumer<AlbumFoldInfo> clickListener;

    public AlbumFoldAdapter(@NonNull Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // Decodes bytes XORed with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int getItemCount() {
        return folds.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is ignored.
        return new AlbumFoldViewHolder(inflater.inflate(R.layout.bgg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AlbumFoldViewHolder foldHolder = (AlbumFoldViewHolder) holder;
        final AlbumFoldInfo albumFold = folds.get(position);
        foldHolder.nameText.setText(albumFold.getFolderName());
        foldHolder.countText.setText(String.valueOf(albumFold.getFileCount()));

        final List<Object> itemInfosList = albumFold.getAlbumFileItemInfosList();
        // When the folder has no entries, no thumbnail load is started for this bind.
        if (itemInfosList != null && itemInfosList.size() > 0) {
            // load thumbnail
            Object info = itemInfosList.get(0);
            if (info instanceof MediaItem2) {
                final Context contextRef = context;
                final MediaItem2 itemInfo = (MediaItem2) info;
                final RemoteImageView thumbnail = foldHolder.thumbnail;
                // The uri tag is set before the placeholder and the async load, so the view
                // records which item it was last bound to.
                thumbnail.setTag(itemInfo.uri);
                // The placeholder is shown until the background loader sets the real image.
                thumbnail.setImageResource(R.drawable.bzk);
                ThumbnailLoader loader = new ThumbnailLoader(contextRef, itemInfo, thumbnail);
                AsyncExecutors.execute(loader);
            } else if (info instanceof ImageUriInfo) {
                ImageUriInfo picInfo = (ImageUriInfo) info;
                BaseAlbumViewHolder.loadThumbnail(foldHolder.thumbnail, picInfo.uri);
            }
        }

        // A new listener is created on each bind so that it captures the fold at this position.
        foldHolder.itemView.setOnClickListener(new FoldClickListener(this, albumFold));
    }

    /**
     * Looks up the thumbnail, name, count and divider views once, when the row is inflated.
     */
    public static class AlbumFoldViewHolder extends RecyclerView.ViewHolder {
        public RemoteImageView thumbnail;
        public LMTextView nameText;
        public LMTextView countText;
        public View divider;

        public AlbumFoldViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.eme);
            nameText = itemView.findViewById(R.id.kjr);
            countText = itemView.findViewById(R.id.kvz);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
