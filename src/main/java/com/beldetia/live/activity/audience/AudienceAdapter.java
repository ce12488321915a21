/*
 * Shows an audience list in a RecyclerView with an optional header, one row per ItemInfo, and a
 * footer that is always last. Rows bind name, badges, level count, follow state and an optional
 * rank tag. The follow button uses the adapter itself as its click listener and finds its item
 * through the view tag. A follow click flips the status before sending the request through
 * HttpRequests, then posts the result to c_2.c().j as a PayloadHolder; on error it also reapplies
 * the status and redraws through handler. Callers fill rows with addItems and receive row taps
 * through OnItemClickListener.
 */
package com.beldetia.live.activity.audience;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.SpeedInfoView;

import app.session.UserProfile;
import app.session.UserManager;

import app.live.widget.AvatarView;

import app.flash.FlashTextView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import viplevel.VipBadgeView;

import app.dialog6.TextValidator;

import java.util.ArrayList;
import java.util.List;

import app.gift2.ItemInfo;

import app.ui8.WebViewActivity;

import app.async.pool.ParamEncoder;

import app.util.StatsReporter;
import app.util.DeviceChecks;

import app.res.ResourceProvider;

import app.dialog20.ValueCallback2;
import app.dialog20.HttpRequests;

import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import app.share3.WeakImageSpan;

import le0.c_2;

import app.model.PayloadHolder;

import app.flash2.FlashStyle;

import app.chat.util.ChatUtils;

import app.core3.AppManager;

