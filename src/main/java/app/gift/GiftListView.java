/*
 * Shows a grid of products with an activity banner laid over it, binding each cell's image,
 * dimming, labels, badges and countdown text from the list given to setData. The inner adapter
 * does a full bind for plain changes and a partial bind when notifyItemChanged carries string
 * payloads. GiftHandler ticks, per-position CountdownTimer objects and the CountdownManager
 * callback all refresh cells through that payload path. Every path indexes the same list field, so
 * list positions must equal adapter positions. Attaching to a window registers the view with
 * EventHub and CountdownManager; detaching undoes both and cancels every timer.
 */
package app.gift;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game2.GiftActivityInfo;
import app.banner6.FrescoListener;
import app.banner6.ImageLoadListener;
import app.countdown.BannerView;
import app.countdown.DensityScaleLayout;
import app.countdown.GradientBorderView;
import app.crypto.XorCodec;
import app.data.AppInfo;
import app.data.Product;
import app.data.StatsInfo;
import app.effect.RoundProgressView;
import events.EventHub;
import app.gift.giftset.Callback2;
import app.gift.giftset.CountdownManager;
import app.gift.guide.BonusFilter;
import app.live.callback3.GridItemDecoration;
import app.overlay2.DraweeScaleListener;
import app.remote2.LayoutUtils;
import app.remote2.TipPopupManager;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.util.CountdownTimer;
import app.util.CryptoTables;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.live.utils.CommonsSDK;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every cell's clicks come back to this view's onClick, because the adapter sets this view as the
 * click listener of each inflated item.
 */
