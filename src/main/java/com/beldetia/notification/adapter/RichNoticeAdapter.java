package com.beldetia.notification.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.ListItem;

/**
 * Rows of the notice list: each notice's title over its subtitle. NoticeListActivity fills
 * {@link #notices} page by page.
 */
public class RichNoticeAdapter extends RecyclerView.Adapter<RichNoticeAdapter.NoticeHolder> {

    public final Context context;
    public final ArrayList<ListItem> notices = new ArrayList<>();
    public OnItemListener noticeListener;

    public interface OnItemListener {

    }

    public RichNoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @NonNull
    @Override
    public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NoticeHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
        ListItem notice = notices.get(position);
        holder.titleView.setText(notice.title);
        holder.subtitleView.setText(notice.subTitle);
    }

    public static class NoticeHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;

        public NoticeHolder(@NonNull LinearLayout row) {
            super(row);
            titleView = new TextView(row.getContext());
            subtitleView = new TextView(row.getContext());
            row.addView(titleView);
            row.addView(subtitleView);
        }
    }
}
