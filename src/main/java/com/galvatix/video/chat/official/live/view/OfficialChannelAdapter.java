/*
 * Shows the channel items of a FrameRecord in a RecyclerView, with every row built by
 * ChannelViewHolder. Each bind picks one of two looks. An item with neither taskId nor uid becomes
 * a placeholder with a sweeping animation. Any other item shows user details, dimmed or marked in
 * progress by comparing the record's timestamp with the item's start and end times. Follow taps go
 * to ChannelClickListener, which reaches back through the holder's adapter field for channelInfo,
 * liveId and channelItems, changes followStatus and refreshes the list.
 */
package com.galvatix.video.chat.official.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.official.LiveOfficialPresenter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.message.ChatMessage;
import app.model16.ChannelItem;
import app.model16.FrameRecord;

import java.util.ArrayList;

public class OfficialChannelAdapter extends RecyclerView.Adapter {

    public interface ChannelPresenter {
    }

    /**
     * Read only in the goto click handler; while it is null, that click is only tracked.
     */
    public ChannelPresenter presenter;

    /**
     * The same list object as channelInfo.tasks, so followStatus changes made by
     * ChannelClickListener also show in the record; it stays null when the record is null, giving
     * zero rows.
     */
    public ArrayList<ChannelItem> channelItems;

    public Context context;
    /**
     * Its timestamp is the reference time checked against each item's startTime and endTime.
     */
    public FrameRecord channelInfo;
    public String liveId;

    public OfficialChannelAdapter(Context ctx, FrameRecord channelInfos,
                                  String liveId) {
        this.context = ctx;
        this.channelInfo = channelInfos;
        if (channelInfos != null) {
            channelItems = channelInfos.tasks;
        }
        this.liveId = liveId;
    }

    public static abstract class BaseChannelHolder extends RecyclerView.ViewHolder {
        public BaseChannelHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(ChannelItem item, int position);
    }

