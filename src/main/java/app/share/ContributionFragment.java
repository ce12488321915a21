/*
 * Shows a paged ranking of contributors for one target user in a pull-to-refresh list. The
 * first-ranked entry is drawn in a list header, and the current user's own rank appears in a
 * separate panel. onViewCreated reads the arguments, binds the views and calls reloadList, which
 * resets paging and calls requestList. requestList picks an endpoint by pageType, sends the page
 * number with a page size of 20, and posts the reply to uiHandler as message 201. The 201 branch
 * fills the own-rank panel, the reward entry and the countdown, then merges or replaces the
 * adapter data, sorts it and redraws the header. Message 203 ticks the countdown once per second,
 * and 202 also runs that tick after fixing the footer.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.share3.ForwardingImageStateListener;
import codec.StringDecoder;
import app.ui8.BottomDialog;
import app.util3.ScreenUtils;
import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.chat.message2.GuideClickListener;
import app.dialog6.TextValidator;
import app.listeners.ListLoadCallback;
import app.live.widget.AvatarView;
import room.LiveRoomActivity;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.session.UserProfile;
import app.main.StageActivity;
import app.text3.ViewUtils;
import app.util.CryptoTables;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.request.param.RequestTopContributeList;
import com.galvatix.video.chat.request.result.IconListResult;
import com.plusme.live.R;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that owns every view reference and all paging state; the handler, the adapter and the
 * request callback all read and write these public fields directly.
 */
public class ContributionFragment extends BaseFra implements View.OnClickListener {
    /**
     * Argument bundle keys. Their values are produced at class load by the static block below, so
     * whoever builds this fragment's arguments must use these constants rather than literal
     * strings.
     */
    public static final String ARG_TARGET_UID;
    public static final String ARG_EXTRA_1;
    public static final String ARG_EXTRA_2;
    public static final String ARG_PAGE_TYPE;
    public static final String ARG_SHOW_RANK;
    public static final String ARG_HAS_FOOTER;
    public static final String logTag = ContributionFragment.class.getSimpleName();

