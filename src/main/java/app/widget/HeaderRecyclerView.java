/*
 * A RecyclerView that places fixed header views before the adapter's items and footer views after
 * them. setAdapter wraps the given adapter only when a header or footer list is non-empty at that
 * moment, and the wrapper keeps these same list objects. Positions map as headers [0, H), items
 * [H, H + N) and footers [H + N, H + N + F). The wrapper returns reserved view types for headers
 * and footers, skips binding them and gives them a full grid row. Everything else goes to the
 * inner adapter with the header offset removed.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecyclerView extends RecyclerView {

    /**
     * Must be filled before setAdapter; adding views later neither wraps an unwrapped adapter nor
     * notifies the wrapper.
     */
    public ArrayList<View> headerViews = new ArrayList<>();
    public ArrayList<View> footerViews = new ArrayList<>();
    public Adapter wrapAdapter;

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (!headerViews.isEmpty() || !footerViews.isEmpty()) {
            adapter = new RecyclerWrapAdapter(headerViews, footerViews, adapter);
            super.setAdapter(adapter);
        } else {
            super.setAdapter(adapter);
        }
        // Holds whichever adapter was installed: the wrapper or the original.
        wrapAdapter = adapter;
    }

    public static class FixedViewHolder extends ViewHolder {

        public FixedViewHolder(View v) {
            super(v);
        }
    }

    public static class RecyclerWrapAdapter extends RecyclerView.Adapter {
        public ArrayList<View> headers;
        public ArrayList<View> footers;
        public Adapter innerAdapter;

        public RecyclerWrapAdapter(ArrayList<View> headers, ArrayList<View> footers, Adapter innerAdapter) {
            // Either null list is replaced by one shared empty list.
            ArrayList<View> empty = new ArrayList<>();
            this.innerAdapter = innerAdapter;
            if (headers == null) {
                this.headers = empty;
            } else {
                this.headers = headers;
            }
            if (footers == null) {
                this.footers = empty;
            } else {
                this.footers = footers;
            }

        }

        @Override
        public int getItemCount() {
            // Example: 2 headers, 5 items and 1 footer give 8. Without an inner adapter, only
            // headers and footers count.
            return innerAdapter != null ? getHeaderCount() + (footers == null ? 0 : footers.size()) + innerAdapter.getItemCount() : getHeaderCount() + (footers == null ? 0 : footers.size());
        }

        @Override
        public long getItemId(int position) {
            int numHeaders = getHeaderCount();
            if (innerAdapter != null && position >= numHeaders) {
                int adjPosition = position - numHeaders;
                int adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return innerAdapter.getItemId(adjPosition);
                }
            }
            // Headers and footers have no stable id.
            return RecyclerView.NO_ID;
        }

        @Override
        public int getItemViewType(int position) {
            int numHeaders = getHeaderCount();
            if (position < numHeaders) {
                // Headers report INVALID_TYPE and footers INVALID_TYPE - 1, so the inner adapter
                // must not use either value. Example with 2 headers, 5 items and 1 footer:
                // position 1 is a header and position 4 maps to item 2. Position 7 gives an
                // adjusted 5, which is past the items, so it is a footer.
                return RecyclerView.INVALID_TYPE;
            }
            int adjPosition = position - numHeaders;
            int adapterCount;
            if (innerAdapter != null) {
                adapterCount = innerAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return innerAdapter.getItemViewType(adjPosition);
                }
            }
            return RecyclerView.INVALID_TYPE - 1;
        }

        public int getHeaderCount() {
            return headers == null ? 0 : headers.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutMan = recyclerView.getLayoutManager();
            if (layoutMan instanceof GridLayoutManager) {
                GridLayoutManager gridMan = ((GridLayoutManager) layoutMan);
                gridMan.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        boolean isHeader = headers != null && position >= 0 && headers.size() > position;
                        boolean isFooter = position < getItemCount() && footers != null && position >= getItemCount() - footers.size();
                        // Example with span count 3 and 8 positions, the last being a footer:
                        // position 7 meets 7 >= 8 - 1 and spans 3, while item positions span 1.
                        return isHeader || isFooter ? gridMan.getSpanCount() : 1;
                    }

                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            int numHeaders = getHeaderCount();
            if (position < numHeaders) {
                // Header holders need no binding. Footer positions fail the item-count check
                // below, so they are skipped too.
                return;
            }
            int adjPosition = position - numHeaders;
            if (innerAdapter != null && adjPosition < innerAdapter.getItemCount()) {
                innerAdapter.onBindViewHolder(holder, adjPosition, payloads);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == RecyclerView.INVALID_TYPE && headers != null && headers.size() > 0) {
                // Header and footer holders wrap the first view of their list.
                return new HeaderRecyclerView.FixedViewHolder(headers.get(0));
            }
            if (viewType == RecyclerView.INVALID_TYPE - 1 && footers != null && footers.size() > 0) {
                return new HeaderRecyclerView.FixedViewHolder(footers.get(0));
            }
            // All other view types are created by the inner adapter.
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int numHeaders = getHeaderCount();
            if (position < numHeaders) {
                return;
            }
            int adjPosition = position - numHeaders;
            if (innerAdapter != null && adjPosition < innerAdapter.getItemCount()) {
                innerAdapter.onBindViewHolder(holder, adjPosition);
            }
        }
    }
}
