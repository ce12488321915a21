/*
 * Renders one feed post (DynamicBean) as a card. bind picks a cover image, then fills the author,
 * like state, follow button, post text and, for priced posts that are unpaid, a blurred price
 * overlay with an inline icon. The ViewHolder maps each tap back to the owning adapter's item list
 * by position. Follow and more taps call DynamicActionHelper, while avatar, nickname and price
 * taps go to clickListener. Because holders are recycled, bind sets or resets each view it
 * touches. Everything after the overlay reset only runs when the post has content.
 */
package app.dynamic.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.LinkTouchListener;
import app.widget.MentionTextView;
import app.widget.SafeImageView;
import app.widget.TextTruncateRunnable;

import app.session.UserManager;

import app.ui.corner.BlurView;

import app.ui.blur.BlurConfig;

import app.live.widget.AvatarView;

import app.flash.FlashTextView;

import app.flash2.FlashStyle;

import app.share3.WeakImageSpan;

import app.recycler2.AdapterDelegate;

import app.dynamic.view.DynamicActionListener;

import app.util.AppUtils;
import app.util.StatsReporter;

import app.dialog20.HttpRequests;

import app.dynamic.report.DynamicReporter;

import app.res.ResourceProvider;

import app.common.CommonHelper;

import app.media2.ResultCallback;

import dynamic.DynamicActionHelper;

