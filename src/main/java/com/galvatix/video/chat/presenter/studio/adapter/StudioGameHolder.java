/*
 * Shows one game's cover image. The constructor sizes the cover to full width and a fixed height
 * and picks a bottom padding from the style and item count. bindData then loads the compact or the
 * full cover URL for the bound item.
 */
package com.galvatix.video.chat.presenter.studio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ShapeImageView;

import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

import studiodata.GameInfo;

import app.util3.ScreenUtils;

public class StudioGameHolder extends BaseRecyclerViewHolder<GameInfo> {
    public boolean compact;
    public int style;
    public int itemHeight;
    public int itemCount;
    public ShapeImageView cover;

    public StudioGameHolder(View convertView, boolean compact, int style, int itemHeightDp, int itemCount, Context context) {
        super(convertView, context);
        this.compact = compact;
        this.style = style;
        this.itemHeight = itemHeightDp;
        this.itemCount = itemCount;
        cover = (ShapeImageView) convertView.findViewById(R.id.eth);
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) cover.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Layout params take pixels, so itemHeight is used here as a pixel height.
        lp.height = this.itemHeight;
        cover.setLayoutParams(lp);

        // Style 2 pads only when there are more than two items, so 3 items give 6dp and 2 give 0.
        // Style 3 pads 4dp when compact and 6dp otherwise. Any other style gets no padding, and
        // setPadding also zeroes the left, top and right edges.
        int paddingBottom = 0;
        if (this.style == 2) {
            if (this.itemCount > 2) {
                paddingBottom = ScreenUtils.dpToPixelsRounded(6f);
            } else {
                paddingBottom = 0;
            }
        } else if (this.style == 3) {
            if (this.compact) {
                paddingBottom = ScreenUtils.dpToPixelsRounded(4f);
            } else {
                paddingBottom = ScreenUtils.dpToPixelsRounded(6f);
            }
        }
        convertView.setPadding(0, 0, 0, paddingBottom);
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void bindData(int position) {
        // Each bind reloads the image, so a reused holder never keeps the previous item's cover.
        cover.loadImage(compact ? data.compactCoverUrl : data.coverUrl, 0);
    }
}
