/*
 * Binds a paged feed of posts, one full-screen page per DynamicBean in items, and plays the
 * current page's video with the single player held in the player field. A full bind fills text,
 * counters and follow state. For priced, unpaid posts from other users it also shows a blurred
 * cover with a price label. It starts playback only when the position equals the hosting
 * VideoFeedActivity's current page. Partial binds match each payload against the payload key
 * constants and refresh only the matching views, or start or stop playback. Taps in each
 * ViewHolder are routed by view to itemClickListener, actionHandler, profile navigation, the share
 * dialog or the like helper, so context must be a VideoFeedActivity and actionHandler must be set
 * before those clicks.
 */
package com.beldetia.follow.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserManager;
import app.live.widget.AvatarView;
import app.ui.corner.BlurView;
import app.video.VideoLoadCallback;
import app.dynamic.ui.DoubleTapLikeListener;
import app.dynamic.VideoFeedActivity;
import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.home2.ProfileNavigator;
import app.recycler2.OnItemClickListener;
import app.recycler2.OnItemTapListener;
import app.ui.blur.BlurConfig;
import app.dynamic.report.DynamicReporter;
import app.dynamic.report.IntStateListener;
import app.res.ResourceProvider;
import strings.Decoders;
import app.util.StatsReporter;
import app.navigation.SessionManager;
import app.share3.WeakImageSpan;
import app.im.bridge.ViewUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.MentionTextView;
import app.widget.NullSafeTextView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.follow.bean.ThumbnilInfo;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.bean.VideoInfo;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import dynamic.DynamicActionHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import app.dynamic.ui.LikeResultCallback;
/**
 * 滑动详情里的adapter
 */
public class VideoViewpager2Adapter extends RecyclerView.Adapter {

    /**
     * Passed as the page name when the share action is reported.
     */
    public final String className = getClass().getName();
    /**
     * Cast to VideoFeedActivity during binding and on like, and to Activity on back, so it must be
     * an activity of that type.
     */
    public Context context;
    public AdapterCallback listener;
    /**
     * Backing list for getItemCount; full binds, partial binds and clicks all index it by adapter
     * position.
     */
    public final List<DynamicBean> items = new ArrayList<>();
    /**
     * Forwarded to DynamicReporter.reportDynamicExposure when a post is shared.
     */
    public int sourceType;
    /**
     * Payload keys for partial rebinds: the payload-aware onBindViewHolder turns each payload into
     * a string and compares it with these constants in declaration order, like first and refresh
     * last.
     */
    public static final String payloadLike = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String payloadShare = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String payloadComment = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String payloadFollow = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String payloadPlayState = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String payloadStop = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    public static final String payloadRefresh = Decoders.decoder.decode(new byte[]{}, new byte[]{});
    /**
     * Receives taps on the page root view only.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Cast to DoubleTapLikeListener by the touch listener in ViewHolder, so it must be that type
     * before the first touch.
     */
    public OnItemTapListener playerController;
    /**
     * Receives comment, follow, more, pay and reward clicks by position; it is called without a
     * null check.
     */
    public IntStateListener actionHandler;

    /**
     * One player shared by every page. playVideo moves it into whichever container it is given, so
     * at most one page shows video at a time.
     */
    public KewlPlayerVideoHolder player;


