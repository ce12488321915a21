/*
 * Action bar for one moment. It draws the like, comment and share counts, switches the like icon,
 * covers priced content with a blur and a styled price, and turns taps into calls to helpers and
 * listeners. The child view fields are public and left null by the constructor, so bindPrice and
 * bindCounts check the views they touch before using them. bean must be set before taps arrive,
 * because onClick reads it. Likes go through DynamicActionHelper with a LikeCallback. Comment and
 * blur taps go to momentListener, and reward and pay taps go to actionListener.
 */
package app.dynamic.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonHelper;
import app.dynamic.DynamicDetailActivity2;
import app.dynamic.report.DynamicReporter;
import app.dynamic.LikeStateListener;
import app.dynamic.report.IntStateListener;
import app.dynamic.view.RefreshOnSuccessCallback;
import app.navigation.SessionManager;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.WeakImageSpan;
import app.ui.corner.BlurView;
import app.util.StatsReporter;
import app.widget.MentionTextView;
import app.widget.BitmapGuardImageView;
import app.widget.NullSafeTextView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.VideoPlayerContainer;
import app.ui.blur.BlurConfig;
import follow.request.ActionCallback;
import dynamic.DynamicActionHelper;

import com.beldetia.follow.adapter.MomentPicAdapter;
import com.beldetia.follow.bean.DynamicBean;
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
import java.util.List;

public class MomentActionBar extends FrameLayout implements View.OnClickListener {

    public Context context;


    public TextView tagsView;
    public BitmapGuardImageView commentIcon;
    public RetryImageView likeIcon;
    public BitmapGuardImageView shareIcon;

    public NullSafeTextView commentCountView;
    public NullSafeTextView likeCountView;
    public NullSafeTextView shareCountView;
    public MomentActionCallback callback;
    public FrameLayout videoContainer;

    public LinearLayout linkLayout;
    public FrameLayout rewardUsersLayout;

    public MentionTextView contentView;
    public VideoPlayerContainer videoCover;
    public ActionCallback actionListener;


    public RecyclerView picRecyclerView;
    public MomentPicAdapter picAdapter;
    /**
     * Passed to StatsReporter as the action's tag when a share is tapped.
     */
    public String className = getClass().getName();
    public BlurView blurView;
    public LMTextView priceText;

    public ShapeImageView rewardIcon;
    public LMAppCompatTextView rewardView;
    public ShapeImageView payIcon;
    public LMAppCompatTextView paidCountView;
    /**
     * Sent as the source argument of the share exposure report; it is set through setSource.
     */
    public int source;
    public IntStateListener momentListener;

    public DynamicBean bean;


