/*
 * Shows a grid of picture thumbnails from a list of MessageJsonCodec.Tag items. Each cell is a
 * square whose side is a quarter of the screen width minus 86 dp. When the list has four or more
 * items, the delete button is shown on the last cell only. The constructor also copies each tag's
 * path, in list order, into the public paths list. Clicks on the image and on the delete button go
 * to SwitchClickListener and ClickHandler, each given the holder and a code.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickHandler;
import app.click.SwitchClickListener;
import app.im.bridge.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends RecyclerView.Adapter {
    public Context context;
    public float itemSize;
    public List<MessageJsonCodec.Tag> items = new ArrayList<>();
    public boolean showCounter = false;
    public OnPicClickListener listener;
    public ArrayList<String> paths = new ArrayList<>();

    public interface OnPicClickListener {}

    public PicAdapter(Context context, List<MessageJsonCodec.Tag> data, OnPicClickListener listener) {
        this.paths.clear();
        this.context = context;
        this.listener = listener;
        // For a 1080 px wide screen where 86 dp is 258 px, each cell is (1080 - 258) / 4, about
        // 205 px. The holder later truncates this value to an int.
        this.itemSize = (ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixels(context, 86.0F)) / 4;
        if (data != null) {
            // With null data the empty list is kept, so the count is 0 and showCounter stays
            // false.
            this.showCounter = data.size() >= 4;
            this.items = data;
        }
        // paths is filled once here, so later changes to items are not reflected in it.
        for (int i = 0; i < items.size(); i++) {
            MessageJsonCodec.Tag tag = items.get(i);
            paths.add(tag.path);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class PicAdapterHolder extends RecyclerView.ViewHolder {
        public static final int TYPE_IMAGE = 0;

        public ConstraintLayout container;
        public ShapeImageView image;
        public FrameLayout deleteButton;

        public PicAdapterHolder(View view) {
            super(view);

            this.container = (ConstraintLayout) view.findViewById(R.id.mainBody);
            this.image = (ShapeImageView) view.findViewById(R.id.image);
            this.deleteButton = (FrameLayout) view.findViewById(R.id.delete_btn);
            // Each listener is created once per holder and receives the holder itself rather than
            // a fixed position.
            this.image.setOnClickListener(new SwitchClickListener(this, 19));
            this.deleteButton.setOnClickListener(new ClickHandler(this, 22));
            // Width and height both get the truncated itemSize, which makes every cell square.
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.width = params.height = (int) itemSize;
            container.setLayoutParams(params);
        }

        public PicAdapter getAdapter() {
            return PicAdapter.this;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate2(parent, R.layout.item_pic, parent, false);
        return new PicAdapterHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PicAdapterHolder h = (PicAdapterHolder) holder;
        MessageJsonCodec.Tag tag = items.get(position);
        h.image.loadImage(tag.thumbUrl, R.drawable.img_placeholder);
        // When showCounter is false the delete button's visibility is left as it is. When true,
        // only the last position shows it; for example, with 5 items only position 4 does.
        if (showCounter) {
            if (((PicAdapterHolder) holder).getAdapterPosition() == items.size() - 1) {
                h.deleteButton.setVisibility(View.VISIBLE);
            } else {
                h.deleteButton.setVisibility(View.GONE);
            }
        }
    }
}