import com.beldetia.dynamic.view.utils.DynamicRecyclerAdapter;
import com.beldetia.follow.DynamicType;
import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.bean.DynamicContentBean;
import com.beldetia.follow.bean.ThumbnilInfo;
import com.beldetia.follow.bean.UserInfo;
import com.beldetia.follow.bean.UserWear;
import com.beldetia.follow.bean.VideoInfo;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class DynamicFeedAdapter extends AdapterDelegate {
    public Context context;
    /**
     * Sent to StatsReporter as the source name when a like succeeds.
     */
    public final String tag = DynamicFeedAdapter.class.getName();
    /**
     * Optional; when null, avatar, nickname and price taps are only tracked.
     */
    public DynamicActionListener clickListener;

    public List<String> names;

    public DynamicFeedAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.cod, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        final ViewHolder h = (ViewHolder) holder;
        DynamicBean bean = (DynamicBean) item;
        // The overlay is hidden first, and only the thumbnail branch shows it again, so a recycled
        // card never keeps it by mistake.
        h.coverOverlay.setVisibility(View.GONE);
        DynamicContentBean contentBean = bean.getContent();
        if (contentBean != null) {
            VideoInfo video = contentBean.getVideo();
            List<ThumbnilInfo> thumnil = contentBean.getThumbnail();

            // Cover priority is animated video cover, then static video cover, then the first
            // thumbnail, then a placeholder. For example, a video with an empty animated URL and a
            // set cover URL shows the static cover with the overlay hidden.
            if (video != null && !TextUtils.isEmpty(video.getAnimated_cover_url())) {
                h.cover.loadUrlWithFallback(video.getAnimated_cover_url(), 0);
            } else if (video != null && !TextUtils.isEmpty(video.getCover_url())) {
                h.cover.loadUrlWithFallback(video.getCover_url(), 0);
            } else if (thumnil != null && thumnil.size() > 0) {
                h.coverOverlay.setVisibility(View.VISIBLE);
                h.cover.loadUrlWithFallback(thumnil.get(0).getPic_url(), 0);
            } else {
                h.cover.loadResource(R.drawable.heh);
            }

            // The dimension is truncated to whole pixels; the first two radii use it and the last
            // two are zero.
            int cornerRad = (int) ResourceProvider.getInstance().getDimension(R.dimen.zm);
            h.cover.setCornerRadii((float) cornerRad, (float) cornerRad, 0, 0);
            // Only is_liked == 1 counts as liked; any other value clears the selected state.
            h.likeButton.setSelected(bean.getIs_liked() == 1);
            h.likeCount.setSelected(bean.getIs_liked() == 1);
            // like_count arrives as a string and must parse as a long before formatCount shortens
            // it.
            h.likeCount.setText(CommonsSDK.formatCount(Long.parseLong(bean.getLike_count())));
            UserInfo userInfo = bean.getUser();
            UserWear userWear = bean.getUserWear();
            if (userInfo != null) {
                AvatarView avatar = h.avatar;
                avatar.s5(userInfo.getFace(), R.drawable.bzd);
                h.nickname.setText(userInfo.getNickname());
                // Uses the marquee style when there is one and falls back to opaque black text.
                h.nickname.setFlashConfigWithFallback(FlashStyle.ofBra(userInfo.getMarquee(), true), FlashStyle.ofColor(0xff000000, true));
                if (userWear != null) {
                    // Only a wear whose type matches this decoded value can pass one of its URLs
                    // to o5; any other type, or no wear, passes an empty string.
                    if (userWear.getType().equalsIgnoreCase(AppUtils.xorDecoder.decode(new byte[]{(byte) 0xC0}, new byte[]{}))) {
                        if (userWear.getEffect().equalsIgnoreCase(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}))) {
                            avatar.o5("");
                        } else if (userWear.getEffect().equalsIgnoreCase(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}))
                                && !TextUtils.isEmpty(userWear.getUrls(1))) {
                            avatar.o5(userWear.getUrls(1));
                        } else {
                            avatar.o5(userWear.getUrls(0));
                        }
                    } else {
                        avatar.o5("");
                    }
                } else {
                    h.avatar.o5("");
                }
            }

            // The follow button shows only for another user who is not yet followed (is_follow !=
            // 1), compared against the current user's userId.
            if (userInfo != null && userInfo.getIs_follow() != 1 && !userInfo.getUid().equals(UserManager.instance.getCurrentUser().userId)) {
                h.followButton.setVisibility(View.VISIBLE);
                h.followButton.setSelected(false);
            } else {
                h.followButton.setVisibility(View.GONE);
            }

            // Text-only posts use textOnlyView; every other type uses contentView, and
            // textContainer is hidden when the text is empty.
            if (bean.getType() == DynamicType.TEXT.getVal()) {
                String content = contentBean.getText();
                h.textOnlyView.setOnTouchListener(new LinkTouchListener());
                h.textOnlyView.setColorText(content);
                // Posted to the view's message queue, so it runs after the new text has been
                // applied.
                h.textOnlyView.post(new TextTruncateRunnable(h.textOnlyView, 2));
                h.textOnlyView.setVisibility(View.VISIBLE);
                h.contentView.setVisibility(View.GONE);
            } else {
                h.textOnlyView.setVisibility(View.GONE);
                h.contentView.setVisibility(View.VISIBLE);
                final String content = contentBean.getText();
                if (!TextUtils.isEmpty(content)) {
                    h.textContainer.setVisibility(View.VISIBLE);
                    h.contentView.setOnTouchListener(new LinkTouchListener());
                    h.contentView.setColorText(content);
                    h.contentView.post(new TextTruncateRunnable(h.contentView, 2));
                } else {
                    h.textContainer.setVisibility(View.GONE);
                }
            }
            // Both mention listeners are set whatever the post type, each holding the current
            // bean.
            h.contentView.setNickNameClickListener(new FeedAtListener(this, bean));
            h.textOnlyView.setNickNameClickListener(new FeedAtClickListener(this, bean));

            // This replaces the holder itself as the overlay's click listener (set in the
            // constructor), so after the first bind, overlay taps go to PicPreviewClickListener.
            h.coverOverlay.setOnClickListener(new PicPreviewClickListener(this, contentBean));

            // The overlay shows only when the price is positive, the post is not paid, and user_id
            // differs from UserManager.instance.getToken().
            if (bean.getPrice() > 0 && !bean.isPaymentPaid() && !bean.getUser_id().equals(UserManager.instance.getToken())) {
                h.priceView.setVisibility(View.VISIBLE);
                // The blur frame gets the window's decor background when the context is an
                // Activity, and null otherwise.
                Drawable windowBg = context instanceof Activity ? ((Activity) context).getWindow().getDecorView().getBackground() : null;
                // The blur is set up with the whole card as its root; the returned config is then
                // tuned with a radius of 10.
                BlurConfig blurConfig = (BlurConfig) h.priceView.setupBlur((ViewGroup) h.itemView);
                blurConfig.frameBackground = windowBg;
                blurConfig.blurRadius = 10f;
                h.priceView.setOutlineProvider(new PriceOutlineProvider(this));
                h.priceView.setClipToOutline(true);

                // Any exception while building the label is caught and ignored, which leaves
                // priceText with whatever it showed before.
                try {
                    byte[] symbolBytes = {};
                    // The loop XORs the symbol bytes with the key, cycling through the two key
                    // bytes.
                    byte[] symbolKey = {-76, -67};
                    int i1 = 0;
                    int i2 = 0;
                    while (i1 < 5) {
                        if (i2 >= 2) {
                            i2 = 0;
                        }
                        symbolBytes[i1] ^= symbolKey[i2];
                        i1++;
                        i2++;
                    }
                    String symbol = new String(symbolBytes, StandardCharsets.UTF_8);
                    String price = String.valueOf(bean.getPrice());
                    // The price is formatted into a string resource, and the symbol is then
                    // located in the result.
                    String temp = ResourceProvider.getInstance().getString(R.string.jmm, price);
                    int startSymbol = temp.indexOf(symbol);
                    // The check is > 0, not >= 0, so a symbol at the very start falls through to
                    // plain text. For example, a symbol found at index 8 gets the image span over
                    // indices 8 to 8 + symbol.length().
                    if (startSymbol > 0) {
                        SpannableStringBuilder style = new SpannableStringBuilder(temp);
                        ImageSpan iconSpan = new WeakImageSpan(context, R.drawable.bvm);
                        float iconSize = 14;
                        int iconPx = (int) CommonHelper.dpToPx(context, iconSize);
                        Rect rect = iconSpan.getDrawable().getBounds();
                        Drawable iconDrawable = iconSpan.getDrawable();
                        // The icon becomes a 14dp square, keeping its left edge and starting at
                        // the top.
                        iconDrawable.setBounds(rect.left, 0, rect.left + iconPx, iconPx);
                        style.setSpan(iconSpan, startSymbol, startSymbol + symbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // indexOf finds the first occurrence of the price digits; as with the
                        // symbol, a match at index 0 gets no styling. 33 is
                        // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
                        int startprice = style.toString().indexOf(price);
                        if (startprice > 0) {
                            // Opaque yellow is applied to the price digits.
                            style.setSpan(new ForegroundColorSpan(0xffffde45), startprice, startprice + price.length(), 33);
                            style.setSpan(new AbsoluteSizeSpan(CommonHelper.dpToPxInt(context, 16f)), startprice, startprice + price.length(), 33);//放大字号
                            style.setSpan(new StyleSpan(Typeface.BOLD), startprice, startprice + price.length(), 33);//字形
                        }
                        h.priceText.setAppText(style);
                    } else {
                        h.priceText.setAppText(temp);
                    }

                } catch (Exception dismiled) {
                }
            } else {
                // For free, paid or own posts, the overlay is hidden so a recycled card does not
                // keep it.
                h.priceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner so its handlers can reach getAdapter(), the context, clickListener and tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final DynamicFeedAdapter adapter = DynamicFeedAdapter.this;
        public SafeImageView cover;
        public AvatarView avatar;
        public FlashTextView nickname;
        public LMTextView likeCount;
        public BitmapGuardImageView followButton;
        public LinearLayout textContainer;
        public BitmapGuardImageView likeButton;
        public View moreButton;
        public MentionTextView contentView;
        public BitmapGuardImageView coverOverlay;
        public MentionTextView textOnlyView;

        public BlurView priceView;
        public LMTextView priceText;


        public ViewHolder(View binder) {
            super(binder);
            cover = (SafeImageView) binder.findViewById(R.id.jeb);
            avatar = (AvatarView) binder.findViewById(R.id.bnc);
            nickname = (FlashTextView) binder.findViewById(R.id.ltd);
            textContainer = (LinearLayout) binder.findViewById(R.id.fud);
            contentView = (MentionTextView) binder.findViewById(R.id.jea);
            followButton = (BitmapGuardImageView) binder.findViewById(R.id.bnp);
            likeCount = (LMTextView) binder.findViewById(R.id.fnn);
            likeButton = (BitmapGuardImageView) binder.findViewById(R.id.fnp);
            moreButton = binder.findViewById(R.id.mby);
            textOnlyView = (MentionTextView) binder.findViewById(R.id.hcp);
            coverOverlay = (BitmapGuardImageView) binder.findViewById(R.id.bnw);
            coverOverlay.setOnClickListener(this);
            priceView = (BlurView) binder.findViewById(R.id.bnf);
            priceText = (LMTextView) binder.findViewById(R.id.hfu);
            // Taps on the price overlay are routed to onRewardClick.
            priceView.setOnClickListener(this);

            avatar.setOnClickListener(this);
            nickname.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            moreButton.setOnClickListener(this);
            // Both text views consume long presses without doing anything, so a long press stops
            // at the text view.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            textOnlyView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // Stores the holder on the row view so it can be retrieved from the view.
            binder.setTag(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            final DynamicRecyclerAdapter adapter = DynamicFeedAdapter.this.getAdapter();
            if (adapter != null) {
                List items = adapter.items;
                // NO_POSITION (-1) and positions past the end of the list are both rejected below.
                final int position = this.getAdapterPosition();
                if (items.size() > position && position >= 0) {
                    final DynamicBean bean = (DynamicBean) items.get(position);
                    // The tracking call is repeated before the early return because the one at the
                    // end would be skipped.
                    if (bean == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (v == followButton) {
                        // FollowResultCallback receives the result together with this holder and
                        // the bean.
                        DynamicActionHelper.followUser(bean, HttpRequests.codeDenied, new FollowResultCallback(this, bean));
                    } else if (v == moreButton) {
                        // The more button calls likeDynamic; the callback only acts when
                        // resultCode is 1.
                        DynamicActionHelper.likeDynamic(DynamicFeedAdapter.this.context, bean, new ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Object data) {
                                if (resultCode == 1) {
                                    // A 26-byte payload is rebuilt with the same cycling two-byte
                                    // XOR.
                                    byte[] payloadBytes = {};
                                    byte[] payloadKey = {-45, -55};
                                    int i2 = 0;
                                    int i3 = 0;
                                    while (i2 < 26) {
                                        if (i3 >= 2) {
                                            i3 = 0;
                                        }
                                        payloadBytes[i2] ^= payloadKey[i3];
                                        i2++;
                                        i3++;
                                    }
                                    // Passing a payload requests a partial rebind at the position
                                    // captured when the tap happened.
                                    adapter.notifyItemChanged(position, new String(payloadBytes, StandardCharsets.UTF_8));

                                    DynamicReporter.reportDynamicExposure(bean, 4, 2, 0);
                                    StatsReporter.reportFeedAction(bean.getFeed_id(), bean.getUser_id(), bean.getC(), bean.getD(), DynamicFeedAdapter.this.tag, 16, true, false);
                                }
                            }
                        });
                    } else if (v == this.avatar || v == this.nickname) {
                        // The uid comes from the bean's user_id, not from its nested UserInfo.
                        String uid = bean.getUser_id();
                        if (!TextUtils.isEmpty(uid)) {
                            DynamicFeedAdapter fragment = DynamicFeedAdapter.this;
                            DynamicActionListener l = fragment.clickListener;
                            if (l != null) {
                                l.onTagClick(uid);
                            }
                        }
                    } else if (v == priceView) {
                        DynamicActionListener l = DynamicFeedAdapter.this.clickListener;
                        if (l != null) {
                            l.onRewardClick(bean, position);
                        }
                    }
                }
            }
            // The click is reported to analytics on every path except the null-bean return, which
            // reports it itself.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