public class GiftListView extends FrameLayout implements View.OnClickListener {
    public static final String TAG_OPTION_ONE;
    public static final String TAG_OPTION_TWO;
    public static final String TAG_EMPTY;
    /**
     * GiftHandler passes the countdown and activity constants to notifyItemChanged, so they arrive
     * in the adapter's payload bind.
     */
    public static final String PAYLOAD_COUNTDOWN;
    public static final String PAYLOAD_ACTIVITY;
    public static final String PAYLOAD_SELECTED;
    public static final String PAYLOAD_DESELECTED;
    public static final String PAYLOAD_REFRESH;
    public final BannerView bannerView;
    public final GridLayoutManager gridLayoutManager;
    public final GiftAdapter giftAdapter;
    /**
     * Shared by the adapter count and binds, onClick, GiftHandler ticks and the countdown
     * callback. It stays null until setData receives a non-null list, and while null the adapter
     * reports zero items.
     */
    public List<Product> list;
    /**
     * Used at construction for both the offsets and the grid span; change it through setNumColumns
     * so the offsets, span and banner stay in step.
     */
    public int numColumns = 4;
    /**
     * Only page 0 may show the banner; see setActivityInfo.
     */
    public int pageOfTab;
    /**
     * Per-column values from LayoutUtils.computeItemWidths, shared with the banner so both use the
     * same grid geometry.
     */
    public int[][] offsets;
    /**
     * Holds this view only weakly, and a no-argument Handler uses the looper of the thread that
     * constructs the view. Message 10001 drives the one-second stage countdown ticks.
     */
    public final GiftHandler giftHandler = new GiftHandler(this);
    /**
     * Keyed by adapter position, not by product, with at most one timer per position. A position
     * gets a new timer only after onDetachedFromWindow clears the map.
     */
    public final Map<Integer, CountdownTimer> countdownTimers = new HashMap<>();
    /**
     * Registered with CountdownManager only while the view is attached.
     */
    public final Callback2 countdownCallback = new Callback2() {
        @Override
        public void onComplete() {
            List<Product> products = GiftListView.this.list;
            if (products != null && !products.isEmpty() && GiftListView.this.giftAdapter != null) {
                for (int i = 0; i < GiftListView.this.list.size(); i++) {
                    // Only locked items are notified, each with its own string payload, so
                    // unlocked cells are left as they are.
                    if (GiftListView.this.list.get(i).isLocked()) {
                        RecyclerView.Adapter adapter = GiftListView.this.giftAdapter;
                        // XOR-decoded payload key
                        byte[] data = {};
                        byte[] key = {112, 28};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 34) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        adapter.notifyItemChanged(i, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
        }
    };
    /**
     * Stays null when no dialog is listening. Every use casts it to GiftPanelDialog.ItemListener,
     * so any other implementation throws ClassCastException.
     */
    public GiftListListener listener = null;
    /**
     * Passed as the source argument to selectGift when a cell is clicked.
     */
    public String sourceId;
    public String tabId;

    static {
        // All constants are read from the shared codec table once, at class load, so every
        // instance sees the same values.
        XorCodec codec = CryptoTables.tableL;
        codec.decode(new byte[]{-60, -16}, new byte[]{});
        TAG_OPTION_ONE = codec.decode(new byte[]{}, new byte[]{});
        TAG_OPTION_TWO = codec.decode(new byte[]{}, new byte[]{});
        TAG_EMPTY = codec.decode(new byte[]{},
                new byte[]{});
        PAYLOAD_COUNTDOWN = codec.decode(new byte[]{}, new byte[]{});
        PAYLOAD_ACTIVITY = codec.decode(new byte[]{},
                new byte[]{});
        PAYLOAD_SELECTED = codec.decode(new byte[]{}, new byte[]{});
        PAYLOAD_DESELECTED = codec.decode(new byte[]{}, new byte[]{});
        PAYLOAD_REFRESH = codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Looks up every child view once, when the holder is created, so binds never search the view
     * tree.
     */
    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        public GradientBorderView artwork;
        public RoundProgressView progress;
        public LMTextView strikePrice;
        public final ShapeImageView badgeView;
        public TextView statusText;
        public TextView labelText;
        public LMTextView timerText;
        public BitmapGuardImageView cornerBadge;
        public SafeImageView icon;
        public SafeImageView overlayIcon;
        public LMTextView countText;
        public LMTextView priceText;
        public SafeImageView tagOne;
        public SafeImageView tagTwo;
        public SafeImageView tagIcon;
        public LMTextView subtitle;
        public View divider;
        public LinearLayoutCompat labelContainer;
        public BitmapGuardImageView badge;

        public GiftViewHolder(View itemView) {
            super(itemView);
            DensityScaleLayout densityScaleLayout = (DensityScaleLayout) itemView.findViewById(R.id.ctb);
            this.artwork = (GradientBorderView) itemView.findViewById(R.id.ctf);
            this.icon = (SafeImageView) itemView.findViewById(R.id.cta);
            this.badge = (BitmapGuardImageView) itemView.findViewById(R.id.cte);
            this.overlayIcon = (SafeImageView) itemView.findViewById(R.id.cth);
            this.priceText = (LMTextView) itemView.findViewById(R.id.ctx);
            this.cornerBadge = (BitmapGuardImageView) itemView.findViewById(R.id.ctd);
            this.countText = (LMTextView) itemView.findViewById(R.id.ctg);
            this.strikePrice = (LMTextView) itemView.findViewById(R.id.ctc);
            // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, so the quantity shown here is struck
            // through. setFlags replaces the other paint flags rather than adding to them.
            this.strikePrice.getPaint().setFlags(16);
            this.subtitle = (LMTextView) itemView.findViewById(R.id.cvd);
            this.tagIcon = (SafeImageView) itemView.findViewById(R.id.cvb);
            this.statusText = (LMTextView) itemView.findViewById(R.id.cyg);
            this.labelText = (LMTextView) itemView.findViewById(R.id.cyh);
            this.labelContainer = (LinearLayoutCompat) itemView.findViewById(R.id.cyi);
            this.divider = itemView.findViewById(R.id.gvh);
            this.progress = (RoundProgressView) itemView.findViewById(R.id.cui);
            this.timerText = (LMTextView) this.itemView.findViewById(R.id.klr);
            this.tagOne = (SafeImageView) this.itemView.findViewById(R.id.ctk);
            this.tagTwo = (SafeImageView) this.itemView.findViewById(R.id.ctl);
            this.badgeView = (ShapeImageView) this.itemView.findViewById(R.id.cty);
        }
    }

    /**
     * Reads the outer list directly and keeps no copy of its own, so it always reflects the latest
     * setData.
     */
    public class GiftAdapter extends RecyclerView.Adapter {
        public final LayoutInflater layoutInflater;

        public GiftAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so it gives an item no identity beyond its slot.
            return i;
        }

        @Override
        public int getItemCount() {
            List<Product> products = GiftListView.this.list;
            return products != null ? products.size() : 0;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The tag that onClick reads to find the product is set later, in the full bind, not
            // here.
            View inflate = layoutInflater.inflate(R.layout.ma, viewGroup, false);
            inflate.setOnClickListener(GiftListView.this);
            return new GiftViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates GiftViewHolder.
            onBindViewHolder((GiftViewHolder) holder, position);
        }

        // Partial rebind driven by string payloads
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List list) {
            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
            // RecyclerView passes an empty payload list for a plain change, so the whole cell is
            // rebound.
            if (list.isEmpty()) {
                onBindViewHolder(giftViewHolder, position);
                return;
            }
            // Payloads merged by RecyclerView are applied one after another, and non-string
            // payloads are ignored.
            for (Object object : list) {
                if (object instanceof String) {
                    String string = (String) object;
                    // Unlike the full bind, this lookup is bounds-checked, so a payload that
                    // arrives after the list shrank leaves the holder untouched instead of
                    // throwing.
                    Product product = (GiftListView.this.list == null || GiftListView.this.list.size() <= position) ? null : GiftListView.this.list.get(position);
                    if (product != null) {
                        XorCodec codec = CryptoTables.tableL;
                        // The branches, in order, rebind: the artwork only; the artwork and the
                        // labels; the labels only; the stage countdown from extraInfo; the whole
                        // cell; the expiry or ttl countdown; the timestamp countdown.
                        if (TextUtils.equals(string, codec.decode(new byte[]{}, new byte[]{}))) {
                            bindArtwork(giftViewHolder, product);
                        } else if (TextUtils.equals(string, codec.decode(new byte[]{}, new byte[]{}))) {
                            bindArtwork(giftViewHolder, product);
                            bindLabels(giftViewHolder, product);
                        } else if (TextUtils.equals(string, codec.decode(new byte[]{}, new byte[]{}))) {
                            bindLabels(giftViewHolder, product);
                        } else if (TextUtils.equals(string, codec.decode(new byte[]{}, new byte[]{}))) {
                            StatsInfo stats = product.extraInfo;
                            // Only stats with code above 1 show the countdown; otherwise the timer
                            // text keeps whatever it showed before.
                            if (stats != null && stats.code > 1) {
                                giftViewHolder.timerText.setVisibility(0);
                                long size = stats.size;
                                // 86400 is the number of seconds in a day. With size 90000 this
                                // gives 1, shown as "1 " plus the day string; with size 5400 it
                                // gives 0, so formatHmsInt(5400) is shown instead.
                                long timeDays = size / 86400L;
                                if (timeDays > 0) {
                                    giftViewHolder.timerText.setAppText(timeDays + " " + ResourceProvider.getInstance().getString(R.string.dhn));
                                } else {
                                    giftViewHolder.timerText.setAppText(CountdownTimer.formatHmsInt((int) size));
                                }
                            }
                        } else if (TextUtils.equals(string, codec.decode(new byte[]{}, new byte[]{}))) {
                            onBindViewHolder(giftViewHolder, position);
                        } else if (TextUtils.equals(string, codec.decode(new byte[]{}, new byte[]{}))) {
                            // Kind-30 items count down their ttl instead of their expiry. A value
                            // of -1 means no timer but a visible struck quantity, a positive value
                            // shows the timer, and 0 or any other negative shows only the plain
                            // quantity.
                            long j2 = product.getExpiryRemaining();
                            boolean f = product.isKind30();
                            if (f) {
                                j2 = product.getTtlRemaining();
                            }
                            if (j2 == -1) {
                                giftViewHolder.timerText.setVisibility(4);
                                // Visibility 8 is GONE and 0 is VISIBLE, so kind-30 items never
                                // show the struck quantity.
                                giftViewHolder.strikePrice.setVisibility(f ? 8 : 0);
                                giftViewHolder.countText.setAppText(product.getSubtitle2());
                                LMTextView strikePrice = giftViewHolder.strikePrice;
                                TextHelper.appendAndSet(new StringBuilder(), product.quantity, "", strikePrice);
                            } else if (j2 > 0) {
                                giftViewHolder.timerText.setVisibility(0);
                                giftViewHolder.strikePrice.setVisibility(f ? 8 : 0);
                                giftViewHolder.countText.setAppText(product.getSubtitle2());
                                giftViewHolder.strikePrice.setAppText("" + product.quantity);
                                // For example, j2 of 200000 gives 2 days, while 3000 gives 0 days
                                // and is formatted as hours, minutes and seconds. The int cast
                                // only happens below one day, so it cannot overflow.
                                long timeDays2 = j2 / 86400L;
                                if (timeDays2 > 0) {
                                    giftViewHolder.timerText.setAppText(timeDays2 + " " + ResourceProvider.getInstance().getString(R.string.dhn));
                                } else {
                                    giftViewHolder.timerText.setAppText(CountdownTimer.formatHmsInt((int) j2));
                                }
                            } else {
                                giftViewHolder.timerText.setVisibility(4);
                                giftViewHolder.strikePrice.setVisibility(8);
                                LMTextView j3 = giftViewHolder.countText;
                                TextHelper.appendAndSet(new StringBuilder(), product.quantity, "", j3);
                            }
                        } else if (TextUtils.equals(string, codec.decode(new byte[]{}, new byte[]{}))) {
                            long timestamp;
                            // Featured items never show a timer, and continue moves straight on to
                            // the next payload.
                            if (product.featured) {
                                giftViewHolder.timerText.setVisibility(4);
                                giftViewHolder.strikePrice.setVisibility(8);
                                LMTextView j4 = giftViewHolder.countText;
                                TextHelper.appendAndSet(new StringBuilder(), product.quantity, "", j4);
                                continue;
                            }
                            // The timestamp is in seconds; -1 and non-positive values hide the
                            // timer. A positive value such as 45 is shown as
                            // formatSecondsOnly(45000) plus a codec suffix.
                            timestamp = product.getTimestamp();
                            if (timestamp == -1) {
                                giftViewHolder.timerText.setVisibility(4);
                                giftViewHolder.strikePrice.setVisibility(8);
                                LMTextView j5 = giftViewHolder.countText;
                                TextHelper.appendAndSet(new StringBuilder(), product.quantity, "", j5);
                            } else if (timestamp > 0) {
                                giftViewHolder.timerText.setVisibility(0);
                                giftViewHolder.strikePrice.setVisibility(8);
                                LMTextView j6 = giftViewHolder.countText;
                                TextHelper.appendAndSet(new StringBuilder(), product.quantity, "", j6);
                                giftViewHolder.timerText.setAppText(CountdownTimer.formatSecondsOnly(timestamp * 1000) + codec.decode(new byte[]{}, new byte[]{}));
                            } else {
                                giftViewHolder.timerText.setVisibility(4);
                                giftViewHolder.strikePrice.setVisibility(8);
                                LMTextView j7 = giftViewHolder.countText;
                                TextHelper.appendAndSet(new StringBuilder(), product.quantity, "", j7);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Full bind. The position tag is what onClick uses later to find the product.
         */
        public void onBindViewHolder(@NonNull GiftViewHolder giftViewHolder, int position) {
            giftViewHolder.itemView.setTag(Integer.valueOf(position));
            // This lookup is not bounds-checked, so position must be inside the list.
            Product product = GiftListView.this.list.get(position);
            // Only type code 23 sets the divider tag; other types leave whatever tag the recycled
            // holder had.
            if (product.typeCode == 23) {
                giftViewHolder.divider.setTag(BonusFilter.createTag());
            }
            // A hidden item is made GONE and returns early, so everything else in the holder keeps
            // its previous bind.
            if (product.hidden) {
                giftViewHolder.itemView.setVisibility(8);
                return;
            }
            // Resets the icon state left over from a recycled holder. Hiding the overlay here
            // stops a state-2 overlay from carrying over to another item.
            giftViewHolder.itemView.setVisibility(0);
            giftViewHolder.icon.setClickable(false);
            giftViewHolder.icon.clearAnimation();
            giftViewHolder.icon.setVisibility(0);
            giftViewHolder.overlayIcon.setVisibility(8);
            giftViewHolder.icon.setAnimation(null);
            GiftListListener listener = GiftListView.this.listener;
            // The first matching rule wins, and only the final fallback can undim. Favourite items
            // dim unless a call is connecting or ongoing, and downloaded items dim unless a call
            // is ongoing; with no listener, both always dim.
            if (product.minLevel > UserManager.instance.getCurrentUser().levelValue) {
                GiftListView.this.setItemDimmed(giftViewHolder, true);
            } else if (product.isFavorite() && (listener == null
                    || !((GiftController) ((GiftPanelDialog.ItemListener) listener).this$0.controller).isCallConnecting()
                    && !((GiftController) ((GiftPanelDialog.ItemListener) listener).this$0.controller).isCallOngoing())) {
                GiftListView.this.setItemDimmed(giftViewHolder, true);
            } else if (product.isDownloaded() && (listener == null
                    || !((GiftController) ((GiftPanelDialog.ItemListener) listener).this$0.controller).isCallOngoing())) {
                GiftListView.this.setItemDimmed(giftViewHolder, true);
            } else if (product.isKind16() && (UserManager.instance.getCurrentUser().gradeInfo == null || product.height > UserManager.instance.getCurrentUser().gradeInfo.grade)) {
                GiftListView.this.setItemDimmed(giftViewHolder, true);
            } else if (product.minAge == 1 && product.rangeStart < product.maxAge) {
                GiftListView.this.setItemDimmed(giftViewHolder, true);
            } else {
                // Type codes 37, 47 and 51 dim in zero mode, and type 59 dims when its position is
                // 0 or 1.
                boolean isVoucher = product.typeCode == 37;
                boolean isGiftcardVoucher = product.typeCode == 47;
                boolean isPackagedty = product.typeCode == 59;
                boolean isarcade = product.typeCode == 51;
                if (isVoucher && product.isZeroMode()) {
                    GiftListView.this.setItemDimmed(giftViewHolder, true);
                } else if (isGiftcardVoucher && product.isZeroMode()) {
                    GiftListView.this.setItemDimmed(giftViewHolder, true);
                } else if (isPackagedty && product.position < 2) {
                    GiftListView.this.setItemDimmed(giftViewHolder, true);
                } else {
                    GiftListView.this.setItemDimmed(giftViewHolder, isarcade && product.isZeroMode());
                }
            }
            SafeImageView imageView = giftViewHolder.icon;
            String url = product.url;
            // The icon image is reloaded on every full bind.
            imageView.loadUrlInternal(url, 0, new FrescoListener(url, 3), true, false);
            bindArtwork(giftViewHolder, product);
            // The badge shows only for visible products with non-empty badgeText, which is loaded
            // as an image URL with a placeholder. The border colour -1 is opaque white.
            if (product.visible) {
                if (!TextUtils.isEmpty(product.badgeText)) {
                    giftViewHolder.badgeView.setVisibility(0);
                    giftViewHolder.badgeView.setBorder(1, -1);
                    giftViewHolder.badgeView.loadImageFromUrl(product.badgeText, R.drawable.bzd);
                } else {
                    giftViewHolder.badgeView.setVisibility(8);
                }
            } else {
                giftViewHolder.badgeView.setVisibility(8);
            }
            XorCodec codec = CryptoTables.tableL;
            // The count colour is reset on every bind because the kind-34 branch below changes it.
            TextHelper.setTextColorDecoded(codec, new byte[]{}, new byte[]{}, giftViewHolder.countText);
            giftViewHolder.priceText.setAppText(product.title);
            int rotation = product.rotation;
            // Values -1 and 100 show the title. Any other value hides it, keeping its space since
            // 4 is INVISIBLE, and shows progress instead: 40 becomes 0.4.
            if (rotation != -1 && rotation != 100) {
                giftViewHolder.priceText.setVisibility(4);
                RoundProgressView roundProgressView = giftViewHolder.progress;
                roundProgressView.setProgress(rotation * 1.0F / 100.0F);
                giftViewHolder.progress.setVisibility(0);
            } else {
                giftViewHolder.priceText.setVisibility(0);
                giftViewHolder.progress.setVisibility(8);
            }
            // These kinds show no corner badge and an empty count.
            if (product.size == 3000 || product.isLocked2() || Product.isKindCode22(product.typeCode) || Product.isKindCode40(product.typeCode) || Product.isKindCode53(product.typeCode)) {
                giftViewHolder.cornerBadge.setVisibility(4);
                giftViewHolder.countText.setAppText("");
            } else if (product.isKind34()) {
                giftViewHolder.countText.setAppText(R.string.bql);
                LMTextView textView = giftViewHolder.countText;
                TextHelper.setTextColorDecoded(codec, new byte[]{}, new byte[]{}, textView);
                giftViewHolder.cornerBadge.setVisibility(4);
            } else {
                giftViewHolder.cornerBadge.setVisibility(0);
                // The corner image is chosen in this order: selectable, then completed, then the
                // default image.
                if (product.isSelectable()) {
                    giftViewHolder.cornerBadge.setImageResource(R.drawable.gwl);
                } else if (product.isCompleted()) {
                    giftViewHolder.cornerBadge.setImageResource(R.drawable.dpm);
                } else {
                    giftViewHolder.cornerBadge.setImageResource(R.drawable.bvm);
                }
                // getSubtitle2 must return a decimal integer string, otherwise parseInt throws.
                // For example, subtitle2 "80" with quantity 100 and expiry 3600 shows "80" with a
                // struck "100". An expiry that is already over (0 or below, but not -1) shows only
                // "100".
                if (Integer.parseInt(product.getSubtitle2()) < product.quantity) {
                    if (product.getExpiryRemaining() <= 0 && product.getExpiryRemaining() != -1) {
                        LMTextView j3 = giftViewHolder.countText;
                        TextHelper.appendAndSet(new StringBuilder(), product.quantity, "", j3);
                    } else {
                        giftViewHolder.countText.setAppText(product.getSubtitle2());
                        LMTextView strikePrice = giftViewHolder.strikePrice;
                        TextHelper.appendAndSet(new StringBuilder(), product.quantity, "", strikePrice);
                    }
                } else {
                    giftViewHolder.countText.setAppText(product.getSubtitle2());
                }
            }
            bindLabels(giftViewHolder, product);
            StatsInfo stats;
            // A kind-43 item in a stage above 1 posts a tick in one second, and the handler then
            // fills stats.size and sends the countdown payload. Each such bind posts one more
            // message, but the handler clears every pending 10001 before posting the next, so the
            // ticks collapse back into one chain.
            if (product.isKind43() && (stats = product.extraInfo) != null && stats.code > 1) {
                GiftListView.this.giftHandler.sendEmptyMessageDelayed(10001, 1000);
                giftViewHolder.timerText.setVisibility(4);
                giftViewHolder.strikePrice.setVisibility(8);
            } else if (product.isLocked()) {
                if (product.featured) {
                    giftViewHolder.timerText.setVisibility(4);
                    giftViewHolder.strikePrice.setVisibility(8);
                } else {
                    long timestamp = product.getTimestamp();
                    if (timestamp == -1) {
                        giftViewHolder.timerText.setVisibility(4);
                        giftViewHolder.strikePrice.setVisibility(8);
                    } else if (timestamp > 0) {
                        giftViewHolder.timerText.setVisibility(0);
                        giftViewHolder.strikePrice.setVisibility(8);
                        giftViewHolder.timerText.setAppText(CountdownTimer.formatSecondsOnly(timestamp * 1000) + codec.decode(new byte[]{}, new byte[]{}));
                    } else {
                        giftViewHolder.timerText.setVisibility(4);
                        giftViewHolder.strikePrice.setVisibility(8);
                    }
                }
            } else if (Integer.parseInt(product.getSubtitle2()) < product.quantity || product.isKind30()) {
                long ttlRemaining = product.getExpiryRemaining();
                boolean f = product.isKind30();
                if (f) {
                    ttlRemaining = product.getTtlRemaining();
                }
                if (ttlRemaining == -1) {
                    giftViewHolder.timerText.setVisibility(4);
                    LMTextView strikePrice2 = giftViewHolder.strikePrice;
                    strikePrice2.setVisibility(0);
                } else if (ttlRemaining > 0) {
                    giftViewHolder.timerText.setVisibility(0);
                    LMTextView strikePrice3 = giftViewHolder.strikePrice;
                    strikePrice3.setVisibility(f ? 8 : 0);
                    // Stays above one day and shows days only, without creating a per-second
                    // timer.
                    long timeDays = ttlRemaining / 86400L;
                    if (timeDays > 0) {
                        giftViewHolder.timerText.setAppText(timeDays + " " + ResourceProvider.getInstance().getString(R.string.dhn));
                    } else {
                        // A timer is created only when this position has none, so rebinding never
                        // starts a second one. Later updates come from the listener, which is
                        // given this adapter and this position.
                        if (GiftListView.this.countdownTimers.get(position) == null) {
                            giftViewHolder.timerText.setAppText(CountdownTimer.formatHmsInt((int) ttlRemaining));
                            // Total time in milliseconds with a 1000 ms step; for example, a ttl
                            // of 3000 seconds gives 3,000,000 ms.
                            CountdownTimer timerCountDownTimer = new CountdownTimer(ttlRemaining * 1000, 1000);
                            GiftListView.this.countdownTimers.put(position, timerCountDownTimer);
                            timerCountDownTimer.listener = new GiftCountdownListener(this, position);
                            timerCountDownTimer.start();
                        }
                    }
                } else {
                    giftViewHolder.timerText.setVisibility(4);
                    giftViewHolder.strikePrice.setVisibility(8);
                }
            } else {
                giftViewHolder.timerText.setVisibility(4);
                giftViewHolder.strikePrice.setVisibility(8);
            }
            // At most two tag images are shown; any further tags are ignored.
            List<String> tags = product.tags;
            if (tags == null || tags.isEmpty()) {
                giftViewHolder.tagOne.setVisibility(8);
                giftViewHolder.tagTwo.setVisibility(8);
            } else if (product.tags.size() > 1) {
                giftViewHolder.tagOne.setVisibility(0);
                giftViewHolder.tagTwo.setVisibility(0);
                giftViewHolder.tagOne.loadUrlWithFallback(product.tags.get(0), 0);
                giftViewHolder.tagTwo.loadUrlWithFallback(product.tags.get(1), 0);
            } else {
                giftViewHolder.tagOne.setVisibility(0);
                giftViewHolder.tagTwo.setVisibility(8);
                giftViewHolder.tagOne.loadUrlWithFallback(product.tags.get(0), 0);
            }
        }

        @SuppressLint({"DefaultLocale"})
        public final void bindLabels(GiftViewHolder giftViewHolder, Product product) {
            TextView textView = giftViewHolder.statusText;
            textView.setVisibility(8);
            textView.clearAnimation();
            giftViewHolder.labelContainer.setVisibility(8);
            giftViewHolder.labelContainer.clearAnimation();
            TextView labelText = giftViewHolder.labelText;
            // A selected item gets the special background only when the status is enabled. The
            // label container shows only when product.isVisible() is false.
            if (product.selected) {
                if (UserManager.instance.getStatusInfo().isEnabled()) {
                    giftViewHolder.labelContainer.setBackgroundResource(R.drawable.ctr);
                }
                giftViewHolder.labelContainer.setVisibility(!product.isVisible() ? 0 : 8);
                // Shows a codec format string filled with the owner code when a tip is allowed and
                // an owner exists; otherwise it shows a fixed one-byte text.
                if (LayoutUtils.canShowTip(product) && product.owner != null) {
                    // XOR-decoded format string
                    byte[] data = {-108, -60};
                    byte[] key = {-79, -96};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 2) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    labelText.setText(String.format(new String(data, StandardCharsets.UTF_8), Integer.valueOf(product.owner.code)));
                } else {
                    byte[] data = {98};
                    byte[] key = {83, -97};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    labelText.setText(new String(data, StandardCharsets.UTF_8));
                }
                // Selected items always hide the subtitle and the tag icon, then return.
                giftViewHolder.subtitle.setVisibility(8);
                giftViewHolder.tagIcon.setVisibility(8);
                return;
            }
            giftViewHolder.labelContainer.setVisibility(8);
            // Unselected items show their logo text as the subtitle, or hide it when the text is
            // empty.
            if (TextUtils.isEmpty(product.logo)) {
                giftViewHolder.subtitle.setVisibility(8);
            } else {
                giftViewHolder.subtitle.setVisibility(0);
                giftViewHolder.subtitle.setAppText(product.logo);
            }
            // colour holds an image URL. When it is empty the icon becomes INVISIBLE and keeps its
            // space, unlike the subtitle, which becomes GONE.
            if (TextUtils.isEmpty(product.colour)) {
                giftViewHolder.tagIcon.setVisibility(4);
                return;
            }
            giftViewHolder.tagIcon.setVisibility(0);
            SafeImageView roundImageView = giftViewHolder.tagIcon;
            roundImageView.loadUrlWithFallback(product.colour, 0);
        }

        /**
         * Called from both the full and the payload binds, so it must work on a holder that is
         * already bound.
         */
        public final void bindArtwork(GiftViewHolder giftViewHolder, Product product) {
            int i = product.state;
            AnimatedDrawable2 drawable2;
            SafeImageView safeImageView2;
            // A selected item gets the border style for the current status and a running border
            // animation.
            if (product.selected) {
                boolean isEnabled = UserManager.instance.getStatusInfo().isEnabled();
                giftViewHolder.artwork.setArtifact(isEnabled);
                GradientBorderView gradientBorderView = giftViewHolder.artwork;
                gradientBorderView.animating = true;
                gradientBorderView.startAnimation();
                // An icon that is already animated just restarts its drawable, and the state rules
                // below are skipped.
                if (giftViewHolder.icon.isAnimated()) {
                    drawable2 = giftViewHolder.icon.getAnimatedDrawable2();
                    if (drawable2 != null) {
                        drawable2.start();
                        return;
                    }
                    return;
                } else if (product.active) {
                    product.active = false;
                    LayoutUtils.startEntryAnimation(giftViewHolder.icon, GiftListView.this.giftHandler);
                    return;
                } else if (i == 1) {
                    LayoutUtils.startEntryAnimation(giftViewHolder.icon, GiftListView.this.giftHandler);
                    return;
                } else if (i == 2) {
                    safeImageView2 = giftViewHolder.overlayIcon;
                    safeImageView2.loadUrlWithListener(product.heading, 0, new FrescoListener(product.url, 3), true);
                    giftViewHolder.overlayIcon.setVisibility(0);
                    giftViewHolder.icon.setVisibility(4);
                    return;
                } else if (i == 3) {
                    TipPopupManager instance = TipPopupManager.getInstance();
                    instance.show(giftViewHolder.itemView, product.heading, product.productId);
                    return;
                } else {
                    return;
                }
            }
            // An unselected item stops its border rotation, and its animated icon is rewound to
            // frame 0 so the next selection starts from the beginning.
            GradientBorderView gradientBorderView2 = giftViewHolder.artwork;
            gradientBorderView2.animating = false;
            ValueAnimator valueAnimator = gradientBorderView2.rotateAnimator;
            if (valueAnimator != null && valueAnimator.isRunning()) {
                gradientBorderView2.rotateAnimator.cancel();
            }
            if (giftViewHolder.icon.isAnimated()) {
                drawable2 = giftViewHolder.icon.getAnimatedDrawable2();
                if (drawable2 != null) {
                    drawable2.stop();
                    drawable2.jumpToFrame(0);
                }
            }
        }
    }

    /**
     * The weak reference stops queued messages from keeping a detached view alive.
     */
    public static class GiftHandler extends Handler {
        public final WeakReference<GiftListView> owner;

        public GiftHandler(GiftListView giftListView) {
            owner = new WeakReference<>(giftListView);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (owner.get() == null) {
                return;
            }
            GiftListView giftListView = owner.get();
            GiftListListener listener = giftListView.listener;
            // When the dialog is no longer active, every pending message and callback on this
            // handler is dropped, which ends the ticks.
            if (listener != null && !((GiftPanelDialog.ItemListener) listener).this$0.isActive()) {
                giftListView.giftHandler.removeCallbacksAndMessages(null);
                return;
            }
            if (message.what == 10001) {
                List<Product> products = giftListView.list;
                // With no items there is nothing to count down, so the tick chain stops.
                if (products == null || products.isEmpty()) {
                    giftListView.giftHandler.removeMessages(10001);
                    return;
                }
                boolean z2 = false;
                for (int i = 0; i < giftListView.list.size(); i++) {
                    Product product = giftListView.list.get(i);
                    // Only kind-43 items with extraInfo are stepped.
                    if (product != null && Product.isKindCode43(product.typeCode) && product.extraInfo != null) {
                        StatsInfo stats = product.extraInfo;
                        // startTime is in seconds, as set below, and endTime is the stage length
                        // in seconds. With startTime 100 seconds ago and endTime 300, this gives
                        // -100000/1000 + 300 = 200 seconds left.
                        long remaining = (stats.startTime * 1000L - System.currentTimeMillis()) / 1000L + stats.endTime;
                        // More than a day left: the value is stored, the cell refreshed and the
                        // ticking stopped, since a day count needs no per-second updates. The
                        // return also skips the remaining items for this tick.
                        if (remaining / 86400L > 0L) {
                            stats.size = remaining;
                            if (giftListView.giftAdapter != null) {
                                giftListView.giftAdapter.notifyItemChanged(i, GiftListView.PAYLOAD_COUNTDOWN);
                            }
                            giftListView.giftHandler.removeMessages(10001);
                            return;
                        }
                        // Only an exact 0 moves an item on. A stage code of 1 or less ends the
                        // ticks; otherwise the stage below the current code is looked up by store
                        // code, type code and stage number.
                        if (remaining == 0L) {
                            int i2 = stats.code;
                            if (i2 <= 1) {
                                giftListView.giftHandler.removeMessages(10001);
                            } else {
                                int i3 = i2 - 1;
                                Map<String, AppInfo> map = product.optionsMap;
                                if (map != null) {
                                    // Advance the item to its next stage
                                    AppInfo appInfo = map.get(AppInfo.buildKey(product.storeCode, product.typeCode, i3));
                                    if (appInfo != null) {
                                        // The product and its stats take the fields of the next
                                        // stage, and startTime is reset to now, so the next tick
                                        // counts down from that stage's endTime.
                                        product.productId = appInfo.name;
                                        product.slug = appInfo.channel;
                                        product.model = appInfo.locale;
                                        product.url = appInfo.model;
                                        product.title = appInfo.brand;
                                        product.heading = appInfo.appId;
                                        product.brandName = appInfo.token;
                                        product.colour = appInfo.region;
                                        stats.code = appInfo.width;
                                        stats.type = i2;
                                        stats.count = appInfo.height;
                                        stats.level = 0;
                                        stats.startTime = System.currentTimeMillis() / 1000;
                                        stats.endTime = appInfo.timestamp;
                                        product.extraInfo = stats;
                                        product.logo = appInfo.deviceId;
                                        product.tags = appInfo.tags;
                                    }
                                }
                            }
                            if (giftListView.giftAdapter != null) {
                                giftListView.giftAdapter.notifyItemChanged(i, GiftListView.PAYLOAD_ACTIVITY);
                            }
                        }
                        // Any item still above stage 1 keeps the ticks going.
                        if (stats.code > 1) {
                            z2 = true;
                        }
                        // Stored for the countdown payload branch to display, even when the value
                        // is negative.
                        stats.size = remaining;
                        if (giftListView.giftAdapter != null) {
                            giftListView.giftAdapter.notifyItemChanged(i, GiftListView.PAYLOAD_COUNTDOWN);
                        }
                    }
                }
                if (z2) {
                    // Any pending tick is removed before one new tick is posted, so only one stays
                    // queued.
                    giftListView.giftHandler.removeMessages(10001);
                    giftListView.giftHandler.sendEmptyMessageDelayed(10001, 1000);
                    return;
                }
                giftListView.giftHandler.removeMessages(10001);
            }
        }
    }

    /**
     * The grid's height is measured to fit its content instead of being taken from its parent.
     */
    public static class MyGiftRecyclerView extends RecyclerView {
        public MyGiftRecyclerView(@NonNull Context context) {
            super(context);
        }

        public MyGiftRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public MyGiftRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
            super(context, attributeSet, i);
        }

        @Override
        public void onMeasure(int i, int i2) {
            // 1073741823 is the largest MeasureSpec size (2^30 - 1) and Integer.MIN_VALUE is the
            // AT_MOST mode, so the height is limited only by the content. The width spec is passed
            // through unchanged.
            super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
        }
    }

    /**
     * Every use casts this to GiftPanelDialog.ItemListener.
     */
    public interface GiftListListener {
    }

    public void setActivityInfo(GiftActivityInfo activityInfo) {
        if (this.bannerView == null) {
            return;
        }
        // The banner shows only on page 0 with non-null, valid activity data; every other case
        // hides it.
        if (this.pageOfTab == 0 && activityInfo != null && GiftActivityInfo.isValid(activityInfo.data)) {
            this.bannerView.setVisibility(0);
            this.bannerView.setGiftActivityInfo(activityInfo);
            BannerView banner = this.bannerView;
            String imageUrl = activityInfo.imageUrl;
            // The banner layout is updated before the image load starts, and the scale listener
            // then reacts to the loaded image.
            banner.updateLayout(false);
            banner.bannerImage.loadUrlWithListener(imageUrl, R.drawable.est, new DraweeScaleListener(banner), true);
        } else {
            this.bannerView.setVisibility(8);
        }
    }

    public GiftListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // The grid is added before the banner, so in this FrameLayout the banner draws on top of
        // it. In LayoutParams, -1 is MATCH_PARENT, and overscroll mode 2 is OVER_SCROLL_NEVER.
        MyGiftRecyclerView customRecyclerView = new MyGiftRecyclerView(context);
        customRecyclerView.setOverScrollMode(2);
        customRecyclerView.setClipChildren(false);
        addView(customRecyclerView, new FrameLayout.LayoutParams(-1, -1));
        this.bannerView = new BannerView(context);
        this.bannerView.setOnBannerClickListener(new androidx.core.view.inputmethod.a_2(this, 2));
        addView(this.bannerView, new FrameLayout.LayoutParams(-1, -1));
        // With no item animator, payload refreshes such as the countdown ticks change a cell
        // without the default change animation.
        customRecyclerView.setItemAnimator(null);
        // The offsets must exist before they are handed to the banner.
        this.offsets = LayoutUtils.computeItemWidths(getContext(), this.numColumns);
        this.bannerView.setOffsets(this.offsets);
        customRecyclerView.addItemDecoration(new GridItemDecoration(this));
        this.gridLayoutManager = new GridLayoutManager(getContext(), this.numColumns);
        customRecyclerView.setLayoutManager(this.gridLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Up to 8 holders of view type 0, the only type the adapter uses, are kept for reuse.
        recycledViewPool.setMaxRecycledViews(0, 8);
        customRecyclerView.setRecycledViewPool(recycledViewPool);
        this.giftAdapter = new GiftAdapter(context);
        customRecyclerView.setAdapter(this.giftAdapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a second registration when the view is attached again.
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this);
        }
        CountdownManager instance = CountdownManager.InstanceHolder.INSTANCE;
        Callback2 listener = this.countdownCallback;
        // The contains check keeps only one copy of the callback in the shared list.
        if (!instance.listeners.contains(listener)) {
            instance.listeners.add(listener);
        }
    }

    public void onEventMainThread(String str) {
        // XOR-decoded event key
        byte[] data = {};
        byte[] key = {105, 85};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // Only one codec event string matters here, and it relayouts the banner only while the
        // banner is visible.
        if (new String(data, StandardCharsets.UTF_8).equals(str)) {
            FrameLayout banner = this.bannerView;
            if (banner != null && banner.getVisibility() == 0) {
                this.bannerView.requestLayout();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Timers are cancelled and the map cleared so that the next attach builds fresh timers.
        // The callback is also removed, so CountdownManager stops reaching this view.
        EventHub.getDefault().unregister(this);
        for (Map.Entry<Integer, CountdownTimer> entry : this.countdownTimers.entrySet()) {
            entry.getValue().cancel();
        }
        this.countdownTimers.clear();
        CountdownManager instance = CountdownManager.InstanceHolder.INSTANCE;
        Callback2 listener = this.countdownCallback;
        instance.listeners.remove(listener);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The Integer tag comes from the full bind. Clicks with no tag, with a position past the
        // end of the list, with no listener or with a null product are ignored.
        if (view.getTag() != null && (view.getTag() instanceof Integer)) {
            int intValue = (Integer) view.getTag();
            if (this.list != null && intValue < this.list.size()) {
                Product product = this.list.get(intValue);
                GiftListListener giftListListener = this.listener;
                if (giftListListener != null) {
                    String str = this.sourceId;
                    GiftPanelDialog.ItemListener callback = (GiftPanelDialog.ItemListener) giftListListener;
                    if (product != null) {
                        GiftPanelDialog giftDialog = callback.this$0;
                        giftDialog.selectGift(product, str, true, false);
                    }
                }
            }
        }
        // Click tracking runs for every click, including the ignored ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setNumColumns(int i) {
        // Keeps the column count, the offsets, the grid span and the banner in step. The adapter
        // is not notified here.
        this.numColumns = i;
        this.offsets = LayoutUtils.computeItemWidths(getContext(), i);
        this.gridLayoutManager.setSpanCount(i);
        BannerView banner = this.bannerView;
        if (banner != null) {
            banner.setOffsets(this.offsets);
        }
    }

    public void setPageOfTab(int i) {
        this.pageOfTab = i;
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void setData(List<Product> list) {
        // A null list is ignored and the old data is kept. The reference is stored, not copied, so
        // later changes the caller makes show up at the next bind.
        if (list != null) {
            this.list = list;
            this.giftAdapter.notifyDataSetChanged();
            if (!this.list.isEmpty()) {
                for (Product product : this.list) {
                    // Preloads the heading image of each state-3 item, which bindArtwork passes to
                    // the popup.
                    if (product != null && product.state == 3 && !TextUtils.isEmpty(product.heading)) {
                        String heading = product.heading;
                        CommonsSDK.preload(heading, new FrescoListener(heading, 3));
                    }
                }
            }
        }
    }

    /**
     * A null holder is ignored. The badge is always hidden, and four views get alpha 0.5 when
     * dimmed or 1.0 when not.
     */
    public final void setItemDimmed(GiftViewHolder giftViewHolder, boolean z) {
        if (giftViewHolder == null) {
            return;
        }
        giftViewHolder.badge.setVisibility(8);
        giftViewHolder.icon.setAlpha(z ? 0.5F : 1.0F);
        giftViewHolder.priceText.setAlpha(z ? 0.5F : 1.0F);
        giftViewHolder.cornerBadge.setAlpha(z ? 0.5F : 1.0F);
        giftViewHolder.countText.setAlpha(!z ? 1.0F : 0.5F);
    }
}
