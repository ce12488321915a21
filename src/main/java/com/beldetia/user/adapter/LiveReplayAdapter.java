package com.beldetia.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dynamic.report.ReplayItemListener;
import app.main.GameItem;
import app.session.UserProfile;
import app.widget.RemoteImageView;

import com.beldetia.user.fra.LiveRecordFragment;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The replays of a user's lives: an optional header view (the page's tip), one row a replay, and
 * a footer that shows loading until no more pages come.
 */
public class LiveReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum PageType {
        ME, ANCHOR
    }

    /** Told of the row actions; the page sets it, the rows call nothing extra on it yet. */
    public interface ActionListener {
    }

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public Context context;
    public List<GameItem> replayList = new ArrayList<>();
    public View headerView;
    public UserProfile userInfo;
    public boolean noMoreData;
    public PageType pageType = PageType.ME;
    public ReplayItemListener itemListener;
    public ActionListener actionListener;
    public LiveRecordFragment.ReplayListener replayListener;

    public LiveReplayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (headerView != null ? 1 : 0) + replayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_live_replay_footer, parent, false)) {
            };
        }
        return new ReplayHolder(inflater.inflate(R.layout.item_live_replay, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            holder.itemView.setVisibility(noMoreData || replayList.isEmpty() ? View.GONE : View.VISIBLE);
            return;
        }
        if (type != TYPE_ITEM) {
            return;
        }
        final int index = position - (headerView != null ? 1 : 0);
        final GameItem item = replayList.get(index);
        final ReplayHolder replayHolder = (ReplayHolder) holder;
        replayHolder.cover.loadImage(item.coverPath, R.drawable.bzb);
        replayHolder.title.setText(item.titleText);
        replayHolder.views.setText(String.valueOf(item.viewCount));
        replayHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayListener != null) {
                    replayListener.onItemBitmapReady(item, coverBitmap(replayHolder.cover));
                }
            }
        });
        if (itemListener != null) {
            itemListener.onItemShown(index);
        }
    }

    static Bitmap coverBitmap(RemoteImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public static class ReplayHolder extends RecyclerView.ViewHolder {
        public RemoteImageView cover;
        public TextView title;
        public TextView views;

        public ReplayHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.replay_cover);
            title = itemView.findViewById(R.id.replay_title);
            views = itemView.findViewById(R.id.replay_views);
        }
    }
}
