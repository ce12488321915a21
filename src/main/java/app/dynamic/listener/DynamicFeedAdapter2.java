/*
 * Binds one feed post (a DynamicBean) into a shared card view holder and routes taps on the card's
 * controls to like, share, comment, reward, payment and tag handlers. bindWithPayloads does a full
 * bind when RecyclerView passes no payloads. When it does pass payloads, it only refreshes the
 * like or share counters. The holder's onClick looks the post up in the owning adapter's item list
 * by the current adapter position, so a tap always acts on what the list holds now. The listener
 * fields are set by the owner after construction, and every use checks them for null first.
 * feedType and enableAction shape both what is shown and what is reported.
 */
package app.dynamic.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler2.ItemDelegate;
import app.recycler2.OnItemClickListener;
import app.widget.LinkSpan;
import app.widget.MentionTextView;
import app.widget.NullSafeTextView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.dynamic.DynamicDetailActivity2;
import app.dynamic.view.DynamicActionListener;
import app.dynamic.view.DynamicViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.WeakImageSpan;
import app.common.CommonHelper;
import app.res.ResourceProvider;
import app.dynamic.report.DynamicReporter;
import app.util.ActivityLauncher;
import app.util.StatsReporter;
import app.navigation.SessionManager;
import app.media2.ResultCallback;
import follow.request.ActionCallback;
import dynamic.DynamicActionHelper;

import app.ui.corner.BlurView;

import com.beldetia.dynamic.model.GarmeVioListBean;
import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import app.ui.blur.BlurConfig;
import com.beldetia.follow.adapter.DynamicHotCommentAdapter;
import com.beldetia.follow.bean.DynamicAtBean;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.live.utils.CommonsSDK;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

/**
 * T is the concrete holder type of a subclass. bindWithPayloads casts the incoming holder to T
 * without a check, so this delegate must only receive holders created for it.
 */
public abstract class DynamicFeedAdapter2<T extends DynamicFeedAdapter2.BaseViewHolder> extends ItemDelegate {

    /**
     * A payload equal to this string makes bindWithPayloads refresh only the like count and like
     * icon. The static block below builds it.
     */
    public static final String likePayload;
    /**
     * A payload equal to this string makes bindWithPayloads refresh only the share count.
     */
    public static final String sharePayload;

    // payload keys are XOR-decoded at class load
    static {
        // Each byte is XORed in place with the key byte at k. k steps through the two-byte key and
        // wraps to 0, so byte i always uses key[i % 2]. For example, bytes 0, 2, 4 use key[0] and
        // bytes 1, 3, 5 use key[1]. The result is then read as UTF-8.
        byte[] likeBytes = {26, -62, 29, -50, 5, -44, 5, -33, 23, -33, 3, -40, 9, -59, 25, -33, 31, -51, 15, -56, 30, -54, 24, -52, 19, -49};
        byte[] likeKey = {86, -117};
        for (int i = 0, k = 0; i < likeBytes.length; i++, k++) {
            if (k >= likeKey.length) {
                k = 0;
            }
            likeBytes[i] ^= likeKey[k];
        }
        likePayload = new String(likeBytes, StandardCharsets.UTF_8);
        // Uses the same cycling XOR with its own two-byte key.
        byte[] shareBytes = {-33, 74, -51, 80, -55, 93, -62, 87, -63};
        byte[] shareKey = {-116, 2};
        for (int i = 0, k = 0; i < shareBytes.length; i++, k++) {
            if (k >= shareKey.length) {
                k = 0;
            }
            shareBytes[i] ^= shareKey[k];
        }
        sharePayload = new String(shareBytes, StandardCharsets.UTF_8);
    }

