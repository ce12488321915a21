/*
 * RecyclerView adapter for a small grid of avatars taken from avatarUrls. The caller sets itemSize
 * and the list and then notifies. Only positions 0 to 3 are bound. Positions 0 to 2 load their URL
 * straight into the avatar view with a placeholder, while position 3 also shows a badge view at
 * the same size.
 */
package com.beldetia.live.discover.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import widget.FrescoImageView;
import app.im.bridge.ViewUtils;

import com.beldetia.live.activity.adapter.AbsRecyclerViewAdapter;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class AvartAdapter extends AbsRecyclerViewAdapter {

    public int itemSize;

    public List<String> avatarUrls = new ArrayList<>();

    @Override
    public int getItemCount() {
        // A null list counts as empty. The count is not capped at four, so any extra items are
        // created but get no binding.
        return avatarUrls == null ? 0 : avatarUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder0, int position) {
        // Views at positions 4 and above are left as they are, with no size, image or badge
        // applied.
        if (position >= 4) return;

        AvatarHolder holder = (AvatarHolder) holder0;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.avatarView.getLayoutParams();
        // Width and height both take itemSize, so each avatar is square. For example, itemSize 120
        // gives a 120×120 view.
        params.width = params.height = this.itemSize;
        holder.avatarView.setLayoutParams(params);
        // Only the fourth cell loads through CommonsSDK, with an AvatarLoadCallback given this
        // adapter, 8 and the image view, and shows badgeView.
        if (position == 3) {
            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) holder.badgeView.getLayoutParams();
            params2.width = params2.height = this.itemSize;
            holder.badgeView.setLayoutParams(params2);

            String url = avatarUrls.get(position);
            FrescoImageView imageView = holder.avatarView;
            CommonsSDK.loadImage(url, new listeners.AvatarLoadCallback(this, 8, imageView));
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            String url = avatarUrls.get(position);
            holder.avatarView.loadUrl(url, R.drawable.ahb);
            // Hiding the badge in this branch matters because a recycled holder may have shown it
            // at position 3.
            holder.badgeView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = ViewUtils.inflate2(viewGroup, R.layout.awd, viewGroup, false);
        return new AvatarHolder(view);
    }

    /**
     * Caches the avatar and badge image views looked up once per inflated cell.
     */
    public static class AvatarHolder extends RecyclerView.ViewHolder {

        public FrescoImageView avatarView;
        public FrescoImageView badgeView;

        public AvatarHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iyy);
            badgeView = itemView.findViewById(R.id.iyz);
        }

    }
}
