/*
 * Shows a rotating strip of leaderboard rows in an AdapterViewFlipper, with four kinds of row:
 * first place, a countdown timer, a PK battle and a bonus. The view keeps one RankItem per kind
 * and a list of the rows now visible. addItem and removeItem edit that list and refresh
 * RankAdapter, which reads the same list instance. setData copies a LeaderBoardInfo into the
 * items, decides which rows belong in the list, and calls updateFlipping last so rotation matches
 * the final row count. setSwitch and setTopSwitch set the toggles that setData and updateRankItem
 * read, and RankCountdownListener writes the timer's seconds back on each tick.
 */
package app.leaderboard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;
import app.im.bridge.ViewUtils;
import app.res.ResourceProvider;
import app.live.room2.AdapterClickListener;
import app.util.CountdownTimer;
import app.payload.Summary;

import com.app.immsg.bean.ContributionUserInfo;
import com.app.immsg.bean.LeaderBoardInfo;
import com.app.immsg.bean.PKInfo;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单滚动
 */
public class BoardFlipView extends FrameLayout {

    /**
     * Visible rows in display order. The same list object is passed to RankAdapter, so edits here
     * appear after notifyDataSetChanged.
     */
    public final List<RankItem> items = new ArrayList<>();
    public AdapterViewFlipper flipper;
    public RankAdapter adapter;
    public RankItem firstItem;
    public RankItem timerItem;
    public RankItem pkItem;
    public RankItem bonusItem;

    /**
     * switchOn gates the first-place row. topSwitchOn gates the timer row inside setData.
     */
    public boolean switchOn = false;
    public boolean topSwitchOn = false;
    /**
     * Seconds left for the timer row, converted to milliseconds when a countdown starts. It keeps
     * its value from the last setData whose contribution list had entries.
     */
    public int timeLeft;

    /**
     * Running timer for the timer row, or null. It is replaced only after cancelCountdown.
     */
    public CountdownTimer countdown;

