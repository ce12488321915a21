/*
 * Binds the top three entries of a ranking inventory into three fixed podium slots and fills a
 * horizontal reward strip beneath them. The constructor resolves each slot's views by looking up
 * the same child ids inside three different item views, sets up the reward RecyclerView with its
 * spacing decoration, and keeps the views in public fields. bind then reads the card's inventory
 * and handles each slot in turn: it picks a status presentation from the entry's live, loading and
 * online flags and installs click listeners that report to the inherited listener. Last, it
 * replaces the reward adapter's list. When the listener is set, it must implement
 * ItemClickHandler, because every click path casts it to that type.
 */
package com.misatec.viewholder.ranking;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.TextHelper;

import app.session.UserManager;

import app.live.widget.BounceBarView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.adapter.ChatCallRankingListAdapter;
import com.misatec.adapter.ChatCallRankingListAdapter.ItemClickHandler;
import com.misatec.adapter.ChatCallRankingRewardAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ranking.Inventory;

import app.chatcall.guide.SeatsLayout;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.chat.listener2.ViewUtils;

import app.chat.util.ChatUtils;

import app.util3.ScreenUtils;

import app.config3.ConfigItem;

import app.crypto.XorCodec;

import app.stream.MetricsReporter;

import app.res.ResourceProvider;

/**
 * 排行榜 - 金榜ViewHolder
 */
public class ChatCallRankingListGoldViewHolder extends ChatCallRankingListViewHolder {

    /**
     * Views of the first podium slot. The avatar, rank icon, name, score, action and row views are
     * found once in the constructor; the online-status view, voice wave and status text are looked
     * up again inside the container on every bind.
     */
    public ShapeImageView firstRankIcon;
    public RetryImageView firstAvatar;
    public LMTextView firstNameText;
    public LMTextView firstScoreText;
    public RemoteImageView firstActionIcon;
    public ConstraintLayout firstRowLayout;
    public LMTextView firstActionText;
    public View firstContainer;
    public View firstOnlineStatusView;
    public BounceBarView firstVoiceWave;
    public LMTextView firstStatusText;

    /**
     * Views of the second slot, found with the same child ids as the first slot but under a
     * different item view, with the same split between constructor and bind lookups.
     */
    public ShapeImageView secondRankIcon;
    public RetryImageView secondAvatar;
    public LMTextView secondNameText;
    public LMTextView secondScoreText;
    public RemoteImageView secondActionIcon;
    public ConstraintLayout secondRowLayout;
    public LMTextView secondActionText;
    public View secondContainer;
    public View secondOnlineStatusView;
    public BounceBarView secondVoiceWave;
    public LMTextView secondStatusText;

    /**
     * Views of the third slot, set up in the same way as the other two.
     */
    public ShapeImageView thirdRankIcon;
    public RetryImageView thirdAvatar;
    public LMTextView thirdNameText;
    public LMTextView thirdScoreText;
    public RemoteImageView thirdActionIcon;
    public ConstraintLayout thirdRowLayout;
    public LMTextView thirdActionText;
    public View thirdContainer;
    public View thirdOnlineStatusView;
    public BounceBarView thirdVoiceWave;
    public LMTextView thirdStatusText;

    /**
     * Horizontal strip of rewards, whose content comes from the inventory details on each bind.
     */
    public RecyclerView rewardList;
    /**
     * Created in the constructor and attached to rewardList; bind edits its rewards list directly
     * and then notifies it, and the item decoration reads its item count.
     */
    public ChatCallRankingRewardAdapter rewardAdapter;

    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------//
    //                                                                                                                                构造函数
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------//
    /**
     * 构造函数
     *
     * @param itemView ItemView
     */
    public ChatCallRankingListGoldViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each of the three SeatsLayout containers is looked up in itemView itself and given its
        // own gravity.
        SeatsLayout leftSeats = itemView.findViewById(R.id.hzq);
        leftSeats.setSeatsGravity(SeatsLayout.SeatsGravity.CENTER);
        SeatsLayout rightSeats = itemView.findViewById(R.id.hzw);
        rightSeats.setSeatsGravity(SeatsLayout.SeatsGravity.LEFT);
        SeatsLayout centerSeats = itemView.findViewById(R.id.iac);
        centerSeats.setSeatsGravity(SeatsLayout.SeatsGravity.RIGHT);

