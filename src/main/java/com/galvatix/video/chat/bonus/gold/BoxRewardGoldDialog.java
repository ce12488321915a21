/*
 * Shows a horizontal pager of treasure-box reward cards, one card for each entry in messages,
 * inside a dialog built by createDialogConfig. setMessages runs on the main thread, or re-posts
 * itself there. It refills messages, groups ungrabbed type-3 entries by groupKey, and flags
 * grabbed type-1 entries, then resets the page indicator and refreshes the adapter. onViewCreated
 * sets up the RecyclerView with a PagerSnapHelper and scroll listeners, and takes the presenter's
 * ObservableCountdown. Each ViewHolder registers with that countdown and redraws its time text
 * only when the VisibleRange it receives covers its position. onEventMainThread clears grab states
 * when the incoming value matches targetId.
 */
package com.galvatix.video.chat.bonus.gold;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.checklist.SwitchClickListener;

import app.live.widget.AvatarView;

import app.treasure2.DialogWindow;
import app.treasure2.RewardGoldScrollListener;
import app.treasure2.SpannableImageLoadListener;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.dialog9.ClickDispatcher;
import app.attribute.DispatchRunnable;
import app.holder2.StringHolder;
import app.legion.ui.DialogClickListener;
import app.live.view2.LiveRoomView;
import app.res.ResourceProvider;
import timer.ObservableCountdown;
import timer.ScrollRangeListener;
import app.im.bridge.ViewUtils;
import app.data.Product;
import app.util.CountdownTimer;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantQueue;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class BoxRewardGoldDialog extends LMDialogProxy {

    /**
     * Set once in the static block below; setHighlightedText adds its length to the match start to
     * get the span end.
     */
    public static final String highlightMarker;
    /**
     * Static, so it is shared by every instance; setMessages sets it true when a grabbed type-1
     * message arrives, and nothing in this class sets it back to false.
     */
    public static boolean hasPendingReward = false;

    /**
     * setMessages uses this handler to move calls made off the main thread onto the main looper.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Backs the adapter; it stays null until the first main-thread setMessages, so until then
     * getItemCount returns 0 and onEventMainThread returns early.
     */
    public List<TreasurePendantQueue.TreasureMessage> messages;
    /**
     * This map comes from the constructor and is cleared and refilled in place by setMessages, so
     * the caller's map changes too; LinkedHashMap keeps groups in the order they are first seen.
     */
    public final LinkedHashMap<Object, List<TreasurePendantQueue.TreasureMessage>> groupedMessages;
    public RecyclerView pagerView;

    public TextView pageIndicator;
    public final TreasurePendantPresenter presenter;
    public final LiveRoomView roomInfo;
    public MyPagerAdapter pagerAdapter;

    /**
     * Copied from presenter.countdownTimer in onViewCreated; onCreateViewHolder registers each new
     * holder with it as an observer.
     */
    public ObservableCountdown rewardObservable;

    /**
     * onEventMainThread ignores events whose value differs from this; while it is empty, every
     * event is ignored.
     */
    public String targetId;
    public DialogWindow callback;
    public long lastTime;
    public LinearLayoutManager layoutManager;

    static {
        // Strings are stored XOR-ed with a repeating key and decoded here.
        byte[] data = {};
        byte[] key = {-75, -35};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // The key index wraps at keyLength, so with this two-byte key, byte 0 uses key[0], byte 1
        // uses key[1], and byte 2 uses key[0] again.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        highlightMarker = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Only stores its collaborators; the views do not exist until onViewCreated, so no UI work can
     * happen here.
     */
    public BoxRewardGoldDialog(Context context, TreasurePendantPresenter presenter, LinkedHashMap<Object, List<TreasurePendantQueue.TreasureMessage>> entries, LiveRoomView roomInfo) {
        super(context);
        this.roomInfo = roomInfo;
        this.presenter = presenter;
        this.groupedMessages = entries;
    }

    /**
     * Searches text for a one-character decoded marker. When the marker is found past index 0, it
     * starts an async image load for the user's url, and SpannableImageLoadListener receives the
     * span bounds and the target TextView. When the marker is missing (-1) or sits at index 0,
     * nothing loads and this method never sets the text.
     */
    public static void setHighlightedText(BoxRewardGoldDialog dialog, TextView textView, String text, Product userInfo) {
        SpannableString spannableString = new SpannableString(text);
        byte[] data = {-53};
        byte[] key = {-24, 32};
        int index = 0;
        int keyIndex = 0;
        // Decodes a single byte: data[0] is XORed with key[0], and the loop stops before keyIndex
        // can wrap.
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        int start = text.indexOf(new String(data, StandardCharsets.UTF_8));
        // The span end uses the length of highlightMarker, not the length of the character that
        // was searched for.
        int end = highlightMarker.length() + start;
        if (start > 0) {
            // A null userInfo still starts a load, using an empty url.
            CommonsSDK.loadImage(userInfo != null ? userInfo.url : "", new SpannableImageLoadListener(dialog, spannableString, start, end, textView));
        }
    }

    @Override
    public Dialog2 createDialogConfig(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] data = {};
        byte[] key = {0, -85};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Same cyclic XOR decode as the static block, here with a different two-byte key.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        builder.id = new String(data, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.ckx, -1, -1);
        builder.gravity = 7;
        builder.dimAmount = 0.0F;
        return builder.build();
    }

    @Override
    public void onViewCreated() {
        // Calls o only when h reports false, so a second onViewCreated does not register the
        // dialog twice; onViewDestroyed mirrors this check.
        if (!le0.c_2.c().h(this)) {
            le0.c_2.c().o(this);
        }
        pagerView = (RecyclerView) this.findView(R.id.mif);
        pageIndicator = (TextView) this.findView(R.id.ktq);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(pagerView);
        layoutManager = new LinearLayoutManager(this.context);
        // 0 is LinearLayoutManager.HORIZONTAL, so the cards lie side by side, and the
        // PagerSnapHelper settles each fling on a single card.
        layoutManager.setOrientation(0);
        pagerView.setLayoutManager(layoutManager);
        pagerAdapter = new MyPagerAdapter();
        pagerView.setAdapter(pagerAdapter);
        TreasurePendantPresenter presenter = this.presenter;
        if (presenter != null) {
            ObservableCountdown observableCountdown = presenter.countdownTimer;
            this.rewardObservable = observableCountdown;
            if (observableCountdown != null) {
                // The range listener is added only when the presenter supplies a countdown;
                // without one, holders register with no observable and never get ticks.
                pagerView.addOnScrollListener(new ScrollRangeListener(observableCountdown));
            }
        }
        // Added in every case and given the same snap helper, so it can work with the snapped
        // card.
        pagerView.addOnScrollListener(new RewardGoldScrollListener(this, snapHelper));
    }

    @Override
    public void onViewDestroyed() {
        // Leaves with no action if h reports that the dialog is not registered.
        if (!le0.c_2.c().h(this)) return;
        le0.c_2.c().q(this);
    }

    /**
     * When the value matches targetId, every message with grabStatus 1 and type 1 goes back to 0,
     * along with the static TreasurePendantPresenter.grabState. The data changes before the
     * adapter null check, so the reset still applies when no views exist yet.
     */
    public void onEventMainThread(StringHolder holder) {
        if (messages == null) return;
        if (holder == null || TextUtils.isEmpty(holder.value) || TextUtils.isEmpty(targetId) || !holder.value.equals(targetId)) return;
        int i = 0;
        while (i < messages.size()) {
            TreasurePendantQueue.TreasureMessage message = messages.get(i);
            if (message.grabStatus == 1 && message.type == 1) {
                message.grabStatus = 0;
                TreasurePendantPresenter.grabState = 0;
            }
            ++i;
        }
        if (pagerAdapter == null) return;
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns silently for an out-of-range position, a null entry or a null roomInfo. Without a
     * presenter, rewardType stays -1, while onBindViewHolder falls back to 1. The room's ready
     * state is sent as 1 for ready and 2 otherwise. The literal arguments are positional and must
     * stay in the order reportRoomEvent expects.
     */
    public final void reportItem(int position) {
        TreasurePendantQueue.TreasureMessage treasureMessage;
        if (this.messages == null || position < 0 || position >= this.messages.size() || (treasureMessage = this.messages.get(position)) == null) {
            return;
        }
        if (this.roomInfo == null) {
            return;
        }
        int rewardType = -1;
        if (this.presenter != null) {
            rewardType = this.presenter.resolveRewardType(treasureMessage);
        }
        ChatUtils.reportRoomEvent(this.roomInfo.getTitle(), this.roomInfo.isReady() ? 1 : 2, treasureMessage.boxId, 0, rewardType, 2, treasureMessage.category, treasureMessage.type, treasureMessage.grabStatus, treasureMessage.count, treasureMessage.level, 0);
    }

    public void setMessages(List<TreasurePendantQueue.TreasureMessage> list) {
        // On any other thread, the list goes to a DispatchRunnable (code 17) posted to the main
        // handler, and the method returns without touching state.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            mainHandler.post(new DispatchRunnable(this, list, 17));
            return;
        }
        // The same list instance is reused across calls; clearing it drops the previous batch
        // before the new one goes in.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.clear();
        if (groupedMessages != null) {
            groupedMessages.clear();
        }
        if (list != null) {
            for (TreasurePendantQueue.TreasureMessage treasureMessage : list) {
                if (treasureMessage == null) continue;
                // Grabbed messages are never grouped, even type 3; only a grabbed type-1 message
                // sets hasPendingReward.
                if (treasureMessage.grabStatus == 1) {
                    if (treasureMessage.type != 1) continue;
                    hasPendingReward = true;
                    continue;
                }
                // Only ungrabbed type-3 messages with a non-null groupKey are grouped. For
                // example, keys A, B, A in that order give {A: [first, third], B: [second]}.
                if (treasureMessage.type != 3) continue;
                String groupKey = treasureMessage.groupKey;
                if (groupKey == null || groupedMessages == null) continue;
                List<TreasurePendantQueue.TreasureMessage> group = groupedMessages.get(groupKey);
                if (group != null) {
                    group.add(treasureMessage);
                    continue;
                }
                ArrayList<TreasurePendantQueue.TreasureMessage> newGroup = new ArrayList<TreasurePendantQueue.TreasureMessage>();
                newGroup.add(treasureMessage);
                groupedMessages.put(treasureMessage.groupKey, newGroup);
            }
            // Every entry in list is added, including nulls and grabbed ones, so onBindViewHolder
            // must handle null messages.
            messages.addAll(list);
        }
        if (pagerAdapter != null) {
            // The indicator goes back to page 1, but the pager is not scrolled.
            this.updatePageText(0);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Formats the 1-based page number and the item count with the default locale; position 0 with
     * four messages passes 1 and 4. pagerAdapter is read without a null check, so this is only
     * safe once onViewCreated has run.
     */
    public final void updatePageText(int position) {
        if (this.pageIndicator == null) {
            return;
        }
        Locale locale = Locale.getDefault();
        byte[] data = {};
        byte[] key = {-12, -45};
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
        this.pageIndicator.setText(String.format(locale, new String(data, StandardCharsets.UTF_8), position + 1, this.pagerAdapter.getItemCount()));
    }

    /**
     * Reads the outer messages list directly, so changes made by setMessages or onEventMainThread
     * show up on the next notifyDataSetChanged.
     */
    public class MyPagerAdapter
    extends RecyclerView.Adapter {
        public final BoxRewardGoldDialog outer = BoxRewardGoldDialog.this;

        /**
         * Remembers the last bound message and position, so countdown ticks can redraw the time
         * text without a full rebind.
         */
        public class ViewHolder
        extends RecyclerView.ViewHolder
        implements Observer {
            public final TextView titleView;
            public final AvatarView avatarView;
            public final TextView countView;
            public final BitmapGuardImageView imageView;
            public final TextView badgeView;
            public final TextView timeView;
            public final RemoteImageView actionButton;
            public final TextView rewardView;
            public final ShapeImageView detailButton;
            public TreasurePendantQueue.TreasureMessage message;
            public int position;

            /**
             * Computes remaining as endTime minus the shared TreasurePendantPresenter.lastSyncTime
             * and treats countdownStatus 2 as expired. For types 1 to 4, a grabbed card
             * (grabStatus 1) shows the bare formatted time, or kch once expired. Otherwise each
             * type uses its own format string. For example, endTime 1000 and lastSyncTime 940 give
             * 60, which goes to formatHmsInt.
             */
            public final void updateCountdown(TreasurePendantQueue.TreasureMessage treasureMessage) {
                if (treasureMessage == null) {
                    return;
                }
                this.message = treasureMessage;
                // The cast to int in the calls below wraps any difference beyond the int range.
                long remaining = treasureMessage.endTime - TreasurePendantPresenter.lastSyncTime;
                int grabStatus = treasureMessage.grabStatus;
                boolean expired = treasureMessage.countdownStatus == 2;
                int type = treasureMessage.type;
                String uid = treasureMessage.uid;
                // Type 0 ignores grabStatus and always uses kci, or kch once expired.
                if (this.timeView.getContext() != null && type == 0) {
                    if (!expired) {
                        String timeText = CountdownTimer.formatHmsInt((int) remaining);
                        String text = String.format(ResourceProvider.getInstance().getString(R.string.kci), timeText);
                        this.timeView.setText(text);
                    } else {
                        androidx.browser.trusted.e_2.a(R.string.kch, this.timeView);
                    }
                }
                if (this.timeView.getContext() != null && type == 1) {
                    if (grabStatus == 1) {
                        if (!expired) {
                            this.timeView.setText(CountdownTimer.formatHmsInt((int) remaining));
                        } else {
                            androidx.browser.trusted.e_2.a(R.string.kch, this.timeView);
                        }
                    } else {
                        // An expired, ungrabbed type-1 card fills kcf with an empty time rather
                        // than switching to kch.
                        String timeText = !expired ? CountdownTimer.formatHmsInt((int) remaining) : "";
                        this.timeView.setText(String.format(ResourceProvider.getInstance().getString(R.string.kcf), timeText));
                    }
                }
                if (this.timeView.getContext() != null && type == 2) {
                    if (grabStatus == 1) {
                        if (!expired) {
                            this.timeView.setText(CountdownTimer.formatHmsInt((int) remaining));
                        } else {
                            androidx.browser.trusted.e_2.a(R.string.kch, this.timeView);
                        }
                        // A grabbed type-2 card also rewrites rewardView on every tick: kce when
                        // the room is ready, otherwise highlighted text built from the owner's
                        // info, looked up by uid. Either way, this replaces the text
                        // onBindViewHolder set.
                        String format = ResourceProvider.getInstance().getString(R.string.kcd);
                        Object[] args = new Object[1];
                        byte[] data = {67};
                        byte[] key = {114, 58};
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
                        args[0] = new String(data, StandardCharsets.UTF_8);
                        String rewardText = String.format(format, args);
                        // When roomInfo is null, rewardView keeps whatever text it had before.
                        LiveRoomView roomInfo = BoxRewardGoldDialog.this.roomInfo;
                        if (roomInfo != null) {
                            Product userInfo = roomInfo.findUserInfo(uid);
                            if (BoxRewardGoldDialog.this.roomInfo.isReady()) {
                                androidx.browser.trusted.e_2.a(R.string.kce, this.rewardView);
                            } else {
                                BoxRewardGoldDialog.setHighlightedText(BoxRewardGoldDialog.this, this.rewardView, rewardText, userInfo);
                            }
                        }
                    } else {
                        String timeText = !expired ? CountdownTimer.formatHmsInt((int) remaining) : "";
                        this.timeView.setText(String.format(ResourceProvider.getInstance().getString(R.string.kck), timeText));
                    }
                }
                if (this.timeView.getContext() != null && type == 3) {
                    if (grabStatus == 1) {
                        if (!expired) {
                            this.timeView.setText(CountdownTimer.formatHmsInt((int) remaining));
                        } else {
                            androidx.browser.trusted.e_2.a(R.string.kch, this.timeView);
                        }
                    } else {
                        String timeText;
                        if (!expired) {
                            timeText = CountdownTimer.formatHmsInt((int) remaining);
                            this.timeView.setText(String.format(ResourceProvider.getInstance().getString(R.string.kcj), timeText));
                        } else {
                            timeText = "";
                        }
                        // An expired type-3 card fills kcj with an empty time.
                        this.timeView.setText(String.format(ResourceProvider.getInstance().getString(R.string.kcj), timeText));
                    }
                }
                if (this.timeView.getContext() != null && type == 4) {
                    if (grabStatus == 1) {
                        if (!expired) {
                            this.timeView.setText(CountdownTimer.formatHmsInt((int) remaining));
                        } else {
                            androidx.browser.trusted.e_2.a(R.string.kch, this.timeView);
                        }
                    } else if (!expired) {
                        String timeText = CountdownTimer.formatHmsInt((int) remaining);
                        String text = String.format(ResourceProvider.getInstance().getString(R.string.kci), timeText);
                        // Type 4 puts the joo string in front of the kci text while time remains,
                        // and shows joo alone once expired.
                        this.timeView.setText(ResourceProvider.getInstance().getString(R.string.joo) + text);
                    } else {
                        androidx.browser.trusted.e_2.a(R.string.joo, this.timeView);
                    }
                }
            }

            @Override
            public void update(Observable observable, Object object) {
                if (!(object instanceof ObservableCountdown.VisibleRange)) {
                    return;
                }
                ObservableCountdown.VisibleRange visibleRange = (ObservableCountdown.VisibleRange) object;
                if (this.position < visibleRange.firstVisible) return;
                if (this.position > visibleRange.lastVisible) return;
                this.updateCountdown(this.message);
            }

            /**
             * Looks up all the card's views once here, so binding and ticks never search the view
             * tree again.
             */
            public ViewHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.kte);
                this.avatarView = (AvatarView) view.findViewById(R.id.iki);
                this.countView = (TextView) view.findViewById(R.id.knb);
                this.imageView = (BitmapGuardImageView) view.findViewById(R.id.ago);
                this.badgeView = (TextView) view.findViewById(R.id.khf);
                this.timeView = (TextView) view.findViewById(R.id.lad);
                this.actionButton = (RemoteImageView) view.findViewById(R.id.gjf);
                this.rewardView = (TextView) view.findViewById(R.id.ldv);
                this.detailButton = (ShapeImageView) view.findViewById(R.id.ikh);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = ViewUtils.inflate2(parent, R.layout.tk, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            ObservableCountdown rewardObservable = BoxRewardGoldDialog.this.rewardObservable;
            if (rewardObservable != null) {
                if (!rewardObservable.notifyEnabled) {
                    rewardObservable.notifyEnabled = true;
                }
                rewardObservable.observers.put(viewHolder, null);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Stores the position that update checks against the visible range.
            viewHolder.position = i;
            TreasurePendantQueue.TreasureMessage treasureMessage = BoxRewardGoldDialog.this.messages.get(i);
            // Resets the image and count visibility before branching, so a null message or a
            // non-rewardMode-2 card starts from the default look.
            viewHolder.imageView.setImageDrawable(ResourceProvider.getInstance().getDrawable(R.drawable.bvb));
            viewHolder.countView.setVisibility(0);
            if (treasureMessage != null) {
                if (treasureMessage.hideDetail == 1) {
                    viewHolder.detailButton.setVisibility(8);
                } else {
                    viewHolder.detailButton.setVisibility(0);
                }
                String ownerName = treasureMessage.ownerName;
                // A missing owner name becomes an empty string, so the kcg format never receives
                // null.
                String name = TextUtils.isEmpty(ownerName) ? "" : ownerName;
                String title = String.format(ResourceProvider.getInstance().getString(R.string.kcg), name);
                viewHolder.titleView.setText(title);
                AvatarView avatarView = viewHolder.avatarView;
                String avatarUrl = treasureMessage.avatarUrl;
                AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
                avatarView.loadAvatar(avatarUrl, R.drawable.bzd);
                viewHolder.countView.setText(String.valueOf(treasureMessage.count));
                viewHolder.updateCountdown(treasureMessage);
                int type = treasureMessage.type;
                int grabStatus = treasureMessage.grabStatus;
                String uid = treasureMessage.uid;
                String rewardText;
                // Chooses reward text by type 0 to 4; any other type gives an empty string.
                if (type == 0) {
                    rewardText = ResourceProvider.getInstance().getString(R.string.kca);
                } else if (type == 1) {
                    rewardText = ResourceProvider.getInstance().getString(R.string.kcc);
                } else if (type == 2) {
                    String format = ResourceProvider.getInstance().getString(R.string.kcd);
                    Object[] args = new Object[1];
                    String arg;
                    // Grabbed and ungrabbed type-2 cards fill kcd with different one-byte decoded
                    // arguments.
                    if (grabStatus == 1) {
                        byte[] data = {-82};
                        byte[] key = {-97, -102};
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
                        arg = new String(data, StandardCharsets.UTF_8);
                    } else {
                        byte[] data = {-67};
                        byte[] key = {-115, -113};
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
                        arg = new String(data, StandardCharsets.UTF_8);
                    }
                    args[0] = arg;
                    rewardText = String.format(format, args);
                } else if (type == 3) {
                    rewardText = ResourceProvider.getInstance().getString(R.string.kcb);
                } else if (type == 4) {
                    rewardText = ResourceProvider.getInstance().getString(R.string.jon);
                } else {
                    rewardText = "";
                }
                LiveRoomView roomInfo = BoxRewardGoldDialog.this.roomInfo;
                // When the room is ready, kce replaces the reward text chosen above for every
                // type.
                if (roomInfo != null && roomInfo.isReady()) {
                    rewardText = ResourceProvider.getInstance().getString(R.string.kce);
                }
                // Only type 2 in a room that is not ready goes through setHighlightedText; every
                // other case sets the text directly.
                if (roomInfo != null && !roomInfo.isReady() && type == 2) {
                    Product userInfo = BoxRewardGoldDialog.this.roomInfo.findUserInfo(uid);
                    BoxRewardGoldDialog.setHighlightedText(BoxRewardGoldDialog.this, viewHolder.rewardView, rewardText, userInfo);
                } else {
                    viewHolder.rewardView.setText(rewardText);
                }
                TreasurePendantPresenter presenter = BoxRewardGoldDialog.this.presenter;
                int rewardType;
                if (presenter != null) {
                    rewardType = presenter.resolveRewardType(treasureMessage);
                } else {
                    // Without a presenter, the badge choice below treats the card as reward type
                    // 1.
                    rewardType = 1;
                }
                String rewardKind = treasureMessage.rewardKind;
                String rewardIcon = treasureMessage.rewardIcon;
                int rewardMode = treasureMessage.rewardMode;
                String rewardDesc = treasureMessage.rewardDesc;
                // Only rewardMode 2 compares rewardKind with codec-decoded values, which can hide
                // the badge or the count. Every other mode shows the badge.
                if (rewardMode == 2) {
                    byte[] kindData = {};
                    XorCodec codec = CryptoTables.codec;
                    if (!TextUtils.equals(rewardKind, codec.decode(kindData, new byte[]{}))) {
                        viewHolder.badgeView.setVisibility(8);
                        if (!TextUtils.isEmpty(rewardKind)) {
                            if (TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), rewardKind)) {
                                viewHolder.countView.setVisibility(8);
                            } else if (TextUtils.equals(codec.decode(new byte[]{}, new byte[]{}), rewardKind)) {
                                viewHolder.countView.setVisibility(0);
                                // Loads rewardIcon into the card image; PagerImageListener
                                // restores the default bvb drawable on failure.
                                CommonsSDK.loadImage(!TextUtils.isEmpty(rewardIcon) ? rewardIcon : "", new PagerImageListener(this, viewHolder));
                            }
                        } else {
                            viewHolder.badgeView.setVisibility(0);
                        }
                    } else {
                        viewHolder.badgeView.setVisibility(0);
                    }
                } else {
                    viewHolder.badgeView.setVisibility(0);
                }
                byte[] data = {};
                byte[] key = {-117, -29};
                int index = 0;
                int keyIndex = 0;
                while (index < 7) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                // When rewardKind matches the decoded value, the badge shows kco for reward type
                // 4, kcn for type 5 and kcm for anything else; otherwise it shows rewardDesc.
                if (TextUtils.equals(rewardKind, new String(data, StandardCharsets.UTF_8))) {
                    androidx.browser.trusted.e_2.a(rewardType == 4 ? R.string.kco : rewardType == 5 ? R.string.kcn : R.string.kcm,
                            viewHolder.badgeView);
                } else {
                    viewHolder.badgeView.setText(rewardDesc);
                }
            }
            // The listeners are attached even when the message is null, so DialogClickListener and
            // SwitchClickListener can receive null.
            viewHolder.actionButton.setOnClickListener(new ClickDispatcher(this, 9));
            viewHolder.timeView.setOnClickListener(new DialogClickListener(this, treasureMessage, viewHolder, 1));
            viewHolder.detailButton.setOnClickListener(new SwitchClickListener(this, treasureMessage, 8));
        }

        @Override
        public int getItemCount() {
            // A null messages list reports zero items rather than throwing.
            if (BoxRewardGoldDialog.this.messages == null) {
                return 0;
            }
            return BoxRewardGoldDialog.this.messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type means a holder is never reused for another
            // position; each position gets its own holder and its own observer registration.
            return position;
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Adds nothing beyond the cast before calling the base implementation.
            super.onViewRecycled((ViewHolder) viewHolder);
        }
    }
}
