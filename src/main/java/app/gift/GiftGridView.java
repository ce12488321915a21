/*
 * A RecyclerView grid that shows a list of WrappedItem entries in one of three cell layouts and
 * passes taps to a listener. The constructor installs a GridLayoutManager with numColumns spans
 * and the inner GiftAdapter, and stores the result of LayoutUtils.computeItemWidths; setNumColumns
 * updates both. GiftAdapter picks a view type from each item's size field, inflates the matching
 * holder and binds it in full, or, on a partial refresh, updates only the time, count or status
 * views named by String payloads. Each fully bound row stores its adapter position as the view
 * tag, and onClick uses that tag to look the item up in giftList and forward it with sourceTag.
 */
package app.gift;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;
import app.widget.SafeImageView;

import app.session.UserManager;

import app.live.widget.AvatarView;

import app.chat3.PaintFactory;
import app.countdown.DensityScaleLayout;
import app.countdown.GradientBorderView;
import app.data.WrappedItem;
import app.effect.RoundProgressView;
import app.live.callback3.SpacingItemDecoration;
import app.live.model.LiveTaskItem;
import app.params.ViewHelper;
import app.remote2.LayoutUtils;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.text3.ViewUtils;
import app.util.CountdownTimer;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

public class GiftGridView extends GiftListView.MyGiftRecyclerView {