        // The three slot item views share one child layout, so the child ids below repeat. Looking
        // them up inside each item rather than in itemView keeps the slots apart, while each
        // slot's container uses its own id.
        View firstItem = itemView.findViewById(R.id.hzm);
        View secondItem = itemView.findViewById(R.id.hzr);
        View thirdItem = itemView.findViewById(R.id.hzx);

        //第一位
        firstAvatar = firstItem.findViewById(R.id.ian);
        firstContainer = firstItem.findViewById(R.id.hzp);
        firstRankIcon = firstItem.findViewById(R.id.iao);
        firstNameText = firstItem.findViewById(R.id.ias);
        firstScoreText = firstItem.findViewById(R.id.iaq);
        firstActionText = firstItem.findViewById(R.id.iaj);
        firstActionIcon = firstItem.findViewById(R.id.iai);
        firstRowLayout = firstItem.findViewById(R.id.iah);

        //第二位
        secondAvatar = secondItem.findViewById(R.id.ian);
        secondContainer = secondItem.findViewById(R.id.hzv);
        secondRankIcon = secondItem.findViewById(R.id.iao);
        secondNameText = secondItem.findViewById(R.id.ias);
        secondScoreText = secondItem.findViewById(R.id.iaq);
        secondActionText = secondItem.findViewById(R.id.iaj);
        secondActionIcon = secondItem.findViewById(R.id.iai);
        secondRowLayout = secondItem.findViewById(R.id.iah);

        //第三位
        thirdAvatar = thirdItem.findViewById(R.id.ian);
        thirdContainer = thirdItem.findViewById(R.id.iab);
        thirdRankIcon = thirdItem.findViewById(R.id.iao);
        thirdNameText = thirdItem.findViewById(R.id.ias);
        thirdScoreText = thirdItem.findViewById(R.id.iaq);
        thirdActionText = thirdItem.findViewById(R.id.iaj);
        thirdActionIcon = thirdItem.findViewById(R.id.iai);
        thirdRowLayout = thirdItem.findViewById(R.id.iah);

        // The reward adapter is created before the decoration, because the decoration's offset
        // rule reads the adapter's item count.
        rewardList = itemView.findViewById(R.id.iaz);
        rewardAdapter = new ChatCallRankingRewardAdapter(itemView.getContext());
        rewardList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Pixel sizes are converted once here and captured by the decoration: 13 dp on both sides
        // between items, 10 dp at the strip's outer ends and 20 dp above every item.
        final int halfMargin = ScreenUtils.dpToPixelsRounded(13);
        final int margin = ScreenUtils.dpToPixelsRounded(10);
        final int topMargin = ScreenUtils.dpToPixelsRounded(20);
        // Passing index 0 inserts this decoration ahead of any decoration already on the list.
        rewardList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adapter position of the child being measured; it can be RecyclerView.NO_POSITION
                // (-1) while a child is being removed.
                int position = parent.getChildAdapterPosition(view);

                outRect.top = topMargin;
                outRect.right = outRect.left = halfMargin;

