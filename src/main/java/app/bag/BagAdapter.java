/*
 * RecyclerView adapter that draws selectable tab chips, one per CacheKey in items. Each bind sizes
 * the chip container from wrapContent and then applies one of three styles. Level 2 gives a locked
 * look with a leading icon, visible marks the selected chip in bold, and anything else is a plain
 * unselected chip. Clicks go through a PanelClickListener that carries this adapter and the bound
 * position.
 */
package app.bag;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.im.bridge.ViewUtils;
import app.key.CacheKey;
import app.res.ResourceProvider;
import app.ui.listener.PanelClickListener;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class BagAdapter extends RecyclerView.Adapter {

    public final List<CacheKey> items = new ArrayList<>();
    public Listener listener;
    public Context context;
    /**
     * When true, each chip wraps its text; when false, it stretches to the parent width. The flag
     * is read on every bind, so a change shows after the next rebind.
     */
    public boolean wrapContent = true;

    public BagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BagInnerTabViewHolder viewHolder = (BagInnerTabViewHolder) holder;
        // Skips positions past the end of the list, leaving the holder as it was.
        if (items.isEmpty() || items.size() <= position) {
            return;
        }

        CacheKey item = items.get(position);

        boolean wrapContent = this.wrapContent;
        ViewGroup.LayoutParams params = viewHolder.container.getLayoutParams();
        params.width = wrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        viewHolder.container.setLayoutParams(params);

        viewHolder.label.setAppText(item.label);
        // Level 2 is checked first, so a level-2 item gets the locked style even when visible is
        // true.
        if (item.level == 2) {
            viewHolder.container.setBackgroundResource(R.drawable.bct);
            ViewUtils.setTextColorRes(R.color.ft, viewHolder.label);
            viewHolder.label.setTypeface(null, Typeface.NORMAL);

            Drawable locked = ResourceProvider.getInstance().getDrawable(R.drawable.dcu);
            viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(locked, null, null, null);
        } else if (item.visible) {
            viewHolder.container.setBackgroundResource(R.drawable.yg);
            ViewUtils.setTextColorRes(R.color.adl, viewHolder.label);
            viewHolder.label.setTypeface(null, Typeface.BOLD);
            // The non-locked branches clear compound drawables because a recycled holder may still
            // carry the lock icon from an earlier bind.
            viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.yh);
            ViewUtils.setTextColorRes(R.color.es, viewHolder.label);
            viewHolder.label.setTypeface(null, Typeface.NORMAL);
            viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // A new listener is made on each bind so that the captured position matches the item just
        // bound.
        viewHolder.container.setOnClickListener(new PanelClickListener(this, position, 1));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.jj, parent, false);
        return new BagInnerTabViewHolder(view);
    }

    public interface Listener {
    }

    public static class BagInnerTabViewHolder extends RecyclerView.ViewHolder {

        public final View container;
        public final LMAppCompatTextView label;

        public BagInnerTabViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.arh);
            label = itemView.findViewById(R.id.lcr);
        }
    }

}
