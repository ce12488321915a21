/*
 * Builds every row view in code from an items list that this class reads but never fills, so
 * whoever changes items must also notify the adapter. A section title is a padded frame holding
 * one text view. A badge cell stacks an image, a name and the time left. clickHandler is read when
 * a tap happens, so it may be set after rows are bound.
 */
package com.beldetia.user.badge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import com.beldetia.user.badge.bo.BadgeBo;
import com.beldetia.user.badge.viewholder.BadgeTitleHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

/**
 * The grid of a badge wall page: badges (view type 0) under section titles (view type 1, a
 * BadgeBo of type 1). A badge shows its owned or not-owned image, its name and the time left, and
 * the worn badge is framed. A tap on a badge the user lacks but that has an activity page opens
 * that page; any other tap opens the badge's details.
 */
public class BadgeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter calls exactly one of these per tap, as decided in the badge cell's click
     * handler.
     */
    public interface BadgeClickListener {
        void showBadgeDetail(BadgeBo bo);

        void onEventBadgeClick(BadgeBo bo);
    }

    public final Context context;
    public final boolean isSelf;
    public final Handler handler;
    /**
     * Positions in this list are the adapter positions; titles and badges are mixed in display
     * order.
     */
    public final ArrayList<BadgeBo> items = new ArrayList<>();
    public BadgeClickListener clickHandler;

    public BadgeListAdapter(Context context, boolean isSelf, Handler handler) {
        this.context = context;
        this.isSelf = isSelf;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 is a title; any other type, such as 0 or 2, is drawn as a badge cell.
        return items.get(position).type == 1 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        if (viewType == 1) {
            FrameLayout row = new FrameLayout(ctx);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The title row gets 10dp of padding, converted to whole pixels.
            int pad = ScreenUtils.dpToPixelsRounded(10.0F);
            row.setPadding(pad, pad, pad, pad);
            LMTextView title = new LMTextView(ctx);
            // The title view is found again by id kde.
            title.setId(R.id.kde);
            title.setTextSize(15);
            row.addView(title);
            return new BadgeTitleHolder(row);
        }
        return new BadgeHolder(ctx);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BadgeBo bo = items.get(position);
        if (holder instanceof BadgeTitleHolder) {
            ((BadgeTitleHolder) holder).titleView.setText(bo.name);
            return;
        }
        BadgeHolder badgeHolder = (BadgeHolder) holder;
        badgeHolder.image.loadUrl(bo.getShowImageUrl());
        badgeHolder.name.setText(bo.getBadgeName());
        badgeHolder.leftTime.setText(bo.getLeftTime());
        // A null or empty time left removes the line entirely, so the cell shrinks instead of
        // keeping a blank row.
        badgeHolder.leftTime.setVisibility(TextUtils.isEmpty(bo.getLeftTime()) ? View.GONE : View.VISIBLE);
        // The frame is drawn only when the badge is both owned and worn; isGet 0 with isDress 1
        // gets none. Setting null clears a frame left on a recycled cell.
        badgeHolder.itemView.setBackground(bo.getIsGet() == 1 && bo.getIsDress() == 1 ? badgeHolder.wornFrame : null);
        badgeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no click handler set, the tap does nothing.
                if (clickHandler == null) {
                    return;
                }
                // For example, isGet 0 with a non-empty activity page opens the event. isGet 1, or
                // an empty page, shows the details instead.
                if (bo.getIsGet() != 1 && !TextUtils.isEmpty(bo.getActH5())) {
                    clickHandler.onEventBadgeClick(bo);
                } else {
                    clickHandler.showBadgeDetail(bo);
                }
            }
        });
    }

    /**
     * Each badge cell is a vertical column: a 64dp square image, a single-line name cut off with
     * an ellipsis, and a grey 10sp time line. Every holder has its own frame drawable, with
     * corners rounded by the 6dp padding and a 1dp amber stroke, which onBindViewHolder switches
     * on and off.
     */
    public static class BadgeHolder extends RecyclerView.ViewHolder {
        public final SafeImageView image;
        public final TextView name;
        public final TextView leftTime;
        public final GradientDrawable wornFrame = new GradientDrawable();

        public BadgeHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = ScreenUtils.dpToPixelsRounded(6.0F);
            cell.setPadding(pad, pad, pad, pad);
            int size = ScreenUtils.dpToPixelsRounded(64.0F);
            image = new SafeImageView(context);
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            cell.addView(name);
            leftTime = new TextView(context);
            leftTime.setGravity(Gravity.CENTER);
            leftTime.setTextSize(10);
            leftTime.setTextColor(Color.GRAY);
            cell.addView(leftTime);
            wornFrame.setCornerRadius(pad);
            wornFrame.setStroke(ScreenUtils.dpToPixelsRounded(1.0F), Color.rgb(0xFF, 0xB3, 0x00));
        }
    }
}