    /**
     * Restarts the shared player inside frameLayout. It stops any playback, detaches the player
     * from its old container, wires loading, progress and size callbacks that drive progressBar
     * and frameLayout, then sets the path and starts. Callers pass the current page's views, so
     * older callbacks are replaced by ones bound to the new page.
     */
    public void playVideo(SeekBar progressBar, FrameLayout frameLayout, String videoPath) {
        // Recreates the player lazily if it was cleared; the constructor normally creates it.
        if (player == null) {
            player = new KewlPlayerVideoHolder(context, null, false, false);
        }
        // Releasing before reuse stops the previous page's video so two pages never play at once.
        if (player != null && player.isPlaying()) {
            player.release();
        }
        // A View can have only one parent, so the player is taken out of the previous page's
        // container before being given the new one.
        if (player.getParent() != null) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        player.setLoadingCallback(new LoadingCallback() {
            @Override
            public void onLoadingChanged(boolean isloading) {
                // While loading, the container and bar are hidden and the bar is reset to 0. Both
                // reappear once loading ends.
                if (isloading) {
                    frameLayout.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        player.setCallback(new PlayerCallback() {
            @Override
            public void onCompletion() {
                // The bar is filled to 100 at the end, and the player is started again in addition
                // to the looping set below.
                if (progressBar != null) {
                    progressBar.setProgress(100);
                }
                if (player != null) {
                    player.start();
                }
            }

            @Override
            public void onError(long position, String msg) {

            }

            @Override
            public void onProgress(long cur, long duration) {
                if (progressBar != null) {
                    // Maps playback time onto the bar's range, multiplying before dividing so long
                    // math keeps precision. For example, max 100, cur 2500 and duration 10000 give
                    // 25. A zero duration gives 0.
                    progressBar.setProgress(duration > 0 ? (int) (cur * progressBar.getMax() / duration) : 0);
                }
            }

            @Override
            public void onStateChanged(int what, int extra) {

            }

            @Override
            public void onInfo(int what, int extra) {

            }

            @Override
            public void onFirstFrame() {
                // Each new first frame starts the bar from zero.
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
            }
        });
        player.notifyLoadingOnError = false;
        player.setParentView(frameLayout);
        player.setLooping(true);

        player.setVideoPath(videoPath);
        // On a size change, scales the container to fit the screen while keeping the video's
        // aspect ratio. i and i1 are the video width and height. For example, on a 1080x2340
        // screen a 720x1280 video gives factors 1.5 and about 1.83; the smaller, 1.5, yields a
        // 1080x1920 container.
        player.setmScreenChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                if (frameLayout == null || player == null) {
                    return;
                }
                // Clears the container so the player can be handed back to it after the layout
                // params change.
                frameLayout.removeAllViews();
                int screenHeight = ScreenUtils.getScreenHeight();
                int screenWidth = ScreenUtils.getScreenWidth();
                float width = screenWidth * 1f / i;
                float height = screenHeight * 1f / i1;
                float scale = Math.min(width, height);
                // The cast requires the container to sit inside a FrameLayout.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                layoutParams.height = (int) (i1 * scale);
                layoutParams.width = (int) (i * scale);
                frameLayout.setLayoutParams(layoutParams);
                player.setParentView(frameLayout);
            }
        });

        player.start();
    }

    /**
     * Stored by the constructor only; it declares no methods.
     */
    public interface AdapterCallback {

    }

    /**
     * Creates the shared player eagerly so the first bind already has one.
     */
    public VideoViewpager2Adapter(Context context, int sourceType, AdapterCallback listener) {
        this.context = context;
        this.sourceType = sourceType;
        this.listener = listener;
        player = new KewlPlayerVideoHolder(context, null, false, false);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same full-page layout.
        View itemView = ViewUtils.inflate2(parent, R.layout.cry, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    /**
     * Full bind for one page. Playback is started here only for the visible, unlocked page.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Any full bind, including one for a neighbouring page, releases current playback.
        // Playback restarts below only if this position is the current page.
        if (player != null && player.isPlaying()) {
            player.release();
        }
        // Same list as the adapter's items, reached through the enclosing instance. Out-of-range
        // positions leave the holder as it was.
        List<DynamicBean> items = viewHolder.getOuter().items;
        if (items == null || position >= items.size()) {
            return;
        }

        DynamicBean dynamicBean = viewHolder.getOuter().items.get(position);
        viewHolder.contentText.setColorText(dynamicBean.getContent().getText());
        viewHolder.likeCount.setText(dynamicBean.getLike_count());
        viewHolder.commentCount.setText(dynamicBean.getComment_count());
        viewHolder.shareCount.setText("" + dynamicBean.getShare_count());
        viewHolder.contentText.setDisallowIntercept(true);
        // Limits the post text to 3 lines. The TruncatedTextCallback gets this holder and bean;
        // the long-press and nickname listeners are also rebuilt per bind.
        viewHolder.contentText.setMaxLines(dynamicBean.getContent().getText(), false, 3, new TruncatedTextCallback(viewHolder, dynamicBean));
        viewHolder.contentText.setOnLongClickListener(new LongPressListener(viewHolder));

        viewHolder.contentText.setNickNameClickListener(new NickNameClickHandler(viewHolder, dynamicBean));


        // The like icon is selected only when is_liked is exactly 1.
        viewHolder.likeIcon.setSelected(dynamicBean.getIs_liked() == 1);


        UserInfo user = dynamicBean.getUser();
        if (user != null) {

            // Follow is hidden on the user's own post, matched by current user id, and on users
            // already followed (is_follow == 1).
            if (user.getUid().equals(UserManager.instance.getCurrentUser().userId) || user.getIs_follow() == 1) {
                viewHolder.followButton.setVisibility(View.GONE);
            } else {
                viewHolder.followButton.setVisibility(View.VISIBLE);
            }
            viewHolder.avatar.loadAvatar(user.getFace(), R.drawable.bzd);
            viewHolder.nickname.setText(user.getNickname());
        }


        DynamicContentBean content = dynamicBean.getContent();

        // Locked means the price is positive, the post is unpaid and its author id differs from
        // UserManager's token. For example, price 5, unpaid and another author gives a locked
        // post, while the author's own post stays unlocked.
        boolean isLockVideo = dynamicBean.getPrice() > 0 && !dynamicBean.isPaymentPaid() && !dynamicBean.getUser_id().equals(UserManager.instance.getToken());
        viewHolder.paidCountText.setText("" + dynamicBean.getPaid_Count());
        // The price icon and paid count show for every priced post, paid or not. INVISIBLE keeps
        // their space in the layout for free posts.
        if (dynamicBean.getPrice() > 0) {
            viewHolder.priceIcon.setVisibility(View.VISIBLE);
            viewHolder.paidCountText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceIcon.setVisibility(View.INVISIBLE);
            viewHolder.paidCountText.setVisibility(View.INVISIBLE);
        }
        // Locked posts show a cover and a blurred price card over the player. The cover comes from
        // the video cover URL, else the first thumbnail, else a bundled drawable.
        if (isLockVideo) {
            viewHolder.coverImage.setVisibility(View.VISIBLE);
            viewHolder.cardView.setVisibility(View.VISIBLE);
            if (content != null) {
                VideoInfo video = content.getVideo();
                List<ThumbnilInfo> thumbnail = content.getThumbnail();
                if (video != null && !TextUtils.isEmpty(video.getCover_url())) {
                    viewHolder.coverImage.loadUrlWithFallback(video.getCover_url(), 0);
                } else if (thumbnail != null && thumbnail.size() > 0) {
                    viewHolder.coverImage.loadUrlWithFallback(thumbnail.get(0).getPic_url(), 0);
                } else {
                    viewHolder.coverImage.loadResource(R.drawable.heh);
                }
            } else {
                viewHolder.coverImage.loadResource(R.drawable.heh);
            }
            // The window decor background serves as the blur backdrop, but only when the context
            // is an Activity; otherwise null is used.
            View decorView = null;
            Context context = viewHolder.getOuter().context;
            if (context instanceof Activity) {
                // 将Context转型为Activity
                Activity activity = (Activity) context;
                decorView = activity.getWindow().getDecorView();
            }

            Drawable windowBackground = decorView != null ? decorView.getBackground() : null;

            // Blurs the page root behind the card with radius 10. The result of setupBlur is cast
            // to BlurConfig.
            BlurConfig blurConfig = (BlurConfig) viewHolder.cardView.setupBlur((ViewGroup) viewHolder.itemView);
            blurConfig.background = windowBackground;
            blurConfig.blurRadius = 10;
            // Clips the card to the outline supplied by CardOutlineProvider.
            viewHolder.cardView.setOutlineProvider(new CardOutlineProvider(viewHolder));
            viewHolder.cardView.setClipToOutline(true);

            // Builds the price label. Any exception is swallowed, leaving priceText with whatever
            // it showed before.
            try {
                // XOR-decode the text that is replaced by the icon in the price string
                byte[] placeholderBytes = {};
                byte[] placeholderKey = {123, -41};
                // Cycles the key, so byte i is XORed with key[i % 2].
                for (int i = 0, k = 0; i < 5; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    placeholderBytes[i] ^= placeholderKey[k];
                }
                String iconPlaceholder = new String(placeholderBytes, StandardCharsets.UTF_8);
                String priceNum = String.valueOf(dynamicBean.getPrice());
                // The price number is inserted into the formatted price string resource.
                String vipFee = ResourceProvider.getInstance().getFormattedString(R.string.jmm, priceNum);
                // The icon is placed only when the placeholder is found after index 0. A
                // placeholder at index 0, or none at all, leaves the plain string.
                int start = vipFee.indexOf(iconPlaceholder);
                if (start > 0) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(vipFee);
                    Context context1 = viewHolder.getOuter().context;
                    ImageSpan imageSpan = new WeakImageSpan(context1, R.drawable.etp);
                    // Resizes the icon to a 26dp square, keeping its left bound.
                    int scaleHeight = ScreenUtils.dpToPixelsRounded(26);
                    Rect bounds = imageSpan.getDrawable().getBounds();
                    imageSpan.getDrawable().setBounds(bounds.left, 0, bounds.left + scaleHeight, scaleHeight);
                    // The image span covers exactly the placeholder characters.
                    spannableStringBuilder.setSpan(imageSpan, start, start + iconPlaceholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Searches for the first occurrence of the price digits in the full text. Only
                    // a match after index 0 is styled yellow, 28sp and bold.
                    int numIndex = spannableStringBuilder.toString().indexOf(priceNum);
                    if (numIndex > 0) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffffde45), numIndex, numIndex + priceNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtils.toSpPixels(28)), numIndex, numIndex + priceNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), numIndex, numIndex + priceNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    viewHolder.priceText.setAppText(spannableStringBuilder);
                } else {
                    viewHolder.priceText.setAppText(vipFee);
                }
            } catch (Exception e) {

            }
        } else {
            // Unlocked posts hide the cover and card so the player is visible.
            viewHolder.coverImage.setVisibility(View.GONE);
            viewHolder.cardView.setVisibility(View.GONE);
        }

        if (content != null) {
            VideoInfo video = content.getVideo();
            if (video != null) {
                Object tag = viewHolder.coverTag.getTag(R.id.gfp);
                boolean canPlay = !(tag instanceof String && TextUtils.equals((String) tag, video.getCover_url()));
                // Tags the container with its position.
                viewHolder.playerContainer.setTag(position);

                // Reads the hosting activity's current page; this cast needs context to be a
                // VideoFeedActivity whenever a post has a video.
                int currentItem = ((VideoFeedActivity) viewHolder.getOuter().context).viewPager.getCurrentItem();
                boolean isCurrentItem = currentItem == position;

                // Only the visible, unlocked page plays. Others stay released from the step at the
                // top of this method.
                if (isCurrentItem && !isLockVideo) {
                    viewHolder.getOuter().playVideo(viewHolder.progressBar, viewHolder.playerContainer, video.getVideo_url());
                }
            }
        }


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (!payloads.isEmpty()) {
            DynamicBean dynamicBean = items.get(position);
            // Topic tags are refreshed on every partial bind, whatever the payload keys.
            viewHolder.topicAdapter.tags = dynamicBean.getTags();
            viewHolder.topicAdapter.notifyDataSetChanged();
            // Handles each payload in turn, so one call can apply several keys.
            for (Object payload : payloads) {
                String payloadKey = String.valueOf(payload);
                if (payloadKey.equals(payloadLike)) {
                    viewHolder.likeIcon.setSelected(dynamicBean.getIs_liked() == 1);
                    viewHolder.likeCount.setText(dynamicBean.getLike_count());
                } else if (payloadKey.equals(payloadShare)) {
                    viewHolder.shareCount.setText("" + dynamicBean.getShare_count());
                } else if (payloadKey.equals(payloadComment)) {
                    viewHolder.commentCount.setText(dynamicBean.getComment_count());
                } else if (payloadKey.equals(payloadFollow)) {
                    UserInfo user = dynamicBean.getUser();
                    if (user != null) {
                        if (user.getUid().equals(UserManager.instance.getCurrentUser().userId) || user.getIs_follow() == 1) {
                            viewHolder.followButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.followButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (payloadKey.equals(payloadPlayState)) {
                    // Playback restarts only when the bean's player state is 1. A missing content
                    // or video returns from the whole method, skipping any later payloads.
                    if (dynamicBean.getPlayerState() == 1) {
                        DynamicContentBean content = dynamicBean.getContent();
                        if (content == null) {
                            return;
                        }
                        VideoInfo video = content.getVideo();
                        if (video == null) {
                            return;
                        }
                        boolean isCurrentItem = ((VideoFeedActivity) context).viewPager.getCurrentItem() == position;
                        // Here the lock uses price and payment only, with no author comparison as
                        // in the full bind.
                        boolean isLockVideo = dynamicBean.getPrice() > 0 && !dynamicBean.isPaymentPaid();
                        if (isCurrentItem && !isLockVideo) {
                            playVideo(viewHolder.progressBar, viewHolder.playerContainer, video.getVideo_url());
                        }
                    }
                } else if (payloadKey.equals(payloadStop)) {
                    // Hides the container and resets the bar without releasing the shared player.
                    viewHolder.playerContainer.setVisibility(View.GONE);
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.progressBar.setVisibility(View.GONE);
                } else if (payloadKey.equals(payloadRefresh)) {
                    // Refresh re-applies like, share, comment and follow state together.
                    viewHolder.likeIcon.setSelected(dynamicBean.getIs_liked() == 1);
                    viewHolder.likeCount.setText(dynamicBean.getLike_count());
                    viewHolder.shareCount.setText("" + dynamicBean.getShare_count());
                    viewHolder.commentCount.setText(dynamicBean.getComment_count());
                    UserInfo user2 = dynamicBean.getUser();
                    if (user2 != null) {
                        if (user2.getUid().equals(UserManager.instance.getCurrentUser().userId) || user2.getIs_follow() == 1) {
                            viewHolder.followButton.setVisibility(View.GONE);
                        } else {
                            viewHolder.followButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            // With no payloads, the base class routes to the full two-argument bind.
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }


    /**
     * Inner holder for one page. Being non-static, it reads the adapter's items, context and
     * listeners directly, and it is the click listener for every tappable view below.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View itemRoot;
        public MentionTextView contentText;
        public BitmapGuardImageView shareIcon;
        public TextView shareCount;
        public TextView commentCount;
        public BitmapGuardImageView commentIcon;
        public TextView likeCount;
        public BitmapGuardImageView likeIcon;
        public BitmapGuardImageView followButton;
        public NullSafeTextView nickname;
        public AvatarView avatar;
        public SafeImageView coverTag;
        public FrameLayout playerContainer;
        public SeekBar progressBar;
        public SafeImageView coverImage;
        public BlurView cardView;
        public LMTextView priceText;
        public BitmapGuardImageView priceIcon;
        public LMTextView paidCountText;
        public ShapeImageView menuButton;
        public BitmapGuardImageView backButton;
        public BitmapGuardImageView moreButton;
        public final VideoDynamicTopicAdapter topicAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cover, card, price and player views are looked up once here and reused on every
            // rebind.
            itemRoot = itemView.findViewById(R.id.lyn);
            this.contentText = itemView.findViewById(R.id.lxm);
            this.shareIcon = itemView.findViewById(R.id.izg);
            this.shareCount = itemView.findViewById(R.id.izj);
            this.commentCount = itemView.findViewById(R.id.awk);
            this.commentIcon = itemView.findViewById(R.id.awi);
            this.likeCount = itemView.findViewById(R.id.fnl);
            this.likeIcon = itemView.findViewById(R.id.fnk);
            this.followButton = itemView.findViewById(R.id.lxs);
            this.nickname = itemView.findViewById(R.id.lyh);
            this.avatar = itemView.findViewById(R.id.lxd);
            this.coverTag = itemView.findViewById(R.id.gfp);
            this.playerContainer = itemView.findViewById(R.id.lyl);
            this.progressBar = itemView.findViewById(R.id.iuv);
            this.coverImage = itemView.findViewById(R.id.bbs);
            this.cardView = itemView.findViewById(R.id.lxf);
            this.priceText = itemView.findViewById(R.id.hfu);
            // The card and price icon both lead to the pay action in onClick.
            cardView.setOnClickListener(this);
            priceIcon = itemView.findViewById(R.id.lqk);
            this.paidCountText = itemView.findViewById(R.id.lql);
            this.menuButton = itemView.findViewById(R.id.ijf);
            LMTextView menuTitle = itemView.findViewById(R.id.ijg);
            priceIcon.setOnClickListener(this);

            menuButton.setOnClickListener(this);
            backButton = itemView.findViewById(R.id.lyz);
            moreButton = itemView.findViewById(R.id.lza);
            RecyclerView recyclerView = itemView.findViewById(R.id.ibx);
            // Horizontal topic strip; its adapter's tags are set on partial binds.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            topicAdapter = new VideoDynamicTopicAdapter();
            recyclerView.setAdapter(topicAdapter);
            moreButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            avatar.setOnClickListener(this);
            nickname.setOnClickListener(this);
            commentIcon.setOnClickListener(this);
            commentCount.setOnClickListener(this);
            likeCount.setOnClickListener(this);
            likeIcon.setOnClickListener(this);
            shareCount.setOnClickListener(this);
            shareIcon.setOnClickListener(this);
            followButton.setOnClickListener(this);
            itemRoot.setOnClickListener(this);
            // Any touch on the page hides the owner's new-user tip. Returning false lets click
            // handling continue.
            itemRoot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    VideoViewpager2Adapter.ViewHolder viewHolder1 = ViewHolder.this;
                    OnItemTapListener playerController = viewHolder1.getOuter().playerController;
                    viewHolder1.getAdapterPosition();
                    DoubleTapLikeListener controller = (DoubleTapLikeListener) playerController;
                    // hide the guide overlay once the item is touched
                    ImageView guideView = controller.owner.newUserTip;
                    if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                        controller.owner.newUserTip.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            // Stores the holder on its view so code holding only the view can reach it.
            itemView.setTag(this);
        }


        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // An invalid position or null bean only records the click. Every path ends with
            // trackViewOnClick.
            int position = getAdapterPosition();
            if (items == null || position >= items.size() || position < 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            DynamicBean dynamicBean = items.get(position);
            if (dynamicBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The root tap is checked on its own, outside the chain below.
            if (v == itemRoot) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
            // The chain below dispatches by view. Comment, follow, more, pay and reward go to
            // actionHandler; like goes to DynamicActionHelper with a LikeResultCallback that needs
            // context to be a VideoFeedActivity; back finishes the activity.
            if (v == avatar || v == nickname) {
                // Profile

                if (dynamicBean.getUser() != null && !TextUtils.isEmpty(dynamicBean.getUser().getUid())) {
                    // Opens the author's profile only when the author has a non-empty uid.
                    ProfileNavigator.openProfile(context, dynamicBean.getUser().getUid(), null, 0, true);
                }
            } else if (v == commentIcon || v == commentCount) {
                // Comment
                actionHandler.onCommentClick(position);
            } else if (v == shareCount || v == shareIcon) {
                // Share
                StatsReporter.reportFeedAction(dynamicBean.getFeed_id(), dynamicBean.getUser_id(), dynamicBean.getC(),
                        dynamicBean.getD(), className, 18, true, false);
                // Reports the share first, then opens the share dialog with the bean's JSON.
                // VideoLoadCallback receives this adapter and the position.
                DynamicReporter.reportDynamicExposure(dynamicBean, 6, sourceType, 1);
                SessionManager.getInstance().session.showShareDialog(dynamicBean.buildToJsonObject(), context, new VideoLoadCallback(VideoViewpager2Adapter.this, position, dynamicBean));
            } else if (v == likeCount || v == likeIcon) {
                // Like
                DynamicActionHelper.likeDynamic(context, dynamicBean, new LikeResultCallback((VideoFeedActivity) context, dynamicBean, position));
            } else if (v == followButton) {
                // Follow
                actionHandler.onFollowClick(position);

            } else if (v == backButton) {
                // Back
                ((Activity) context).finish();
            } else if (v == moreButton) {
                // More
                actionHandler.onMoreClick(position);
            } else if (v == cardView) {
                // Buy
                actionHandler.onPayClick(position);
            } else if (v == priceIcon) {
                // The price icon triggers the same pay action as the blurred card.
                actionHandler.onPayClick(position);
            } else if (v == menuButton) {
                // The menu button maps to the reward action.
                actionHandler.onRewardClick(position);
            }
            // Records the click for auto-tracking after any branch runs.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Returns the enclosing adapter, through which the bind code reads items, context and the
         * shared player.
         */
        final VideoViewpager2Adapter getOuter() {
            return VideoViewpager2Adapter.this;
        }
    }


}
