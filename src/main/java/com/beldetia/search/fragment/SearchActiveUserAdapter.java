/*
 * Binds users from a NearbyRequest.ResultList to rows with a marker image, avatar, name and follow
 * toggle. Positions 0 to 2 each show their own marker drawable, and later rows hide it. Tapping a
 * row reports the click and opens that user's room. Tapping follow flips followState locally,
 * redraws the row and then sends the follow request. Its callbacks are empty, so the row shows the
 * new state whatever the server answers.
 */
package com.beldetia.search.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import app.session.UserManager;

import app.live.widget.AvatarView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.request9.NearbyRequest;

import app.im.bridge.ViewUtils;

import model.SearchItem;

import app.navigation.SessionManager;

import app.util.StatsReporter;
import app.util.ActivityLauncher;

import app.content.AnalyticsReporter;

import app.dialog20.ValueCallback2;
import app.dialog20.HttpRequests;

public class SearchActiveUserAdapter extends RecyclerView.Adapter {
    public NearbyRequest.ResultList dataSource;
    @Override
    public int getItemCount() {
        // A null list or null items gives 0 rows, so binding is never called.
        if (dataSource != null && dataSource.items != null) {
            return dataSource.items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHoder vh = (MyViewHoder) holder;
        // Example: position 3 falls to default and hides the marker. Recycled holders need this
        // because they may still show a marker from positions 0 to 2.
        switch (position){
            case 0:
                vh.avatarView.setVisibility(View.VISIBLE);
                vh.avatarView.setImageResource(R.drawable.ctf);
                break;
            case 1:
                vh.avatarView.setVisibility(View.VISIBLE);
                vh.avatarView.setImageResource(R.drawable.ctg);
                break;
            case 2:
                vh.avatarView.setVisibility(View.VISIBLE);
                vh.avatarView.setImageResource(R.drawable.cth);
                break;
            default:
                vh.avatarView.setVisibility(View.GONE);
                break;

        }
        // The holder keeps this item even when it is null, because the click listeners read it at
        // click time.
        SearchItem user = dataSource.items.get(position);
        vh.user = user;
        if (user != null) {

            // An empty nickname leaves the name view as it was.
            if (!TextUtils.isEmpty(user.nickname)) {
                vh.nameView.setAppText((user.nickname));
            }
            // Only followState 1 uses the followed images. Any other value gets the other pair.
            if (user.followState == 1) {
                vh.followButton.setImageResource(R.drawable.cqn);
                vh.followButton.setBackgroundResource(R.drawable.gqa);
            }else {
                vh.followButton.setImageResource(R.drawable.dgb);
                vh.followButton.setBackgroundResource(R.drawable.gqb);
            }
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            vh.avatarImageView.loadAvatar(user.avatarUrl, R.drawable.bzj);
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate2(parent, R.layout.aql, parent, false);
        return new MyViewHoder(view);
    }

    /**
     * Each holder creates its listeners once, and they act on whichever item was bound last.
     */
    public class MyViewHoder extends RecyclerView.ViewHolder{
        public final RemoteImageView followButton;

        public final RemoteImageView avatarView;

        public SearchItem user;
        public final AvatarView avatarImageView;
        public final LMTextView nameView;
        public MyViewHoder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.fne);
            avatarImageView = view.findViewById(R.id.iki);
            nameView = view.findViewById(R.id.ksm);
            followButton = view.findViewById(R.id.fnf);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The session must be an ActivityLauncher, or the cast throws.
                    StatsReporter.reportUserClick(user.statsTag,user.userId,user.roomId, user.roomLink, "", 12, true);
                    ((ActivityLauncher)SessionManager.getInstance().session).openRoomWithLink(v.getContext(), user.userId,user.roomId,user.roomLink,null, 28, false, 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Example: 1 becomes 0, and 0 or any other value becomes 1. Code 13 is
                    // reported for a new follow, 20 for an unfollow.
                    user.followState = user.followState == 1? 0:1;
                    StatsReporter.reportFollowClick(user.userId,user.roomId,user.roomLink,"",user.followState == 1? 13:20,false);
                    // Redraws at once, before the request below completes.
                    notifyItemChanged(MyViewHoder.this.getAdapterPosition());
                    AnalyticsReporter.reportStatus(2, 4, user.userId, UserManager.AccountManager2.currentUserId(),-1);
                    // true asks to follow, false to unfollow, matching the state just set.
                    HttpRequests.requestSimple(user.userId,user.followState == 1,new ValueCallback2() {
                        @Override
                        public void onSuccess(@Nullable Object data, boolean dataFromMem) {

                        }

                        @Override
                        public void onError(Object errorData, boolean dataFromMem) {

                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
