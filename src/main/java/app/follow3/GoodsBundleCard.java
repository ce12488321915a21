/*
 * Renders a titled card holding a two-column grid of pages from one Book, and opens the full list
 * screen from a view-all link. createViewHolder inflates the layout, tags the view with this card
 * and builds a CardHolder. bindData then pushes the author and the book's pages into the holder's
 * GoodsGridAdapter. The card object holds the current book, the context, the inner list and the
 * last touch-down point, so the holder's listeners use whatever the card holds when they fire.
 */
package app.follow3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.follow.GridListActivity;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui4.StatsReporter;

import app.model14.Book;

public class GoodsBundleCard extends BaseCard {
    public Context context;
    public Book item;


    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, int position, Context context, String analysisPageName) {
        // The context is replaced on every bind, and the view-all listener later uses this value.
        this.context = context;
        if (viewHolder != null && viewHolder.itemView != null && this.context != null ) {

            // An unset book leaves the holder showing whatever it was last bound to.
            if (item == null) return;

            if (viewHolder instanceof CardHolder) {
                CardHolder holder = (CardHolder) viewHolder;
                holder.titleView.setText(item.author);
                holder.adapter.items = item.pages;
                holder.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardtype, Context context, String analysisPageName) {
        this.context = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout.cbz, parent, false);
        // Adapters find this card again through this tag, so it is set before the holder is
        // returned.
        itemView.setTag(R.id.ahw, this);
        return new CardHolder(itemView);
    }

    public RecyclerView list;

    public class CardHolder extends RecyclerView.ViewHolder {
        public GoodsGridAdapter adapter;
        public TextView titleView;

        public CardHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.knq);
            // The inner list is stored on the card, not on the holder.
            list = itemView.findViewById(R.id.ipz);
            TextView viewAll = itemView.findViewById(R.id.knk);
            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (item != null) {
                        // Reports the click and opens the grid screen with list kind 3 and the
                        // book's title, author and page count.
                        StatsReporter.reportCounts(1, 3, item.pageCount, item.title);
                        GridListActivity.start(context,item.title,item.author,item.pageCount,3);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            list.setNestedScrollingEnabled(false);

            GridLayoutManager manager = new GridLayoutManager(context,2);
            list.setLayoutManager(manager);
            // Without an item animator, notifyDataSetChanged redraws the grid without the default
            // change animations.
            list.setItemAnimator(null);
            // The second argument 1 is the display type passed on to each row card, not a column
            // count.
            adapter = new GoodsGridAdapter(context,1);
            list.setAdapter(adapter);

            // A touch that ends within the touch slop counts as a click on the whole card
            list.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                    } else if(event.getAction() == MotionEvent.ACTION_UP) {
                        float moveX = downX - event.getX();
                        float moveY = downY - event.getY();
                        // For example, a down at (10,10) and an up at (13,14) moved 5 px, so with
                        // a slop of 8 the card's click fires. Returning false lets the list still
                        // scroll and its items still get the touch.
                        if(!compareSlop(moveX,moveY)) {
                            itemView.performClick();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns true when the straight-line distance exceeds the device's scaled touch slop; a move
     * exactly equal to the slop still counts as a tap.
     */
    private boolean compareSlop(float x,float y) {
        int scaledTouchSlop = CommonsSDK.getViewConfiguration().getScaledTouchSlop();
        if(Math.sqrt(x * x + y * y) > scaledTouchSlop)
            return true;
        return false;
    }

    public float downX,downY;
}
