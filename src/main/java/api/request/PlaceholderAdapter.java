/*
 * Sets out a RecyclerView adapter with the same two row types as FeedAdapter: a normal content row
 * and a full-span load-more footer, but no data list. getItemCount reports zero rows, so a
 * RecyclerView using it asks for no view types, holders or binds. The content holder only looks up
 * its child views and forwards clicks to analytics, and the footer always shows the spinner.
 */
package api.request;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util4.BitFormatter;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlaceholderAdapter extends RecyclerView.Adapter {
    /**
     * Row type ids matched in onCreateViewHolder: 1 inflates a content row and 2 inflates the
     * footer layout that FeedAdapter also uses.
     */
    private static final int VIEW_HOLDER_TYPE_NORMAL = 1;
    private static final int VIEW_HOLDER_TYPE_ITEM_FOOTER = 2;
    @Override
    public int getItemViewType(int position) {
        throw null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only a LoadMoreViewHolder is bound, always with a null formatter and state 0, which
        // bindLoadMore ignores.
        PlaceholderViewHolder placeholderHolder = (PlaceholderViewHolder) holder;
        if (!(placeholderHolder instanceof LoadMoreViewHolder)) {
            throw null;
        }
        ((LoadMoreViewHolder) placeholderHolder).bindLoadMore(null, 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlaceholderViewHolder holder = null;
        // A type other than 1 or 2 yields a null holder.
        switch (viewType) {
            case VIEW_HOLDER_TYPE_NORMAL: {
                View view = LayoutInflater.from(null).inflate(R.layout.qb, parent, false);
                holder = new ContentViewHolder(view);
                break;
            }
            case VIEW_HOLDER_TYPE_ITEM_FOOTER: {
                View view = LayoutInflater.from(null).inflate(R.layout.ben, parent, false);
                holder = new LoadMoreViewHolder(view);
                break;
            }
        }return holder;
    }

    public class ContentViewHolder extends PlaceholderViewHolder implements View.OnClickListener {
        public ShapeImageView avatar;
        public LMTextView nickname;

        public BitmapGuardImageView followIcon;
        public LMTextView countText;
        public RemoteImageView inputBox;
        public LMTextView statusText;
        public View itemView;

        /**
         * Caches the row's child views once per holder, so binding does not need to search the
         * view tree again.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = itemView.findViewById(R.id.elj);
            nickname = itemView.findViewById(R.id.ksm);
            followIcon = itemView.findViewById(R.id.ejg);
            countText = itemView.findViewById(R.id.kqu);
            BitmapGuardImageView extraIcon = itemView.findViewById(R.id.efz);
            EditText amountInput = itemView.findViewById(R.id.buw);
            inputBox = itemView.findViewById(R.id.ekc);
            statusText = itemView.findViewById(R.id.klx);
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The click is only reported to the analytics tracker; no other action is taken.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class LoadMoreViewHolder extends PlaceholderViewHolder {
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Unlike FeedAdapter's footer there is no load state here: each bind clears the label and
         * makes the spinner and row visible.
         */
        public void bindLoadMore(BitFormatter formatter, int state) {
            // Full span keeps the footer on its own line across all columns of a staggered grid.
            if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(true);
            }
            LMTextView txt_label = itemView.findViewById(R.id.llr);
            LinearLayout progress = itemView.findViewById(R.id.drx);
            txt_label.setAppText("");
            progress.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public int getItemCount() {
        // With zero rows, RecyclerView never reaches getItemViewType or onBindViewHolder.
        return 0;
    }

    public abstract static class PlaceholderViewHolder extends RecyclerView.ViewHolder{
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
