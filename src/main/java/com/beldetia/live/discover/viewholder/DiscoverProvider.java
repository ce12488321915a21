/*
 * Adapter delegate that binds ItemInfo entries of the discover list to a card with avatar, name,
 * badges, description, an avatar grid and a follow or call button. bind chooses what is visible
 * from data.width, passes data.tags to the nested AvartAdapter and reports an impression once per
 * key kept in shownKeys. bindWithPayloads can instead just animate the live badge. bind stores the
 * uid on itemView and the ItemInfo on avatarView as tags, and the click handlers read them back.
 */
package com.beldetia.live.discover.viewholder;

import android.animation.AnimatorSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.AnchorView;
import widget.FrescoImageView;
import app.widget.PaintUtils;

import account.AccountManager;

import app.live.widget.RankBadgeView;

import app.dialog3.CommonHelper;

import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.main.GameItem;

import widget.live.LiveVolumeView;
import widget.live.LiveTipView;

import app.letter.service.DeviceInfo2;

import app.discover.DiscoverActivity;
import app.discover.ItemUpdateCallback;

import app.home2.ChatLauncher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.live.room.LiveRoomFragment;

import app.recycler2.AdapterDelegate;

import app.navigation.SessionManager;

import app.homefeed.callbacks.CallbackDispatcher;

import app.lifecycle.observers.ObserverRegistry;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import app.ui13.ChatNavigator;

import app.dialog20.HttpRequests;

import app.util3.ScreenUtils;

import app.live.model2.ItemInfo;

import app.text.TextBuilder;

import app.content.AnalyticsReporter;

import discover.ui.DiscoverItemCallback;
import discover.ui.DiscoverPageCallback;

public class DiscoverProvider extends AdapterDelegate {

    /**
     * Set once in the static block and passed as the source to reportItemEvent on every bind.
     */
    public static final String sourceTag;
    /**
     * The payload value that bindWithPayloads reacts to. It is set once in the static block.
     */
    public static final String payloadTag;
    /**
     * Cast to DiscoverPageCallback in followUser, so any other implementation throws there. While
     * it is null, followUser launches nothing.
     */
    public DiscoverListener discoverListener;
    /**
     * Cast to DiscoverItemCallback by the follow button handler to reach the host activity's item
     * list. While it is null, that button does nothing.
     */
    public ItemListener itemListener;

    /**
     * Keys of items whose impression was already reported. This class only ever adds to it, so
     * each key is reported at most once per provider.
     */
    public Set<String> shownKeys = CommonHelper.newSynchronizedSet();