    public BoardFlipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cht, this);
        flipper = findViewById(R.id.mbg);
        // These in and out animations run on every flip.
        flipper.setInAnimation(context, R.animator.ah);
        flipper.setOutAnimation(context, R.animator.ai);
        adapter = new RankAdapter(items);
        flipper.setAdapter(adapter);

        // Each row kind has one instance, created here and reused. setData overwrites its fields
        // instead of building new items.
        firstItem = new RankItem(RankItem.TYPE_FIRST);
        timerItem = new RankItem(RankItem.TYPE_TIMER);
        pkItem = new RankItem(RankItem.TYPE_PK);
        bonusItem = new RankItem(RankItem.TYPE_BONUS);
    }

    /**
     * Appends a row unless it is already present. RankItem doesn't override equals, so contains
     * matches the same instance. Re-adding a row on every setData therefore keeps one copy at its
     * old position.
     */
    public final void addItem(@NonNull RankItem item) {
        if (items != null && items.contains(item)) {
            return;
        }
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows that are absent are a no-op, so callers may remove unconditionally without causing a
     * refresh.
     */
    public final void removeItem(@NonNull RankItem item) {
        if (items == null || !items.contains(item)) {
            return;
        }
        items.remove(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * The PK row is listed while its subtitle, filled from PKInfo.content, is non-empty, and
     * removed otherwise.
     */
    public final void updatePkItem() {
        if (TextUtils.isEmpty(pkItem.subtitle)) {
            removeItem(pkItem);
        } else {
            if (pkItem.isEmpty()) {
                return;
            }
            addItem(pkItem);
        }
    }

    /**
     * With the switch on, the first-place row is added once its text (the board name) is
     * non-empty. If the text is empty it is left as is, so a row added earlier stays. With the
     * switch off it is removed.
     */
    public final void updateRankItem() {
        if (switchOn) {
            if (firstItem.isEmpty()) {
                return;
            }
            addItem(firstItem);
        } else {
            removeItem(firstItem);
        }
    }

    /**
     * Clears the listener before cancelling, so RankCountdownListener is detached from the old
     * timer. Then it drops the reference so the next start builds a fresh timer.
     */
    public final void cancelCountdown() {
        if (countdown != null) {
            countdown.listener = null;
            countdown.cancel();
            countdown = null;
        }
    }

    /**
     * Rotation needs at least two rows. With zero or one row it stops. With more, it starts only
     * if it isn't already flipping and the view is attached.
     */
    public final void updateFlipping() {
        if (items == null) {
            return;
        }
        if (items.size() <= 1) {
            if (flipper != null && flipper.isFlipping()) {
                flipper.stopFlipping();
            }
        } else {
            if (flipper != null && !flipper.isFlipping()) {
                if (isAttachedToWindow()) {
                    // Advances at once so a newly started rotation doesn't wait a full interval on
                    // the current row. For example, with two rows the second shows now, and they
                    // swap every 7000 ms after that.
                    flipper.showNext();
                    flipper.setAutoStart(true);
                    flipper.setFlipInterval(7000);
                    flipper.startFlipping();
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops rotation and the countdown when the view leaves the window, so neither keeps
        // updating a detached adapter.
        if (flipper != null && flipper.isFlipping()) {
            flipper.stopFlipping();
        }
        cancelCountdown();
    }

    /**
     * Calls made while detached are dropped rather than stored.
     */
    public void setData(LeaderBoardInfo data) {
        if (data == null || !isAttachedToWindow()) {
            return;
        }
        // bonus
        bonusItem.badge = data.metadata;

        // 1st place & timer
        timerItem.rank = data.status;
        // The first-place and timer rows both take the board status as their rank. getView picks
        // the background from it: 1, 2 or 3 for first place, and 1 or 2 for the timer.
        firstItem.rank = data.status;
        firstItem.title = data.avatarUrl;
        firstItem.text = data.boardName;
        List<ContributionUserInfo> contributions = data.contributionUsers;
        // timeLeft comes from data.rank only when the contribution list has entries. Otherwise the
        // value from an earlier call stays.
        if (contributions != null && !contributions.isEmpty()){
            timeLeft = data.rank;
        }

        // pk battle
        PKInfo pk = data.pkInfo;
        // Without PK info, the PK row keeps its previous subtitle and detail.
        if (pk != null) {
            pkItem.subtitle = pk.content;
            pkItem.pkDetail = pk.detail;
        }
        updateRankItem();
        // With the top switch off or no time left, both the timer and its row are dropped.
        if (!topSwitchOn || timeLeft <= 0){
            cancelCountdown();
            removeItem(timerItem);
        } else if (!timerItem.isEmpty()) {
            if (timerItem.rank == 1 && timerItem.rank == 2) {
                addItem(timerItem);
                // Any earlier timer is stopped first, so two timers never tick the same row.
                cancelCountdown();
                // Multiplying by a long keeps the millisecond total from overflowing int. For
                // example, timeLeft 90 gives 90000 ms, ticking every 1000 ms.
                countdown = new CountdownTimer(timeLeft * 1000L, 1000L);
                countdown.listener = new RankCountdownListener(this);
                countdown.start();
            } else {
                cancelCountdown();
                removeItem(timerItem);
            }
        }
        updatePkItem();
        // The bonus row follows whether this data carried metadata.
        if (bonusItem.badge == null) {
            removeItem(bonusItem);
        } else {
            if (!bonusItem.isEmpty()) {
                addItem(bonusItem);
            }
        }
        // Runs last so rotation reflects the rows chosen above.
        updateFlipping();
    }

    /**
     * The listener is stored on the adapter and is ignored if there is no adapter.
     */
    public void setOnRankClickListener(OnRankClickListener listener) {
        if (adapter != null) {
            adapter.onRankClickListener = listener;
        }
    }

    /**
     * A repeated value returns early without touching the list.
     */
    public void setSwitch(boolean switchOn) {
        if (switchOn == this.switchOn) {
            return;
        }
        this.switchOn = switchOn;
        updateRankItem();
        updateFlipping();
    }

    /**
     * Only records the flag and refreshes rotation. The timer row itself changes on the next
     * setData.
     */
    public void setTopSwitch(boolean topSwitchOn) {
        this.topSwitchOn = topSwitchOn;
        updateFlipping();
    }

    /**
     * Data for one row. Which fields matter depends on type.
     */
    public static class RankItem {
        public static final int TYPE_FIRST = 0;
        public static final int TYPE_TIMER = 1;
        public static final int TYPE_PK = 2;
        public static final int TYPE_BONUS = 3;

        public final int type;
        public String title = "";
        public String text = "";
        /**
         * -1 means no rank. getView shows that as a blank first-place row and leaves the timer
         * background unchanged.
         */
        public int rank = -1;
        public String subtitle = "";
        public String pkDetail = "";
        public Summary badge;
        /**
         * Whole seconds remaining, written by RankCountdownListener on each tick.
         */
        public long seconds = 0;

        public RankItem(int type) {
            this.type = type;
        }

        /**
         * Tells whether the row has nothing to show: first place without text, timer with no
         * seconds left, PK without subtitle, or bonus without badge. Unknown types count as
         * non-empty.
         */
        public boolean isEmpty() {
            switch (type) {
                case TYPE_FIRST:
                    return TextUtils.isEmpty(text);
                case TYPE_TIMER:
                    return seconds <= 0;
                case TYPE_PK:
                    return TextUtils.isEmpty(subtitle);
                case TYPE_BONUS:
                    return badge == null;
            }
            return false;
        }
    }

    public interface OnRankClickListener {

    }

    /**
     * Binds the shared row list to the flipper. getCount treats a null list as empty.
     */
    public static class RankAdapter extends BaseAdapter {

        public List<RankItem> items;
        public OnRankClickListener onRankClickListener;

        public RankAdapter(List<RankItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Returns the row's type constant, or -1 for a null entry.
         */
        @Override
        public int getItemViewType(int position) {
            RankItem rankItem = items.get(position);
            return rankItem == null ? -1 : rankItem.type;
        }

        /**
         * Reuses a recycled row through the holder stored in its tag, and inflates and tags a new
         * row only when none is given. Each type then sets label, icon, background and badge. For
         * example, first place with rank 2 gets R.string.icl formatted with the item's text, the
         * second-place icon and background, and a visible badge.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RankItemHolder holder;
            View rowView;
            if (convertView == null) {
                holder = new RankItemHolder();
                rowView = ViewUtils.inflate2(parent, R.layout.azk, parent, false);
                holder.container = rowView.findViewById(R.id.hyi);
                holder.label = rowView.findViewById(R.id.hyl);
                holder.icon = rowView.findViewById(R.id.hyj);
                holder.badgeView = rowView.findViewById(R.id.hxk);
                rowView.setTag(holder);
            } else {
                holder = (RankItemHolder) convertView.getTag();
                rowView = convertView;
            }
            RankItem item = items.get(position);
            final int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case RankItem.TYPE_FIRST: {
                    holder.badgeView.setVisibility(VISIBLE);
                    String title = item.text;

                    // Ranks outside 1 to 3 leave the label empty, clear the icon and background,
                    // and hide the badge.
                    String text = "";
                    switch (item.rank) {
                        case 1:
                            text = ResourceProvider.getInstance().getFormattedString(R.string.icj, title);
                            holder.icon.setImageResource(R.drawable.emq);
                            holder.container.setBackgroundResource(R.drawable.ans);
                            break;
                        case 2:
                            text = ResourceProvider.getInstance().getFormattedString(R.string.icl, title);
                            holder.icon.setImageResource(R.drawable.emr);
                            holder.container.setBackgroundResource(R.drawable.ant);
                            break;
                        case 3:
                            text = ResourceProvider.getInstance().getFormattedString(R.string.ici, title);
                            holder.icon.setImageResource(R.drawable.emp);
                            holder.container.setBackgroundResource(R.drawable.anr);
                            break;
                        default:
                            holder.icon.setImageDrawable(null);
                            holder.container.setBackgroundColor(Color.TRANSPARENT);
                            holder.badgeView.setVisibility(GONE);
                    }
                    holder.label.setText(text);
                }
                break;
                case RankItem.TYPE_TIMER:
                    // Only rank 1 or 2 changes the background, so other ranks keep whatever the
                    // recycled row had. Seconds are cast to int for formatHmsInt.
                    if (item.seconds >= 0) {
                        switch (item.rank) {
                            case 1:
                                holder.container.setBackgroundResource(R.drawable.ans);
                                break;
                            case 2:
                                holder.container.setBackgroundResource(R.drawable.ant);
                                break;
                        }
                        holder.icon.setImageResource(R.drawable.guf);
                        holder.badgeView.setVisibility(VISIBLE);
                        holder.label.setText(ResourceProvider.getInstance().getFormattedString(
                                R.string.ich,
                                CountdownTimer.formatHmsInt((int) item.seconds)));
                    }
                    break;
                case RankItem.TYPE_PK:
                    holder.label.setText(ResourceProvider.getInstance().getFormattedString(
                            R.string.hzr,
                            item.subtitle));
                    holder.container.setBackgroundResource(R.drawable.anq);
                    holder.icon.setImageResource(R.drawable.evg);
                    holder.badgeView.setVisibility(VISIBLE);
                    break;
                case RankItem.TYPE_BONUS:
                    holder.container.setBackgroundResource(R.drawable.ank);
                    // The bonus icon is set as the view's background, not its image.
                    holder.icon.setBackgroundResource(R.drawable.cnf);
                    holder.label.setText(R.string.ckm);
                    holder.badgeView.setVisibility(VISIBLE);
                    break;
            }
            // Each bind attaches a new click listener that replaces the old one and carries this
            // row's type and item.
            holder.container.setOnClickListener(new AdapterClickListener(this, itemViewType, item, 0));
            return rowView;
        }

        /**
         * Ids are positions, so they change when rows are added or removed.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        public static class RankItemHolder {
            public LinearLayout container;
            public BitmapGuardImageView icon;
            public TextView label;
            public BitmapGuardImageView badgeView;
        }
    }
}
