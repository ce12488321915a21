/*
 * Binds rank entries to the rows of a RecyclerView. Every row uses the same layout through
 * RankViewHolder. onBindViewHolder picks an image for the first three positions from labels
 * decoded at construction, shows the numeric rank for the rest, loads the badge from configInfo,
 * and shows the follow controls only for entries that pass its checks. Clicks on the avatar and
 * the follow button go to listener objects built from this adapter and the row's entry.
 */
package com.galvatix.video.chat.presenter.alverel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.session.UserProfile;
import app.session.UserManager;

import app.checklist.SwitchClickListener;

import app.live.widget.AvatarView;

import app.util.CryptoTables;

import app.async.pool.ParamEncoder;

import app.util3.ScreenUtils;

import app.listener4.AdapterClickListener;

import com.galvatix.video.chat.presenter.alverel.bean.AlveRelConfigInfo;
import com.galvatix.video.chat.presenter.alverel.bean.AlveRelInfoData;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class AlveRelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are read by position; the list is final, so it is filled in place and the adapter must
     * be told of changes.
     */
    public final List<AlveRelInfoData> items = new ArrayList<>();

    public Activity activity;
    public Handler handler;
    public AdapterCallback listener;

    public AlveRelConfigInfo configInfo;
    /**
     * Decoded once per adapter through CryptoTables; used as image sources for positions 0, 1 and
     * 2.
     */
    public final String labelFirst = CryptoTables.xorCodec.decode(new byte[]{  }, new byte[]{  });
    public final String labelSecond = CryptoTables.xorCodec.decode(new byte[]{  }, new byte[]{  });
    public final String labelThird = CryptoTables.xorCodec.decode(new byte[]{  }, new byte[]{  });

    /**
     * configInfo may be null; binding then skips loading the badge URL.
     */
    public AlveRelListAdapter(Activity activity, AlveRelConfigInfo configInfo) {
        this.activity = activity;
        this.configInfo = configInfo;
        this.handler = ParamEncoder.obtainMainHandler(activity);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        if (viewHolder instanceof RankViewHolder) {
            AlveRelInfoData infoData = items.get(i);
            RankViewHolder holder = (RankViewHolder) viewHolder;

            // Visibilities are reset on each bind so that every case below starts from the same
            // state.
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            holder.rankBadge.setVisibility(View.VISIBLE);
            if (configInfo != null) {
                holder.rankBadge.loadUrl(configInfo.secondaryIconUrl, -1);
            }
            // Only position 0 gets the larger 26 dp icon; positions 1 and 2 keep the layout's
            // size. From position 3 on, the icon is hidden but keeps its space, and the text shows
            // the entry's own rank field rather than the position.
            if (i == 0) {
                holder.rankIcon.loadUrl(labelFirst, -1);
                ViewGroup.LayoutParams p = holder.rankIcon.getLayoutParams();
                p.width = ScreenUtils.dpToPixelsRounded(26f);
                p.height = ScreenUtils.dpToPixelsRounded(26f);
                holder.rankIcon.setLayoutParams(p);
            } else if (i == 1) {
                holder.rankIcon.loadUrl(labelSecond, -1);
            } else if (i == 2) {
                holder.rankIcon.loadUrl(labelThird, -1);
            } else {
                holder.rankIcon.setVisibility(View.INVISIBLE);
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankText.setText(String.valueOf(infoData.rank));
            }
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            holder.avatar.setAvatar(infoData.avatarUrl, R.drawable.bzj);
            holder.avatar.setOnClickListener(new SwitchClickListener(this, infoData, 16));
            holder.nameText.setText(infoData.levelIconUrl);
            holder.scoreText.setText(String.valueOf(infoData.score));
            // Follow controls are hidden when the entry's trend passes UserProfile.hasAudio or the
            // entry's userId equals UserManager's current token; otherwise both are shown.
            if (UserProfile.hasAudio(infoData.trend) || TextUtils.equals(infoData.userId, UserManager.instance.getToken())) {
                holder.followButton.setVisibility(View.GONE);
                holder.followStatus.setVisibility(View.GONE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followStatus.setVisibility(View.VISIBLE);
            }
            // Position i is passed too, so the follow listener knows which row it came from.
            holder.followButton.setOnClickListener(new AdapterClickListener(this, infoData, i, 4));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.hh, viewGroup, false);
        return new RankViewHolder(rootView);
    }

    /**
     * Every position is its own view type, so a holder is reused only for the same position; this
     * keeps row 0's enlarged icon size from showing up in other rows.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Callback for a head click on an entry; this adapter only holds it in listener.
     */
    public interface AdapterCallback {
        void onHeadClick(AlveRelInfoData info);
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public View followButton;
        public ShapeImageView followStatus;

        public RemoteImageView rankIcon;
        public TextView rankText;

        public RemoteImageView rankBadge;
        public AvatarView avatar;

        public TextView nameText;
        public TextView scoreText;

        /**
         * Looks up every child view once, so binding needs no further findViewById calls.
         */
        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            rankBadge = itemView.findViewById(R.id.emr);
            avatar = itemView.findViewById(R.id.evn);
            rankIcon = itemView.findViewById(R.id.eqv);
            rankText = itemView.findViewById(R.id.lfv);
            nameText = itemView.findViewById(R.id.lft);
            scoreText = itemView.findViewById(R.id.lfo);
            followButton = itemView.findViewById(R.id.audience_follow);
            followStatus = itemView.findViewById(R.id.follow_status);
        }
    }
}
