/*
 * Hosts a horizontal RecyclerView of ServiceConfig items and acts as its own LifecycleOwner and
 * avatar click handler. ItemAdapter makes an ItemViewHolder for each item. bindView styles the row
 * by config.mode and stores the config as the avatar's tag. A tap on the avatar comes back to
 * onClick, which reads that tag: modes 0 and 3 open a live room, mode 4 fetches info for a call,
 * and the rest open a chat. The constructor leaves the public activity, adapter and listener
 * fields unset, yet reportVisibleExposures and onClick read them.
 */
package app.letter.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.media3.exoplayer.analytics.j_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog9.SafeDialog;
import app.homefeed.callbacks.CallbackDispatcher;
import app.letter.ServiceConfig;
import app.lifecycle.observers.ObserverRegistry;
import app.live.room.LiveRoomFragment;
import app.live.ui2.UiUtils;
import app.live.widget.AvatarView;
import app.live.widget.BounceBarView;
import app.main.GameItem;
import app.session.UserProfile;
import app.share4.ScrollStateListener;
import app.share4.SpacingDecoration;
import app.stream.MetricsReporter;
import app.stream.OnceGuard;
import app.text.TextBuilder;
import app.ui13.ChatNavigator;
import app.widget.ShapeImageView;

import chat.call.CallInviteHelper;
import chat.call.CallCallbackConsumer;
import app.dialog6.InfoLoader;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.adapter.MsgAdapter;
import com.beldetia.letter.view.adapter.RecommendItemListener;
import com.beldetia.letter.view.fragment.MsgFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Horizontally scrolling list of user items.
 */
