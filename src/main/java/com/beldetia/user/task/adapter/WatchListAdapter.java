/*
 * Shows a RecyclerView list of WatchItem rows, each with an icon, a title from the item's label, a
 * status text and a progress bar, all chosen from the item's status (0 to 3) and the adapter's
 * mode. For status 1, bind also reads the previous item, so the list's order matters. Only
 * status-2 rows get a WatchItemClickListener. Its result comes back through WatchRequestCallback,
 * which posts a WatchResultRunnable on handler, and that runnable edits the item, calls
 * notifyItemChanged and may call listener.
 */
package com.beldetia.user.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.checkin.WatchItem;
import app.res.ResourceProvider;
import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class WatchListAdapter extends RecyclerView.Adapter {

    /**
     * WatchResultRunnable sets status on these same objects, and bind reads the item before a
     * status-1 item to size its progress bar.
     */
    public ArrayList<WatchItem> items;
    public Context context;
    /**
     * Mode 3 gives rows a transparent background and a white title; any other value gives a white
     * background and a translucent dark title.
     */
    public int mode;
    /**
     * Only WatchRequestCallback uses this, to post request results back, so it must be non-null
     * before a status-2 row is clicked.
     */
    public Handler handler;
    /**
     * Stays null unless set from outside; WatchResultRunnable checks it for null before calling
     * onTaskChanged.
     */
    public TaskAdapter.OnTaskChangeListener listener;

    public WatchListAdapter(Context context, int mode, ArrayList<WatchItem> items, Handler handler) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound before data is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.ajb, parent, false);

        return new WatchItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final WatchItem item = items.get(position);
        final BindableViewHolder bh = (BindableViewHolder) holder;
        bh.bind(item, position);
    }

    public static abstract class BindableViewHolder extends RecyclerView.ViewHolder {

        public BindableViewHolder(final View itemView) {
            super(itemView);
        }

        public abstract void bind(final WatchItem item, final int position);
    }

    public class WatchItemViewHolder extends BindableViewHolder {

        //供点击回调访问所属的adapter
        public final WatchListAdapter adapter = WatchListAdapter.this;
        public RemoteImageView icon;
        public LMTextView titleView;
        public LMTextView statusView;
        public ProgressBar progressBar;

        public WatchItemViewHolder(final View itemView) {
            super(itemView);
            icon = (RemoteImageView) itemView.findViewById(R.id.ewa);
            titleView = (LMTextView) itemView.findViewById(R.id.lgo);
            statusView = (LMTextView) itemView.findViewById(R.id.lby);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

            // The background is set once per created holder, from the outer adapter's mode, not on
            // each bind.
            if (mode == 3) {
                itemView.setBackgroundColor(0);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
            }

        }

        @Override
        public void bind(final WatchItem item, final int position) {
            int src = R.drawable.gwn;
            // Statuses 2 and 3 share one icon; 0, 1 and any other value use the default one.
            if (item.status == 2 || item.status == 3) {
                src = R.drawable.gwl;
            }
            icon.setSrcResIdAndShow(src);

            titleView.setAppText(item.label + " " + ResourceProvider.getInstance().getString(R.string.jta));
            int titleColor = WatchListAdapter.this.mode == 3 ? Color.WHITE : 0x99333333;
            if (item.status == 3) {
                titleColor = ResourceProvider.getInstance().getColor(R.color.lb);
            }
            titleView.setTextColor(titleColor);

            // Any status outside 0 to 3 keeps this default text, the same one status 1 uses.
            int str = R.string.jtc;
            switch (item.status) {
                case 0:
                    str = R.string.jtb;
                    break;
                case 1:
                    str = R.string.jtc;
                    break;
                case 2:
                    str = R.string.jsy;
                    break;
                case 3:
                    str = R.string.jsz;
                    break;
            }
            statusView.setAppText(str);

            // Status 3 and any unlisted value keep this default color, the same as status 0.
            int t = 0x4d333333;
            switch (item.status) {
                case 0:
                    t = 0x4d333333;
                    break;
                case 1:
                    t = 0xffbe00e5;
                    break;
                case 2:
                    t = 0xffffffff;
                    break;
            }
            statusView.setTextColor(t);

            // Only status 1 fills the bar; 0 and 3 show an empty bar, while 2 hides the bar but
            // keeps its space and puts a background behind the status text.
            switch (item.status) {
                case 0:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    statusView.setBackgroundResource(0);
                    break;
                case 1:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setBackgroundResource(0);
                    if (position == 0) {
                        // The first item's bar runs from zero: for minutes 5 and watchedSeconds
                        // 120, max is 300 and progress 120.
                        long max = item.minutes * 60;
                        progressBar.setMax((int) max);
                        long progress = item.watchedSeconds;
                        progressBar.setProgress((int) progress);
                    } else if (position > 0) {
                        // Later items measure only the span since the previous item's minutes:
                        // previous 5, this 10 and watchedSeconds 420 give max 300 and progress
                        // 120.
                        final WatchItem last = items.get(position - 1);
                        long max = item.minutes * 60 - last.minutes * 60;
                        progressBar.setMax((int) max);
                        long progress = item.watchedSeconds - last.minutes * 60;
                        progressBar.setProgress((int) progress);
                    }
                    break;
                case 2:
                    progressBar.setVisibility(View.INVISIBLE);
                    statusView.setBackgroundResource(R.drawable.zf);
                    break;
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    statusView.setBackgroundResource(0);
                    break;
            }

            if (item.status == 3) {
                statusView.setEnabled(false);
                statusView.setClickable(false);
            }

            if (item.status == 2) {
                // The listener captures this holder, the item and the position, so the request
                // result can update the same row.
                statusView.setOnClickListener(new WatchItemClickListener(this, item, position));
            }
        }
    }

}
