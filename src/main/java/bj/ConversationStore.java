package bj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.bo.FondTagBo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagSelectorView, three to a row: a selected tag shows fully opaque, and a tap is
 * handed to the listener with the tag's position.
 */
public class ConversationStore extends RecyclerView.Adapter<ConversationStore.TagHolder> {
    public OnItemClickListener listener;
    public List<FondTagBo> tags = new ArrayList<>();

    public void bind(List<FondTagBo> tags, TagListView view, Context context) {
        this.tags = tags;
        if (view.getAdapter() != this) {
            view.setLayoutManager(new GridLayoutManager(context, 3));
            view.setAdapter(this);
        } else {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull final TagHolder holder, int position) {
        FondTagBo tag = tags.get(position);
        boolean selected = tag.access_select_status(0, 1) == 1;
        holder.textView.setText(tag.access_tag_id("", 1));
        holder.textView.setSelected(selected);
        holder.textView.setAlpha(selected ? 1.0f : 0.5f);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class TagHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TagHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
