/*
 * Lists gold games from ShareInfo items as an image and a title, and on a tap scrolls the owning
 * LivePrepareFragment's game list horizontally toward that item. The listener field is used only
 * as a path to that fragment: it is cast to GoldGameAdapterListener, so any other implementation
 * would fail the cast.
 */
package com.beldetia.live.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.listeners.GoldGameAdapterListener;
import app.share.LivePrepareFragment;
import app.im.bridge.ViewUtils;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import model.ShareInfo;

public class PrepareGoldGameListAdapter extends RecyclerView.Adapter {

    public List<ShareInfo> items;
    public OnGameItemClickListener listener;

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameViewHolder viewHolder = (GameViewHolder) holder;
        ShareInfo shareInfo = items.get(position);
        // The drawable shows while the image loads or when it cannot be shown.
        viewHolder.iconView.displayImage(shareInfo.imageUrl, R.drawable.bza);
        viewHolder.titleView.setText(shareInfo.title);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate2(parent, R.layout.cmt, parent, false);
        return new GameViewHolder(view);
    }

    public RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /** The horizontal distance that brings the item at position to the middle of the list. */
    public int getScrollDistance(int position) {
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return 0;
        }
        View item = holder.itemView;
        return (item.getLeft() + item.getRight()) / 2 - recyclerView.getWidth() / 2;
    }

    /**
     * Has no methods; the click handler casts it to GoldGameAdapterListener to reach the fragment.
     */
    public interface OnGameItemClickListener {
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ShapeImageView iconView;

        public GameViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.cxv);
            titleView = itemView.findViewById(R.id.cqi);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Without a listener the tap only reaches analytics; getAdapterPosition can
                    // return NO_POSITION (-1) when the holder is not bound at that moment.
                    if (getOuter().listener != null) {
                        //点击游戏ItemView的回调方法
                        int position = getAdapterPosition();
                        GoldGameAdapterListener listener1 = (GoldGameAdapterListener) getOuter().listener;
                        LivePrepareFragment livePrepareFragment = listener1.owner;
                        // Scrolls only when the fragment has both its adapter and its RecyclerView
                        // and reports the list as scrollable.
                        if (livePrepareFragment.gameListAdapter != null && livePrepareFragment.gameRecyclerView != null && livePrepareFragment.canScrollGameList()) {
                            //滚动列表到点击的item
                            livePrepareFragment.selectedGamePosition = position;
                            // The selected position is stored before the distance is asked for,
                            // and the result is used as a horizontal offset.
                            int moveDistance = livePrepareFragment.gameListAdapter.getScrollDistance(position);
                            livePrepareFragment.gameRecyclerView.smoothScrollBy(moveDistance, 0);
                        }
                    }
                    // Every tap is reported to analytics, whether or not it scrolled.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        final PrepareGoldGameListAdapter getOuter() {
            return PrepareGoldGameListAdapter.this;
        }
    }
}
