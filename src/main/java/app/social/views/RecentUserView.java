/*
 * Shows a horizontal strip of recent users from a list of FeedItem. The constructor inflates the
 * layout, sets up a horizontal RecyclerView and makes the title open a fragment host activity.
 * Each setData call installs a new adapter and sends one report for every item in pendingItems.
 * The first call queues up to five leading items, and the queue is cleared after each flush. The
 * inner adapter binds items to RecentUserViewHolder and gives each avatar a
 * RecentUserClickListener, which reads this view's context through the holder.
 */
package app.social.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.session.UserManager;

import app.live.widget.AvatarView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import live.widgets.FragmentHostActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.live.room.BaseActivity;

import app.social.recent.RecentUserItemDecoration;
import app.social.recent.RecentUserScrollListener;

import app.stream.MetricsReporter;

import app.util.AppUtils;

import app.chat7.FeedItem;

public class RecentUserView extends FrameLayout implements View.OnClickListener {

    public TextView titleView;
    public RecyclerView listView;
    public List<FeedItem> items;
    public Context context;
    /**
     * Items waiting to be reported; a HashSet, so an item added twice before a flush is reported
     * once.
     */
    public Set<FeedItem> pendingItems = new HashSet<>();
    /**
     * Set on the first setData so the leading items are queued only once in this view's life.
     */
    public boolean initialized = false;

    public RecentUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ctn, this);
        titleView = findViewById(R.id.lgm);
        listView = findViewById(R.id.yt);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // With no item animator, changes to the list redraw without animation.
        listView.setItemAnimator(null);
        RecentUserItemDecoration decoration = new RecentUserItemDecoration(this);
        listView.addItemDecoration(decoration);
        titleView.setOnClickListener(this);

        listView.setOnScrollListener(new RecentUserScrollListener(this));

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The title is the only view this class registers itself on, and the id check keeps a
        // click from any other view from starting the activity.
        if (v.getId() == R.id.lgm) {
            if (context != null) {
                // Skipped when context is null, but the click is still tracked below.
                context.startActivity(BaseActivity.createIntent(context, FragmentHostActivity.class));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(List<FeedItem> items) {
        // A null list leaves the current items and adapter untouched, and no reports are sent.
        if (null == items) return;

        this.items = items;
        // A new adapter on every call, so the list rebinds from scratch with the given items.
        RecentUserAdapter adapter = new RecentUserAdapter(items, context);
        listView.setAdapter(adapter);
        if (!initialized) {
            initialized = true;
            // limit the max count
            int max = items != null && items.size() > 5 ? 5 : items.size();
            for (int i = 0; i < max; i++) {
                FeedItem feedItem = items.get(i);
                pendingItems.add(feedItem);
            }
        }

        // One send-only report per queued item. Title, author and token map null to an empty
        // string. Fixed values 2 and 12 are added, along with two zero flags, the user's time and
        // the item's index.
        for (FeedItem item : pendingItems) {
            MetricsReporter reporter = MetricsReporter.newSendOnly(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            String titleKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            reporter.addString(titleKey, item.title == null ? "" : item.title);
            String authorKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            reporter.addString(authorKey, item.author == null ? "" : item.author);
            String tokenKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            String s = UserManager.instance.getToken();
            reporter.addString(tokenKey, s == null ? "" : s);
            String typeKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            reporter.params.put(typeKey, 2);
            String timeKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            long date = UserManager.instance.getCurrentUser().getTime();
            reporter.params.put(timeKey, date);
            String positionKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            // indexOf returns the first equal element's index, or -1 if the queued item is not in
            // the current list.
            int idx = items.indexOf(item);
            reporter.params.put(positionKey, idx);
            String firstFlagKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            Integer zero = 0;
            reporter.params.put(firstFlagKey, zero);
            String sourceKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            reporter.params.put(sourceKey, 12);
            String secondFlagKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            zero = 0;
            reporter.params.put(secondFlagKey, zero);
            String eventKey = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            f0_2.l(1, reporter.params, eventKey, reporter);
        }
        // After the flush the queue is empty, so later calls report nothing unless pendingItems is
        // filled again.
        pendingItems.clear();


    }

    // Define view holder
    public class RecentUserViewHolder extends RecyclerView.ViewHolder {
        public ShapeImageView badgeView;
        public AvatarView avatarView;
        public LMTextView nameView;
        public View separatorView;

        /**
         * Child views are looked up once here, and binding reuses them.
         */
        public RecentUserViewHolder(View itemView) {
            super(itemView);
            badgeView = itemView.findViewById(R.id.ecw);
            avatarView = itemView.findViewById(R.id.dqu);
            separatorView = itemView.findViewById(R.id.drw);
            nameView = itemView.findViewById(R.id.ksm);

        }

        // Context of the enclosing view, used by the item click handling
        public Context getHostContext() {
            // Reads the context field of the enclosing RecentUserView instance that this inner
            // holder belongs to.
            return context;
        }
    }

    // Define adapter
    public class RecentUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<FeedItem> items;
        public LayoutInflater inflater;

        public RecentUserAdapter(List<FeedItem> items, Context context) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Other holder types are left unbound.
            if (holder instanceof RecentUserViewHolder) {
                // A position outside the list returns without binding.
                if (getItemCount() <= position) {
                    return;
                }
                RecentUserViewHolder userHolder = (RecentUserViewHolder) holder;
                FeedItem item = items.get(position);
                // A null item leaves the holder showing whatever it was bound to before.
                if (item != null) {
                    // The badge shows only for selected items; GONE also removes its space from
                    // the layout.
                    if (item.selected) {
                        userHolder.badgeView.setVisibility(View.VISIBLE);
                    } else {
                        userHolder.badgeView.setVisibility(View.GONE);
                    }
                    userHolder.avatarView.setTag(item);
                    // A new listener on each bind, so a recycled holder always acts on the item
                    // now at this position.
                    userHolder.avatarView.setOnClickListener(new RecentUserClickListener(userHolder, item));
                    userHolder.avatarView.loadImage(item.avatarUrl, R.drawable.bzd);
                    userHolder.nameView.setAppText(item.nickname);
                    userHolder.separatorView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached; the RecyclerView
            // attaches it.
            return new RecentUserViewHolder(inflater.inflate(R.layout.aui, parent, false));
        }
    }
}