    static {
        // XOR-decode the report source and the payload key
        byte[] sourceBytes = {-31, 118, -42, 124, -54, 105, -64, 109, -11, 109, -54, 105, -52, 123, -64, 109};
        byte[] sourceKey = {-91, 31};
        int sourceLength = sourceBytes.length;
        int sourceKeyLength = sourceKey.length;
        int sourceIndex = 0;
        int sourceKeyIndex = 0;
        // Both loops XOR each byte with the key byte at index modulo 2, wrapping the key index,
        // and read the result as UTF-8.
        while (sourceIndex < sourceLength) {
            if (sourceKeyIndex >= sourceKeyLength) {
                sourceKeyIndex = 0;
            }
            sourceBytes[sourceIndex] ^= sourceKey[sourceKeyIndex];
            sourceIndex++;
            sourceKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sourceTag = new String(sourceBytes, charset);
        byte[] payloadBytes = {68, -92, 83, -82, 79, -69, 69, -65, 95, -81, 85, -71, 84, -94, 78, -78, 83, -71, 65, -71, 85, -66};
        byte[] payloadKey = {0, -19};
        int payloadLength = payloadBytes.length;
        int payloadKeyLength = payloadKey.length;
        int payloadIndex = 0;
        int payloadKeyIndex = 0;
        while (payloadIndex < payloadLength) {
            if (payloadKeyIndex >= payloadKeyLength) {
                payloadKeyIndex = 0;
            }
            payloadBytes[payloadIndex] ^= payloadKey[payloadKeyIndex];
            payloadIndex++;
            payloadKeyIndex++;
        }
        Charset payloadCharset = StandardCharsets.UTF_8;
        payloadTag = new String(payloadBytes, payloadCharset);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ItemInfo data = (ItemInfo) item;
        // width 0 marks the active case and 1 the anchor case. Any other value is neither; for
        // example, width 2 hides the level, live view and time and shows the follow button.
        boolean isActive = data.width == 0;
        boolean isAnchor = data.width == 1;

        holder.levelView.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        holder.liveView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        holder.timeText.setVisibility(isActive ? View.VISIBLE : View.GONE);
        // The follow button shows whenever the item is not active, including the anchor case.
        holder.followButton.setVisibility(isActive ? View.GONE : View.VISIBLE);

        holder.avatarView.loadUrl(data.avatar, R.drawable.byy);
        holder.nameText.setText(data.remark);
        holder.tagView.applyState(data.level, data.fans);
        holder.statusView.loadImageUrl(DeviceInfo2.buildKey(data.cover), R.drawable.byy);
        // The time text is built from data.height.
        PaintUtils.setBuilderTextView(new StringBuilder(), data.height, "", holder.timeText);

        List<String> tags = data.tags;
        // With tags, the description is cut to one line and the grid shows them at 40dp. Without
        // tags, the description gets three lines and the grid is emptied.
        if (tags != null && tags.size() > 0) {
            holder.descText.setLines(1);
            AvartAdapter avatarAdapter = holder.avatarAdapter;
            avatarAdapter.itemSize = ScreenUtils.dpToPixelsRounded(40.0f);
            // The adapter now holds data.tags itself, not a copy.
            avatarAdapter.avatarUrls = tags;
            avatarAdapter.notifyDataSetChanged();
        } else {
            holder.descText.setLines(3);
            AvartAdapter avatarAdapter = holder.avatarAdapter;
            avatarAdapter.avatarUrls.clear();
            avatarAdapter.notifyDataSetChanged();
        }
        holder.descText.setAppText(data.title);
        // These two tags are the state the click handlers use: openChat needs the uid string on
        // itemView, and the others need the ItemInfo on avatarView.
        holder.itemView.setTag(data.uid);
        holder.avatarView.setTag(data);

        // rank 1 selects the gej badge. The same rank 1 makes the follow button start a call
        // instead of a follow.
        boolean isGroupAd = data.rank == 1;
        if (isGroupAd) {
            holder.liveBadge.setImageRes(R.drawable.gej);
        } else {
            holder.liveBadge.setImageRes(R.drawable.dga);
        }

        LiveTipView liveView = holder.liveView;
        LiveVolumeView volumeView = liveView.volumeView;
        if (volumeView != null) {
            AnimatorSet animatorSet = volumeView.pulseAnimators;
            // A running animator is left alone, so rebinding does not restart it mid-way.
            if (animatorSet != null && !animatorSet.isRunning()) {
                volumeView.pulseAnimators.start();
            }
        }
        Animation animation = liveView.entryAnimation;
        if (animation != null && liveView.secondaryView != null) {
            // A repeat count of -1 is Animation.INFINITE, so the tip animation loops until
            // stopped.
            animation.setRepeatCount(-1);
            liveView.secondaryView.startAnimation(liveView.entryAnimation);
        }

        // width 0 maps to 1, width 1 maps to 9 and anything else maps to 10. openChat uses the
        // same mapping.
        byte sourceType = (byte) (data.width == 0 ? 1 : (data.width == 1 ? 9 : 10));
        int position = holder.getAdapterPosition();
        String name = data.name;
        String uid = data.uid;
        // The key is built from name and uid, with region appended. The same name and uid under
        // another region gives a new key and a second impression.
        String key = TextBuilder.newBuilderWithTwo(name, uid).append(data.region).toString();
        if (!this.shownKeys.contains(key)) {
            this.shownKeys.add(key);
            // Action byte 1 marks an impression, and openChat sends the same report with 2 for a
            // click.
            AnalyticsReporter.reportDetailed(119, name, uid, position, (byte) 1, (short) -1,
                    "", sourceType, 0, (byte) 1, false);
        }

        // Unlike the impression above, this item event (code 11) is sent on every bind.
        StatsReporter.reportItemEvent(data.region, data.uid, data.stamp, data.extra, sourceTag, 11);
    }

    @Override
    public void bindWithPayloads(@NonNull RecyclerView.ViewHolder holder0, @NonNull Object item, @NonNull List payloads) {
        ViewHolder holder = (ViewHolder) holder0;
        ItemInfo data = (ItemInfo) item;
        // With no payloads, the item is fully rebound. Otherwise only payloads equal to payloadTag
        // do anything, and the rest are ignored without a rebind.
        if (payloads.isEmpty()) {
            this.bind(holder, data);
        } else {
            for (Object load : payloads) {
                String value = String.valueOf(load);
                // Both the hash test and equals must pass for a payload to match.
                if (value.hashCode() == 312588233 && value.equals(payloadTag)) {
                    AnchorView badge = holder.liveBadge;
                    Animation inAnim = AnimationUtils.loadAnimation(badge.getContext(), R.anim.ai);
                    Animation outAnim = AnimationUtils.loadAnimation(badge.getContext(), R.anim.aj);
                    // Only the out animation is started here. The listener is handed the badge,
                    // the gej drawable and the in animation for what follows it.
                    outAnim.setAnimationListener(new listeners.BadgeAnimationListener(this, badge, R.drawable.gej, inAnim));
                    badge.startAnimation(outAnim);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View v = layoutInflater.inflate(R.layout.bjg, viewGroup, false);
        return new ViewHolder(v);
    }

    public interface DiscoverListener {
    }

    public interface ItemListener {
    }

    /**
     * Inner, not static, so the click handlers can reach the provider's listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public FrescoImageView avatarView;
        public AnchorView levelView;
        public TextView nameText;
        public AnchorView statusView;
        public RankBadgeView tagView;
        public LMTextView descText;
        public RecyclerView avatarList;
        public TextView timeText;
        public AnchorView liveBadge;
        public RelativeLayout followButton;
        public LiveTipView liveView;
        public AvartAdapter avatarAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            this.avatarView = itemView.findViewById(R.id.fqs);
            this.levelView = itemView.findViewById(R.id.fqt);
            this.nameText = itemView.findViewById(R.id.kic);
            this.statusView = itemView.findViewById(R.id.eov);
            this.tagView = itemView.findViewById(R.id.jjj);
            this.descText = itemView.findViewById(R.id.kib);
            this.avatarList = itemView.findViewById(R.id.iqb);
            this.avatarAdapter = new AvartAdapter();
            // Four columns match the four positions AvartAdapter binds.
            this.avatarList.setLayoutManager(new GridLayoutManager(this.avatarList.getContext(), 4));
            this.avatarList.setAdapter(this.avatarAdapter);
            this.timeText = itemView.findViewById(R.id.koj);
            this.liveBadge = itemView.findViewById(R.id.efv);
            this.followButton = itemView.findViewById(R.id.rlt_chat_follow);
            this.liveView = itemView.findViewById(R.id.olvv_onlive);
            // Looks the entry up in the host's items by adapter position, not from the view tags.
            // It skips the tap when the position is -1, beyond the list, or not an ItemInfo. rank
            // 1 starts a call (event 31), and any other rank reports event 13 and a follow action,
            // then sends a follow request. That request's callback gets the host, the item and the
            // position.
            this.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemListener listener = ViewHolder.this.getOuterInstance().itemListener;
                    if (listener != null) {
                        int adapterPosition = ViewHolder.this.getAdapterPosition();
                        DiscoverActivity host = ((DiscoverItemCallback) listener).activity;
                        if (adapterPosition != -1 && adapterPosition < host.items.size()) {
                            Object entry = host.items.get(adapterPosition);
                            if (entry instanceof ItemInfo) {
                                ItemInfo data = (ItemInfo) entry;
                                if (data.rank == 1) {
                                    // call entry: open the chat call screen for this user
                                    UserInfo info = new UserInfo();
                                    info.source = String.valueOf(50001);
                                    info.uid = data.uid;
                                    info.nickname = data.remark;
                                    info.level = data.level;
                                    info.fans = data.fans;
                                    info.avatar = data.avatar;
                                    info.liveStatus = data.width;
                                    info.callMode = 1;
                                    // Throws NullPointerException when the session manager has no
                                    // launcher set.
                                    Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
                                    ChatNavigator.launchChat(host, 258, info, 12, data.stamp, data.extra, data.region);
                                    StatsReporter.reportItemEvent(data.region, data.uid, data.stamp, data.extra, DiscoverActivity.TAG, 31);
                                } else {
                                    StatsReporter.reportItemEvent(data.region, data.uid, data.stamp, data.extra, DiscoverActivity.TAG, 13);
                                    AnalyticsReporter.reportStatus(2, 41, data.uid, AccountManager.INSTANCE.getUid(), 0);
                                    HttpRequests.requestSimple(data.uid, true, new ItemUpdateCallback(host, data, adapterPosition));
                                }
                            }
                        }
                    }
                }
            });
            // Returns true for every event, so the grid never handles touches itself. Lifting a
            // finger anywhere on it opens the chat for the bound item.
            this.avatarList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ViewHolder.openChat(ViewHolder.this, ((ItemInfo) ViewHolder.this.avatarView.getTag()));
                    }
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolder.this.avatarView.getTag() instanceof ItemInfo) {
                        ViewHolder.openChat(ViewHolder.this, (ItemInfo) ViewHolder.this.avatarView.getTag());
                    }
                }
            });
            // Tapping the live tip opens the live room via followUser.
            this.liveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolder.this.avatarView.getTag() instanceof ItemInfo) {
                        ItemInfo data = (ItemInfo) ViewHolder.this.avatarView.getTag();
                        ViewHolder.followUser(ViewHolder.this, data);
                    }
                }
            });
            // Active items open the live room and all others open the chat.
            this.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ViewHolder.this.avatarView.getTag() instanceof ItemInfo) {
                        ItemInfo data = (ItemInfo) ViewHolder.this.avatarView.getTag();
                        boolean isActive = data.width == 0;
                        if (isActive) {
                            ViewHolder.followUser(ViewHolder.this, data);
                        } else {
                            ViewHolder.openChat(ViewHolder.this, data);
                        }
                    }
                }
            });
        }

        /**
         * Event 1431 and the click report at the end are always sent. The item event (code 12) and
         * the chat launch happen only when bind has stored a String uid on itemView, and that uid
         * is what ChatLauncher receives.
         */
        public static void openChat(ViewHolder holder, ItemInfo data) {
            StatsReporter.reportEvent(1431, "");
            if (holder.itemView.getTag() instanceof String) {
                // XOR-decode the report source
                byte[] sourceBytes = {24, -117, 47, -127, 51, -108, 57, -112, 12, -112, 51, -108, 53, -122, 57, -112};
                byte[] sourceKey = {92, -30};
                int index = 0;
                int keyIndex = 0;
                // The bounds 16 and 2 are the lengths of the two arrays above, and the key index
                // wraps the same way as in the static block.
                while (index < 16) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    sourceBytes[index] ^= sourceKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StatsReporter.reportItemEvent(data.region, data.uid, data.stamp, data.extra, new String(sourceBytes, charset), 12);
                Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);
                ChatLauncher.launch(holder.itemView.getContext(), (String) holder.itemView.getTag()
                        , null, null,
                        30, true, null, true, data.region, data.stamp, data.extra);
            }
            int position = holder.getAdapterPosition();

            byte sourceType = (byte) (data.width == 0 ? 1 : (data.width == 1 ? 9 : 10));
            String name = data.name;
            String uid = data.uid;
            AnalyticsReporter.reportDetailed(119, name, uid, position, (byte) 1, (short) -1
                    , "", sourceType, 0, (byte) 2, false);
        }

        /**
         * Builds a GameItem for data.name with entry type 87 and the item's stamp and extra. With
         * a discoverListener set, it registers a CallbackDispatcher against the page's activity
         * and passes the returned value into startLiveRoomWithFlag. Without one, the GameItem is
         * built but nothing is launched.
         */
        public static void followUser(ViewHolder holder, ItemInfo data) {
            GameItem videoItem = new GameItem("");
            videoItem.jsonHolder.access_vid(data.name, 2);
            videoItem.entryType = 87;
            videoItem.displayName = data.stamp;
            videoItem.subtitle = data.extra;
            videoItem.reload();
            if (holder.getOuter().discoverListener != null) {
                DiscoverPageCallback pageCallback = (DiscoverPageCallback) holder.getOuter().discoverListener;
                int registered = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(pageCallback.activity,
                        new CallbackDispatcher(pageCallback, 4));
                LiveRoomFragment.startLiveRoomWithFlag(pageCallback.activity, videoItem, null,
                        null, 87, data.level, 52,
                        7, -1, registered);
            }
        }

        /**
         * Returns the same provider as getOuterInstance.
         */
        private DiscoverProvider getOuter() {
            return DiscoverProvider.this;
        }

        final DiscoverProvider getOuterInstance() {
            return  DiscoverProvider.this;
        }
    }
}