    public static final String lookupKeyOne = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String lookupKeyTwo = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String lookupKeyThree = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});

    /**
     * Created with the constructing thread's looper and handed to LayoutUtils.startEntryAnimation
     * whenever a ready item's thumbnail plays its entry animation.
     */
    public Handler handler = new Handler();

    /**
     * Backing data read live by GiftAdapter: null means an empty grid, and getItem returns null
     * past its end. Replacing it does not redraw anything until the adapter is notified.
     */
    public List<WrappedItem> giftList;
    /**
     * Initialised before the constructor body runs, so the layout manager and width table start
     * with 4 columns; change it through setNumColumns so span count and widths stay in step.
     */
    public int numColumns = 4;
    public GridLayoutManager layoutManager;
    public GiftAdapter adapter;

    /**
     * Holds LayoutUtils.computeItemWidths for the current column count; rebuilt by setNumColumns.
     */
    public int[][] itemOffsets;

    /**
     * Receives taps from GiftAdapter.onClick; while null, taps do nothing.
     */
    public OnGiftClickListener clickListener = null;

    public int position;

    /**
     * Concatenated with an empty string before reaching the listener, so a null tag arrives as the
     * text "null".
     */
    public String sourceTag;

    /**
     * A value of 1 selects color cm for the title, name or price text in all three layouts; any
     * other value selects adl.
     */
    public int themeMode;

    /**
     * Passing null to setItemAnimator turns off RecyclerView's default add, remove and change
     * animations for this grid; the width table is computed after the adapter is attached, using
     * the initial numColumns.
     */
    public GiftGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setItemAnimator(null);

        setOverScrollMode(OVER_SCROLL_NEVER);
        layoutManager = new GridLayoutManager(getContext(), numColumns);
        setLayoutManager(layoutManager);
        adapter = new GiftAdapter(context);
        setAdapter(adapter);

        itemOffsets = LayoutUtils.computeItemWidths(getContext(), numColumns);

        addItemDecoration(new SpacingItemDecoration(this));
    }

    /**
     * Counts below 1000, negatives included, go to a_2.h with an empty string. Larger counts are
     * divided by 1000 with integer division, so 1000 and 1999 both give 1, and the two-byte suffix
     * built by the loop below is appended to that figure.
     */
    public static String formatCount(final GiftGridView gridView, final int i) {
        if (i < 1000) {
            return androidx.appcompat.view.menu.a_2.h(i, "");
        }
        StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(i / 1000);
        // XOR-decode the suffix with its repeating key
        byte[] data = {-109, -118};
        byte[] key = {-77, -63};
        for (int index = 0, keyIndex = 0; index < 2; index++, keyIndex++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    public List<WrappedItem> getGiftList() {
        return this.giftList;
    }

    public GridLayoutManager getLayoutManage() {
        return this.layoutManager;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Updates the field, rebuilds the width table, then sets the span count.
     * GridLayoutManager.setSpanCount throws for values below 1, and by then numColumns and
     * itemOffsets have already changed.
     */
    public void setNumColumns(int num) {
        numColumns = num;
        itemOffsets = LayoutUtils.computeItemWidths(getContext(), num);
        layoutManager.setSpanCount(num);
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    /**
     * Holder for the default cell (view type 1): thumbnail with an animated border, label, count,
     * countdown, round progress, status text and up to two tag icons.
     */
    public static class GiftItemViewHolder extends RecyclerView.ViewHolder {
        public GradientBorderView animator;
        public LMTextView countText;
        public TextView tagText;
        public TextView subtitleText;
        public SafeImageView thumbnail;
        public SafeImageView badge;
        public LMTextView priceText;
        public LMTextView timeText;
        public RoundProgressView progressView;
        public LMTextView statusText;
        public SafeImageView extraIconA;
        public LinearLayoutCompat actionRow;

        public SafeImageView giftIconA;
        public SafeImageView giftIconB;

        /**
         * Each view is looked up once here. findViewById returns null for an id missing from the
         * layout, and the binders dereference these fields without checks.
         */
        public GiftItemViewHolder(View view) {
            super(view);
            DensityScaleLayout container = view.findViewById(R.id.cvc);
            thumbnail = view.findViewById(R.id.cta);
            badge = view.findViewById(R.id.cth);
            priceText = view.findViewById(R.id.ctg);
            timeText = view.findViewById(R.id.klr);
            countText = view.findViewById(R.id.csg);
            tagText = view.findViewById(R.id.cyg);
            subtitleText = view.findViewById(R.id.cyh);
            actionRow = view.findViewById(R.id.cyi);
            progressView = view.findViewById(R.id.cui);
            animator = view.findViewById(R.id.ctf);
            statusText = view.findViewById(R.id.cry);
            extraIconA = view.findViewById(R.id.crx);

            giftIconA = view.findViewById(R.id.ru);
            giftIconB = view.findViewById(R.id.rv);
        }
    }

    /**
     * Carries the tapped item to OnGiftClickListener.
     */
    public static class GiftClickEvent {
        public WrappedItem giftItem;

        public GiftClickEvent(WrappedItem item) {
            this.giftItem = item;
        }
    }

    /**
     * Holder for view type 18. Here priceText is bound to the countdown rather than a price, and
     * the count text and progress bar both show progress toward meta.quantity.
     */
    public static class GiftCardViewHolder extends RecyclerView.ViewHolder {
        public View cover;
        public SafeImageView giftImage;
        public LMTextView priceText;
        public LMTextView nameText;
        public LMTextView countText;
        public ProgressBar progressBar;

        public GiftCardViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cvc);
            giftImage = view.findViewById(R.id.dqp);
            priceText = view.findViewById(R.id.klr);
            nameText = view.findViewById(R.id.ksm);
            countText = view.findViewById(R.id.lne);
            progressBar = view.findViewById(R.id.huy);
        }
    }

    /**
     * GiftAdapter.onClick passes 0 as position rather than the tapped index; the item itself
     * travels in the event.
     */
    public interface OnGiftClickListener {
        void onGiftClick(int position, GiftClickEvent event, String sourceTag);
    }

    /**
     * Holder for view type 5: an image and title taken from the item, the current user's avatar in
     * an AvatarView, the formatted count in priceText and a countdown.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public View cover;
        public RemoteImageView avatar;
        public AvatarView liveCard;
        public LMTextView titleText;
        public LMTextView timeText;

        public LMTextView priceText;

        public VideoViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cvc);
            avatar = view.findViewById(R.id.bej);
            liveCard = view.findViewById(R.id.elj);
            titleText = view.findViewById(R.id.ksm);
            timeText = view.findViewById(R.id.kfw);
            priceText = view.findViewById(R.id.bek);
        }
    }

    /**
     * Inner, non-static class, so it reads giftList, themeMode, clickListener and sourceTag from
     * the enclosing grid at bind time. It acts as the click listener for every row it binds.
     */
    public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        public LayoutInflater inflater;

        public GiftAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return giftList != null ? giftList.size() : 0;
        }


        /**
         * Maps the item's size field to a view type. Red-packet codes, as judged by
         * LiveTaskItem.isRedPacketCode, give 5 and 18 gives 18; everything else, including a
         * missing item, gives 1. The red-packet test runs first, so it wins if it also accepts 18.
         */
        @Override
        public int getItemViewType(int position) {
            WrappedItem item = getItem(position);
            if (item == null) {
                return 1;
            }
            int giftId = item.size;
            if (LiveTaskItem.isRedPacketCode(giftId)) {
                return 5;
            }
            if (giftId == 18) {
                return 18;
            }

            return 1;
        }

        /**
         * Returns null for a null list or a position at or beyond its size. Negative positions are
         * not checked and reach List.get.
         */
        public WrappedItem getItem(int position) {
            if (giftList != null && giftList.size() > position) {
                return giftList.get(position);
            }
            return null;
        }

        /**
         * Refreshes the status area of a default cell. It first hides the tag and action views and
         * stops their animations, then shows either the action row (ready items) or the summary
         * text and extra icon (other items). Finally, it swaps the price label for the round
         * progress view while a download is in progress. item.item is read without a null check,
         * so callers must supply it.
         */
        public final void bindStatus(GiftItemViewHolder itemViewHolder, WrappedItem item) {
            itemViewHolder.tagText.setVisibility(View.GONE);
            itemViewHolder.tagText.clearAnimation();

            itemViewHolder.actionRow.setVisibility(View.GONE);
            itemViewHolder.actionRow.clearAnimation();

            TextView text = itemViewHolder.subtitleText;
            if (item.ready) {
                // The action row's background is only changed when the user's status info is
                // enabled; otherwise it is left as it was.
                if (UserManager.instance.getStatusInfo().isEnabled()) {
                    itemViewHolder.actionRow.setBackgroundResource(R.drawable.ctr);
                }
                itemViewHolder.actionRow.setVisibility(View.VISIBLE);
                // Without a showable tip or a config, the subtitle gets a fixed one-byte text;
                // otherwise config.code is appended to an empty builder and written into the
                // subtitle.
                if (!LayoutUtils.canShowTip(item.item) || item.config == null) {
                    // XOR-decode the fallback text with its repeating key
                    byte[] data = {29};
                    byte[] key = {44, 123};
                    for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    String s = new String(data, StandardCharsets.UTF_8);
                    text.setText(s);
                } else {
                    ViewUtils.appendInt(TextBuilder.newBuilderWith(""), item.config.code, text);
                }
                itemViewHolder.statusText.setVisibility(View.GONE);
                itemViewHolder.extraIconA.setVisibility(View.GONE);
            } else {
                itemViewHolder.actionRow.setVisibility(View.GONE);

                // An empty summary removes the status text with GONE, while an empty image url
                // hides the icon with INVISIBLE, so the icon keeps its space in the layout.
                if (TextUtils.isEmpty(item.getSummary())) {
                    itemViewHolder.statusText.setVisibility(View.GONE);
                } else {
                    itemViewHolder.statusText.setVisibility(View.VISIBLE);
                    itemViewHolder.statusText.setAppText(item.getSummary());
                }
                if (TextUtils.isEmpty(item.getImageUrl())) {
                    itemViewHolder.extraIconA.setVisibility(View.INVISIBLE);
                } else {
                    itemViewHolder.extraIconA.setVisibility(View.VISIBLE);
                    itemViewHolder.extraIconA.loadUrlWithFallback(item.getImageUrl(), 0);
                }
            }

            // Both -1 and 100 mean there is no progress to show, so the price stays visible. Any
            // other value, for example 40, becomes 0.4f on the progress view, and the price turns
            // INVISIBLE so the cell keeps its size.
            int progress = item.item.getProgress();
            if (progress == -1 || progress == 100) {
                itemViewHolder.priceText.setVisibility(View.VISIBLE);
                itemViewHolder.progressView.setVisibility(View.GONE);
            } else {
                itemViewHolder.priceText.setVisibility(View.INVISIBLE);
                itemViewHolder.progressView.setProgress((1.0f * progress) / 100);
                itemViewHolder.progressView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Partial rebind. Each non-null String payload is compared with three fixed keys and
         * updates only the matching part of a default cell: the countdown, the count, or the whole
         * status area through bindStatus. Other payload types, unmatched strings and non-default
         * cells are skipped. A null or empty payload list falls through to the full bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (payloads != null && !payloads.isEmpty()) {
                Iterator<Object> iterator = payloads.iterator();
                while (true) {
                    Object value;
                    // Skips null payloads. Running out of payloads is the only way out of this
                    // loop, and it returns without touching the click tag.
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        value = iterator.next();
                    } while (value == null);
                    if (value instanceof String) {
                        String s = (String) value;
                        if (getItemViewType(position) == 1 && (holder instanceof GiftItemViewHolder)) {
                            GiftItemViewHolder itemViewHolder = (GiftItemViewHolder) holder;
                            WrappedItem item = getItem(position);
                            if (item != null && itemViewHolder != null) {
                                if (TextUtils.equals(s, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                                    // A timestamp of -1 shows the fixed string czu. Otherwise the
                                    // value is seconds left: 90000 gives 1 day and shows "1 " plus
                                    // the day word, while 3600 gives 0 days and is passed to
                                    // formatHmsInt. Negative values other than -1 also divide to 0
                                    // days and take the formatHmsInt path.
                                    if (item.timestamp == -1) {
                                        itemViewHolder.timeText.setAppText(R.string.czu);
                                    } else {
                                        long left = item.timestamp;
                                        long day = left / 86400;
                                        if (day > 0) {
                                            itemViewHolder.timeText.setAppText(day + " " + ResourceProvider.getInstance().getString(R.string.dhn));
                                        } else {
                                            String text = CountdownTimer.formatHmsInt((int) left);
                                            itemViewHolder.timeText.setAppText(text);
                                        }
                                    }
                                } else if (TextUtils.equals(s, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                                    int count = item.mode;
                                    itemViewHolder.countText.setAppText(formatCount(GiftGridView.this, count));
                                } else if (TextUtils.equals(s, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                                    bindStatus(itemViewHolder, item);
                                }
                            }
                        }
                    }
                }
            } else {
                onBindViewHolder(holder, position);
            }
        }

        /**
         * Uses the position as the id, so an item's id changes whenever it moves in the list.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reads the position that onBindViewHolder stored as the row's tag. A tag that is not an
         * Integer, or an index no longer inside the current list, is ignored. Exceptions thrown by
         * the listener are caught and dropped here.
         */
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && (v.getTag() instanceof Integer)) {
                int click_pos = (int) v.getTag();
                if (giftList != null && click_pos < giftList.size()) {
                    WrappedItem item = giftList.get(click_pos);
                    try {
                        if (clickListener != null) {
                            clickListener.onGiftClick(0, new GiftClickEvent(item), sourceTag + "");
                        }
                    } catch (Exception ignore) {

                    }
                }
            }
        }

        /**
         * Must stay in step with getItemViewType: 5 inflates lv into a VideoViewHolder, 18
         * inflates lt into a GiftCardViewHolder, and any other type inflates lw into a
         * GiftItemViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 5) {
                View view = this.inflater.inflate(R.layout.lv, parent, false);
                return new VideoViewHolder(view);
            }

            if (viewType == 18) {
                View view = this.inflater.inflate(R.layout.lt, parent, false);
                return new GiftCardViewHolder(view);
            }

            View view = this.inflater.inflate(R.layout.lw, parent, false);
            return new GiftItemViewHolder(view);
        }

        /**
         * Dispatches on view type and holder class together, so a holder whose class does not
         * match its type falls through to the next test. For a null holder, or a position with no
         * item, nothing is bound and the click tag and listener are not set either.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }
            WrappedItem item = getItem(position);
            if (item == null) {
                return;
            }
            int type = getItemViewType(position);
            if (type == 5 && (holder instanceof VideoViewHolder)) {
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                if (item != null) {
                    // Size 13 uses a fixed image and title. Other red-packet items read meta.image
                    // and meta.label, so meta must be present for them.
                    if (item.size == 13) {
                        viewHolder.avatar.setSrcResIdAndShow(R.drawable.aev);
                        viewHolder.titleText.setAppText(R.string.afl);
                    } else {
                        viewHolder.avatar.loadImage(item.meta.image, R.drawable.aev);
                        viewHolder.titleText.setAppText(item.meta.label);
                    }

                    if (themeMode == 1) {
                        ViewHelper.setTextColorRes(R.color.cm, viewHolder.titleText);
                    } else {
                        ViewHelper.setTextColorRes(R.color.adl, viewHolder.titleText);
                    }

                    // The avatar card is made non-clickable and shows the current user's avatar,
                    // or a placeholder load with an empty url when the user has none. Any
                    // exception from this step is caught, and the count and countdown below are
                    // still bound.
                    viewHolder.liveCard.setClickable(false);
                    String avatar = UserManager.instance.getCurrentUser().avatar;
                    try {
                        if (TextUtils.isEmpty(avatar)) {
                            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                            SafeImageView avatarImage = viewHolder.liveCard.avatarImage;
                            if (avatarImage != null) {
                                avatarImage.loadUrlWithPlaceholder("", R.drawable.bzd, null, true);
                            }
                        } else {
                            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                            viewHolder.liveCard.loadAvatar(avatar, R.drawable.bzd);
                        }
                    } catch (Exception e) {
                    }

                    viewHolder.priceText.setAppText(formatCount(GiftGridView.this, item.mode));

                    if (item.timestamp == -1) {
                        viewHolder.timeText.setAppText(R.string.czu);
                    } else {
                        long left = item.timestamp;
                        long day = left / 86400;
                        if (day > 0) {
                            viewHolder.timeText.setAppText(day + " " + ResourceProvider.getInstance().getString(R.string.dhn));
                        } else {
                            String text = CountdownTimer.formatHmsInt((int) left);
                            viewHolder.timeText.setAppText(text);
                        }
                    }
                }
            } else if (type == 18 && (holder instanceof GiftCardViewHolder) && item != null && item.meta != null) {
                GiftCardViewHolder viewHolder = (GiftCardViewHolder) holder;
                viewHolder.giftImage.loadUrlInternal(item.meta.link, 0, null, false, false);
                float alpha = item.mode >= item.meta.quantity ? 1.0F : 0.5F;
                viewHolder.giftImage.setAlpha(alpha);
                viewHolder.giftImage.setTag(item);

                viewHolder.nameText.setAppText(item.meta.title);

                int count = item.mode;
                // The count text is the formatted count, then the one-byte separator built below,
                // then meta.quantity, appended and set by PaintFactory.appendAndSet.
                StringBuilder builder = new StringBuilder().append(formatCount(GiftGridView.this, count));
                // XOR-decode the separator with its repeating key
                byte[] data = {35};
                byte[] key = {12, -85};
                for (int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                }
                PaintFactory.appendAndSet(builder.append(new String(data, StandardCharsets.UTF_8)), item.meta.quantity, viewHolder.countText);

                // The max is set before the progress because ProgressBar clamps progress to the
                // current max; in the other order, a recycled bar with a smaller max would cut the
                // value short.
                viewHolder.progressBar.setMax(item.meta.quantity);
                viewHolder.progressBar.setProgress(item.mode);

                if (themeMode == 1) {
                    ViewHelper.setTextColorRes(R.color.cm, viewHolder.nameText);
                } else {
                    ViewHelper.setTextColorRes(R.color.adl, viewHolder.nameText);
                }

                // The same -1, days or hours-minutes-seconds rule as the other layouts, written
                // into priceText.
                if (item.timestamp == -1) {
                    viewHolder.priceText.setAppText(R.string.czu);
                } else {
                    long left = item.timestamp;
                    long day = left / 86400;
                    if (day > 0) {
                        viewHolder.priceText.setAppText(day + " " + ResourceProvider.getInstance().getString(R.string.dhn));
                    } else {
                        String text = CountdownTimer.formatHmsInt((int) left);
                        viewHolder.priceText.setAppText(text);
                    }
                }


            } else if (holder instanceof GiftItemViewHolder) {
                // Default cell, reached for type 1 or whenever a typed holder did not match its
                // branch; it needs meta.
                GiftItemViewHolder viewHolder = (GiftItemViewHolder) holder;
                if (item != null && item.meta != null) {
                    // Recycled holders may still carry another item's state, so clickability,
                    // animation, tag, visibility and the badge are reset before anything
                    // item-specific is drawn.
                    viewHolder.thumbnail.setClickable(false);
                    viewHolder.thumbnail.clearAnimation();
                    viewHolder.thumbnail.loadUrlInternal(item.meta.image, 0, null, false, item.ready);
                    viewHolder.thumbnail.setTag(item);
                    viewHolder.thumbnail.setVisibility(View.VISIBLE);
                    viewHolder.badge.setVisibility(View.GONE);

                    // Every branch sets meta.label as the price text; only id 2 also consults
                    // CommonsSDK.shouldHidePrice.
                    int id = item.size;
                    if (id == 2) {
                        viewHolder.priceText.setAppText(item.meta.label);
                        if (CommonsSDK.shouldHidePrice()) {
                            viewHolder.priceText.setVisibility(View.GONE);
                        }
                    } else if (id == 25) {
                        viewHolder.priceText.setAppText(item.meta.label);
                    } else {
                        viewHolder.priceText.setAppText(item.meta.label);
                    }
                    if (themeMode == 1) {
                        ViewHelper.setTextColorRes(R.color.cm, viewHolder.priceText);
                    } else {
                        ViewHelper.setTextColorRes(R.color.adl, viewHolder.priceText);
                    }

                    viewHolder.countText.setAppText(formatCount(GiftGridView.this, item.mode));
                    if (item.timestamp == -1) {
                        viewHolder.timeText.setAppText(R.string.czu);
                    } else {
                        long left = item.timestamp;
                        long day = left / 86400;
                        if (day > 0) {
                            viewHolder.timeText.setAppText(day + " " + ResourceProvider.getInstance().getString(R.string.dhn));
                        } else {
                            String text = CountdownTimer.formatHmsInt((int) left);
                            viewHolder.timeText.setAppText(text);
                        }
                    }

                    // meta.level selects the extra effect for a ready item whose thumbnail is not
                    // animated and whose expanded flag is clear: 1 replays the entry animation, 2
                    // shows the badge loaded from meta.url, and any other value adds nothing.
                    int pos = item.meta.level;
                    // Ready items get the border animation, styled by the user's status info, and
                    // a moving thumbnail. An animated image is started; otherwise the one-shot
                    // expanded flag plays the entry animation once and is cleared, so later binds
                    // fall through to the level-based choice.
                    if (item.ready) {

                        boolean hasNoble = UserManager.instance.getStatusInfo().isEnabled();
                        viewHolder.animator.setArtifact(hasNoble);

                        viewHolder.animator.animating = true;
                        viewHolder.animator.startAnimation();

                        if (viewHolder.thumbnail.isAnimated()) {
                            AnimatedDrawable2 animatedDrawable2 = viewHolder.thumbnail.getAnimatedDrawable2();
                            if (animatedDrawable2 != null) {
                                animatedDrawable2.start();
                            }
                        } else if (item.expanded) {
                            item.expanded = false;
                            LayoutUtils.startEntryAnimation(viewHolder.thumbnail, handler);
                        } else {
                            if (pos == 1) {
                                LayoutUtils.startEntryAnimation(viewHolder.thumbnail, handler);
                            } else if (pos == 2) {
                                viewHolder.badge.setVisibility(View.VISIBLE);
                                viewHolder.badge.loadUrlWithFallback(item.meta.url, 0);
                            }
                        }

                    } else {
                        // Not ready: the border is flagged as not animating and its rotation is
                        // cancelled, and an animated thumbnail is stopped and rewound to frame 0
                        // so it shows a still first frame.
                        viewHolder.animator.animating = false;
                        if (viewHolder.animator.rotateAnimator != null && viewHolder.animator.rotateAnimator.isRunning()) {
                            viewHolder.animator.rotateAnimator.cancel();
                        }
                        if (viewHolder.thumbnail.isAnimated()) {
                            AnimatedDrawable2 animatedDrawable2 = viewHolder.thumbnail.getAnimatedDrawable2();
                            if (animatedDrawable2 != null) {
                                animatedDrawable2.stop();
                                animatedDrawable2.jumpToFrame(0);
                            }
                        }
                    }

                    // Runs after the price label is set, because it decides priceText's final
                    // visibility from the progress value.
                    bindStatus(viewHolder, item);

                    // Tags are loaded as image urls. Two or more fill both icons and any further
                    // tags are ignored; one fills only the first icon; none, or a null list, hides
                    // both.
                    if (item.getTags() != null && item.getTags().size() > 0) {
                        if (item.getTags().size() > 1) {
                            viewHolder.giftIconA.setVisibility(View.VISIBLE);
                            viewHolder.giftIconB.setVisibility(View.VISIBLE);
                            viewHolder.giftIconA.loadUrlWithFallback((String) item.getTags().get(0), 0);
                            viewHolder.giftIconB.loadUrlWithFallback((String) item.getTags().get(1), 0);
                        } else {
                            viewHolder.giftIconA.setVisibility(View.VISIBLE);
                            viewHolder.giftIconB.setVisibility(View.GONE);
                            viewHolder.giftIconA.loadUrlWithFallback((String) item.getTags().get(0), 0);
                        }
                    } else {
                        viewHolder.giftIconA.setVisibility(View.GONE);
                        viewHolder.giftIconB.setVisibility(View.GONE);
                    }

                }
            }
            // Reached by every holder that passes the early returns. The tag has to be rewritten
            // on each bind because a recycled holder may now sit at a different position.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(this);
        }
    }
}