    /**
     * Holds the runtime class name, so each subclass reports under its own name to
     * StatsReporter.reportFeedAction.
     */
    public final String pageName = getClass().getName();
    public final Context context;
    /**
     * Receives mention taps, reward-avatar taps, comment taps and paid-banner taps. While it is
     * null, those taps only record the click tracking.
     */
    public DynamicActionListener userClickListener;
    public OnItemClickListener itemClickListener;
    /**
     * Handles the reward and paid-count taps. It is never set in the constructor, so the owner
     * must assign it.
     */
    public ActionCallback actionListener;

    /**
     * Drives both layout and reporting. Type 1 allows the pinned avatar, and types 1 and 11 set
     * the toolbar's third bind flag. Type 5 is always reported as 6 in DynamicReporter calls.
     */
    public int feedType;

    /**
     * Passed to ApiClient.isAllowed to gate share taps and click tracking, and also passed
     * to the toolbar bind.
     */
    public boolean enableAction;

    public DynamicFeedAdapter2(Context context, int feedType, OnItemClickListener itemClickListener) {
        this.context = context;
        this.feedType = feedType;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void bindWithPayloads(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List list) {
        T baseViewHolder = (T) holder;
        DynamicBean dynamicBean = (DynamicBean) item;
        if (list.isEmpty()) {
            this.bind(baseViewHolder, dynamicBean);
        } else {
            Iterator<Object> it = list.iterator();
            while (it.hasNext()) {
                String obj = String.valueOf(it.next());
                // 65535 is the largest char value and stands for "no match", so neither case of
                // the second switch runs.
                char c = 65535;
                // The match runs in two stages: the hash picks a candidate, then equals confirms
                // it. A different string that shares the hash therefore still leaves c unmatched.
                switch (obj.hashCode()) {
                    case -1177289119:
                        if (obj.equals(likePayload)) {
                            c = 0;
                            break;
                        }
                        break;
                    case 1205845734:
                        if (obj.equals(sharePayload)) {
                            c = 1;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        baseViewHolder.likeCountView.setAppText(CommonsSDK.formatCount(Long.valueOf(dynamicBean.getLike_count()).longValue()));
                        // The null check covers only the icon update. The count text above it is
                        // always refreshed.
                        if (baseViewHolder.likeIcon != null) {
                            this.setLikeState(true, dynamicBean.getIs_liked(), baseViewHolder.likeIcon, baseViewHolder.likeCountView);
                        }
                        break;
                    case 1:
                        baseViewHolder.shareCountView.setAppText(CommonsSDK.formatCount(Long.valueOf(dynamicBean.getShare_count()).longValue()));
                        break;
                }
            }
        }
    }

    /**
     * z chooses whether to animate. true plays the like animation once and then settles on the
     * still liked image, while false sets the still image directly. likeState 1 means liked, and
     * any other value shows the unliked image and colour. bindItem passes false, so a recycled
     * card never replays the animation. The like payload path passes true.
     */
    public void setLikeState(boolean z, int likeState, final RetryImageView retryImageView, final NullSafeTextView nullSafeTextView) {
        if (likeState == 1) {
            if (z) {
                retryImageView.loadImageResource(R.drawable.ert, new BaseControllerListener() {
                    @Override
                    public void onFailure(String str, Throwable th) {
                        // If the animated resource fails to load, the view falls back to erv, the
                        // same drawable the not-liked branch sets.
                        super.onFailure(str, th);
                        retryImageView.setImageResource(R.drawable.erv);
                    }

                    @Override
                    public void onFinalImageSet(String str, Object obj, Animatable animatable) {
                        // Only an AnimatedDrawable2 reports when it stops. Any other result stays
                        // as loaded. When the animation ends, the view is swapped to erw, the same
                        // still image the z=false branch uses.
                        if (animatable instanceof AnimatedDrawable2) {
                            ((AnimatedDrawable2) animatable).setAnimationListener(new BaseAnimationListener() {
                                @Override
                                public void onAnimationStop(AnimatedDrawable2 animatedDrawable2) {
                                    retryImageView.setImageResource(R.drawable.erw);
                                }
                            });
                        }
                    }
                });
            } else {
                retryImageView.setImageResource(R.drawable.erw);
            }
            // The colour string is decoded with the same cycling two-byte XOR. Color.parseColor
            // throws IllegalArgumentException if the string cannot be parsed.
            byte[] likedColor = {-3, -14, -104, -121, -100, -128, -18};
            byte[] likedColorKey = {-34, -76};
            for (int i = 0, k = 0; i < likedColor.length; i++, k++) {
                if (k >= likedColorKey.length) {
                    k = 0;
                }
                likedColor[i] ^= likedColorKey[k];
            }
            nullSafeTextView.setTextColor(Color.parseColor(new String(likedColor, StandardCharsets.UTF_8)));
            // Returning here keeps the unliked image and colour below from overwriting the liked
            // state.
            return;
        }
        retryImageView.setImageResource(R.drawable.erv);
        // This colour is decoded with the same two-byte XOR and applied whenever likeState is
        // anything other than 1.
        byte[] normalColor = {-43, -47, -63, -47, -63, -47, -63};
        byte[] normalColorKey = {-10, -32};
        for (int i = 0, k = 0; i < normalColor.length; i++, k++) {
            if (k >= normalColorKey.length) {
                k = 0;
            }
            normalColor[i] ^= normalColorKey[k];
        }
        nullSafeTextView.setTextColor(Color.parseColor(new String(normalColor, StandardCharsets.UTF_8)));
    }

    @SuppressLint("SetTextI18n")
    @CallSuper
    public void bindItem(@NonNull final T viewHolder, @NonNull final DynamicBean dynamicBean) {
        // The avatar shows only for an officially pinned post in feed type 1, and the same flag
        // goes to the toolbar bind.
        boolean z = dynamicBean.getIs_official_top() == 1 && 1 == this.feedType;
        viewHolder.avatarView.setVisibility(z ? View.VISIBLE : View.GONE);
        DynamicItemHolder dynamicItemHolder = viewHolder.toolbarView;
        int i2 = this.feedType;
        dynamicItemHolder.bind(dynamicBean, z, i2 == 1 || i2 == 11, this.enableAction);
        // A fresh listener is built on every bind, so it always refers to the bean now shown
        // rather than one from an earlier use of this holder.
        viewHolder.toolbarView.listener = new FollowStateListener(this, dynamicBean);
        viewHolder.likeCountView.setAppText(CommonsSDK.formatCount(Long.valueOf(dynamicBean.getLike_count()).longValue()));
        this.setLikeState(false, dynamicBean.getIs_liked(), viewHolder.likeIcon, viewHolder.likeCountView);
        viewHolder.commentCountView.setAppText(CommonsSDK.formatCount(Long.valueOf(dynamicBean.getComment_count()).longValue()));
        // A post with a positive price shows the paid icon and paid count, and a free post hides
        // both.
        if (dynamicBean.getPrice() > 0) {
            viewHolder.paidCountView.setVisibility(View.VISIBLE);
            viewHolder.paidIcon.setVisibility(View.VISIBLE);
            viewHolder.paidCountView.setAppText(CommonsSDK.formatCount(Long.valueOf(dynamicBean.getPaid_Count()).longValue()));
        } else {
            viewHolder.paidIcon.setVisibility(View.GONE);
            viewHolder.paidCountView.setVisibility(View.GONE);
        }
        DynamicContentBean content = dynamicBean.getContent();
        // A null content returns here. Share, text, rewards, hot comments, tags and the paid
        // banner then keep whatever the previous bind of this holder left in them.
        if (content == null) {
            return;
        }
        // Share controls show only when both the H5 URL and the app URL are empty.
        if (TextUtils.isEmpty(content.getH5_url()) && TextUtils.isEmpty(content.getAppUrl())) {
            viewHolder.shareCountView.setVisibility(View.VISIBLE);
            viewHolder.shareIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shareIcon.setVisibility(View.GONE);
            viewHolder.shareCountView.setVisibility(View.GONE);
        }
        // The share count is set even while it is hidden, so it is already current if visibility
        // changes.
        viewHolder.shareCountView.setAppText(CommonsSDK.formatCount(Long.valueOf(dynamicBean.getShare_count()).longValue()));
        viewHolder.nicknameView.setNickNameClickListener(new MentionTextView.NickNameClickListener() {

            @Override
            public void onNickNameClick(String nickName) {
                // A nickname missing from getmAtMap, mapped to null, or resolving to an empty user
                // id does nothing.
                if (dynamicBean.getmAtMap() != null && dynamicBean.getmAtMap().containsKey(nickName) && dynamicBean.getmAtMap().get(nickName) != null) {
                    String user_id = ((DynamicAtBean) dynamicBean.getmAtMap().get(nickName)).getUser_id();
                    if (!TextUtils.isEmpty(user_id)) {
                        DynamicActionListener listener = DynamicFeedAdapter2.this.userClickListener;
                        if (listener != null) {
                            listener.onTagClick(user_id);
                        }
                    }
                }
            }

            @Override
            public boolean isKnownNickName(String str) {
                if (dynamicBean.getmAtMap() == null || !dynamicBean.getmAtMap().containsKey(str) || dynamicBean.getmAtMap().get(str) == null) {
                    return false;
                }
                // Returns true only when the mentioned user's id equals
                // UserManager.instance.getToken().
                return TextUtils.equals(((DynamicAtBean) dynamicBean.getmAtMap().get(str)).getUser_id(), UserManager.instance.getToken());
            }
        });
        if (!TextUtils.isEmpty(content.getText())) {
            // The text is shown truncated with the arguments true and 3. The link listener reads
            // the holder's adapter position at click time, forwards it to itemClickListener, and
            // then tracks the click through trackItemClick.
            viewHolder.nicknameView.setMaxLines(content.getText(), true, 3, new LinkSpan.ClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (DynamicFeedAdapter2.this.itemClickListener != null) {
                        OnItemClickListener onItemClickListener = DynamicFeedAdapter2.this.itemClickListener;
                        T viewholder = viewHolder;
                        onItemClickListener.onItemClick(viewholder.nicknameView, viewholder.getAdapterPosition());
                    }
                    DynamicFeedAdapter2.this.trackItemClick(dynamicBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // The raw text is stored as the view tag, kept apart from the truncated display.
            viewHolder.nicknameView.setTag(content.getText());
            viewHolder.nicknameView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nicknameView.setVisibility(View.GONE);
        }
        // Tapping a reward avatar passes that entry's uid to userClickListener.onTagClick.
        DynamicViewHelper.renderRewardAvatars(viewHolder.rewardContainer, dynamicBean.getReward_user_info(), 0, new Consumer() {
            @Override // androidx.core.util.Consumer
            public void accept(Object obj) {
                GarmeVioListBean garmeVioListBean = (GarmeVioListBean) obj;
                if (DynamicFeedAdapter2.this.userClickListener != null) {
                    DynamicFeedAdapter2.this.userClickListener.onTagClick(garmeVioListBean.getUid());
                }
            }
        });
        // The adapter is attached again on every bind, and nested scrolling is turned off inside
        // the outer feed list.
        viewHolder.hotCommentList.setAdapter(viewHolder.hotCommentAdapter);
        viewHolder.hotCommentList.setNestedScrollingEnabled(false);
        if (dynamicBean.getHot_comments() != null && dynamicBean.getHot_comments().size() > 0) {
            if (TextUtils.isEmpty(content.getText())) {
                // The 17 dp top margin is set only in this branch. Other paths leave whatever
                // margin the layout params already hold.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.hotCommentList.getLayoutParams();
                marginLayoutParams.topMargin = (int) CommonHelper.dpToPx(this.context, 17.0f);
                viewHolder.hotCommentList.setLayoutParams(marginLayoutParams);
            }
            viewHolder.hotCommentList.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotCommentList.setVisibility(View.GONE);
        }
        DynamicHotCommentAdapter dynamicHotCommentAdapter = viewHolder.hotCommentAdapter;
        // With no hot comments, the adapter keeps its earlier list and bean, but
        // notifyDataSetChanged still runs. In that case the block above has already hidden the
        // list.
        if (dynamicBean.getHot_comments() != null) {
            dynamicHotCommentAdapter.hotComments = dynamicBean.getHot_comments();
            dynamicHotCommentAdapter.dynamicBean = dynamicBean;
        }
        dynamicHotCommentAdapter.notifyDataSetChanged();
        DynamicViewHelper.bindTags(viewHolder.tagsView, dynamicBean.getTags());
        // The paid banner is hidden for free posts, posts already paid for, and posts whose user
        // id equals the viewer's token. The early return then skips all banner setup.
        if (dynamicBean.getPrice() <= 0 || dynamicBean.isPaymentPaid() || dynamicBean.getUser_id().equals(UserManager.instance.getToken())) {
            viewHolder.paidBanner.setVisibility(View.GONE);
            return;
        }
        viewHolder.paidBanner.setVisibility(View.VISIBLE);
        // The drawable is null when context is not an Activity.
        Drawable drawable = this.context instanceof Activity ? ((Activity) this.context).getWindow().getDecorView().getBackground() : null;
        BlurView blurView = viewHolder.paidBanner;
        ViewGroup viewGroup = (ViewGroup) viewHolder.itemView;
        BlurConfig blurConfig = (BlurConfig) blurView.setupBlur(viewGroup);
        blurConfig.frameBackground = drawable;
        blurConfig.blurRadius = 10.0f;
        // The outline follows the background's own outline when there is one, and otherwise the
        // full view rectangle. With setClipToOutline(true) below, the banner's content is clipped
        // to that shape.
        viewHolder.paidBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override // android.view.ViewOutlineProvider
            public void getOutline(View view, Outline outline) {
                Drawable background = view.getBackground();
                if (background != null) {
                    background.getOutline(outline);
                    outline.setAlpha(1.0f);
                    return;
                }
                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                outline.setAlpha(1.0f);
            }
        });
        viewHolder.paidBanner.setClipToOutline(true);
        // Any exception while building the price text is caught and ignored, leaving paidPriceText
        // with its previous content.
        try {
            // The unit marker is decoded with the same cycling two-byte XOR and then searched for
            // in the formatted string.
            byte[] priceUnit = {50, 36, 67, 36, 52};
            byte[] priceUnitKey = {105, 25};
            for (int i = 0, k = 0; i < priceUnit.length; i++, k++) {
                if (k >= priceUnitKey.length) {
                    k = 0;
                }
                priceUnit[i] ^= priceUnitKey[k];
            }
            String priceUnitStr = new String(priceUnit, StandardCharsets.UTF_8);
            String realPriceText = String.valueOf(dynamicBean.getPrice());
            String formatText = ResourceProvider.getInstance().getFormattedString(R.string.jmm, realPriceText);
            int s1 = formatText.indexOf(priceUnitStr);
            // indexOf must be above 0, so a marker that is absent (-1) or at index 0 falls back to
            // plain text. If the marker is found at 7, the icon span covers 7 up to 7 plus the
            // marker length.
            if (s1 > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(formatText);
                ImageSpan icSpan = new WeakImageSpan(context, R.drawable.bvm);
                int dp14 = (int) CommonHelper.dpToPx(context, 14.0f);
                Rect oldBounds = icSpan.getDrawable().getBounds();
                // The icon is sized to a 14 dp square and keeps its old left edge.
                icSpan.getDrawable().setBounds(oldBounds.left, 0, oldBounds.left + dp14, dp14);
                builder.setSpan(icSpan, s1, priceUnitStr.length() + s1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search starts from the beginning, so if the price digits also appear earlier
                // in the text, that first occurrence is the one styled. A match at index 0 is left
                // unstyled.
                int s2 = builder.toString().indexOf(realPriceText);
                if (s2 > 0) {
                    // An opaque ARGB colour, applied together with bold to the price digits.
                    int priceColor = 0xFFFFDE45;
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(priceColor);
                    builder.setSpan(colorSpan, s2, realPriceText.length() + s2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // AbsoluteSizeSpan(int) measures in pixels, so the 14 dp value is converted
                    // first.
                    int sp14 = CommonHelper.dpToPxInt(context, 14.0f);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sp14);
                    builder.setSpan(sizeSpan, s2, realPriceText.length() + s2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                    builder.setSpan(boldSpan, s2, realPriceText.length() + s2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.paidPriceText.setAppText(builder);
            } else {
                viewHolder.paidPriceText.setAppText(formatText);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns at once unless ApiClient.isAllowed(enableAction) passes. It then reports an
     * exposure with action 2 and a feed action with code 15. Feed type 5 is reported as 6, so a
     * click in type 5 sends (bean, 2, 6, 0).
     */
    public void trackItemClick(DynamicBean dynamicBean) {
        if (!ApiClient.isAllowed(this.enableAction)) {
            return;
        }
        int i = this.feedType;
        if (i == 5) {
            DynamicReporter.reportDynamicExposure(dynamicBean, 2, 6, 0);
        } else {
            DynamicReporter.reportDynamicExposure(dynamicBean, 2, i, 0);
        }
        StatsReporter.reportFeedAction(dynamicBean.getFeed_id(), dynamicBean.getUser_id(), dynamicBean.getC(), dynamicBean.getD(), this.pageName, 15, true, false);
    }

    /**
     * An inner class, so it reads the enclosing delegate's context, listeners and getAdapter. One
     * onClick serves every control, and onClick tells them apart by identity.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final DynamicFeedAdapter2 owner = DynamicFeedAdapter2.this;
        public ShapeImageView avatarView;
        public DynamicHotCommentAdapter hotCommentAdapter;
        public ImageView commentIcon;
        public NullSafeTextView commentCountView;
        public RecyclerView hotCommentList;
        public RetryImageView likeIcon;
        public NullSafeTextView likeCountView;
        public MentionTextView nicknameView;
        public ShapeImageView paidIcon;
        public LMAppCompatTextView paidCountView;
        public ShapeImageView rewardIcon;
        public LMAppCompatTextView rewardLabel;
        public View rootView;
        public ImageView shareIcon;
        public NullSafeTextView shareCountView;
        public TextView tagsView;
        public DynamicItemHolder toolbarView;
        public BlurView paidBanner;
        public LMTextView paidPriceText;
        public FrameLayout rewardContainer;

        /**
         * Wires the shared click handler to every tappable child and to the root. It also sets up
         * the hot-comment list with a vertical LinearLayoutManager.
         */
        public BaseViewHolder(View view) {
            super(view);
            this.rootView = view;
            view.setOnClickListener(this);
            // The toolbar is wrapped in a DynamicItemHolder built over the gne ConstraintLayout.
            // bindItem binds it and sets its listener.
            this.toolbarView = new DynamicItemHolder((ConstraintLayout) view.findViewById(R.id.gne));
            this.avatarView = (ShapeImageView) view.findViewById(R.id.eia);
            this.nicknameView = (MentionTextView) view.findViewById(R.id.bnk);
            this.likeIcon = (RetryImageView) view.findViewById(R.id.boa);
            this.likeCountView = (NullSafeTextView) view.findViewById(R.id.fnn);
            this.commentIcon = (ImageView) view.findViewById(R.id.bni);
            this.commentCountView = (NullSafeTextView) view.findViewById(R.id.awr);
            this.shareIcon = (ImageView) view.findViewById(R.id.bok);
            this.shareCountView = (NullSafeTextView) view.findViewById(R.id.bol);
            this.rewardIcon = (ShapeImageView) view.findViewById(R.id.iv_reward_icon);
            this.rewardLabel = (LMAppCompatTextView) view.findViewById(R.id.kyd);
            this.paidIcon = (ShapeImageView) view.findViewById(R.id.epz);
            this.paidCountView = (LMAppCompatTextView) view.findViewById(R.id.kvk);
            this.rewardContainer = (FrameLayout) view.findViewById(R.id.ijt);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.bnt);
            this.hotCommentList = recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(DynamicFeedAdapter2.this.context));
            TextView textView = (TextView) view.findViewById(R.id.ibx);
            this.tagsView = textView;
            textView.setOnClickListener(this);
            this.paidBanner = (BlurView) view.findViewById(R.id.bnf);
            this.paidPriceText = (LMTextView) view.findViewById(R.id.hfu);
            this.paidBanner.setOnClickListener(this);
            this.hotCommentAdapter = new DynamicHotCommentAdapter(DynamicFeedAdapter2.this.context);
            this.likeIcon.setOnClickListener(this);
            this.likeCountView.setOnClickListener(this);
            this.shareIcon.setOnClickListener(this);
            this.shareCountView.setOnClickListener(this);
            this.nicknameView.setOnClickListener(this);
            view.setOnClickListener(this);
            this.rewardIcon.setOnClickListener(this);
            this.rewardLabel.setOnClickListener(this);
            this.paidIcon.setOnClickListener(this);
            this.paidCountView.setOnClickListener(this);
            this.commentIcon.setOnClickListener(this);
            this.commentCountView.setOnClickListener(this);
            new LinearLayoutManager(DynamicFeedAdapter2.this.context).setOrientation(RecyclerView.HORIZONTAL);
            // Returning true consumes the long press, so no click fires after it and the event
            // does not reach a parent's long-click handling.
            this.nicknameView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            // The holder is stored as the view tag so code that has only the view can get it back.
            view.setTag(this);
        }

        @Override // android.view.View.OnClickListener
        @CallSuper
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The post is read from the adapter's live item list rather than from a bean captured
            // at bind time. Every exit path ends with SensorsDataAutoTrackHelper.trackViewOnClick.
            final DynamicRecyclerAdapter adapter = DynamicFeedAdapter2.this.getAdapter();
            if (adapter != null) {
                List items = adapter.items;
                final int adapterPosition = getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) while a layout change is pending.
                // The >= 0 check and the size bound skip taps that cannot be resolved.
                if (items.size() > adapterPosition && adapterPosition >= 0) {
                    final DynamicBean dynamicBean = (DynamicBean) items.get(adapterPosition);
                    if (dynamicBean == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (view == this.likeIcon || view == this.likeCountView) {
                        // Only result code 1 from likeDynamic leads to reporting. That path
                        // reports exposure action 4, asks the adapter for a partial refresh, and
                        // sends feed action code 16.
                        DynamicActionHelper.likeDynamic(DynamicFeedAdapter2.this.context, dynamicBean, new ResultCallback() {
                            @Override
                            public void onResult(int i, Object obj) {
                                if (i == 1) {
                                    if (DynamicFeedAdapter2.this.feedType == 5) {
                                        DynamicReporter.reportDynamicExposure(dynamicBean, 4, 6, 0);
                                    } else {
                                        DynamicReporter.reportDynamicExposure(dynamicBean, 4, DynamicFeedAdapter2.this.feedType, 0);
                                    }
                                    // The payload is decoded with the same cycling XOR and handed
                                    // to notifyItemChanged. bindWithPayloads acts only on payloads
                                    // equal to likePayload or sharePayload.
                                    byte[] payload = {-34, 103, -39, 107, -63, 113, -63, 122, -45, 122, -57, 125, -51, 96, -35, 122, -37, 104, -53, 109, -38, 111, -36, 105, -41, 106};
                                    byte[] payloadKey = {-110, 46};
                                    for (int p = 0, k = 0; p < payload.length; p++, k++) {
                                        if (k >= payloadKey.length) {
                                            k = 0;
                                        }
                                        payload[p] ^= payloadKey[k];
                                    }
                                    adapter.notifyItemChanged(adapterPosition, new String(payload, StandardCharsets.UTF_8));
                                    StatsReporter.reportFeedAction(dynamicBean.getFeed_id(), dynamicBean.getUser_id(), dynamicBean.getC(), dynamicBean.getD(), DynamicFeedAdapter2.this.pageName, 16, true, false);
                                }
                            }
                        });
                    } else if (view == this.shareIcon || view == this.shareCountView) {
                        // Share is gated by the same isActionAllowed check as trackItemClick. An
                        // allowed tap reports exposure action 6 and feed action code 18, then
                        // opens the share dialog with the bean's JSON form.
                        if (!ApiClient.isAllowed(DynamicFeedAdapter2.this.enableAction)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        if (DynamicFeedAdapter2.this.feedType == 5) {
                            DynamicReporter.reportDynamicExposure(dynamicBean, 6, 6, 0);
                        } else {
                            DynamicReporter.reportDynamicExposure(dynamicBean, 6, DynamicFeedAdapter2.this.feedType, 0);
                        }
                        StatsReporter.reportFeedAction(dynamicBean.getFeed_id(), dynamicBean.getUser_id(), dynamicBean.getC(), dynamicBean.getD(), DynamicFeedAdapter2.this.pageName, 18, true, false);
                        ((ActivityLauncher) SessionManager.getInstance().session).showShareDialog(dynamicBean.buildToJsonObject(), DynamicFeedAdapter2.this.context, new ShareSuccessListener(this, dynamicBean));
                    } else if (view == this.nicknameView || view == this.itemView || view == this.rootView) {
                        if (DynamicFeedAdapter2.this.itemClickListener != null) {
                            DynamicFeedAdapter2.this.itemClickListener.onItemClick(view, adapterPosition);
                        }
                    } else if (view == this.commentIcon || view == this.commentCountView) {
                        // Opens comments through userClickListener, passing the fixed source value
                        // 2.
                        if (DynamicFeedAdapter2.this.userClickListener != null) {
                            DynamicFeedAdapter2.this.userClickListener.onCommentClick(dynamicBean, 2);
                        }
                    } else if (view == this.rewardIcon || view == this.rewardLabel) {
                        // Reward taps call actionListener.onComplete with the author id, feed id
                        // and position.
                        if (DynamicFeedAdapter2.this.actionListener != null) {
                            DynamicFeedAdapter2.this.actionListener.onComplete(dynamicBean.getUser_id(), dynamicBean.getFeed_id(), adapterPosition);
                        }
                    } else if (view == this.paidIcon || view == this.paidCountView) {
                        if (DynamicFeedAdapter2.this.actionListener != null) {
                            // Paid taps pass the price as a string together with the paid flag, so
                            // the listener can tell a purchase from an already-paid post.
                            DynamicFeedAdapter2.this.actionListener.onStatus(dynamicBean.getUser_id(), dynamicBean.getFeed_id(), String.valueOf(dynamicBean.getPrice()), dynamicBean.isPaymentPaid(), adapterPosition);
                        }
                    } else if (view == this.paidBanner) {
                        if (DynamicFeedAdapter2.this.userClickListener != null) {
                            DynamicFeedAdapter2.this.userClickListener.onRewardClick(dynamicBean, adapterPosition);
                        }
                    } else if (view == this.tagsView) {
                        // Event 11214 is reported with an empty value, and only the first tag
                        // opens DynamicDetailActivity2. An empty or null tag list only records the
                        // event.
                        StatsReporter.reportEvent(11214, "");
                        List<DynamicBean.Tags> tags = dynamicBean.getTags();
                        if (tags != null && tags.size() > 0) {
                            DynamicDetailActivity2.start(view.getContext(), tags.get(0).tag_id);
                        }
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