import app.login.LoginActivity2;
public class AudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Backing rows; adapter positions map onto this list shifted by one when headView is set.
     */
    public List<ItemInfo> items = new ArrayList<>();
    /**
     * Built from the activity by ParamEncoder.anEncode and used to post notifyDataSetChanged after
     * a follow request fails.
     */
    public Handler handler = null;
    /**
     * Compared with 1 in onClick to pick the stats event, and passed into every PayloadHolder.
     */
    public int sourceType;
    public Activity activity;
    /**
     * Only its nullness is read here: when non-null, a header row occupies position 0.
     */
    public View headView;
    public OnItemClickListener itemClickListener;
    /**
     * While false and there are at least 6 positions, the footer shows its progress bar.
     */
    public boolean loadingMore = false;


    public AudienceAdapter(int sourceType, Activity activity) {

        this.sourceType = sourceType;
        this.activity = activity;
        handler = ParamEncoder.anEncode(activity);
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        // The footer always adds one position and a header adds another, so 10 items with a header
        // give 12.
        if (headView == null) {
            return items.size() + 1;
        } else {
            return items.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headView == null) {
            // The last position is the footer (type 1), and with a header position 0 is type 2;
            // every other position gets the base default of 0, which onCreateViewHolder maps to an
            // audience row.
            if (position == getItemCount() - 1) {
                return 1;
            } else {
                return super.getItemViewType(position);
            }
        } else {
            if (position == 0) {
                return 2;
            } else if (position == getItemCount() - 1) {
                return 1;//footView
            } else {
                return super.getItemViewType(position);

            }
        }
    }

    /**
     * Null or empty lists are ignored, and no notify call is made here even when rows are added.
     */
    public void addItems(List<ItemInfo> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }

    }

    /**
     * Matches by name and stops at the first hit, setting status to 1 when item.isActive() is true
     * and 0 otherwise.
     */
    public void updateFollowStatus(ItemInfo item) {
        if (item != null && items != null) {
            for (ItemInfo itemInfo : this.items) {
                if (itemInfo != null && TextUtils.equals(itemInfo.name, item.name)) {
                    if (item.isActive()) {
                        itemInfo.status = 1;
                    } else {
                        itemInfo.status = 0;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            // A count of 1 means only the footer exists (no header and no items), so both footer
            // views are hidden.
            if (getItemCount() == 1) {
                footHolder.footText.setVisibility(View.GONE);
                footHolder.footProgress.setVisibility(View.GONE);
            } else if (!loadingMore && getItemCount() >= 6) {
                footHolder.footProgress.setVisibility(View.VISIBLE);
            } else {
                footHolder.footProgress.setVisibility(View.GONE);
                footHolder.footText.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof HeadViewHolder) {

            // Reports stat 5025, then shows the kuo toast if the current user's VIP is not
            // enabled; otherwise it opens vipIcon with the 2004 suffix appended in
            // WebViewActivity. Tracking runs on both exits.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    StatsReporter.report(5025, "");

                    UserProfile userProfile = UserManager.instance.getCurrentUser();
                    if (!userProfile.isVipEnabled()) {
                        ToastUtils.show(activity, R.string.kuo, 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (userProfile.vipLevelInfo != null && userProfile.vipLevelInfo.vipIcon != null) {
                        String url = ChatUtils.appendSuffix(userProfile.vipLevelInfo.vipIcon, 2004);
                        WebViewActivity.startWithFlag(activity, url, true);
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        } else if (holder instanceof AudienceViewHolder) {

            AudienceViewHolder tmpHolder = (AudienceViewHolder) holder;
            tmpHolder.followButton.setOnClickListener(this);
            // getLayoutPosition is shifted back by one when a header occupies position 0, so
            // itemPosition indexes items; the row click listener below captures this value.
            final int tmpPos = tmpHolder.getLayoutPosition();
            int itemPosition;
            if (headView == null) {
                itemPosition = tmpPos;
            } else {
                itemPosition = tmpPos - 1;
            }
            ItemInfo info = items.get(itemPosition);

            //set basic userinfo
            tmpHolder.avatarView.loadAvatar(info.id, R.drawable.bzj);

            // nameView shows info.avatar; the flash style comes from info.detail when vipLevel is
            // set, with opaque black as the fallback color.
            tmpHolder.nameView.setText(info.avatar);
            tmpHolder.nameView.setFlashConfigWithFallback(
                    (info.vipLevel != null) ? FlashStyle.ofBra(info.detail) : null, FlashStyle.ofColor(0xff000000));

            if (info.nameTail != null && !TextUtils.isEmpty(info.nameTail.imageUrl)) {
                tmpHolder.nameTailLightView.setVisibility(View.VISIBLE);
                tmpHolder.nameTailLightView.loadUrlWithFallback(info.nameTail.imageUrl, -1);
            }

            // A positive vipRank shows the badge, and tapping it opens the current user's vipIcon
            // page or shows the kuo toast when VIP is not enabled; otherwise the badge is hidden.
            if (info.vipLevel != null && info.vipLevel.vipRank > 0) {
                tmpHolder.vipLevelView.setVisibility(View.VISIBLE);
                tmpHolder.vipLevelView.setVipLevelInfo(info.vipLevel);
                tmpHolder.vipLevelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (!UserManager.instance.getCurrentUser().isVipEnabled()) {
                            ToastUtils.show(activity, R.string.kuo, 0);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        if (UserManager.instance.getCurrentUser().vipLevelInfo != null &&
                                UserManager.instance.getCurrentUser().vipLevelInfo.vipIcon != null) {
                            WebViewActivity.startWithFlag(activity, UserManager.instance.getCurrentUser().vipLevelInfo.vipIcon, true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                tmpHolder.vipLevelView.setVisibility(View.GONE);
                tmpHolder.levelView.setVisibility(View.VISIBLE);
                TextValidator.setCount(tmpHolder.levelView, info.count);
            }


            // The level view is shown with info.count whichever VIP branch ran.
            tmpHolder.levelView.setVisibility(View.VISIBLE);
            TextValidator.setCount(tmpHolder.levelView, info.count);

            // Null or empty icon and description values reach avatarView as empty strings.
            if (TextUtils.isEmpty(info.icon)) {
                tmpHolder.avatarView.setIconUrl("");
            } else {
                tmpHolder.avatarView.setIconUrl(info.icon);
            }

            if (TextUtils.isEmpty(info.description)) {
                tmpHolder.avatarView.setOverlayText("");
            } else {
                tmpHolder.avatarView.setOverlayText(info.description);
            }

            // Active entries get the cqx and cqs images with both follow views hidden; inactive
            // entries pick the VIP or plain drawables by vipRank.
            if (info.isActive()) {
                tmpHolder.followStatusView.setImageResource(R.drawable.cqx);
                tmpHolder.followButton.setBackgroundResource(R.drawable.cqs);
                tmpHolder.followStatusView.setVisibility(View.GONE);
                tmpHolder.followButton.setVisibility(View.GONE);
            } else {
                if (info.vipLevel != null && info.vipLevel.vipRank > 0) {
                    tmpHolder.followStatusView.setImageResource(R.drawable.dkh);
                    tmpHolder.followButton.setBackgroundResource(R.drawable.hfv);
                } else {
                    tmpHolder.followStatusView.setImageResource(R.drawable.dki);
                    tmpHolder.followButton.setBackgroundResource(R.drawable.hfw);
                }
            }

            if (info.vipLevel == null || info.vipLevel.vipRank <= 0) {
                tmpHolder.syviTixView.setVisibility(View.GONE);
            } else {
                tmpHolder.syviTixView.setVisibility(View.VISIBLE);
            }

            if (info.selected) {
                tmpHolder.genderView.setVisibility(View.VISIBLE);
                tmpHolder.genderView.setImageResId(info.hidden ? R.drawable.kx : R.drawable.kv);
            } else {
                tmpHolder.genderView.setVisibility(View.GONE);
            }


            // Follow visibility is decided again here and overrides the earlier settings: both
            // views are hidden for the user's own entry (name equals the session token) or an
            // active one, and shown otherwise.
            if (TextUtils.equals(info.name, UserManager.instance.getToken()) || info.isActive()) {
                tmpHolder.followButton.setVisibility(View.GONE);
                tmpHolder.followStatusView.setVisibility(View.GONE);
            } else {
                tmpHolder.followButton.setVisibility(View.VISIBLE);
                tmpHolder.followStatusView.setVisibility(View.VISIBLE);
            }

            // The tag lets the shared onClick find which ItemInfo belongs to the tapped button.
            tmpHolder.followButton.setTag(info);

            // A row tap passes items.get(itemPosition) to itemClickListener, using the position
            // fixed at bind time.
            tmpHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(items.get(itemPosition));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            if (!TextUtils.isEmpty(info.tag)) {
                tmpHolder.speedView.setVisibility(View.VISIBLE);
                tmpHolder.speedView.setSpeedText(info.tag);
            } else {
                tmpHolder.speedView.setVisibility(View.GONE);
            }


            // The rank tag needs both info.locked and the device flag; a sortOrder above 0 gets
            // formatted rank text, and 0 or less gets the csi text.
            if (info.locked && DeviceChecks.isRankTagEnabled()) {
                int rankNum = info.sortOrder;
                tmpHolder.rankTagView.setVisibility(View.VISIBLE);
                if (rankNum > 0) {
                    String rank = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                    try {
                        String rankStr = ResourceProvider.getInstance().getFormattedString(R.string.csj, rankNum);
                        // The decoded marker is searched for in the formatted string; only when it
                        // is found past index 0 is that span replaced by the fmi icon, with a
                        // space appended, and otherwise contentView keeps its previous text.
                        int start = rankStr.indexOf(rank);
                        if (start > 0) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(rankStr + " ");
                            // icon
                            ImageSpan icon = new WeakImageSpan(ResourceProvider.getInstance().getDrawable(R.drawable.fmi));
                            Drawable iconDra = icon.getDrawable();
                            Rect bounds = iconDra.getBounds();
                            // Keeps the drawable's left edge and sets its width and height to 8 dp
                            // from top 0 before the span is applied.
                            iconDra.setBounds(bounds.left, 0, bounds.left + ScreenUtils.dpToPixelsRounded(8.0F), ScreenUtils.dpToPixelsRounded(8.0F));
                            builder.setSpan(icon, start, start + rank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tmpHolder.contentView.setAppText(builder);
                        }
                        StatsReporter.report(5032, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})
                                + rankNum + ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String keyTop = ResourceProvider.getInstance().getString(R.string.csi);
                    tmpHolder.contentView.setAppText(keyTop + " ");

                    StatsReporter.report(5032, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                }
            } else {
                tmpHolder.rankTagView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // While CommonsSDK.isDisabled() is true, the click is only tracked.
        if (CommonsSDK.isDisabled()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.audience_follow) {
            // Without a level set, the user is sent to LoginActivity2 with arguments 2 and 4
            // instead of following.
            if (!UserManager.instance.isLevelSet()) {
                LoginActivity2.startLoginDefault(AppManager.application, 2, 4);
            } else {
                Object tag = view.getTag();
                if (tag instanceof ItemInfo) {
                    final ItemInfo info = (ItemInfo) tag;
                    // A click on the user's own entry only tracks the click.
                    if (TextUtils.equals(UserManager.instance.getToken(), info.name)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    // sourceType 1 reports 5028, and any other value reports 5029.
                    if (sourceType == 1) {
                        StatsReporter.report(5028, "");
                    } else {
                        StatsReporter.report(5029, "");
                    }


                    // Status is flipped before the request, so requestWithType receives the new
                    // state; for example, an entry at 0 becomes 1 and the call gets true.
                    info.status = info.isActive() ? 0 : 1;
                    HttpRequests.requestWithType(info.name, info.isActive(), 6, new ValueCallback2() {
                        @Override
                        public void onSuccess(Object value, boolean isSuccess) {
                            // On success the status is set from isSuccess and a PayloadHolder is
                            // posted through c_2.c().j; the adapter is not redrawn in this
                            // callback.
                            info.status = isSuccess ? 1 : 0;
                            c_2.c().j(new PayloadHolder(info, sourceType));
                        }

                        @Override
                        public void onError(Object value, boolean isSuccess) {
                            info.status = isSuccess ? 1 : 0;
                            // On error the status is set from isSuccess, copied to the same-named
                            // entry in items, posted, and the list is redrawn through handler.
                            updateFollowStatus(info);
                            c_2.c().j(new PayloadHolder(info, sourceType));

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 1 inflates the footer, type 2 the header, and any other value an audience row.
        if (viewType == 1) {
            View tmpView = LayoutInflater.from(activity).inflate(R.layout.atx, viewGroup, false);
            return new FootViewHolder(tmpView);
        } else if (viewType == 2) {
            View tmpView = LayoutInflater.from(activity).inflate(R.layout.atz, viewGroup, false);
            return new HeadViewHolder(tmpView);
        } else {
            View tmpView = LayoutInflater.from(activity).inflate(R.layout.atv, viewGroup, false);
            return new AudienceViewHolder(tmpView);
        }
    }

    /**
     * Looks up all row views once at creation; followButton must carry R.id.audience_follow for
     * onClick to act on it.
     */
    public static class AudienceViewHolder extends RecyclerView.ViewHolder {


        public AvatarView avatarView;

        public FlashTextView nameView;

        public RetryImageView nameTailLightView;

        public BitmapGuardImageView levelView;

        public View followButton;

        public BitmapGuardImageView followStatusView;

        public VipBadgeView vipLevelView;


        public RemoteImageView syviTixView;

        public ShapeImageView genderView;

        public SpeedInfoView speedView;

        public final View rankTagView;

        public final LMAppCompatTextView contentView;


        public AudienceViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.ob);
            nameView = itemView.findViewById(R.id.of);
            nameTailLightView = itemView.findViewById(R.id.gtn);
            levelView = itemView.findViewById(R.id.oe);
            followButton = itemView.findViewById(R.id.audience_follow);
            followStatusView = itemView.findViewById(R.id.follow_status);
            vipLevelView = itemView.findViewById(R.id.oo);
            syviTixView = itemView.findViewById(R.id.oc);
            genderView = itemView.findViewById(R.id.oj);
            speedView = itemView.findViewById(R.id.hbn);
            rankTagView = itemView.findViewById(R.id.fve);
            contentView = itemView.findViewById(R.id.klv);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the footer's container, progress bar and text, which onBindViewHolder toggles by item
     * count and loadingMore.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup footContainer;
        public ProgressBar footProgress;
        public TextView footText;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            footContainer = itemView.findViewById(R.id.aag);
            footProgress = itemView.findViewById(R.id.hvb);
            footText = itemView.findViewById(R.id.gfi);
        }
    }

    /**
     * Receives the ItemInfo of a tapped audience row.
     */
    public interface OnItemClickListener {

        void onItemClick(ItemInfo item);
    }
}
