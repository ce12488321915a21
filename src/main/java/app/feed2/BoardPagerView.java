/*
 * Pages through groups of SessionRecord entries horizontally. Each group from pages is shown by
 * one ItemGridView inside a RecyclerView page. A PagerSnapHelper subclass settles flings on whole
 * pages and reports the target index to a ViewPager page listener, which moves the enabled state
 * across the children of indicatorLayout. Every page bind passes hostId on to that page's grid as
 * currentUserId. Two shared click listeners open a tabbed detail screen or a chat for a tagged
 * record.
 */
package app.feed2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.payload.SessionRecord;

import app.home2.ChatLauncher;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.util.ActivityLauncher;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BoardPagerView extends FrameLayout {
    public RecyclerView pagerRecycler;
    public GroupAdapter pagerAdapter;
    /**
     * One inner list per page; each entry feeds one ItemGridView page, and the adapter reads this
     * field directly.
     */
    public List<List<SessionRecord>> pages;
    public String hostId;
    public SafeImageView rankButton;
    public TextView titleText;
    /**
     * Index of the indicator child that is currently enabled. It changes only when a snap target
     * passes the bounds check.
     */
    public int currentPage = 0;
    public LinearLayout indicatorLayout;
    public OnFansBoardListener fansBoardListener;
    public View contentView;
    public View emptyView;
    public View loadingView;
    public PageSnapHelper snapHelper;

    public BoardPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pages = new ArrayList<>();
        // Created before the layout is inflated, and attached to the pager list further down. Its
        // listener drives the page indicator.
        snapHelper = new PageSnapHelper(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (indicatorLayout != null) {
                        // Out-of-range targets, including RecyclerView.NO_POSITION (-1), leave the
                        // indicator and currentPage as they are. For example, moving from page 0
                        // to page 1 disables child 0, enables child 1 and stores 1.
                        if (position >= 0 && position < indicatorLayout.getChildCount()) {
                            View currentView = indicatorLayout.getChildAt(currentPage);
                            if (currentView != null) {
                                currentView.setEnabled(false);
                            }
                            View posView = indicatorLayout.getChildAt(position);
                            if (posView != null) {
                                posView.setEnabled(true);
                            }
                            currentPage = position;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        // Inflating with this as the root attaches the layout to this frame and returns this view,
        // so the lookups below search this frame's children.
        View view = LayoutInflater.from(context).inflate(R.layout.aej, this);
        indicatorLayout = view.findViewById(R.id.fuy);
        pagerRecycler = view.findViewById(R.id.ifp);
        // A horizontal, non-reversed list; together with the snap helper, each grid page moves
        // into place as a whole.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        pagerRecycler.setLayoutManager(layoutManager);
        pagerAdapter = new GroupAdapter(getContext());
        pagerRecycler.setAdapter(pagerAdapter);
        snapHelper.attachToRecyclerView(pagerRecycler);

        contentView = view.findViewById(R.id.bsm);
        emptyView = view.findViewById(R.id.zb);
        loadingView = view.findViewById(R.id.zc);

        rankButton = view.findViewById(R.id.pl);
        titleText = view.findViewById(R.id.djp);
        BitmapGuardImageView ownerButton = view.findViewById(R.id.hwh);
        ownerButton.setOnClickListener(new OwnerClickListener(this));

        view.findViewById(R.id.bys).setOnClickListener(ruleClickListener);
        view.findViewById(R.id.byp).setOnClickListener(ruleClickListener);

        rankButton.setOnClickListener(detailClickListener);
        titleText.setOnClickListener(detailClickListener);

    }

    /**
     * A PagerSnapHelper that reports each fling's target page to a ViewPager listener, so an
     * indicator written for ViewPager can follow a RecyclerView.
     */
    public static class PageSnapHelper extends PagerSnapHelper {
        public ViewPager.OnPageChangeListener pageListener;
        public PageSnapHelper(ViewPager.OnPageChangeListener listener) {
            pageListener = listener;
        }

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // The target is computed on the fling path, so the listener learns of the new page
            // when the fling starts, before scrolling settles.
            int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
            return position;
        }
    }

    /**
     * Read at bind time: pages already bound keep the previous id until they are bound again.
     */
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public class GroupAdapter extends RecyclerView.Adapter<GroupViewHolder> {
        public LayoutInflater inflater;

        public GroupAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.afe, parent, false);
            return new GroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GroupViewHolder viewHolder, int position) {
            if (viewHolder == null) {
                return;
            }
            // Skips any position beyond the pages list. A null page leaves the grid's items
            // unchanged but still updates its user id.
            if (pages != null && pages.size() > position) {
                List<SessionRecord> page = pages.get(position);
                ItemGridView itemView = viewHolder.pageView;
                itemView.currentUserId = hostId;
                if (page != null) {
                    itemView.items = page;
                    // The inner grid reads items and currentUserId directly, so it needs a full
                    // refresh after they are swapped.
                    itemView.adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onBindViewHolder(GroupViewHolder viewHolder, int position, List payloads) {
            // Only a null or empty payload list rebinds; any payload leaves the page as it is.
            if (payloads == null || payloads.isEmpty()) {
                onBindViewHolder(viewHolder, position);
            }
        }

        @Override
        public int getItemCount() {
            // A null pages list means no pages at all.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ItemGridView pageView;
        public GroupViewHolder(View itemView) {
            super(itemView);
            // Each page layout holds one ItemGridView under id cys.
            pageView = itemView.findViewById(R.id.cys);
        }
    }

    public void setOnFansBoardListener(OnFansBoardListener listener) {
        fansBoardListener = listener;
    }

    public interface OnFansBoardListener {
    }

    /**
     * Shared by the two views found as bys and byp. It opens TabbedDetailActivity with a one-byte
     * string produced by the same repeating two-byte XOR scheme.
     */
    public View.OnClickListener ruleClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Context context = getContext();
            byte[] data = {106};
            byte[] mask = {90, 125};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                data[i] ^= mask[k];
            }
            TabbedDetailActivity.start(context, new String(data, StandardCharsets.UTF_8));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Used by rankButton and titleText. It acts only when the clicked view carries a SessionRecord
     * tag; otherwise the click is only tracked.
     */
    public View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v.getTag() instanceof SessionRecord) {
                SessionRecord item = (SessionRecord) v.getTag();
                ActivityHelper session = SessionManager.getInstance().session;
                Context context = getContext();
                // Throws NullPointerException when the session manager holds no session, before
                // any chat is launched.
                Objects.requireNonNull((ActivityLauncher) session);
                // Opens a chat with the record's userId; the remaining arguments are fixed.
                ChatLauncher.launch(context, item.userId, null, 0, true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