                // 调整头尾边距
                if (position == rewardAdapter.getItemCount() - 1) {
                    outRect.right = margin;
                } else if (position == 0) {
                    outRect.left = margin;
                }
            }
        }, 0);
        // The adapter is attached only after the layout manager and decoration are in place.
        rewardList.setAdapter(rewardAdapter);
    }

    /**
     * Fills the three slots and the reward strip from the card's inventory. Each slot goes through
     * the same steps: read the entry at its index or use defaults, choose a status presentation,
     * set the rank icon, name and score, then replace the avatar and row click listeners. The
     * listeners are replaced on every bind, so each one captures the entry of the card bound now
     * rather than that of a recycled earlier card.
     */
    @Override
    public void bind(ChatCallRankingListAdapter.CardItem data) {
        // With no inventory the method returns before touching any view, so a recycled holder
        // keeps whatever its previous bind displayed.
        Inventory inventory = data.inventory;
        if (inventory == null) {
            return;
        }
        // entries fills the podium slots by index 0, 1 and 2; details is handed to the reward
        // adapter at the end.
        List<ConfigItem> entries = inventory.entries;
        // Raw List: its element type is not checked here, and its items are added to the reward
        // adapter as they are.
        List details = inventory.details;
        // Defaults for the first slot; they are overwritten either from entries.get(0) or by the
        // fallback branch below.
        ConfigItem firstModel = null;
        String firstAvatarUrl = "";
        boolean firstShowOnline = false;
        boolean firstShowLive = false;
        boolean firstLoading = false;
        String firstName = "";
        String firstToken = "";
        int firstRank = 0;
        int firstScore = 0;
        // The first slot needs at least one entry, while the second and third test for sizes
        // greater than 1 and 2. A list of two entries therefore fills two slots and gives the
        // third slot the fallback.
        if (entries != null && entries.size() > 0) {
            firstModel = entries.get(0);
            firstAvatarUrl = firstModel.avatar;
            firstShowOnline = firstModel.online;
            firstShowLive = firstModel.live;
            firstLoading = firstModel.loading;
            firstName = firstModel.name;
            firstToken = String.valueOf(firstModel.label);
            firstRank = firstModel.limit;
            firstScore = firstModel.count;
        } else {
            firstAvatarUrl = "";
            firstShowOnline = false;
            firstShowLive = false;
            firstLoading = false;
            firstName = ResourceProvider.getInstance().getString(R.string.bdl);
            byte[] encoded = {-29};
            byte[] mask = {-45, 26};
            for (int index = 0; index < encoded.length; index++) {
                encoded[index] ^= mask[index % mask.length];
            }
            firstToken = new String(encoded, StandardCharsets.UTF_8);
            firstRank = 0;
            firstScore = 0;
        }

        // The avatar loads from the entry's URL with a drawable fallback; in the fallback case the
        // URL is empty.
        firstAvatar.loadWithFallback(firstAvatarUrl, R.drawable.boh);
        // These three views are found inside the slot container on each bind and stored in the
        // fields.
        firstOnlineStatusView = firstContainer.findViewById(R.id.iv_online_status);
        firstVoiceWave = firstContainer.findViewById(R.id.ftt);
        firstStatusText = firstContainer.findViewById(R.id.iaw);
        // The flags are checked in the order live, loading, online, so an entry that is both live
        // and online takes the live branch. Only the live branch shows the voice wave and uses the
        // dxi action text and dnu icon.
        if (firstShowLive) {
            firstContainer.setVisibility(View.VISIBLE);
            ViewUtils.setBackgroundFromConfig(R.drawable.aqa, firstOnlineStatusView);
            firstVoiceWave.setVisibility(View.VISIBLE);
            firstVoiceWave.setOrientation(1);
            TextHelper.setTextFromResource(R.string.feq, firstStatusText);
            // The row is enabled, with the bok background, only when the entry's token differs
            // from the current user's token. The user's own entry gets the bol background and a
            // disabled row.
            firstRowLayout.setBackgroundResource(!TextUtils.equals(firstToken, UserManager.instance.getToken()) ? R.drawable.bok : R.drawable.bol);
            firstRowLayout.setEnabled(!TextUtils.equals(firstToken, UserManager.instance.getToken()));
            TextHelper.setTextFromResource(R.string.dxi, firstActionText);
            firstActionIcon.setSrcResIdAndShow(R.drawable.dnu);
        } else if (firstLoading) {
            firstContainer.setVisibility(View.VISIBLE);
            firstVoiceWave.setVisibility(View.GONE);
            ViewUtils.setBackgroundFromConfig(R.drawable.dnq, firstOnlineStatusView);
            TextHelper.setTextFromResource(R.string.ayf, firstStatusText);
            firstRowLayout.setBackgroundResource(R.drawable.bol);
            firstRowLayout.setEnabled(false);
            TextHelper.setTextFromResource(R.string.krs, firstActionText);
            firstActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        } else if (firstShowOnline) {
            firstContainer.setVisibility(View.VISIBLE);
            firstVoiceWave.setVisibility(View.GONE);
            ViewUtils.setBackgroundFromConfig(R.drawable.ayf, firstOnlineStatusView);
            TextHelper.setTextFromResource(R.string.gtr, firstStatusText);
            firstRowLayout.setBackgroundResource(!TextUtils.equals(firstToken, UserManager.instance.getToken()) ? R.drawable.bok : R.drawable.bol);
            firstRowLayout.setEnabled(!TextUtils.equals(firstToken, UserManager.instance.getToken()));
            TextHelper.setTextFromResource(R.string.krs, firstActionText);
            firstActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        } else {
            firstContainer.setVisibility(View.GONE);
            firstRowLayout.setBackgroundResource(R.drawable.bol);
            firstRowLayout.setEnabled(false);
            TextHelper.setTextFromResource(R.string.krs, firstActionText);
            firstActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        }

        // The rank icon depends on the entry's limit field, not on the slot index. Only a value of
        // 1 selects bov, so an entry in the third slot with limit 1 still shows bov, and the
        // fallback's 0 shows bou.
        firstRankIcon.setImageResource(firstRank == 1 ? R.drawable.bov : R.drawable.bou);
        firstNameText.setAppText(firstName);
        // The score is inserted into the bed format string; the fallback shows 0.
        firstScoreText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.bed, firstScore));

        // Copied into a final local so the anonymous listeners below can capture the entry bound
        // this time; it is null for a fallback slot.
        final ConfigItem finalFirstModel = firstModel;
        firstAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An avatar tap reaches the listener only if a listener is set, the slot has an
                // entry, and the entry's label is not the current user's token. Analytics tracking
                // runs on every tap regardless.
                if (listener != null && finalFirstModel != null && !TextUtils.equals(finalFirstModel.label, UserManager.instance.getToken())) {
                    ((ItemClickHandler) listener).onAvatarClick(finalFirstModel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The first row's listener has no early return for loading entries, unlike the second and
        // third. A loading first entry is instead held back by the disabled row set above.
        firstRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same conditions as the avatar tap; the entry is forwarded together with the
                // constant 6.
                if (listener != null && finalFirstModel != null && !TextUtils.equals(finalFirstModel.label, UserManager.instance.getToken())) {
                    ((ItemClickHandler) listener).onActionClick(finalFirstModel, 6);
                }

                // For a live entry, a MetricsReporter is created, given three records and sent,
                // whether or not the listener was called.
                if (finalFirstModel != null && finalFirstModel.live) {
                    XorCodec codec = ChatUtils.decoderC;
                    MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.send();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The second slot repeats the first slot's steps with index 1, including the branch order
        // and the row ownership rule.
        ConfigItem secondModel = null;
        String secondAvatarUrl = "";
        boolean secondShowOnline = false;
        boolean secondShowLive = false;
        boolean secondLoading = false;
        String secondName = "";
        String secondToken = "";
        int secondRank = 0;
        int secondScore = 0;
        if (entries != null && entries.size() > 1) {
            secondModel = entries.get(1);
            secondAvatarUrl = secondModel.avatar;
            secondShowOnline = secondModel.online;
            secondShowLive = secondModel.live;
            secondLoading = secondModel.loading;
            secondName = secondModel.name;
            secondToken = String.valueOf(secondModel.label);
            secondRank = secondModel.limit;
            secondScore = secondModel.count;
        } else {
            secondAvatarUrl = "";
            secondShowOnline = false;
            secondShowLive = false;
            secondLoading = false;
            secondName = ResourceProvider.getInstance().getString(R.string.bdl);
            byte[] encoded = {85};
            byte[] mask = {101, 31};
            for (int index = 0; index < encoded.length; index++) {
                encoded[index] ^= mask[index % mask.length];
            }
            secondToken = new String(encoded, StandardCharsets.UTF_8);
            secondRank = 0;
            secondScore = 0;
        }

        // As with the first slot, the status views are looked up again inside this slot's own
        // container before the branch chooses their state.
        secondAvatar.loadWithFallback(secondAvatarUrl, R.drawable.boh);
        secondOnlineStatusView = secondContainer.findViewById(R.id.iv_online_status);
        secondVoiceWave = secondContainer.findViewById(R.id.ftt);
        secondStatusText = secondContainer.findViewById(R.id.iaw);
        if (secondShowLive) {
            secondContainer.setVisibility(View.VISIBLE);
            ViewUtils.setBackgroundFromConfig(R.drawable.aqa, secondOnlineStatusView);
            secondVoiceWave.setVisibility(View.VISIBLE);
            secondVoiceWave.setOrientation(1);
            TextHelper.setTextFromResource(R.string.feq, secondStatusText);
            secondRowLayout.setBackgroundResource(!TextUtils.equals(secondToken, UserManager.instance.getToken()) ? R.drawable.bok : R.drawable.bol);
            secondRowLayout.setEnabled(!TextUtils.equals(secondToken, UserManager.instance.getToken()));
            TextHelper.setTextFromResource(R.string.dxi, secondActionText);
            secondActionIcon.setSrcResIdAndShow(R.drawable.dnu);
        } else if (secondLoading) {
            secondContainer.setVisibility(View.VISIBLE);
            secondVoiceWave.setVisibility(View.GONE);
            ViewUtils.setBackgroundFromConfig(R.drawable.dnq, secondOnlineStatusView);
            TextHelper.setTextFromResource(R.string.ayf, secondStatusText);
            secondRowLayout.setBackgroundResource(R.drawable.bol);
            secondRowLayout.setEnabled(false);
            TextHelper.setTextFromResource(R.string.krs, secondActionText);
            secondActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        } else if (secondShowOnline) {
            secondContainer.setVisibility(View.VISIBLE);
            secondVoiceWave.setVisibility(View.GONE);
            ViewUtils.setBackgroundFromConfig(R.drawable.ayf, secondOnlineStatusView);
            TextHelper.setTextFromResource(R.string.gtr, secondStatusText);
            secondRowLayout.setBackgroundResource(!TextUtils.equals(secondToken, UserManager.instance.getToken()) ? R.drawable.bok : R.drawable.bol);
            secondRowLayout.setEnabled(!TextUtils.equals(secondToken, UserManager.instance.getToken()));
            TextHelper.setTextFromResource(R.string.krs, secondActionText);
            secondActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        } else {
            secondContainer.setVisibility(View.GONE);
            secondRowLayout.setBackgroundResource(R.drawable.bol);
            secondRowLayout.setEnabled(false);
            TextHelper.setTextFromResource(R.string.krs, secondActionText);
            secondActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        }

        secondRankIcon.setImageResource(secondRank == 1 ? R.drawable.bov : R.drawable.bou);
        secondNameText.setAppText(secondName);
        secondScoreText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.bed, secondScore));

        final ConfigItem finalSecondModel = secondModel;
        secondAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null && finalSecondModel != null && !TextUtils.equals(finalSecondModel.label, UserManager.instance.getToken())) {
                    ((ItemClickHandler) listener).onAvatarClick(finalSecondModel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Unlike the first row's listener, this one ignores taps on a loading entry except for
        // analytics tracking.
        secondRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Returning here skips both onActionClick and the metrics report, but the tap is
                // tracked before the return, because the method exits early.
                if (finalSecondModel != null && finalSecondModel.loading) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (listener != null && finalSecondModel != null && !TextUtils.equals(finalSecondModel.label, UserManager.instance.getToken())) {
                    ((ItemClickHandler) listener).onActionClick(finalSecondModel, 6);
                }

                if (finalSecondModel != null && finalSecondModel.live) {
                    XorCodec codec = ChatUtils.decoderC;
                    MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.send();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The third slot uses index 2 and otherwise matches the second slot, including the loading
        // check in its row listener.
        ConfigItem thirdModel = null;
        String thirdAvatarUrl = "";
        boolean thirdShowOnline = false;
        boolean thirdShowLive = false;
        boolean thirdLoading = false;
        String thirdName = "";
        String thirdToken = "";
        int thirdRank = 0;
        int thirdScore = 0;
        if (entries != null && entries.size() > 2) {
            thirdModel = entries.get(2);
            thirdAvatarUrl = thirdModel.avatar;
            thirdShowOnline = thirdModel.online;
            thirdShowLive = thirdModel.live;
            thirdLoading = thirdModel.loading;
            thirdName = thirdModel.name;
            thirdToken = String.valueOf(thirdModel.label);
            thirdRank = thirdModel.limit;
            thirdScore = thirdModel.count;
        } else {
            thirdAvatarUrl = "";
            thirdShowOnline = false;
            thirdShowLive = false;
            thirdLoading = false;
            thirdName = ResourceProvider.getInstance().getString(R.string.bdl);
            byte[] encoded = {-84};
            byte[] mask = {-100, 58};
            for (int index = 0; index < encoded.length; index++) {
                encoded[index] ^= mask[index % mask.length];
            }
            thirdToken = new String(encoded, StandardCharsets.UTF_8);
            thirdRank = 0;
            thirdScore = 0;
        }

        thirdAvatar.loadWithFallback(thirdAvatarUrl, R.drawable.boh);
        thirdOnlineStatusView = thirdContainer.findViewById(R.id.iv_online_status);
        thirdVoiceWave = thirdContainer.findViewById(R.id.ftt);
        thirdStatusText = thirdContainer.findViewById(R.id.iaw);
        if (thirdShowLive) {
            thirdContainer.setVisibility(View.VISIBLE);
            ViewUtils.setBackgroundFromConfig(R.drawable.aqa, thirdOnlineStatusView);
            thirdVoiceWave.setVisibility(View.VISIBLE);
            thirdVoiceWave.setOrientation(1);
            TextHelper.setTextFromResource(R.string.feq, thirdStatusText);
            thirdRowLayout.setBackgroundResource(!TextUtils.equals(thirdToken, UserManager.instance.getToken()) ? R.drawable.bok : R.drawable.bol);
            thirdRowLayout.setEnabled(!TextUtils.equals(thirdToken, UserManager.instance.getToken()));
            TextHelper.setTextFromResource(R.string.dxi, thirdActionText);
            thirdActionIcon.setSrcResIdAndShow(R.drawable.dnu);
        } else if (thirdLoading) {
            thirdContainer.setVisibility(View.VISIBLE);
            thirdVoiceWave.setVisibility(View.GONE);
            ViewUtils.setBackgroundFromConfig(R.drawable.dnq, thirdOnlineStatusView);
            TextHelper.setTextFromResource(R.string.ayf, thirdStatusText);
            thirdRowLayout.setBackgroundResource(R.drawable.bol);
            thirdRowLayout.setEnabled(false);
            TextHelper.setTextFromResource(R.string.krs, thirdActionText);
            thirdActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        } else if (thirdShowOnline) {
            thirdContainer.setVisibility(View.VISIBLE);
            thirdVoiceWave.setVisibility(View.GONE);
            ViewUtils.setBackgroundFromConfig(R.drawable.ayf, thirdOnlineStatusView);
            TextHelper.setTextFromResource(R.string.gtr, thirdStatusText);
            thirdRowLayout.setBackgroundResource(!TextUtils.equals(thirdToken, UserManager.instance.getToken()) ? R.drawable.bok : R.drawable.bol);
            thirdRowLayout.setEnabled(!TextUtils.equals(thirdToken, UserManager.instance.getToken()));
            TextHelper.setTextFromResource(R.string.krs, thirdActionText);
            thirdActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        } else {
            thirdContainer.setVisibility(View.GONE);
            thirdRowLayout.setBackgroundResource(R.drawable.bol);
            thirdRowLayout.setEnabled(false);
            TextHelper.setTextFromResource(R.string.krs, thirdActionText);
            thirdActionIcon.setSrcResIdAndShow(R.drawable.dnx);
        }

        thirdRankIcon.setImageResource(thirdRank == 1 ? R.drawable.bov : R.drawable.bou);
        thirdNameText.setAppText(thirdName);
        thirdScoreText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.bed, thirdScore));

        final ConfigItem finalThirdModel = thirdModel;
        thirdAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null && finalThirdModel != null && !TextUtils.equals(finalThirdModel.label, UserManager.instance.getToken())) {
                    ((ItemClickHandler) listener).onAvatarClick(finalThirdModel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        thirdRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Same early return as the second row: for a loading entry only the tap tracking
                // runs.
                if (finalThirdModel != null && finalThirdModel.loading) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (listener != null && finalThirdModel != null && !TextUtils.equals(finalThirdModel.label, UserManager.instance.getToken())) {
                    ((ItemClickHandler) listener).onActionClick(finalThirdModel, 6);
                }

                if (finalThirdModel != null && finalThirdModel.live) {
                    XorCodec codec = ChatUtils.decoderC;
                    MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.addRecord(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
                    reporter.send();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // The adapter's own list is emptied first so that rewards from a previously bound card do
        // not remain; a null details list leaves the strip empty.
        rewardAdapter.rewards.clear();
        if (details != null) {
            rewardAdapter.rewards.addAll(details);
        }
        // A full data-set change is signalled because the whole list was replaced; the decoration
        // then works out the first and last edges against the new count.
        rewardAdapter.notifyDataSetChanged();
    }

}