public class MessageListView extends ConstraintLayout
        implements View.OnClickListener, LifecycleOwner {

    /**
     * Taken from the inflated clv layout. It is laid out horizontally and has item animations
     * turned off.
     */
    public RecyclerView recyclerView;
    /**
     * Null until the first attach, and replaced by a fresh registry on each attach. Observers
     * added during an earlier attachment stay on the old, destroyed registry.
     */
    public LifecycleRegistry lifecycleRegistry;
    /**
     * The context for opening rooms and chats. onClick does nothing unless
     * SafeDialog.isActivityAlive accepts it.
     */
    public Activity activity;

    /**
     * Read only in the fallback branch of onClick, which casts it to RecommendItemListener, so it
     * must be of that type when set.
     */
    public ItemActionListener listener;
    /**
     * Its items list is indexed by visible position in reportVisibleExposures, so it must be set
     * before that is called.
     */
    public ItemAdapter adapter;
    public static final int defaultType;

    static {
        defaultType = 0;
    }

    public MessageListView(@NonNull Context context) {
        super(context);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // Inflates with this view as the root, so the layout's children become direct children of
        // this ConstraintLayout.
        LayoutInflater.from(AppManager.application).inflate(R.layout.clv, this);
        recyclerView = findViewById(R.id.ico);
        findViewById(R.id.ldx);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(this));
        recyclerView.addOnScrollListener(new ScrollStateListener(this));
        // Without an animator, a rebound item is redrawn at once, with no change animation.
        recyclerView.setItemAnimator(null);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Returns null until the view has been attached once.
        return lifecycleRegistry;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registry only ever reaches CREATED here. Observers that wait for STARTED or RESUMED
        // are never called.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Covers a detach with no earlier attach: a registry is made on demand so the destroy
        // event can still be sent.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        // LifecycleRegistry moves to DESTROYED only from CREATED or later, so a registry still at
        // INITIALIZED is first moved to CREATED.
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public interface ItemActionListener {
    }

    /**
     * Reports exposures for the visible items of mode 4.
     */
    public static void reportVisibleExposures(MessageListView listView) {
        // Returns without reporting unless the manager is a LinearLayoutManager, which the
        // constructor installs.
        RecyclerView.LayoutManager layoutManager = listView.recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
        int lastPos = linearLayoutManager.findLastVisibleItemPosition();
        // Positions are -1 when nothing is laid out. If the visible range runs past items, the
        // whole pass is skipped, not just the extra positions. Example: with 3 items and positions
        // 1 to 3 visible, lastPos 3 >= 3 returns before anything is reported.
        if (firstPos < 0 || lastPos < 0 || lastPos >= listView.adapter.items.size()) {
            return;
        }
        // The range is inclusive, and partly visible items are counted too.
        for (int pos = firstPos; pos <= lastPos; pos++) {
            ServiceConfig config = listView.adapter.items.get(pos);
            if (config.mode == 4) {
                // The key is built from the item's title and its position pos, so the same title
                // at another position gives a different key.
                String exposureKey = UiUtils.appendCipherAndIndex(ChatUtils.decoderE,
                        new byte[]{75}, new byte[]{20, 44},
                        new StringBuilder().append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(config.title),
                        pos);
                String eventName = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String eventValue = TextBuilder.appendXorCodec(ChatUtils.decoderE,
                        new byte[]{-47}, new byte[]{-84, 13},
                        new StringBuilder().append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(config.title));
                // XOR-decode the second argument with a repeating two-byte key
                byte[] extraData = {};
                byte[] extraKey = {-127, 12};
                for (int i = 0, k = 0; i < 17; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    extraData[i] ^= extraKey[k];
                }
                OnceGuard.submitOnce(exposureKey, new String(extraData, StandardCharsets.UTF_8),
                        new j_2(eventName, eventValue, 10));
            }
        }
    }

    /**
     * Sends one event through a send-only MetricsReporter with four fields. A null or empty
     * argument is put as "", so all four fields are always present.
     */
    public static void sendTrackEvent(String category, String action, String label, String value) {
        MetricsReporter reporter = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(category) ? "" : category);
        reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(action) ? "" : action);
        reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(label) ? "" : label);
        reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(value) ? "" : value);
        reporter.send();
    }

    /**
     * items is final, so it is changed in place rather than replaced. The adapter itself never
     * changes it or calls a notify method, so whoever edits it must notify the RecyclerView.
     */
    public static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public LayoutInflater inflater;
        public final ArrayList<ServiceConfig> items = new ArrayList<>();
        public View.OnClickListener clickListener;

        public ItemAdapter(View.OnClickListener itemClickListener) {
            this.clickListener = itemClickListener;
            // Views are inflated with the application context, so they take the application theme
            // rather than an activity's theme.
            inflater = LayoutInflater.from(AppManager.application.getApplicationContext());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.bca, parent, false), clickListener);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A position past the end of items is skipped, and the holder keeps showing what it
            // last bound.
            if (holder instanceof ItemViewHolder && getItemCount() > position) {
                ((ItemViewHolder) holder).bindView(items.get(position));
            }
        }
    }

    /**
     * Looks up its five child views once, when it is created. Only the avatar gets the click
     * listener.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public AvatarView avatarView;
        public View bgView;
        public LMTextView titleView;
        public BounceBarView statusView;
        public ShapeImageView levelView;

        public ItemViewHolder(@NonNull View itemView, View.OnClickListener itemClickListener) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.dqu);
            bgView = itemView.findViewById(R.id.drw);
            titleView = itemView.findViewById(R.id.ksm);
            statusView = itemView.findViewById(R.id.ftt);
            levelView = itemView.findViewById(R.id.dpl);

            avatarView.setOnClickListener(itemClickListener);
        }

        /**
         * Holders are reused, so each branch sets levelView and bgView visibility again. Modes 0
         * and 3 show bgView with different backgrounds and statusView orientations 1 and 2. Mode 4
         * shows levelView. Mode 1 hides both views and sets a frame drawable. Any other mode hides
         * both and passes an empty frame URL.
         */
        void bindView(ServiceConfig config) {
            if (config == null) {
                return;
            }

            // onClick reads this tag back to learn which item's avatar was tapped.
            avatarView.setTag(config);
            avatarView.loadAvatar(config.content, R.drawable.bzd);
            titleView.setAppText(config.subtitle);
            if (config.mode == 0) {
                levelView.setVisibility(GONE);
                bgView.setVisibility(VISIBLE);
                bgView.setBackgroundResource(R.drawable.aqa);
                avatarView.setFrameUrl("");
                statusView.setOrientation(1);
                // Sent on every bind, so an item that scrolls back into view is reported again.
                sendTrackEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextBuilder.appendXorCodec(ChatUtils.decoderE, new byte[]{-70}, new byte[]{-57, -31}, new StringBuilder().append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(config.target)));
            } else if (config.mode == 3) {
                levelView.setVisibility(GONE);
                bgView.setVisibility(VISIBLE);
                bgView.setBackgroundResource(R.drawable.yz);
                avatarView.setFrameUrl("");
                statusView.setOrientation(2);
                sendTrackEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), TextBuilder.appendXorCodec(ChatUtils.decoderE, new byte[]{-27}, new byte[]{-104, 31}, new StringBuilder().append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(config.target)));
            } else if (config.mode == 4) {
                bgView.setVisibility(GONE);
                levelView.setVisibility(VISIBLE);
            } else {
                if (config.mode == 1) {
                    levelView.setVisibility(GONE);
                    bgView.setVisibility(GONE);
                    avatarView.setFrameResource(R.drawable.eje);
                } else {
                    levelView.setVisibility(GONE);
                    bgView.setVisibility(GONE);
                    avatarView.setFrameUrl("");
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only avatar taps are handled. Other views go straight to the tracking call at the end.
        if (v.getId() == R.id.dqu) {
            // Needs a live activity and a ServiceConfig tag, which bindView sets.
            if (SafeDialog.isActivityAlive(activity) && v.getTag() != null && v.getTag() instanceof ServiceConfig) {
                ServiceConfig config = (ServiceConfig) v.getTag();
                if (config == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A live room opens only when target is non-empty. Example: with mode 0 and target
                // "", isVoice is true but the check fails, mode 4 does not match, and the else
                // branch opens a chat instead.
                boolean isVoice = (config.mode == 0 || config.mode == 3);
                if (isVoice && !TextUtils.isEmpty(config.target)) {
                    // Registers a CallbackDispatcher with this view as owner. The id it returns is
                    // passed as the last argument of the room launch.
                    int callbackId = ObserverRegistry.ObserverRegistryHolder.INSTANCE.register(
                            this,
                            new CallbackDispatcher(this, 1));
                    if (config.mode == 0) {
                        sendTrackEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + config.target + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    }
                    if (config.mode == 3) {
                        sendTrackEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + config.target + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    }
                    GameItem gameItem = new GameItem("");
                    gameItem.video.access_vid(config.target, 2);
                    // The two launches differ only in the ninth argument: -1 for mode 0 and 112
                    // for mode 3.
                    if (config.mode == 0) {
                        LiveRoomFragment.startLiveRoomWithFlag(activity, gameItem, null,
                                null, 114, -1, 114, 114, -1, callbackId);
                    } else {
                        LiveRoomFragment.startLiveRoomWithFlag(activity, gameItem, null,
                                null, 114, -1, 114, 114, 112, callbackId);
                    }
                } else if (config.mode == 4) {
                    // Maps fields differently from the chat branch: here title becomes userId and
                    // subtitle becomes region, while the chat branch uses title as nickname and
                    // subtitle as userId.
                    ChatCallUserInfo callUserInfo = new ChatCallUserInfo();
                    callUserInfo.signature = config.content;
                    callUserInfo.region = config.subtitle;
                    callUserInfo.userId = config.title;
                    try {
                        // If actionUrl is null or not a number, parseInt throws
                        // NumberFormatException, which is caught, and gender keeps its existing
                        // value.
                        callUserInfo.gender = Integer.parseInt(config.actionUrl);
                    } catch (NumberFormatException ignored) {
                    }
                    callUserInfo.role = config.version;
                    // Looks up the user by userId. The CallCallbackConsumer holds the prepared
                    // info and the activity for the result.
                    InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(callUserInfo.userId,
                            new CallCallbackConsumer(null, callUserInfo, activity, 11));
                    sendTrackEvent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + config.title + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                } else {
                    UserProfile profile = new UserProfile();
                    profile.signature = config.content;
                    profile.userId = config.subtitle;
                    profile.gender = config.actionUrl;
                    profile.nickname = config.title;
                    profile.vipType = 50001;
                    UserInfo userInfo = UserInfo.fromProfile(profile);
                    ChatNavigator.open(activity, 18, userInfo, 1);
                    // Without a listener the chat still opens, but no fragment is flagged and the
                    // click is tracked before returning.
                    if (listener == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Follows the RecommendItemListener to a MsgAdapter.Callback, which is cast to
                    // MsgFragment when non-null, and sets its needsFollowRefresh flag.
                    MsgAdapter.Callback msgAdapterListener = ((RecommendItemListener) listener).holder.this$0.callback;
                    if (msgAdapterListener != null) {
                        ((MsgFragment) msgAdapterListener).needsFollowRefresh = true;
                    }
                }
            }
        }
        // Reached on every path except the two early returns, which each track the click
        // themselves, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
