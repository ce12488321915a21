/*
 * Binds one CallSession onto a card that plays a preview image, shows a cover, title, app text,
 * info strip and optional badge, tag and label images. The constructor inflates the layout and
 * caches its views, and bindVideo is then called for each item, resetting visibility each time so
 * a reused card does not keep an earlier item's state. The badge and tag views come from ViewStubs
 * and are inflated only the first time they are needed. Load results and clicks go out through
 * videoCardListener, and pageShowListener decides whether images load as visible.
 */
package go;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.widget.FrescoImageView;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.VideoLabelView;

import app.flash.FlashTextView;

import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import session.CallSession;

import app.media2.ResultCallback;

import homepage.cards.CardListener;
import homepage.cards.PageVisibilityChecker;

import app.chat3.PaintFactory;

import app.util.LocaleUtils;

import app.res.ResourceProvider;

import app.flash2.FlashStyle;

import app.util3.ScreenUtils;

/**
 * 视频卡片view
 */
public class VideoCardView extends FrameLayout {

    public FrescoImageView videoPlayer;
    public VideoLabelView videoInfoView;
    public SafeImageView coverImage;
    public FlashTextView titleView;
    public LMTextView appTextView;
    public SafeImageView badgeImage;
    public RemoteImageView tagView;
    public ShapeImageView labelTag;
    public ViewStub badgeStub, tagStub;
    public View background;
    public Group labelGroup;
    public View topLeftLabelBg;
    public View highlightView;
    public View labelLayout;
    public View labelBg;

    public CardListener videoCardListener;
    /**
     * The default reports the page as always showing. A null set later through the setter is also
     * treated as showing.
     */
    public PageVisibilityChecker pageShowListener = new PageVisibilityChecker() {
        @Override
        public boolean isVisible() {
            return true;
        }
    };

    public VideoCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        LayoutInflater.from(context).inflate(R.layout.cru, this, true);

        videoPlayer = (FrescoImageView) findViewById(R.id.dvf);
        videoInfoView = (VideoLabelView) findViewById(R.id.hbg);
        coverImage = (SafeImageView) findViewById(R.id.lwy);
        titleView = (FlashTextView) findViewById(R.id.ltc);
        titleView.setTextSize(14.0F);
        appTextView = (LMTextView) findViewById(R.id.lxo);
        badgeStub = (ViewStub) findViewById(R.id.hbv);
        background = findViewById(R.id.zq);

        labelGroup = findViewById(R.id.fjq);
        SafeImageView leftLabelImage = (SafeImageView) findViewById(R.id.left_label_img);
        TextView leftLabelText = (TextView) findViewById(R.id.left_label_txt);

        ShapeImageView imgTLabelBg = (ShapeImageView) findViewById(R.id.eom);
        topLeftLabelBg = findViewById(R.id.top_left_label_layout_bg);

        highlightView = findViewById(R.id.hre);

        // The label background and label text views are joined in one Group, so that Group's
        // visibility controls both views together.
        Group labelGroupBg = findViewById(R.id.exd);
        labelGroupBg.setReferencedIds(new int[]{R.id.label_layout_bg, R.id.label_txt});

        labelGroup.setReferencedIds(new int[]{R.id.top_left_label_layout_bg, R.id.left_label_img, R.id.left_label_txt});
        // This is the same exd view configured as a Group just above.
        labelLayout = findViewById(R.id.exd);
        labelBg = findViewById(R.id.label_layout_bg);
        SafeImageView labelImage = findViewById(R.id.exc);
        LMTextView labelTxt = findViewById(R.id.label_txt);
        SafeImageView labelImage2 = findViewById(R.id.label_img_2);

