/*
 * Adapter delegate for a single status row whose text and visibility follow the status field.
 * Status 1 and 2 show a string resource with the container hidden; 0 clears the text and shows the
 * container. setStatus stores the value and asks the attached adapter to rebind everything, which
 * makes bind run again with the new status.
 */
package app.recycler2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

/**
 * 状态数据源
 *
 */
public class StatusDelegate extends AdapterDelegate {
    public int status = 1;

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object mItem) {
        final ItemViewHolder vh = (ItemViewHolder) holder;
        StatusItem item = (StatusItem) mItem;
        vh.itemView.setEnabled(false);
        if(vh.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams()).setFullSpan(true);//grid设置占满
        }
        // Any other status value changes nothing, so a recycled holder keeps whatever text and
        // visibility it showed before.
        if (status == 1) {
            vh.title.setAppText(R.string.krz);
            vh.container.setVisibility(View.GONE);
        } else if (status == 2) {
            vh.title.setAppText(R.string.jww);
            vh.container.setVisibility(View.GONE);
        } else if(status == 0){
            vh.title.setAppText("");
            vh.container.setVisibility(View.VISIBLE);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.ccz,
                parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Call only once an adapter is attached, because getAdapter throws IllegalStateException while
     * it is null.
     */
    public void setStatus(int status) {
        this.status = status;
        getAdapter().notifyDataSetChanged();
    }


    /**
     * 状态数据
     */
    public static class StatusItem {

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public LMTextView title;
        public LinearLayout container;

        /**
         * Looks up the title and container views once, and stores the holder as the view's tag so
         * it can be fetched from the view later.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.title = (LMTextView) itemView.findViewById(R.id.llr);
            this.container = (LinearLayout) itemView.findViewById(R.id.drx);
            itemView.setTag(this);
        }
    }
}