    @Override
    public int getItemCount() {
        return channelItems != null ? channelItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int postion) {
        // The cast always succeeds because onCreateViewHolder creates only ChannelViewHolder.
        BaseChannelHolder baseHolder = (BaseChannelHolder) holder;
        ChannelItem item = channelItems.get(postion);
        baseHolder.bind(item, postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the view to RecyclerView.
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_official_channel, parent, false));
    }

    public class ChannelViewHolder extends BaseChannelHolder {
        // Outer adapter, used by ChannelClickListener
        public final OfficialChannelAdapter adapter = OfficialChannelAdapter.this;
        public LMTextView nickLabel;
        public RemoteImageView followStatus;
        public View gotoLabel;
        public ShapeImageView avatarImage;
        public LMTextView passTimeLayout;
        public LMTextView followMessage;
        public View progressLayout;
        public View noTaskLayout;
        public View contentLayout;
        public View zhuanquanLayout;

        public ChannelViewHolder(View view) {
            super(view);
            nickLabel = (LMTextView) view.findViewById(R.id.label_nickname);
            followStatus = (RemoteImageView) view.findViewById(R.id.follow_status);
            avatarImage = (ShapeImageView) view.findViewById(R.id.avatar_image);
            passTimeLayout = (LMTextView) view.findViewById(R.id.pass_tip_text);
            followMessage = (LMTextView) view.findViewById(R.id.label_message);
            gotoLabel = view.findViewById(R.id.label_goto);
            progressLayout = view.findViewById(R.id.progress_indicator);
            noTaskLayout = view.findViewById(R.id.no_task_layout);
            contentLayout = view.findViewById(R.id.content_layout);
            zhuanquanLayout = view.findViewById(R.id.zhuanquan_layout);
        }

        @Override
        public void bind(final ChannelItem item, int position) {
            // Holders are recycled, so any view animation left on the sweep layout from an earlier
            // binding is cleared first.
            zhuanquanLayout.clearAnimation();
            // TextUtils.isEmpty treats null and "" alike, so an item whose taskId and uid are both
            // null or empty is shown as an empty slot.
            if (TextUtils.isEmpty(item.taskId) && TextUtils.isEmpty(item.uid)) {
                noTaskLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                zhuanquanLayout.setVisibility(View.VISIBLE);
                // Posting defers the work until after layout, so noTaskLayout.getWidth returns the
                // measured width and not 0.
                noTaskLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        zhuanquanLayout.setVisibility(View.VISIBLE);
                        // The sweep runs from a third of the width to the left of the start to one
                        // full width to the right; for a width of 300 that is -100 to 300, using
                        // integer division.
                        ObjectAnimator transX = ObjectAnimator.ofFloat(zhuanquanLayout, View.TRANSLATION_X, -noTaskLayout.getWidth() / 3, noTaskLayout.getWidth());
                        transX.setDuration(800l);
                        // A repeat count of 8 means nine passes of 800 ms, about 7.2 seconds in
                        // all.
                        transX.setRepeatCount(8);
                        transX.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Runs once after the last repeat, so the sweep layout disappears
                                // when the animation finishes.
                                zhuanquanLayout.setVisibility(View.GONE);
                            }
                        });
                        transX.start();
                    }
                });
            } else {
                // Every view whose state varies is set on both branches, because a recycled holder
                // may still carry the other look.
                zhuanquanLayout.setVisibility(View.GONE);
                noTaskLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                nickLabel.setAppText(item.nickname);
                passTimeLayout.setAppText(item.passTime);
                followMessage.setAppText(item.message);
                avatarImage.loadImage(item.avatar, R.drawable.default_avatar);
                // Only a followStatus of 1 shows the followed icon; any other value shows the
                // follow icon.
                if (item.followStatus == 1) {
                    followStatus.setImageResource(R.drawable.ic_channel_followed);
                } else {
                    followStatus.setImageResource(R.drawable.ic_channel_follow);
                }
                if (TextUtils.equals(item.uid, UserManager.instance.getToken())) {
                    // INVISIBLE keeps the icon's space, so the row layout does not shift for the
                    // entry whose uid equals the UserManager token.
                    followStatus.setVisibility(View.INVISIBLE);
                }
                // The comparison is strict and a null record never counts as passed; with
                // timestamp 100 and endTime 99 the row is dimmed.
                boolean isPassed = channelInfo != null && channelInfo.timestamp > item.endTime;
                if (isPassed) {
                    // An alpha byte of 0x66 is 102 of 255, so this is white at about 40 percent
                    // opacity.
                    passTimeLayout.setTextColor(0x66ffffff);
                    followMessage.setTextColor(0x66ffffff);
                    avatarImage.setAlpha(0.6f);
                } else {
                    passTimeLayout.setTextColor(0xffffffff);
                    followMessage.setTextColor(0xffffffff);
                    avatarImage.setAlpha(1f);
                }
                // Both bounds are inclusive, so a timestamp equal to endTime shows progress and is
                // not dimmed.
                boolean inTime = channelInfo != null && channelInfo.timestamp >= item.startTime && channelInfo.timestamp <= item.endTime;
                if (inTime) {
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    progressLayout.setVisibility(View.GONE);
                }
                // The listener is replaced on each bind so it captures this row's current item.
                gotoLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (presenter != null) {
                            // The ChatMessage carries the item's uid, passTime and avatar, with an
                            // empty string and two zeros for the remaining arguments.
                            ChatMessage chatMessage = new ChatMessage(item.uid, item.passTime, item.avatar, "", 0, 0);
                            ((LiveOfficialPresenter.OfficialPresenterCallback) presenter).linkMic(chatMessage);
                        }
                        // Tracking runs whether or not a presenter is set.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // A new listener is made per bind, holding this holder for access to the adapter
                // and the item being shown.
                followStatus.setOnClickListener(new ChannelClickListener(this, item));
            }
        }
    }

}