        tagStub = (ViewStub) findViewById(R.id.jeg);
        labelTag = findViewById(R.id.etg);
    }

    private void setLabelBackground(Drawable d) {
        labelBg.setBackground(d);
    }

    public void bindVideo(final CallSession video, final int index) {
        // The top-left label group is hidden and the info strip is shown on every bind. This
        // restores the info strip after a bonus item hid it in RTL layouts.
        labelGroup.setVisibility(GONE);
        videoInfoView.setVisibility(VISIBLE);

        FrescoImageView.ImageSpec imageSpec = PaintFactory.createImageSpec(videoPlayer, true);
        imageSpec.url = BaseCard.getVideoUrl(video);
        // The type is one-based, so index 0 gives type 1.
        imageSpec.type = index + 1;
        imageSpec.timestamp = System.currentTimeMillis();
        //设置是否可见
        videoPlayer.setIsVisibleToUser(pageShowListener == null ? true : pageShowListener.isVisible());
        videoPlayer.setSource(1);
        videoPlayer.loadImageWithRequest(imageSpec, new ResultCallback() {
            @Override
            public void onResult(int err, Object msg) {
                // Only err == 1 is forwarded, with msg cast to an ImageSpec. Other codes are
                // dropped.
                if (err == 1) {
                    FrescoImageView.ImageSpec spec = (FrescoImageView.ImageSpec) msg;
                    if (videoCardListener != null) {
                        videoCardListener.onStateChanged(spec);
                    }
                }
            }
        });
        if (TextUtils.isEmpty(video.coverUrl)) {
            coverImage.setVisibility(GONE);
        } else {
            coverImage.setVisibility(VISIBLE);
            coverImage.setIsVisibleToUser(pageShowListener == null ? true : pageShowListener.isVisible());
            coverImage.loadUrlWithFallback(video.coverUrl, 0);
        }

        if (titleView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            // The title sits 8dp from its start when there is no cover and 1dp when the cover is
            // shown. This depends on the cover visibility just set above.
            layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(coverImage.getVisibility() == GONE ? 8.0F : 1.0F));
            titleView.setLayoutParams(layoutParams);
        }

        titleView.setText(video.title);

        // Pay info is null when responseInfo is missing. The fallback style uses -1, which is
        // opaque white as an ARGB int.
        titleView.setFlashConfigWithFallback(FlashStyle.ofBra(video.responseInfo != null ? video.responseInfo.payInfo : null), FlashStyle.ofColor(-1, true));

        videoInfoView.setFrom(1);
        videoInfoView.setVideoDataInfo(video);
        if (TextUtils.isEmpty(video.appText)) {
            appTextView.setVisibility(GONE);
        } else {
            appTextView.setVisibility(VISIBLE);
            appTextView.setAppText(video.appText);
        }

        // A bonus item reuses the title and app text views. The app text shows the title and the
        // title shows badgeText, overriding the values set above. The card background and
        // highlight are also cleared.
        if (video.hasBonus()) {
            // badgeStub stays non-null after inflation, so the badgeImage null check alone keeps
            // the stub from being inflated twice.
            if (badgeStub != null && badgeImage == null) {
                badgeStub.inflate();
                badgeImage = (SafeImageView) findViewById(R.id.dsi);
            }
            if (badgeImage != null) {
                badgeImage.setVisibility(VISIBLE);
                float cornerRadius = ResourceProvider.getInstance().getDimension(R.dimen.kp);
                badgeImage.setCornerRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
                badgeImage.loadUrlWithFallback(video.badgeUrl, 0);
                appTextView.setAppText(video.title);
                titleView.setText(video.badgeText);
                titleView.setFlashConfig(new FlashStyle(new int[]{Color.WHITE}, true, 0, 0, null, null));
                background.setBackgroundResource(0);
                highlightView.setVisibility(GONE);
                if (LocaleUtils.isRtlLayout()) {
                    videoInfoView.setVisibility(GONE);
                }
            }
        } else {
            // Background and highlight are restored only if a badge was inflated before, because
            // only a bonus bind can have removed them.
            if (badgeImage != null) {
                badgeImage.setVisibility(GONE);
                background.setBackgroundResource(R.drawable.fpq);
                highlightView.setVisibility(VISIBLE);
            }
        }
        // The tag is shown only for non-bonus items that have a tag URL while tags are enabled. It
        // is inflated lazily in the same way as the badge.
        if (TextUtils.isEmpty(video.tagUrl) || !CommonsSDK.isTagEnabled() || video.hasBonus()) {
            if (tagView != null) {
                tagView.setVisibility(GONE);
            }
        } else {
            if (tagStub != null && tagView == null) {
                tagStub.inflate();
                tagView = (RemoteImageView) findViewById(R.id.jef);
            }
            if (tagView != null) {
                tagView.setVisibility(VISIBLE);
                tagView.loadImage(video.tagUrl, 0);
            }
        }

        // Each bind replaces the click listener, so the click always reports this bind's video and
        // index. It also sends the frame the player currently holds.
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bitmap capture = videoPlayer.getCapture();
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (videoCardListener != null) {
                    videoCardListener.onItemCaptured(video, capture, index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // labelTag is looked up directly in the constructor, not from a stub, so it is hidden here
        // whenever the item has no label URL.
        if (!TextUtils.isEmpty(video.labelUrl)) {
            labelTag.loadImage(video.labelUrl, 0);
            labelTag.setVisibility(VISIBLE);
        } else {
            labelTag.setVisibility(GONE);
        }
    }

    /**
     * Both the image-load callback and the click handler read this field when they fire, not when
     * bindVideo runs.
     */
    public void setOnVideoCardListener(CardListener videoCardListener) {
        this.videoCardListener = videoCardListener;
    }

    /**
     * 设置页面可见监听
     */
    public void setPageShowListener(PageVisibilityChecker pageShowListener) {
        // Passing null makes later binds treat the page as visible.
        this.pageShowListener = pageShowListener;
    }
}
