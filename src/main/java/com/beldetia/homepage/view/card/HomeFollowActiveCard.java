/*
 * Binds one followed user's activity tile in the home feed. createHolder inflates the tile and
 * tags it with this card; bindHolder looks up the page entry at the given position in
 * HomePageDataMgr and hands it to bind. bind shows either a non-clickable placeholder or the
 * user's avatar, nickname, live badge and follow button. bind stores the entry, context and
 * payload in this card's fields, and the follow and avatar listeners read activeInfo from the card
 * when clicked rather than from a copy taken at bind time.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.content.AnalyticsReporter;
import app.cache4.PageEntry;
import model.PlaceholderInfo;
import app.navigation.SessionManager;
import app.dialog20.HttpRequests;
import app.session.UserManager;
import app.util.ActivityLauncher;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.user.follow.bean.FollowActiveInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HomeFollowActiveCard extends BaseCard {
    /**
     * Set from the entry payload on each non-placeholder bind; the click listeners read it when
     * tapped, so they act on the most recently bound user.
     */
    public FollowActiveInfo activeInfo;
    /**
     * Reset to false at the start of every bind and set true only for a PlaceholderInfo payload.
     */
    public boolean isPlaceholder = false;
    public Context context;

    public static class HomeFollowActiveCardHolder extends RecyclerView.ViewHolder {
        public final ShapeImageView avatarView;
        public final BitmapGuardImageView followButton;
        public final LMTextView nicknameText;
        public FrameLayout liveBadge;
        public final LMTextView tipText;

        public HomeFollowActiveCardHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.ckb);
            followButton = view.findViewById(R.id.dw);
            nicknameText = view.findViewById(R.id.ckc);
            liveBadge = view.findViewById(R.id.dy);
            tipText = view.findViewById(R.id.dv);
            // The holder is stored as the view's plain tag, and bind gets it back with getTag(),
            // so bind works only on views built by this holder.
            view.setTag(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType, Context context, String tag) {
        View view = LayoutInflater.from(context).inflate(R.layout.awv, parent, false);
        // A keyed tag links the view to its card without clashing with the plain holder tag set in
        // the holder constructor.
        view.setTag(R.id.ahw, this);
        return new HomeFollowActiveCardHolder(view);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String tag) {
        // Nothing is bound without a view or context; positions outside the home page list for
        // this tag are also ignored.
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        HomePageDataMgr dataMgr = HomePageDataMgr.InstanceHolder.INSTANCE;
        // The list is fetched once for its size and again for the entry; the bounds check between
        // them prevents an IndexOutOfBoundsException.
        int dataSize = dataMgr.getCardList(HomePageDataMgr.DataType.HOME_PAGE, tag).size();
        if (position < 0 || position >= dataSize) {
            return;
        }
        PageEntry pageEntry = dataMgr.getCardList(HomePageDataMgr.DataType.HOME_PAGE, tag).get(position);
        bind(viewHolder.itemView, pageEntry, position, context);
    }

    @Override
    public void bind(View view, PageEntry pageEntry, int position, Context context) {
        mEntry = pageEntry;
        this.context = context;
        // Relies on the plain tag set in the HomeFollowActiveCardHolder constructor.
        HomeFollowActiveCardHolder holder = (HomeFollowActiveCardHolder) view.getTag();
        isPlaceholder = false;
        if (pageEntry.payload instanceof PlaceholderInfo) {
            isPlaceholder = true;
            // A placeholder shows the default avatar, clears the nickname, shows the tip, and
            // disables the follow and avatar clicks so that only the tile itself reacts.
            holder.avatarView.loadImage(null, R.drawable.aml);
            holder.nicknameText.setAppText(null);
            holder.tipText.setVisibility(View.VISIBLE);
            holder.liveBadge.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setOnClickListener(null);
            holder.avatarView.setOnClickListener(null);
            holder.followButton.setClickable(false);
            holder.avatarView.setClickable(false);

            // Both the placeholder path and the normal path set all three backgrounds and images,
            // so a recycled view never keeps the other state's drawables.
            holder.itemView.setBackgroundResource(R.drawable.cde);
            holder.followButton.setBackgroundResource(R.drawable.cdf);
            holder.followButton.setImageResource(R.drawable.cdd);
            // 设置背景的点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatsReporter.reportEvent(16002, "");
                    if (TextUtils.isEmpty(null)) {
                        return;
                    }
                    byte[] encoded = {-95};
                    byte[] key = {-98, -107};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 1) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(encoded, charset);
                    throw null;
                }
            });
            // Returns before the normal binding, so activeInfo keeps the value from the last real
            // user bound to this card.
            return;
        }

        activeInfo = (FollowActiveInfo) pageEntry.payload;
        // A null payload returns with the views untouched.
        if (activeInfo == null) {
            return;
        }

        // 设置头像
        if (!TextUtils.isEmpty(activeInfo.face)) {
            holder.avatarView.loadImage(activeInfo.face, R.drawable.aml);
        }

        // 设置昵称
        if (!TextUtils.isEmpty(activeInfo.nickname)) {
            holder.nicknameText.setAppText(activeInfo.nickname);
        }

        // 设置直播状态图标
        if (activeInfo.live_status == 1) {
            // 正在直播
            holder.liveBadge.setVisibility(View.VISIBLE);
        } else {
            holder.liveBadge.setVisibility(View.GONE);
        }

        // 设置关注按钮状态
        if (activeInfo.is_follow == 1) {
            // 已关注 - 隐藏按钮
            holder.followButton.setVisibility(View.GONE);
        } else {
            // 未关注 - 显示关注按钮
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setSelected(false);
        }

        // 设置关注按钮点击事件
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] encoded = {};
                byte[] key = {-99, 41};
                int length = encoded.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Reports the follow click for activeInfo.uid before the follow request is sent.
                StatsReporter.reportUserAction(activeInfo.uid, activeInfo.reportParam, activeInfo.reportExtra, new String(encoded, charset), 13, true);
                BitmapGuardImageView followBtn = holder.followButton;
                // The request direction comes from is_follow: 0 sends a follow request, and any
                // other value passes false.
                boolean isFollow = activeInfo.is_follow == 0;

                // 埋点
                AnalyticsReporter.reportStatus(1, HttpRequests.followScene, activeInfo.uid, UserManager.AccountManager2.getInstance().userId, -1);

                // 关注/取关
                HttpRequests.requestSimple(activeInfo.uid, isFollow, new FollowActiveCallback(HomeFollowActiveCard.this, followBtn));
            }
        });

        // 设置头像点击事件
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] encoded = {};
                byte[] key = {-2, -82};
                int length = encoded.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The avatar click reports the room action, then opens the user's room through the
                // session, which is cast to ActivityLauncher.
                StatsReporter.reportRoomAction(activeInfo.rid, activeInfo.uid, activeInfo.reportParam, activeInfo.reportExtra, new String(encoded, charset), 12, true);
                ((ActivityLauncher) SessionManager.getInstance().session).openRoomWithLink(context, activeInfo.uid, activeInfo.reportParam, activeInfo.reportExtra, null, 27, true, -1);
            }
        });

        // Clears the tile listener a placeholder bind may have set earlier on this recycled view.
        holder.itemView.setOnClickListener(null);

        holder.itemView.setBackgroundResource(R.drawable.gon);
        holder.followButton.setBackgroundResource(R.drawable.glv);
        holder.followButton.setImageResource(R.drawable.glw);
        // The tip is placeholder-only, so it is hidden for real users.
        holder.tipText.setVisibility(View.GONE);
    }
}
