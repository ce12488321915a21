/*
 * Binds a function tile in the album grid. The holder looks up its icon and label once, and bind
 * stores the item as the view's tag and then picks the icon and text from the item's type.
 */
package com.app.album.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.click.ClickHandler;

import album.file.ui.AlbumFileItem;

import com.app.album.file.AlbumFileType;
import com.plusme.live.R;

/**
 * Common functional item type
 */

public class AlbumFunctionViewHolder extends BaseViewHolder {
    public static final int DEFAULT_TYPE;

    public ImageView icon;
    public TextView label;

    static {
        DEFAULT_TYPE = 0;
    }

    public AlbumFunctionViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.cpc);
        label = itemView.findViewById(R.id.cpd);
        itemView.setOnClickListener(new ClickHandler(this, 11));
    }

    @Override
    public void bind(int position, AlbumFileItem item) {
        this.itemView.setTag(item);

        // Only the take-photo and take-video types set content. Any other type leaves whatever
        // icon and label the recycled view showed before.
        if (item.type == AlbumFileType.ITEM_TYPE_TAKE_PHOTO) {
            icon.setImageResource(R.drawable.ic);
            label.setText(R.string.jqi);
        } else if (item.type == AlbumFileType.ITEM_TYPE_TAKE_VIDEO) {
            icon.setImageResource(R.drawable.id);
            label.setText(R.string.jqj);
        }
    }
}