    static {
        // Each key comes from the shared argument decoder in CryptoTables; onViewCreated reads the
        // bundle with the same constants.
        StringDecoder decoder = CryptoTables.argumentDecoder;
        ARG_TARGET_UID = decoder.decode(new byte[]{}, new byte[]{});
        ARG_EXTRA_1 = decoder.decode(new byte[]{}, new byte[]{});
        ARG_EXTRA_2 = decoder.decode(new byte[]{}, new byte[]{});
        ARG_PAGE_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        ARG_SHOW_RANK = decoder.decode(new byte[]{}, new byte[]{});
        ARG_HAS_FOOTER = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Set to true once the views are bound in onViewCreated and reported through isVisibleFlag.
     */
    public boolean visibleFlag = false;
    public Activity activity;

    public View rootView;
    public View loadingView;
    public LMTextView emptyText;
    public ListRefresher pullRefreshList;
    public View headerView;
    public AvatarView topAvatar;
    public FlashTextView topName;
    public RetryImageView topTailLight;
    public LMTextView topContribute;
    public RemoteImageView topLevel;
    public ShapeImageView topSubscribe;
    public BitmapGuardImageView topRankIcon;
    public ShapeImageView topBadge;
    public ShapeImageView topMystery;
    public View footerView;
    public TextView footerText;
    public View emptyHeaderView;
    public AvatarView topAvatarView;
    public FlashTextView topNameView;
    public RetryImageView topNameTailView;
    public RemoteImageView topLevelView;
    public TextView rankText;
    public View rankContainer;
    public View topContainer;
    public TextView contributeText;
    public TextView gapText;
    public RemoteImageView topSubscribeView;
    public TextView noRankText;
    @Nullable
    public View rewardView;
    @Nullable
    public RemoteImageView rewardIconView;
    @Nullable
    public LMTextView rewardTextView;
    public LMTextView rewardTipText;

    /**
     * Selects the request endpoint and some styling. 5 shows the countdown, 2 enables the reward
     * entry, 6 switches the rank icon and contribute colour, and 8 hides the rank icon and uses a
     * different suffix. Any other value takes the default endpoint.
     */
    public int pageType;
    public String targetUid;
    /**
     * Icon URL (first) and description text (second) of the top reward; it is stored only for
     * pageType 2 and read by onClick for the dialog.
     */
    public ProfileTabFragment.StringPair rewardInfo;
    public boolean showRank;
    public boolean hasFooter;

    /**
     * True while a request is in flight; requestList returns early while it is set, and the
     * request callback clears it.
     */
    public boolean loading = false;
    /**
     * When true, the next request resets page to 1 and its reply replaces the whole list; when
     * false, the next request loads the following page and its reply is appended.
     */
    public boolean refreshing = true;
    public int page = 1;
    /**
     * Written by the 201 branch: true after a refresh, and after a load-more that added no new
     * uid.
     */
    public boolean hasMore = false;
    /**
     * Reset to true by reloadList and set to false when a reply carries no rows; the footer rule
     * in branch 202 reads it.
     */
    public boolean noMorePages = true;

    public ContributorAdapter adapter;

    public LMTextView countdownText;
    /**
     * Remaining countdown seconds, copied from each response and decremented by the 203 tick until
     * it reaches zero.
     */
    public long countdownSeconds;

    /**
     * The current user's rank from the last response; -1 until a response arrives, and values of 0
     * or below show the no-rank text.
     */
    public int myRank = -1;
    public int myContribute;
    public int myGap;
    /**
     * Contributor last drawn in the header, kept so the header is redrawn only when the
     * first-ranked uid changes or on a refresh.
     */
    public IconListResult.Data topData;

    @Override
    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    /**
     * List adapter over the whole sorted contributor list. Index 0 belongs to the header, so every
     * position the list asks for is shifted by one.
     */
    public static class ContributorAdapter extends BaseAdapter {
        /**
         * Returns a blank Data instead of null when the list is empty, so callers can test the uid
         * with TextUtils.isEmpty without a null check.
         */
        public static IconListResult.Data getFirstData(ContributorAdapter contributorAdapter) {
            return contributorAdapter.contributors.size() > 0 ? contributorAdapter.contributors.get(0) : new IconListResult.Data();
        }
        /**
         * Holds every contributor including the first; the 201 branch fills it in place and then
         * calls notifyDataSetChanged.
         */
        public List<IconListResult.Data> contributors = new ArrayList<>();

        public Context context;
        public int pageType;

        /**
         * The third argument is ignored; only the context for inflating rows and the pageType for
         * styling are kept.
         */
        public ContributorAdapter(Context context, int pageType, com.google.android.gms.measurement.internal.a_2 extra) {
            this.pageType = pageType;
            this.context = context;
        }

        @Override
        public int getCount() {
            // One less than the list size, because the first contributor is shown in the header
            // rather than as a row.
            return (this.contributors != null ? this.contributors.size() - 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Position 0 maps to contributors[1]; positions at or past the end of the shifted
            // range return null.
            if (this.contributors == null || this.contributors.size() == 0) {
                return null;
            }
            if (this.contributors.size() > position + 1) {
                return this.contributors.get(position + 1);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the uid hash of the same shifted entry as the item id.
            return contributors.get(position + 1).uid.hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row position 0 is the second contributor, so the rank label set below is position
            // plus 2. The first row therefore reads 2 and the fifth reads 6.
            IconListResult.Data data = this.contributors.get(position + 1);

            ContributorViewHolder viewHolder;
            // Standard row recycling: a new row is inflated and its views cached in a holder tag,
            // and a recycled row reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cqt, null);
                viewHolder = new ContributorViewHolder(null);
                viewHolder.rankIcon = (BitmapGuardImageView) convertView.findViewById(R.id.jxe);
                viewHolder.rankText = (LMTextView) convertView.findViewById(R.id.jxk);
                viewHolder.avatar = (AvatarView) convertView.findViewById(R.id.jxf);
                viewHolder.level = (RemoteImageView) convertView.findViewById(R.id.jxg);
                viewHolder.subscribe = (ShapeImageView) convertView.findViewById(R.id.jxl);
                viewHolder.name = (FlashTextView) convertView.findViewById(R.id.jxh);
                viewHolder.tailLight = (RetryImageView) convertView.findViewById(R.id.gtn);
                viewHolder.mystery = (ShapeImageView) convertView.findViewById(R.id.dme);
                // Text size and maximum name width (150dp rounded to pixels) are applied once per
                // inflated row, not on every bind.
                viewHolder.name.setTextSize(14);
                viewHolder.name.setTextMaxWidth(ScreenUtils.dpToPixelsRounded(150));
                viewHolder.contributeText = (LMTextView) convertView.findViewById(R.id.jxi);
                viewHolder.badge = (ShapeImageView) convertView.findViewById(R.id.mlw);
                viewHolder.contributeSuffix = (LMTextView) convertView.findViewById(R.id.bfy);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContributorViewHolder) convertView.getTag();
            }

            if (data != null) {
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.rankText.setText(String.valueOf(position + 1 + 1));
                viewHolder.name.setText(data.nickname);
                // Uses the contributor's pay-info flash style when mOptionalRight is present;
                // otherwise it falls back to plain white text.
                viewHolder.name.setFlashConfigWithFallback(FlashStyle.ofBra(
                        data.mOptionalRight != null ? data.mOptionalRight.payInfo : null),
                        FlashStyle.ofColor(Color.WHITE, true));
                //设头像
                viewHolder.avatar.loadAvatar(data.face, R.drawable.bzd);
                // A recycled row may still show the previous user's badge, so the badge is hidden
                // explicitly when this contributor has none.
                if(!TextUtils.isEmpty(data.badgeUrl)){
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.loadImage(data.badgeUrl,-1);
                }else {
                    viewHolder.badge.setVisibility(View.GONE);
                }
                viewHolder.contributeText.setText(String.valueOf(data.contribute));
                // pageType 6 uses its own rank icon and contribute text colour; every other type
                // shares the other pair.
                if (this.pageType == 6) {
                    viewHolder.rankIcon.setImageResource(R.drawable.gwl);
                    byte[] colorBytes = {};
                    byte[] colorKey = {-49, 80};
                    for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
                        if (k >= colorKey.length) {
                            k = 0;
                        }
                        colorBytes[i] ^= colorKey[k];
                    }
                    viewHolder.contributeText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                } else {
                    viewHolder.rankIcon.setImageResource(R.drawable.eks);
                    byte[] colorBytes = {};
                    byte[] colorKey = {63, 62};
                    for (int i = 0, k = 0; i < colorBytes.length; i++, k++) {
                        if (k >= colorKey.length) {
                            k = 0;
                        }
                        colorBytes[i] ^= colorKey[k];
                    }
                    viewHolder.contributeText.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                }

                // pageType 8 hides the rank icon and swaps the suffix string next to the
                // contribute value.
                if (this.pageType == 8) {
                    viewHolder.rankIcon.setVisibility(View.GONE);
                    ViewUtils.setTextWithID(R.string.fpg, viewHolder.contributeSuffix);
                } else {
                    viewHolder.rankIcon.setVisibility(View.VISIBLE);
                    ViewUtils.setTextWithID(R.string.jzs, viewHolder.contributeSuffix);
                }

                // Mysterious users hide the subscribe tag and the tail light, and show the mystery
                // icon only when an identifier URL is present.
                if (data.isMysterious) {
                    //神秘人不显示等级，不显示订阅标签
                    viewHolder.subscribe.setVisibility(View.GONE);
                    viewHolder.tailLight.setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(data.mysteryIdentifier)){
                        viewHolder.mystery.setVisibility(View.VISIBLE);
                        viewHolder.mystery.loadImage(data.mysteryIdentifier, -1);

                    }else {
                        viewHolder.mystery.setVisibility(View.GONE);
                    }
                } else {
                    // The level arrives as a string and is parsed here, so a non-numeric level
                    // throws NumberFormatException while the row is being bound.
                    TextValidator.setLevel(viewHolder.level, Integer.parseInt(data.level));
                    if(data.nameTailLightBean!=null&&!TextUtils.isEmpty(data.nameTailLightBean.imageUrl)){
                        viewHolder.tailLight.setVisibility(View.VISIBLE);
                        viewHolder.tailLight.loadImage(data.nameTailLightBean.imageUrl, -1);
                    }
                    // Subscribers get one of two icons, depending on whether the subscription is
                    // the upgraded kind.
                    if (data.isSubscribe) {
                        viewHolder.subscribe.setVisibility(View.VISIBLE);
                        viewHolder.subscribe.setIconResource(data.isSubscribeUpgrade ? R.drawable.kx : R.drawable.kv);
                    } else {
                        viewHolder.subscribe.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }

        /**
         * Caches the row's child views so a recycled row does not repeat the findViewById lookups.
         */
        public static class ContributorViewHolder {
            public BitmapGuardImageView rankIcon;
            public TextView rankText;
            public AvatarView avatar;
            public RemoteImageView level;
            public FlashTextView name;
            public RetryImageView tailLight;
            public ShapeImageView mystery;
            public TextView contributeText;//贡献值
            public ShapeImageView badge; //勋章
            public ShapeImageView subscribe; //订阅标签
            public LMTextView contributeSuffix; //贡献值图标后缀文

            public ContributorViewHolder() {}

            /**
             * Argument is ignored; this behaves like the no-argument constructor.
             */
            public ContributorViewHolder(com.google.android.gms.measurement.internal.a_2 extra) {}
        }
    }


    /**
     * Bound to the main looper, so the request callback's results and the countdown ticks are
     * always applied on the UI thread. 201 carries a response, 202 adjusts the footer and then
     * ticks, and 203 is a countdown tick.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    // Stops the pull spinner and hides the loading view before any other step, so
                    // they close on error and on empty replies too.
                    ContributionFragment.this.pullRefreshList.onRefreshComplete();
                    ContributionFragment.this.loadingView.setVisibility(View.GONE);
                    // arg1 holds the callback's status code; only 1 counts as success, and any
                    // other value shows the error text if the list is still empty.
                    if (msg.arg1 != 1) {
                        ContributionFragment.updateEmptyState(ContributionFragment.this, true);
                        return;
                    }
                    RequestTopContributeList.Result result = (RequestTopContributeList.Result) msg.obj;
                    // A successful call with no result body shows the non-error empty text
                    // instead.
                    if (result == null) {
                        ContributionFragment.updateEmptyState(ContributionFragment.this, false);
                        return;
                    }
                    // The reward pair is built from every response but is kept only for pageType
                    // 2.
                    ProfileTabFragment.StringPair rewardInfo = new ProfileTabFragment.StringPair();
                    rewardInfo.first = result.topRewardIcon;
                    rewardInfo.second = result.topRewardInfo;

                    ContributionFragment.this.myRank = result.myRank;
                    ContributionFragment.this.myContribute = result.myContribute;
                    ContributionFragment.this.myGap = result.myGap;
                    if (ContributionFragment.this.pageType == 2) {
                        ContributionFragment.this.rewardInfo = rewardInfo;

                        // The reward views are nullable because the header layout may lack them;
                        // the block runs only when all three were found.
                        if (ContributionFragment.this.rewardIconView != null && ContributionFragment.this.rewardView != null && ContributionFragment.this.rewardTextView != null) {
                            // Visibility is decided by CommonsSDK.shouldHideReward, while the icon
                            // and text are set either way.
                            if(CommonsSDK.shouldHideReward()){
                                ContributionFragment.this.rewardView.setVisibility(View.GONE);
                            }else {
                                ContributionFragment.this.rewardView.setVisibility(View.VISIBLE);
                            }
                            ContributionFragment.this.rewardIconView.loadImage(rewardInfo != null ? rewardInfo.first : "", R.drawable.fch);
                            ContributionFragment.this.rewardTextView.setAppText(R.string.kaf);
                        }
                    }

                    //头部信息
                    if (ContributionFragment.this.myRank <= 0) {
                        // A rank of 0 or below means the user is not ranked: the rank container is
                        // hidden and the no-rank text is shown instead.
                        byte[] noRankBytes = {102};
                        byte[] noRankKey = {75, -55};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            noRankBytes[i] ^= noRankKey[k];
                        }
                        ContributionFragment.this.rankText.setText(new String(noRankBytes, StandardCharsets.UTF_8));
                        ContributionFragment.this.rankContainer.setVisibility(View.GONE);
                        ContributionFragment.this.noRankText.setVisibility(View.VISIBLE);
                    } else {
                        // For a positive rank, the panel shows the rank label, the user's
                        // contribute total and the gap value, each formatted through TextHelper.
                        ContributionFragment.this.rankContainer.setVisibility(View.VISIBLE);
                        ContributionFragment.this.noRankText.setVisibility(View.GONE);

                        int rank = ContributionFragment.this.myRank;
                        String rankLabel;
                        if (rank <= 0) {
                            rankLabel = "";
                        } else if (rank > 200) {
                            byte[] rankBytes = {};
                            byte[] rankKey = {29, 76};
                            for (int i = 0, k = 0; i < 4; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                rankBytes[i] ^= rankKey[k];
                            }
                            rankLabel = new String(rankBytes, StandardCharsets.UTF_8);
                        } else {
                            rankLabel = androidx.appcompat.view.menu.a_2.h(rank, "");
                        }
                        ContributionFragment.this.rankText.setText(rankLabel);
                        TextHelper.setNumberText(new StringBuilder(), ContributionFragment.this.myContribute, "", ContributionFragment.this.contributeText);
                        TextHelper.setNumberText(new StringBuilder(), ContributionFragment.this.myGap, "", ContributionFragment.this.gapText);

                        // pageType 8 hides the top container and the subscribe view, and shows the
                        // reward tip string instead.
                        if (ContributionFragment.this.pageType == 8) {
                            ContributionFragment.this.topContainer.setVisibility(View.GONE);
                            ContributionFragment.this.topSubscribeView.setVisibility(View.GONE);
                            ContributionFragment.this.rewardTipText.setVisibility(View.VISIBLE);
                            ViewUtils.setTextWithID(R.string.fpg, ContributionFragment.this.rewardTipText);
                        } else {
                            // The top container is hidden when the current user is already rank 1.
                            ContributionFragment.this.topContainer.setVisibility(ContributionFragment.this.myRank == 1 ? View.GONE : View.VISIBLE);
                            ContributionFragment.this.topSubscribeView.setVisibility(View.VISIBLE);
                        }
                    }

                    long countdown = result.countdown;
                    // Pending ticks are removed before the new value is stored. Otherwise each
                    // refresh would start another tick chain, and the countdown would drop several
                    // seconds per second.
                    ContributionFragment.this.uiHandler.removeMessages(203);
                    ContributionFragment.this.countdownSeconds = countdown;
                    if (ContributionFragment.this.countdownText != null) {
                        // Only pageType 5 makes the countdown label visible; the tick is still
                        // scheduled for the other types while the label stays hidden.
                        if (ContributionFragment.this.pageType == 5) {
                            ContributionFragment.this.countdownText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.doq,
                                    new Object[]{ContributionFragment.this.formatCountdown(countdown)}));
                            ContributionFragment.this.countdownText.setVisibility(View.VISIBLE);
                        }
                        // The first tick is one second after the response; each tick then
                        // schedules the next.
                        ContributionFragment.this.uiHandler.sendEmptyMessageDelayed(203, 1000);
                    }

                    List<IconListResult.Data> data = result.data;

                    // With no rows, the paging flags are set and the empty state is asked for.
                    // That state appears only if the adapter is still empty, so a load-more that
                    // returns nothing keeps the rows already shown.
                    if (data == null || data.size() < 1) {
                        ContributionFragment.this.noMorePages = false;
                        ContributionFragment.this.hasMore = true;
                        ContributionFragment.updateEmptyState(ContributionFragment.this, false);
                        return;
                    }
                    ContributionFragment.this.pullRefreshList.setVisibility(View.VISIBLE);
                    ContributionFragment.this.emptyText.setVisibility(View.GONE);

                    // 加载更多时只追加新的用户，下拉刷新时整体替换
                    ContributorAdapter adapter = ContributionFragment.this.adapter;
                    boolean hasMore;
                    // On load-more, only items whose uid is not already listed are appended, and
                    // hasMore ends false if any were added. For example, with A and B listed, a
                    // reply of B and C appends C and hasMore becomes false; a reply of A and B
                    // appends nothing and hasMore stays true.
                    if (!ContributionFragment.this.refreshing) {
                        hasMore = true;
                        for (IconListResult.Data item : data) {
                            boolean exists = false;
                            if (item != null) {
                                for (IconListResult.Data old : adapter.contributors) {
                                    if (TextUtils.equals(item.uid, old.uid)) {
                                        exists = true;
                                        break;
                                    }
                                }
                            }
                            if (!exists) {
                                adapter.contributors.add(item);
                                hasMore = false;
                            }
                        }
                    } else {
                        // On refresh, the whole list is replaced by the reply and hasMore is true.
                        adapter.contributors.clear();
                        adapter.contributors.addAll(data);
                        hasMore = true;
                    }
                    // Sorted with ContributeComparator before notifying, so index 0, which feeds
                    // the header, is the first entry in that comparator's order.
                    Collections.sort(adapter.contributors, new ContributeComparator(adapter));
                    adapter.notifyDataSetChanged();
                    ContributionFragment.this.hasMore = hasMore;

                    //记录第一行，只有排名第一的用户变化或下拉刷新时，才会刷新头部
                    IconListResult.Data topData = ContributorAdapter.getFirstData(ContributionFragment.this.adapter);
                    if (ContributionFragment.this.topData != null && TextUtils.equals(topData.uid, ContributionFragment.this.topData.uid) && !ContributionFragment.this.refreshing) {
                        return;
                    }
                    ContributionFragment.this.topData = topData;
                    // getFirstData never returns null, so in practice this only checks that the
                    // activity is still alive before touching header views.
                    if (ContributionFragment.this.topData != null && ContributionFragment.this.isActivityAlive()) {
                        ContributionFragment.this.headerView.setVisibility(View.VISIBLE);
                        ContributionFragment.this.topName.setText(topData.nickname);
                        // Unlike the list rows, the header badge is only ever shown here, never
                        // hidden.
                        if (!TextUtils.isEmpty(topData.badgeUrl)) {
                            ContributionFragment.this.topBadge.setVisibility(View.VISIBLE);
                            ContributionFragment.this.topBadge.loadImage(topData.badgeUrl, -1);
                        }
                        ContributionFragment.this.topName.setFlashConfigWithFallback(FlashStyle.ofBra(
                                topData.mOptionalRight != null ? topData.mOptionalRight.payInfo : null),
                                FlashStyle.ofColor(Color.WHITE, true));
                        ContributionFragment.this.topContribute.setAppText(String.valueOf(topData.contribute));

                        // Same pageType 6 split as the list rows, applied to the header's rank
                        // icon and contribute colour.
                        if (ContributionFragment.this.pageType == 6) {
                            ContributionFragment.this.topRankIcon.setImageResource(R.drawable.gwl);
                            byte[] colorBytes = {};
                            byte[] colorKey = {103, 10};
                            for (int i = 0, k = 0; i < 9; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                colorBytes[i] ^= colorKey[k];
                            }
                            ContributionFragment.this.topContribute.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                        } else {
                            ContributionFragment.this.topRankIcon.setImageResource(R.drawable.eks);
                            byte[] colorBytes = {};
                            byte[] colorKey = {-117, -89};
                            for (int i = 0, k = 0; i < 9; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                colorBytes[i] ^= colorKey[k];
                            }
                            ContributionFragment.this.topContribute.setTextColor(Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                        }

                        // The avatar bitmap is requested at the header avatar's measured height
                        // for both dimensions; that height is 0 if the header has not been
                        // measured yet.
                        final String face = topData.face;
                        final int measuredHeight = ContributionFragment.this.topAvatar.getMeasuredHeight();
                        ImageUtils.loadBitmap(face, measuredHeight, measuredHeight,
                                new ForwardingImageStateListener(new ContributionImageListener(ContributionFragment.this)));
                        // pageType 8 hides the header rank icon, as it does for the rows.
                        if (ContributionFragment.this.pageType == 8) {
                            ContributionFragment.this.topRankIcon.setVisibility(View.GONE);
                        } else {
                            ContributionFragment.this.topRankIcon.setVisibility(View.VISIBLE);
                        }


                        // Mysterious first-ranked users hide the tail light, level and subscribe
                        // tag, and show the mystery icon only when an identifier is present.
                        if (topData.isMysterious) {
                            //神秘人不显示等级，不显示订阅标签
                            ContributionFragment.this.topTailLight.setVisibility(View.GONE);
                            ContributionFragment.this.topLevel.setVisibility(View.GONE);
                            ContributionFragment.this.topSubscribe.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(topData.mysteryIdentifier)){
                                ContributionFragment.this.topMystery.setVisibility(View.VISIBLE);
                                ContributionFragment.this.topMystery.loadImage(topData.mysteryIdentifier, -1);

                            }else {
                                ContributionFragment.this.topMystery.setVisibility(View.GONE);
                            }
                        } else {
                            ContributionFragment.this.topMystery.setVisibility(View.GONE);
                            if (topData.nameTailLightBean!=null&&!TextUtils.isEmpty(topData.nameTailLightBean.imageUrl)) {
                                ContributionFragment.this.topTailLight.setVisibility(View.VISIBLE);
                                ContributionFragment.this.topTailLight.loadImage(topData.nameTailLightBean.imageUrl, -1);
                            }



                            // Same string-to-int level parse as the rows, with the same exception
                            // on a non-numeric level.
                            TextValidator.setLevel(ContributionFragment.this.topLevel, Integer.parseInt(topData.level));
                            if (topData.isSubscribe) {
                                ContributionFragment.this.topSubscribe.setVisibility(View.VISIBLE);
                                ContributionFragment.this.topSubscribe.setIconResource(topData.isSubscribeUpgrade ? R.drawable.kx : R.drawable.kv);
                            } else {
                                ContributionFragment.this.topSubscribe.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Restores pull-up loading after a successful reply, because updateEmptyState
                    // may have limited the list to pull-from-start.
                    ContributionFragment.this.pullRefreshList.setMode(PullRefreshLayout.Mode.BOTH);
                    return;
                // Footer decision: with no contributors the footer is hidden. Otherwise it is
                // shown when the count is not a multiple of the page size 20, when a reply came
                // back empty, or when more than 10 pages have been requested. For example, 45 rows
                // show it (45 % 20 is 5), while 40 rows on page 2 with noMorePages still true do
                // not.
                case 202:
                    ContributionFragment.this.pullRefreshList.onRefreshComplete();
                    ContributionFragment.this.loadingView.setVisibility(View.GONE);

                    int count = ContributionFragment.this.adapter.contributors.size();
                    if (count == 0) {
                        ContributionFragment.this.footerView.setVisibility(View.GONE);
                    } else if (count % 20 != 0 || !ContributionFragment.this.noMorePages ||
                            ContributionFragment.this.page > 10) {
                        if (ContributionFragment.this.footerView != null) {
                            ContributionFragment.this.footerView.setVisibility(View.VISIBLE);
                            // With only one contributor, that entry sits in the header, so the
                            // footer text is hidden while the footer view stays.
                            if (count == 1) {
                                ContributionFragment.this.footerText.setVisibility(View.GONE);
                            } else {
                                ContributionFragment.this.footerText.setVisibility(View.VISIBLE);
                            }
                            ((ListView) ContributionFragment.this.pullRefreshList.getRefreshableView()).removeFooterView(ContributionFragment.this.footerView);
                            ((ListView) ContributionFragment.this.pullRefreshList.getRefreshableView()).addFooterView(ContributionFragment.this.footerView);
                        }
                    }
                    // 处理完后继续执行下面的倒计时刷新
                case 203:
                    // A detached fragment ends the tick chain, so no update is scheduled after
                    // removal.
                    if (!ContributionFragment.this.isAdded()) {
                        return;
                    }
                    // The chain also stops at zero, so the label stays at its last value.
                    if (ContributionFragment.this.countdownSeconds <= 0) {
                        return;
                    }
                    // Decrements first and then redraws. For example, 125 becomes 124, shown with
                    // 2 minutes and 4 seconds.
                    ContributionFragment.this.countdownSeconds--;
                    if (ContributionFragment.this.countdownText != null) {
                        ContributionFragment.this.countdownText
                                .setAppText(ResourceProvider.getInstance().getFormattedString(R.string.doq,
                                        new Object[]{ContributionFragment.this.formatCountdown(ContributionFragment.this.countdownSeconds)}));
                    }
                    ContributionFragment.this.uiHandler.sendEmptyMessageDelayed(203, 1000);
                    return;
                default:
            }
        }
    };

    /**
     * Splits a seconds count into whole minutes and remaining seconds, for example 125 into 2 and
     * 5. Each part uses a different format string depending on whether it is below 10, and a third
     * format joins the two texts. Locale.US keeps the digits ASCII whatever the device locale.
     */
    public final String formatCountdown(long time) {
        long min = time / 60;
        long sec = time % 60;
        Locale locale = Locale.US;
        String minFormat;
        if (min < 10) {
            byte[] formatBytes = {};
            byte[] formatKey = {58, 45};
            for (int i = 0, k = 0; i < formatBytes.length; i++, k++) {
                if (k >= formatKey.length) {
                    k = 0;
                }
                formatBytes[i] ^= formatKey[k];
            }
            minFormat = new String(formatBytes, StandardCharsets.UTF_8);
        } else {
            byte[] formatBytes = {-60, -96};
            byte[] formatKey = {-31, -60};
            for (int i = 0, k = 0; i < formatBytes.length; i++, k++) {
                if (k >= formatKey.length) {
                    k = 0;
                }
                formatBytes[i] ^= formatKey[k];
            }
            minFormat = new String(formatBytes, StandardCharsets.UTF_8);
        }
        String minText = String.format(locale, minFormat, min);
        String secFormat;
        if (sec < 10) {
            byte[] formatBytes = {};
            byte[] formatKey = {-58, -73};
            for (int i = 0, k = 0; i < formatBytes.length; i++, k++) {
                if (k >= formatKey.length) {
                    k = 0;
                }
                formatBytes[i] ^= formatKey[k];
            }
            secFormat = new String(formatBytes, StandardCharsets.UTF_8);
        } else {
            byte[] formatBytes = {-32, -87};
            byte[] formatKey = {-59, -51};
            for (int i = 0, k = 0; i < formatBytes.length; i++, k++) {
                if (k >= formatKey.length) {
                    k = 0;
                }
                formatBytes[i] ^= formatKey[k];
            }
            secFormat = new String(formatBytes, StandardCharsets.UTF_8);
        }
        String secText = String.format(locale, secFormat, sec);
        byte[] joinBytes = {};
        byte[] joinKey = {-1, -66};
        for (int i = 0, k = 0; i < joinBytes.length; i++, k++) {
            if (k >= joinKey.length) {
                k = 0;
            }
            joinBytes[i] ^= joinKey[k];
        }
        return String.format(locale, new String(joinBytes, StandardCharsets.UTF_8), minText, secText);
    }

    /**
     * Puts the fragment back in refresh mode so the next reply replaces the list from page 1. It
     * also removes the footer so the footer is not shown during the reload.
     */
    public final void reloadList() {
        this.refreshing = true;
        this.noMorePages = true;

        if (this.footerView != null) {
            ((ListView) this.pullRefreshList.getRefreshableView()).removeFooterView(this.footerView);
        }

        requestList();
    }

    /**
     * Any call made while a request is in flight is dropped. The page counter is reset for a
     * refresh and advanced for a load-more before the loading flag is set.
     */
    public final void requestList() {
        if (this.loading) {
            return;
        }

        if (this.refreshing) {
            this.page = 1;
        } else {
            this.page++;
        }

        this.loading = true;

        byte[] unusedFirst = {};
        byte[] unusedFirstKey = {45, -51};
        for (int i = 0, k = 0; i < unusedFirst.length; i++, k++) {
            if (k >= unusedFirstKey.length) {
                k = 0;
            }
            unusedFirst[i] ^= unusedFirstKey[k];
        }
        new String(unusedFirst, StandardCharsets.UTF_8);
        byte[] unusedSecond = {};
        byte[] unusedSecondKey = {-98, 100};
        for (int i = 0, k = 0; i < unusedSecond.length; i++, k++) {
            if (k >= unusedSecondKey.length) {
                k = 0;
            }
            unusedSecond[i] ^= unusedSecondKey[k];
        }
        new String(unusedSecond, StandardCharsets.UTF_8);

        // Each pageType has its own endpoint path appended to the base URL from AppConstants;
        // values not matched below, such as 4, use the last branch.
        String contributionRank;
        if (this.pageType == 5) {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathBytes = {};
            byte[] pathKey = {-17, -74};
            for (int i = 0, k = 0; i < 38; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            contributionRank = url.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        } else if (this.pageType == 1) {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathBytes = {};
            byte[] pathKey = {-103, -55};
            for (int i = 0, k = 0; i < 33; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            contributionRank = url.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        } else if (this.pageType == 2) {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathBytes = {};
            byte[] pathKey = {69, 11};
            for (int i = 0, k = 0; i < 34; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            contributionRank = url.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        } else if (this.pageType == 3) {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathBytes = {};
            byte[] pathKey = {101, -113};
            for (int i = 0, k = 0; i < 30; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            contributionRank = url.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        } else if (this.pageType == 6) {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathBytes = {};
            byte[] pathKey = {59, 19};
            for (int i = 0, k = 0; i < 31; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            contributionRank = url.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        }  else if (this.pageType == 7) {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathBytes = {};
            byte[] pathKey = {9, 24};
            for (int i = 0, k = 0; i < 35; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            contributionRank = url.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        }else if (this.pageType == 8) {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathBytes = {};
            byte[] pathKey = {-23, 17};
            for (int i = 0, k = 0; i < 29; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            contributionRank = url.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        } else {
            StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] pathBytes = {};
            byte[] pathKey = {-108, 27};
            for (int i = 0, k = 0; i < 33; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            contributionRank = url.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
        }

        // Target uid and page are copied into locals before the request is built, so the
        // parameters match the state when the request was sent.
        String targetUid = this.targetUid;
        int page = this.page;
        // The callback clears the loading flag and hands the status code and result to the UI
        // thread as message 201, so no view is touched off the main thread.
        RequestTopContributeList request = new RequestTopContributeList(contributionRank, new ResultCallback() {
            @Override
            public void onResult(int what, Object resultData) {
                ContributionFragment.this.loading = false;
                Message msg = ContributionFragment.this.uiHandler.obtainMessage();
                msg.what = 201;
                msg.arg1 = what;
                msg.obj = resultData;
                ContributionFragment.this.uiHandler.sendMessage(msg);
            }
        });
        StringDecoder decoder = CryptoTables.paramDecoder;
        // Three parameters are sent: the target uid, the page number as text, and a page size of
        // 20. That page size matches the multiple-of-20 footer rule.
        request.params.put(decoder.decode(new byte[]{}, new byte[]{}), targetUid);
        request.params.put(decoder.decode(new byte[]{}, new byte[]{}), androidx.appcompat.view.menu.a_2.h(page, ""));
        request.params.put(decoder.decode(new byte[]{}, new byte[]{}), "20");
        // The request is prepared after its parameters are filled, then enqueued on the shared
        // HttpManager.
        request.prepare();
        HttpManager.getInstance().enqueue(request);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is kept for inflating the header and footer, for the reward dialog
        // checks, and for disabling the host's controls.
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The reward dialog opens only when the activity is neither destroyed nor finishing, the
        // fragment is visible, and a non-empty reward text was stored. Its width is the screen
        // width minus 48dp.
        if (v == this.rewardView) {
            if (this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing() && isVisible()) {
                if (this.rewardInfo != null && !TextUtils.isEmpty(this.rewardInfo.second)) {
                    BottomDialog dialog = new BottomDialog(null);
                    dialog.setContent(this.rewardInfo.second);
                    dialog.cancelable = true;
                    BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder builder = new BottomDialog.BottomDialogConfig.BottomDialogConfigBuilder();
                    builder.width = ScreenUtils.displayMetrics.widthPixels - ScreenUtils.dpToPixelsRounded(48.0f);
                    dialog.config = new BottomDialog.BottomDialogConfig(builder);
                    dialog.showDialog(getChildFragmentManager(), "");
                }
            }
            // The click is reported to the Sensors Data tracker on both paths, whether or not the
            // dialog opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused if the view is created again, so onViewCreated
        // rebinds its fields to the same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cj, container, false);
            rootView.findViewById(R.id.gsu).setOnClickListener(GuideClickListener.textClickFirst);
            // Giving the root a click listener makes it clickable, so taps on empty areas are
            // consumed here instead of reaching views underneath.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the flash effect on the header name view when the fragment is destroyed.
        super.onDestroy();
        if (this.topName != null) {
            this.topName.stopFlash();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are required: a fragment created without a bundle fails here. The two extra
        // values are read and discarded.
        Bundle bundle = getArguments();
        this.targetUid = bundle.getString(ARG_TARGET_UID);
        bundle.getString(ARG_EXTRA_1);
        bundle.getString(ARG_EXTRA_2);
        this.pageType = bundle.getInt(ARG_PAGE_TYPE);
        this.showRank = bundle.getBoolean(ARG_SHOW_RANK);
        this.hasFooter = bundle.getBoolean(ARG_HAS_FOOTER);
        this.loadingView = this.rootView.findViewById(R.id.hvk);
        this.emptyText = (LMTextView) this.rootView.findViewById(R.id.gzd);
        this.pullRefreshList = (ListRefresher) this.rootView.findViewById(R.id.jxm);
        this.pullRefreshList.setMode(PullRefreshLayout.Mode.BOTH);

        //header
        LayoutInflater inflate = LayoutInflater.from(this.activity);
        // Header inflated without a parent; it becomes part of the list through addHeaderView
        // below.
        this.headerView = inflate.inflate(R.layout.cqr, null);

        View headerPaddingTop = this.headerView.findViewById(R.id.cad);
        headerPaddingTop.setVisibility(View.GONE);
        this.rewardView = headerView.findViewById(R.id.ind);
        if (this.rewardView != null) {
            this.rewardView.setOnClickListener(this);
        }
        this.rewardTextView = (LMTextView) this.headerView.findViewById(R.id.lem);
        this.rewardIconView = (RemoteImageView) this.headerView.findViewById(R.id.ijj);
        // The countdown label lives in the root view and stays hidden until a pageType 5 response
        // shows it.
        this.countdownText = (LMTextView) this.rootView.findViewById(R.id.dfx);
        this.countdownText.setVisibility(View.GONE);


        //listView footerView
        footerView = LayoutInflater.from(this.activity).inflate(R.layout.cqp, null);
        footerText = (TextView) footerView.findViewById(R.id.clx);

        this.topAvatar = (AvatarView) this.headerView.findViewById(R.id.jxd);
        this.topName = (FlashTextView) this.headerView.findViewById(R.id.jxs);
        topTailLight = (RetryImageView) this.headerView.findViewById(R.id.gtn);
        this.topContribute = (LMTextView) this.headerView.findViewById(R.id.jxn);
        this.topLevel = (RemoteImageView) this.headerView.findViewById(R.id.jxq);
        this.topSubscribe = (ShapeImageView) this.headerView.findViewById(R.id.jxt);
        this.topRankIcon = (BitmapGuardImageView) this.headerView.findViewById(R.id.jxo);
        this.topBadge = (ShapeImageView) this.headerView.findViewById(R.id.mlw);
        this.topMystery = (ShapeImageView) this.headerView.findViewById(R.id.dme);

        ((ListView) this.pullRefreshList.getRefreshableView()).addHeaderView(headerView);

        // The adapter gets the pageType now, so pageType has to be read from the arguments before
        // this point.
        this.adapter = new ContributorAdapter(this.activity, this.pageType, null);
        this.pullRefreshList.setAdapter(this.adapter);
        // Pull actions go to ListLoadCallback and row taps to IconItemClickListener, both built
        // with this fragment.
        this.pullRefreshList.setOnRefreshListener(new ListLoadCallback(this));
        this.pullRefreshList.setOnItemClickListener(new IconItemClickListener(this));


        //empty hearderView
        emptyHeaderView = this.rootView.findViewById(R.id.gsu);
        // These views make up the own-rank panel in the root layout, filled later by the 201
        // branch and the current user's profile.
        rankText = (TextView)rootView.findViewById(R.id.gry);
        topAvatarView = (AvatarView) rootView.findViewById(R.id.grt);
        topNameView = (FlashTextView) rootView.findViewById(R.id.grv);
        topNameTailView = (RetryImageView) rootView.findViewById(R.id.gtn);
        topLevelView = (RemoteImageView) rootView.findViewById(R.id.gru);
        rankContainer = this.rootView.findViewById(R.id.bji);
        this.topContainer = this.rootView.findViewById(R.id.gst);
        contributeText = (TextView)rootView.findViewById(R.id.gre);
        gapText = (TextView)rootView.findViewById(R.id.grs);
        topSubscribeView = (RemoteImageView)rootView.findViewById(R.id.grf);
        this.noRankText = (TextView)rootView.findViewById(R.id.grx);
        this.rewardTipText = (LMTextView)rootView.findViewById(R.id.grd);

        if (this.rootView != null) {
            this.rootView.setVisibility(View.VISIBLE);
        }
        // While this fragment is shown, the host's controls are switched off: the current
        // fragment's controls and interaction in LiveRoomActivity, or the stage in StageActivity.
        if (this.activity != null) {
            if (this.activity instanceof LiveRoomActivity) {
                ((LiveRoomActivity) this.activity).currentFragment.setControlsEnabled(false);
                ((LiveRoomActivity) this.activity).currentFragment.setInteractionEnabled(false);
            } else if (this.activity instanceof StageActivity) {
                ((StageActivity) this.activity).setStageEnabled(false);
            }
        }
        // The flag is set and the first page is requested once every view is bound, because the
        // 201 branch writes to those views.
        this.visibleFlag = true;
        reloadList();


        // set self info with icon list

        UserProfile profile = UserManager.instance.getCurrentUser();
        if (profile != null) {
            topAvatarView.loadAvatar(profile.avatar, R.drawable.bzd);
            topNameView.setText(profile.nickname);
            if(profile.nameTailLight!=null&&!TextUtils.isEmpty(profile.nameTailLight.imageUrl)){
                topNameTailView.setVisibility(View.VISIBLE);
                topNameTailView.loadImage(profile.nameTailLight.imageUrl, -1);
            }
            topNameView.setFlashConfigWithFallback(FlashStyle.ofBra(
                    profile.avatarFrameInfo != null ? profile.avatarFrameInfo.payInfo : null),
                    FlashStyle.ofColor(Color.WHITE, true));
            // The profile's level value is narrowed to int for the level view.
            TextValidator.setLevel(topLevelView, (int) profile.levelValue);
        }
    }

    /**
     * Shows the empty or error message only while the adapter has no first contributor (blank
     * uid), so a failed load-more leaves the existing rows. It also limits the list to
     * pull-from-start until a successful reply restores both directions, and it skips views once
     * the fragment is detached.
     */
    public static void updateEmptyState(ContributionFragment fragment, boolean isError) {
        if (TextUtils.isEmpty(ContributorAdapter.getFirstData(fragment.adapter).uid)) {
            if (fragment.getActivity() != null && fragment.isAdded()) {
                fragment.emptyText.setVisibility(View.VISIBLE);
                fragment.emptyText.setAppText(ResourceProvider.getInstance().getString(isError ? R.string.jzr : R.string.jzt));
                fragment.pullRefreshList.setMode(PullRefreshLayout.Mode.PULL_FROM_START);
            }
        }
    }


}
