/*
 * Feeds a RecyclerView of conversation rows, one per QueueItem in the public items list, which
 * callers fill. getItemViewType picks one of three layouts: the user of the session's current
 * conversation, a rank -5 user, or anyone else. onCreateViewHolder inflates the matching holder.
 * onBindViewHolder fills the avatar, room name, name, alias line, unread badge and click handling,
 * and the time label for the last kind. A row click goes to the conversation page's click listener
 * with the source and user. It then sends a stats event whose id depends on the source.
 */
package com.galvatix.video.chat.whisper.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.TextHelper;

import app.live.widget.AvatarView;

import app.dialog3.UnreadBadgeView;

import app.chat3.BlockManager;

import app.params.ViewHelper;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import app.ads.query.DateTextFormatter;

import app.core3.AppManager;

import app.util.StatsReporter;

import app.chat2.ChatSession;

import app.chat2.ChatEventMarker;

import chat.WhisperConvPage$ConvClickListener;

import com.beldetia.letter.data.UserInfo;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.whisper.presenter.WhisperContracts$SOURCE;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import data.model2.QueueItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhisperConvAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. Both getItemViewType and onBindViewHolder index this list directly,
     * so change it before telling the RecyclerView about the change.
     */
    public List<QueueItem> items = new ArrayList<>();
    /**
     * Created from the application context, not from an activity.
     */
    public LayoutInflater inflater;
    /**
     * May be null, in which case clicks only send stats events. Otherwise it must be a
     * WhisperConvPage$ConvClickListener, or the cast in the click handler throws
     * ClassCastException.
     */
    public ChatEventMarker listener;
    /**
     * Passed with the user on each row click, and chooses which stats event id is reported.
     */
    public WhisperContracts$SOURCE source;
    /**
     * Its current conversation's user id marks the rows of view type 2; it is read on every
     * getItemViewType call, so it must not be null.
     */
    public ChatSession sessionManager;
    static {
        // XOR-decodes an embedded string; the result is discarded
        byte[] data = new byte[]{};
        byte[] key = new byte[]{(byte)(-97), (byte)5};
        int index = 0;

        for(int keyIndex = 0; index < 18; ++index) {
            if(keyIndex >= 2) {
                keyIndex = 0;
            }

            data[index] = (byte)(data[index] ^ key[keyIndex]);
            ++keyIndex;
        }

        new String(data, StandardCharsets.UTF_8);
    }

    public WhisperConvAdapter(WhisperContracts$SOURCE source, ChatSession sessionManager, ChatEventMarker listener) {
        this.source = source;
        this.sessionManager = sessionManager;
        this.inflater = LayoutInflater.from(AppManager.application);
        this.listener = listener;
    }

    /**
     * Sets the badge style from BlockManager: type 2 when the user is blocked by rank and id, type
     * 1 otherwise. In both cases the badge shows the user's tagIndex. A null badge is skipped, but
     * the block lookup runs first, so item.userInfo must not be null.
     */
    public final void bindUnreadBadge(final UnreadBadgeView badge, final QueueItem item) {
        int blockState = BlockManager.state;
        BlockManager blockManager = BlockManager.Holder.INSTANCE;
        UserInfo userInfo = item.userInfo;
        boolean blocked = blockManager.isBlocked(userInfo.rank, userInfo.userId);
        if (badge != null) {
            if (blocked) {
                badge.setType(2);
                badge.setUnreadNum(item.userInfo.tagIndex);
            } else {
                badge.setType(1);
                badge.setUnreadNum(item.userInfo.tagIndex);
            }
        }
    }

    /**
     * Replaces any earlier listener on the row view, so a recycled row only fires for the item it
     * was last bound to.
     */
    public final void setItemClickListener(final View view, final QueueItem item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View clickedView) {
                // When the listener is set, the page's onMessageClick gets the adapter's source
                // and the clicked row's user before any stats are sent.
                if (WhisperConvAdapter.this.listener != null) {
                    ((WhisperConvPage$ConvClickListener)WhisperConvAdapter.this.listener).this$0.onMessageClick(WhisperConvAdapter.this.source, item.userInfo);
                }

                // Only the WHISPER and GREET sources send a stats event; any other source sends
                // none.
                if (WhisperConvAdapter.this.source == WhisperContracts$SOURCE.WHISPER) {
                    StatsReporter.reportEvent(171303, "");
                } else if (WhisperConvAdapter.this.source == WhisperContracts$SOURCE.GREET) {
                    StatsReporter.reportEvent(171304, "");
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // 2: own conversation, 1: rank -5, 0: everything else
    @Override
    public int getItemViewType(int position) {
        QueueItem item = this.items.get(position);
        // The session match is checked before rank. For example, a rank -5 user who is the current
        // conversation partner gets 2, another rank -5 user gets 1, and a rank 3 user gets 0. The
        // position parameter is reused to hold the result once the item is fetched.
        if(TextUtils.equals(item.userInfo.userId, this.sessionManager.getConversation().userId)) {
            position = 2;
        } else if(item.userInfo.rank == -5) {
            position = 1;
        } else {
            position = 0;
        }

        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on the holder class rather than the view type. onCreateViewHolder pairs type 0
        // with ExtendedViewHolder, 1 with SimpleViewHolder and 2 with DetailViewHolder.
        if(viewHolder instanceof ExtendedViewHolder) {
            ExtendedViewHolder holder = (ExtendedViewHolder)viewHolder;
            QueueItem item = this.items.get(position);
            byte[] data = new byte[]{};
            XorCodec decoder = CryptoTables.decoder;
            decoder.decode(data, new byte[]{});
            holder.hashCode();
            decoder.decode(new byte[]{}, new byte[]{});
            String avatarUrl = item.userInfo.avatarUrl;
            // -1 is the ARGB int for opaque white, which resets any background left on a recycled
            // row.
            holder.rootView.setBackgroundColor(-1);
            AvatarView avatar = holder.avatar;
            String url = item.userInfo.avatarUrl;
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            avatar.loadImage(url, R.drawable.bzd);
            holder.avatar.setRoomName(item.userInfo.roomName);
            holder.nameView.setAppText(item.userInfo.account);
            holder.contentView.setAppText(item.userInfo.alias);
            UserInfo userInfo = item.userInfo;
            if(userInfo.pendingCount == 24 && userInfo.tagIndex != 0) {
                TextHelper.setTextColorDecoded(decoder, new byte[]{}, new byte[]{}, holder.contentView);
            } else {
                TextHelper.setTextColorDecoded(decoder, new byte[]{}, new byte[]{}, holder.contentView);
            }

            // Rank 2 items get the R.color.eo divider and a visible extra view; others get
            // R.color.adl and a hidden one. 0 and 8 are View.VISIBLE and View.GONE, and both
            // branches set both values so recycled rows never keep the old state.
            if(item.getRank() == 2) {
                ViewHelper.setBackgroundColorRes(R.color.eo, holder.divider);
                holder.extraView.setVisibility(0);
            } else {
                ViewHelper.setBackgroundColorRes(R.color.adl, holder.divider);
                holder.extraView.setVisibility(8);
            }

            // Click listener and badge are rebound on every bind, so a recycled row never keeps
            // the previous item's target or count.
            this.setItemClickListener(holder.rootView, item);
            this.bindUnreadBadge(holder.badge, item);
            LMTextView timeView = holder.timeView;
            long lastActive = item.userInfo.lastActive;
            // only timestamps later than one day after the epoch are shown
            if(timeView != null) {
                // 86400000 ms is 24 hours. A lastActive of 0 clears the label, while a real
                // timestamp such as 1,700,000,000,000 is formatted against the current time.
                // Clearing the label stops a recycled row from showing an old time.
                if(lastActive > 86400000L) {
                    long now = System.currentTimeMillis();
                    timeView.setAppText(DateTextFormatter.formatRelativeDay(new Date(lastActive), new Date(now)));
                } else {
                    timeView.setAppText("");
                }
            }
        } else if(viewHolder instanceof DetailViewHolder) {
            // The current-conversation row binds like the type 0 row, but with its own background
            // and divider color, tagView in place of the extra view, and no time label.
            DetailViewHolder holder = (DetailViewHolder)viewHolder;
            QueueItem item = this.items.get(position);
            byte[] data = new byte[]{};
            XorCodec decoder = CryptoTables.decoder;
            decoder.decode(data, new byte[]{});
            holder.hashCode();
            decoder.decode(new byte[]{}, new byte[]{});
            String avatarUrl = item.userInfo.avatarUrl;
            // Color.parseColor throws IllegalArgumentException if the decoded text is not a color
            // string it accepts.
            holder.rootView.setBackgroundColor(Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
            AvatarView avatar = holder.avatar;
            String url = item.userInfo.avatarUrl;
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            avatar.loadImage(url, R.drawable.bzd);
            holder.avatar.setRoomName(item.userInfo.roomName);
            holder.nameView.setAppText(item.userInfo.account);
            holder.contentView.setAppText(item.userInfo.alias);
            UserInfo userInfo = item.userInfo;
            if(userInfo.pendingCount == 24 && userInfo.tagIndex != 0) {
                TextHelper.setTextColorDecoded(decoder, new byte[]{}, new byte[]{}, holder.contentView);
            } else {
                TextHelper.setTextColorDecoded(decoder, new byte[]{}, new byte[]{}, holder.contentView);
            }

            // Same rank 2 rule as above, but other items get the R.color.fv divider.
            if(item.getRank() == 2) {
                ViewHelper.setBackgroundColorRes(R.color.eo, holder.divider);
                holder.tagView.setVisibility(0);
            } else {
                ViewHelper.setBackgroundColorRes(R.color.fv, holder.divider);
                holder.tagView.setVisibility(8);
            }

            this.setItemClickListener(holder.rootView, item);
            this.bindUnreadBadge(holder.badge, item);
        } else if(viewHolder instanceof SimpleViewHolder) {
            // The rank -5 row binds only the base fields: white background, avatar, room name,
            // name, alias, click listener and badge.
            SimpleViewHolder holder = (SimpleViewHolder)viewHolder;
            QueueItem item = this.items.get(position);
            byte[] data = new byte[]{};
            byte[] key = new byte[]{(byte)112, (byte)103};
            int index = 0;
            int keyIndex = 0;

            while(index < 35) {
                if(keyIndex >= 2) {
                    keyIndex = 0;
                }

                data[index] = (byte)(data[index] ^ key[keyIndex]);
                ++index;
                ++keyIndex;
            }

            new String(data, StandardCharsets.UTF_8);
            byte[] secondData = new byte[]{};
            byte[] secondKey = new byte[]{(byte)45, (byte)19};
            int secondIndex = 0;
            int secondKeyIndex = 0;

            while(secondIndex < 19) {
                if(secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }

                secondData[secondIndex] = (byte)(secondData[secondIndex] ^ secondKey[secondKeyIndex]);
                ++secondIndex;
                ++secondKeyIndex;
            }

            new String(secondData, StandardCharsets.UTF_8);
            String avatarUrl = item.userInfo.avatarUrl;
            holder.rootView.setBackgroundColor(-1);
            AvatarView avatar = holder.avatar;
            String url = item.userInfo.avatarUrl;
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            avatar.loadImage(url, R.drawable.bzd);
            holder.avatar.setRoomName(item.userInfo.roomName);
            holder.nameView.setAppText(item.userInfo.account);
            holder.contentView.setAppText(item.userInfo.alias);
            this.setItemClickListener(holder.rootView, item);
            this.bindUnreadBadge(holder.badge, item);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each known type has its own layout: 0 uses bfo, 1 uses bfr and 2 uses bfm. Any other
        // type throws IllegalArgumentException with a message built from a byte array in this
        // method.
        if(viewType == 0) {
            return new ExtendedViewHolder(this.inflater.inflate(R.layout.bfo, parent, false));
        } else if(viewType == 1) {
            return new SimpleViewHolder(this.inflater.inflate(R.layout.bfr, parent, false));
        } else if(viewType == 2) {
            return new DetailViewHolder(this.inflater.inflate(R.layout.bfm, parent, false));
        } else {
            byte[] data = new byte[]{};
            byte[] key = new byte[]{(byte)109, (byte)(-19)};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;

            while(index < dataLength) {
                if(keyIndex >= keyLength) {
                    keyIndex = 0;
                }

                data[index] = (byte)(data[index] ^ key[keyIndex]);
                ++index;
                ++keyIndex;
            }

            throw new IllegalArgumentException(new String(data, StandardCharsets.UTF_8));
        }
    }

    /**
     * Holder for type 2 rows. tagView uses the R.id.kvc id that ExtendedViewHolder calls
     * extraView, so both layouts show the rank 2 tag under the same id.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        public AvatarView avatar;
        public UnreadBadgeView badge;
        public LMTextView contentView;
        public View divider;
        public LMTextView nameView;
        public View rootView;
        public LMAppCompatTextView tagView;


        public DetailViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.avatar = (AvatarView)view.findViewById(R.id.img_avatar);
            this.nameView = (LMTextView)view.findViewById(R.id.lmd);
            this.contentView = (LMTextView)view.findViewById(R.id.lma);
            LMTextView labelView = (LMTextView)view.findViewById(R.id.lim);
            this.badge = (UnreadBadgeView)view.findViewById(R.id.mcv);
            this.tagView = (LMAppCompatTextView)view.findViewById(R.id.kvc);
            this.divider = view.findViewById(R.id.inr);
        }
    }

    /**
     * Holder for type 0 rows, the only holder with a time label. timeView is null if the layout
     * lacks R.id.loo, which onBindViewHolder checks before use.
     */
    public static class ExtendedViewHolder extends RecyclerView.ViewHolder {

        public AvatarView avatar;
        public UnreadBadgeView badge;
        public LMTextView contentView;
        public View divider;
        public LMAppCompatTextView extraView;
        public LMTextView nameView;
        public View rootView;
        public LMTextView timeView;


        public ExtendedViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.avatar = (AvatarView)view.findViewById(R.id.img_avatar);
            this.nameView = (LMTextView)view.findViewById(R.id.lmd);
            this.contentView = (LMTextView)view.findViewById(R.id.lma);
            this.timeView = (LMTextView)view.findViewById(R.id.loo);
            this.badge = (UnreadBadgeView)view.findViewById(R.id.mcv);
            this.extraView = (LMAppCompatTextView)view.findViewById(R.id.kvc);
            this.divider = view.findViewById(R.id.inr);
        }
    }

    /**
     * Holder for type 1 rows. It has no divider, tag or time view, which matches the shorter bind
     * branch for those rows.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        public AvatarView avatar;
        public UnreadBadgeView badge;
        public LMTextView contentView;
        public LMTextView nameView;
        public View rootView;


        public SimpleViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.avatar = (AvatarView)view.findViewById(R.id.img_avatar);
            this.nameView = (LMTextView)view.findViewById(R.id.lmd);
            this.contentView = (LMTextView)view.findViewById(R.id.lma);
            LMTextView labelView = (LMTextView)view.findViewById(R.id.lkt);
            this.badge = (UnreadBadgeView)view.findViewById(R.id.mcv);
        }
    }
}