    public MomentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    /**
     * is_like 1 shows the liked drawable, either directly or, when animation is true, after the
     * animated one plays; any other value shows the unliked drawable. The icon is passed in rather
     * than read from the field.
     */
    public final void updateLikeIcon(boolean animation, int is_like, RetryImageView likeIcon) {
        if (is_like == 1) {


            if (animation) {


                // If the animated resource fails to load, the icon falls back to the unliked
                // drawable.
                likeIcon.loadResourceWithListener(R.drawable.ert, new BaseControllerListener<Object>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        likeIcon.setImageResource(R.drawable.erv);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable Object imageInfo1, @Nullable Animatable animatable) {
                        // Only an AnimatedDrawable2 gets the stop listener; for any other
                        // animatable the static liked drawable is never swapped in.
                        if (animatable instanceof AnimatedDrawable2) {
                            AnimatedDrawable2 drawable2 = (AnimatedDrawable2) animatable;
                            drawable2.setAnimationListener(new BaseAnimationListener() {
                                @Override
                                public void onAnimationStop(AnimatedDrawable2 drawable) {
                                    // When the animation stops, the static liked drawable replaces
                                    // it.
                                    likeIcon.setImageResource(R.drawable.erw);

                                }
                            });
                        }
                    }
                });

            } else {
                likeIcon.setImageResource(R.drawable.erw);
            }

        } else {
            likeIcon.setImageResource(R.drawable.erv);

        }
    }





    /**
     * Does nothing without blurView; otherwise it shows or hides the blur.
     */
    public void bindPrice(DynamicBean momentInfo) {
        if(blurView == null)return;

        // paid holds whether the blur is needed: the price is above 0, isPaymentPaid is false and
        // the user id differs from the getToken value. A price of 0, a paid moment or the viewer's
        // own moment hides the blur.
        boolean paid =( momentInfo.getPrice() >0)
                && ((!momentInfo.isPaymentPaid())
                && (!momentInfo.getUser_id().equals(UserManager.instance.getToken()))) ;
        if (paid) {// need blur
            blurView.setVisibility(VISIBLE);
            Drawable content =null;
            // The window background goes to the blur only when the context is an Activity;
            // otherwise it stays null.
            if(context instanceof Activity){
                View dv = ((Activity) context).getWindow().getDecorView();
                content = dv.getBackground();
            }

            // The returned config is adjusted in place, with a radius of 10.
            BlurConfig f = (BlurConfig) blurView.setupBlur(this);
            f.background = content;
            f.radius = 10.0F;

            // The outline follows the view's background shape when it has one, and the full view
            // bounds otherwise; setClipToOutline then clips the blur to that shape.
            blurView.setOutlineProvider(
                    new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            Drawable drawable = view.getBackground();
                            if (drawable != null) {
                                drawable.getOutline(outline);
                                outline.setAlpha(1.0f);
                            } else {
                                outline.setRect(0, 0, view.getWidth(), view.getHeight());
                                outline.setAlpha(1.0f);
                            }
                        }
                    });
            blurView.setClipToOutline(true);

            // price
            if(priceText == null)return;

            // Any failure while building the price text is swallowed, leaving priceText as it was.
            try {
                byte[] keyData = {};
                byte[] xorKey = {-78, 122};
                int keyIndex = 0;
                // Repeating-key XOR: keyIndex runs 0, 1, 0, 1 across keyData, because it wraps at
                // xorKey.length, which is 2.
                for (int index = 0; index < keyData.length; index++, keyIndex++) {
                    if (keyIndex >= xorKey.length) {
                        keyIndex = 0;
                    }
                    keyData[index] ^= xorKey[keyIndex];
                }
                final String key = new String(keyData, StandardCharsets.UTF_8);
                String price = String.valueOf(momentInfo.getPrice());
                String priceString = ResourceProvider.getInstance().getFormattedString(R.string.jmm, price);

                // Position of the key in the formatted price string; a match at index 0 counts as
                // no match because of the start>0 test.
                int start = priceString.indexOf(key);

                if(start>0){
                    SpannableStringBuilder s = new SpannableStringBuilder(priceString);

                    // The key's characters are replaced by an icon drawn 14dp square that keeps
                    // the drawable's left edge.
                    WeakImageSpan is = new WeakImageSpan(context, R.drawable.bvm);
                    int showSize = (int)CommonHelper.dpToPx(getContext(), 14);
                    Rect bounds = is.getDrawable().getBounds();
                    is.getDrawable().setBounds(bounds.left, 0, bounds.left + showSize, showSize);
                    s.setSpan(is, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The price text, for example "25" for a price of 25, is searched again in the
                    // whole string. Its first occurrence, if above index 0, is coloured, sized to
                    // 14dp and bolded.
                    start = s.toString().indexOf(price);
                    if(start>0){
                        // color
                        final int color = 0xffffde45;
                        s.setSpan(new ForegroundColorSpan(color), start, start + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // size
                        int textSize = CommonHelper.dpToPxInt(getContext(),14);
                        s.setSpan(new  AbsoluteSizeSpan(textSize), start, start + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // bold
                        s.setSpan(new StyleSpan(Typeface.BOLD), start, start + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    priceText.setAppText(s);
                }else{
                    // Without a usable key position the plain formatted string is shown, with no
                    // icon or styling.
                    priceText.setAppText(priceString);
                }

            } catch (Exception e) {

            }

        } else {
            blurView.setVisibility(GONE);
        }
    }


    /**
     * A null bean leaves every view unchanged. Like and comment counts arrive as strings and are
     * parsed; a string that fails to parse shows as 0.
     */
    public void bindCounts(DynamicBean bean) {
        if (bean == null)
            return;

        if (shareCountView != null) {
            long count = bean.getShare_count();
            shareCountView.setAppText(CommonsSDK.formatCount(count));

        }
        if(likeIcon != null) {
            // Bound without animation; the animated path is not used when binding.
            updateLikeIcon(false, bean.getIs_liked(), likeIcon);
        }

        if (likeCountView != null) {
            long count = 0;
            try {
                count = Long.parseLong(bean.getLike_count());
            } catch (Exception e) {
                e.printStackTrace();
            }

            likeCountView.setAppText(CommonsSDK.formatCount(count));
        }
         if (commentCountView != null) {
            long count = 0;
            try {
                count = Long.parseLong(bean.getComment_count());
            } catch (Exception e) {
                e.printStackTrace();
            }
            commentCountView.setAppText(CommonsSDK.formatCount(count));
        }

    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == likeIcon || v == likeCountView) {
            // The like result comes back through a LikeCallback built on this bar.
            DynamicActionHelper.likeDynamic(context, bean, new LikeCallback(MomentActionBar.this));
        } else if (v == shareIcon || v == shareCountView) {
            // A share tap reports an exposure and a feed action before the share dialog opens,
            // with a RefreshOnSuccessCallback attached to the dialog.
            DynamicReporter.reportDynamicExposure(bean, 6,source,4);
            StatsReporter.reportFeedAction(bean.getFeed_id(),bean.getUser_id(),bean.getC(),bean.getD(),className, 18,true, false);

            SessionManager.getInstance().session.showShareDialog(bean.buildToJsonObject(), context, new RefreshOnSuccessCallback(this));
        }  else if (v == commentIcon || v == commentCountView) {
            if(momentListener!=null){
                // Comment taps pass 0 to onCommentClick, while blur taps pass -1 to onPayClick.
                momentListener.onCommentClick(0);
            }

        }
        else if(v == rewardIcon || v == rewardView){
            if(actionListener != null){
                // Reward taps send the author id and feed id; pay taps below also send the price
                // and whether it is already paid.
                actionListener.onComplete(bean.getUser_id(),bean.getFeed_id(), -1);
            }
        }
        else if(v == payIcon || v == paidCountView){

            if(actionListener != null){
                actionListener.onStatus(bean.getUser_id(),bean.getFeed_id(),String.valueOf(bean.getPrice()) ,bean.isPaymentPaid(),-1);
            }
        }
        else if(v ==  blurView){
            if(momentListener!=null)
                momentListener.onPayClick(-1);
        }
        else if(v ==  tagsView){
            // Only the first tag opens a detail page; a moment without tags ignores the tap.
            if(bean != null){
                StatsReporter.reportClick(11214,"");
                List<DynamicBean.Tags> tags =  bean.getTags();
                if (tags != null && tags.size() >0){
                    DynamicBean.Tags tag = tags.get(0);
                    DynamicDetailActivity2.start(v.getContext(), tag.tag_id);
                }
            }

        }
        // Runs after every branch so analytics records each click, whether or not a branch handled
        // it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setMomentOnClickLisner(IntStateListener momentListener) {
        this.momentListener = momentListener;
    }


    /** Told the result of a like; the bar's result callbacks reach it as a LikeStateListener. */
    public interface MomentActionCallback extends LikeStateListener {
        /**
         * Called with the liked state that onStateChanged receives.
         */
        void onLikeResult(boolean success);

        @Override
        default void onStateChanged(boolean liked) {
            onLikeResult(liked);
        }
    }

    public void setSource(int source) {
        this.source = source;
    }
}
