/*
 * Shows a list of mixed items as plain text rows and passes each tap to the listener with the item
 * and its position. Each row is a full-width TextView built in code, and only BulletinRes items
 * get text, their title.
 */
package app.bulletin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bulletin.Bulletin;

import java.util.ArrayList;
import java.util.List;

// 公告样式列表：头部、置顶公告和各个样式，点击交给监听者
public class BulletinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(Object item, int position);
    }

    /**
     * Callers fill this list directly and must call a notify method on the adapter for the rows to
     * redraw.
     */
    public List<Object> items = new ArrayList<>();
    public OnItemClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The position is captured when the row is bound, so a tap reports the index from that
        // row's last bind.
        final Object item = items.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(item instanceof Bulletin.BulletinRes ? ((Bulletin.BulletinRes) item).title : "");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
