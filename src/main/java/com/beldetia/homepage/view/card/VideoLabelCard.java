/*
 * Binds one home-page feed entry to a video card, which can carry a coloured corner label, a
 * secondary label image, a bonus image and a bottom label. onBind looks up the entry for a
 * position in HomePageDataMgr, calls bindView, then calls bindData. bindView reads the entry's
 * first child GameItem and sets every view in the holder from it. createViewHolder inflates the
 * layout and builds VideoFeatureCardHolder, which stores itself as the root view's plain tag;
 * bindView reads that tag back and stops if it is missing. Holders are recycled, so most views are
 * shown or hidden explicitly on every bind.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.flash.FlashTextView;
import app.flash2.FlashStyle;
import app.main.GameItem;
import app.util.DrawableFactory;
import app.util.LocaleUtils;
import app.util3.ScreenUtils;
import app.core3.AppManager;
import app.cache4.PageEntry;
import app.chat3.PaintFactory;
import app.widget.FrescoImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/** @Description VideoLabelCard 视频卡片(有标） */
public class VideoLabelCard extends HomeCommonCard {

  @Override
  public void bindView(View view, PageEntry entry, int position, final Context context) {
    initView(view);
    Object tag = view.getTag();
    // The plain tag is set only by VideoFeatureCardHolder's constructor, so a view inflated by
    // another card type fails this check and is left unchanged.
    if (tag == null || !(tag instanceof VideoFeatureCardHolder)) {
      return;
    }

    final VideoFeatureCardHolder holder = (VideoFeatureCardHolder) tag;
    // The entry is stored before the children check, so the card keeps it even when nothing is
    // drawn.
    this.entries = entry;
    ArrayList<GameItem> items = entry.children;
    // Only the first child is shown. An entry with no children returns here and leaves the
    // holder's views as the previous bind left them.
    if (items == null || items.size() <= 0) {
      return;
    }
    final GameItem item = entry.children.get(0);
    final GameItem.LabelInfo labelInfo = item.getLabelInfo();
    GameItem.LabelInfo labelInfoAlt = item.getLabelInfoAlt();
    // The coloured corner label is used only when label info exists, is valid and has style 3. In
    // every other case videoView is shown instead and bindLabel fills the label.
    if (labelInfo == null
        || !labelInfo.isStyleValid()
        || 3 != labelInfo.labelStyle) {
      holder.videoView.setVisibility(View.VISIBLE);
      holder.labelGroup.setVisibility(View.GONE);
      bindLabel(item, holder);
    } else {
      holder.videoView.setVisibility(View.GONE);
      holder.labelGroup.setVisibility(View.VISIBLE);
      if (labelInfo.isStyleValid()) {
        holder.labelLayout.setVisibility(View.GONE);
        holder.labelIcon.setVisibility(View.GONE);
        holder.labelTagIcon.setVisibility(View.GONE);
        if (3 == labelInfo.labelStyle) {
          if (!TextUtils.isEmpty(labelInfo.markTag)) {
            holder.labelTagIcon.setVisibility(View.VISIBLE);
            holder.labelTagIcon.loadUrlWithFallback(labelInfo.markTag, 0);
          }
          // Without a colour the corner label group is dropped and videoView comes back, even
          // though a markTag icon may already have been made visible just above.
          if (TextUtils.isEmpty(labelInfo.color)) {
            holder.labelGroup.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
          } else {
            // radiusBig differs from radiusSmall only on tablets (6 dp against 4 dp). On phones
            // both are 4 dp, so the start-aligned shapes end up with equal corners.
            float radiusSmall = ScreenUtils.dpToPixelsRounded(4);
            float radiusBig;
            if (CommonsSDK.isTablet()) {
              radiusBig = ScreenUtils.dpToPixelsRounded(6);
            } else {
              radiusBig = ScreenUtils.dpToPixelsRounded(4);
            }

            // The four radii passed to createGradient mirror between RTL and LTR. Start-aligned
            // uses small,big,small,big in RTL and big,small,big,small otherwise. End-aligned
            // rounds one corner: the third argument in RTL, the fourth otherwise. The default case
            // rounds three corners with big and one with small, with the first two arguments
            // swapped for RTL.
            if (CommonsSDK.isStartAligned()) {
              if (LocaleUtils.isRtlLayout()) {
                holder.topLeftLabelBg.setBackground(
                    DrawableFactory.createGradient(
                        radiusSmall, radiusBig, radiusSmall, radiusBig, labelInfo.color));
              } else {
                holder.topLeftLabelBg.setBackground(
                    DrawableFactory.createGradient(
                        radiusBig, radiusSmall, radiusBig, radiusSmall, labelInfo.color));
              }
            } else if (CommonsSDK.isEndAligned()) {
              if (LocaleUtils.isRtlLayout()) {
                holder.topLeftLabelBg.setBackground(
                    DrawableFactory.createGradient(0, 0, radiusBig, 0, labelInfo.color));
              } else {
                holder.topLeftLabelBg.setBackground(
                    DrawableFactory.createGradient(0, 0, 0, radiusBig, labelInfo.color));
              }
            } else {
              if (LocaleUtils.isRtlLayout()) {
                holder.topLeftLabelBg.setBackground(
                    DrawableFactory.createGradient(
                        radiusBig, radiusSmall, radiusBig, radiusBig, labelInfo.color));
              } else {
                holder.topLeftLabelBg.setBackground(
                    DrawableFactory.createGradient(
                        radiusSmall, radiusBig, radiusBig, radiusBig, labelInfo.color));
              }
            }

            // Here labelInfo.text is used as an image source for leftLabelImage, with
            // R.drawable.elv as the fallback. subText is the only text shown in the label.
            if (TextUtils.isEmpty(labelInfo.text)) {
              holder.leftLabelImage.setVisibility(View.GONE);
            } else {
              holder.leftLabelImage.setVisibility(View.VISIBLE);
              holder.leftLabelImage.loadUrlWithFallback(labelInfo.text, R.drawable.elv);
            }

            if (TextUtils.isEmpty(labelInfo.subText)) {
              holder.leftLabelText.setVisibility(View.GONE);
            } else {
              holder.leftLabelText.setVisibility(View.VISIBLE);
              holder.leftLabelText.setText(labelInfo.subText);
            }
            // extraTag takes priority over markTag for labelTagIcon. markTag is used only when
            // extraTag is empty, and with neither set the icon stays hidden.
            if (TextUtils.isEmpty(labelInfo.extraTag)) {
              holder.labelTagIcon.setVisibility(View.GONE);
              if (!TextUtils.isEmpty(labelInfo.markTag)) {
                holder.labelTagIcon.setVisibility(View.VISIBLE);
                holder.labelTagIcon.loadUrlWithFallback(labelInfo.markTag, 0);
              }
            } else {
              holder.labelTagIcon.setVisibility(View.VISIBLE);
              holder.labelTagIcon.loadUrlWithFallback(labelInfo.extraTag, 0);
            }
          }

        } else {
          holder.labelGroup.setVisibility(View.GONE);
          holder.videoView.setVisibility(View.VISIBLE);
        }
      }
    }

    // The alternate label's text is passed to ImageUtils as the image source, with no size limit
    // (-1, -1), and the listener receives this card and the holder. With no alternate label the
    // secondary view is hidden, so a recycled holder does not keep an old image.
    if (labelInfoAlt != null) {
      ImageUtils.loadImageWithSize(
          labelInfoAlt.text, -1, -1, new VideoLabelImageListener(this, holder));
    } else {
      holder.secondaryLabel.setVisibility(View.GONE);
    }

    // The spec's type is the 1-based position (position 0 gives 1) and its timestamp is the bind
    // time. Visibility to the user is passed to the player before the load starts.
    FrescoImageView.ImageSpec spec = PaintFactory.createSpec(holder.videoPlayer, true);
    spec.url = BaseCard.sourceOf(item);
    spec.type = position + 1;
    spec.timestamp = System.currentTimeMillis();
    holder.videoPlayer.setIsVisibleToUser(this.isVisibleToUser());
    holder.videoPlayer.setSource(1);
    holder.videoPlayer.loadImageWithRequest(spec, new VideoLabelEventListener(this));

    if (TextUtils.isEmpty(item.coverUrl)) {
      holder.coverImage.setVisibility(View.GONE);
    } else {
      holder.coverImage.setVisibility(View.VISIBLE);
      holder.coverImage.setIsVisibleToUser(this.isVisibleToUser());
      holder.coverImage.loadUrlWithFallback(item.coverUrl, 0);
    }

    // The title's start margin depends on the cover state decided just above: 8 dp when the cover
    // is hidden, 1 dp when it is shown. This block must therefore run after the cover branch.
    if (holder.titleText.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) holder.titleText.getLayoutParams();
      params.setMarginStart(
          ScreenUtils.dpToPixelsRounded(holder.coverImage.getVisibility() == View.GONE ? 8 : 1));
      holder.titleText.setLayoutParams(params);
    }
    holder.titleText.setText(item.title);
    // The flash style comes from the item's profile pay info when a profile exists. A plain white
    // style is passed as the fallback.
    holder.titleText.setFlashConfigWithFallback(
        FlashStyle.ofBra(item.profileInfo != null ? item.profileInfo.payInfo : null),
        FlashStyle.ofColor(Color.WHITE, true));
    holder.videoView.setFrom(1);
    holder.videoView.setVideoDataInfo(item);
    if (item.hasBonus()) {
      // The ViewStub is inflated only once per holder. After inflation inflatedImage is set, so
      // later binds skip inflate(), which a stub cannot repeat once it has been replaced in its
      // parent.
      if (holder.stubLayout != null && holder.inflatedImage == null) {
        holder.stubLayout.inflate();
        holder.inflatedImage = holder.itemView.findViewById(R.id.dsi);
      }
      if (holder.inflatedImage != null) {
        holder.inflatedImage.setVisibility(View.VISIBLE);
        // The same dimension resource R.dimen.kp gives the radius for all four corners of the
        // bonus image.
        float radius =
            AppManager.application
                .getResources()
                .getDimensionPixelSize(R.dimen.kp);
        holder.inflatedImage.setCornerRadii(radius, radius, radius, radius);
        holder.inflatedImage.loadUrlWithFallback(item.extraImageUrl, 0);
        // With a bonus the texts swap: subtitleText shows the title, and titleText shows the
        // subtitle with a plain white FlashStyle. These calls overwrite the text and style set
        // above, so they must stay after them.
        holder.subtitleText.setAppText(item.title);
        holder.titleText.setText(item.subtitle);
        holder.titleText.setFlashConfig(
            new FlashStyle(new int[] {Color.WHITE}, true, 0, 0, null, null));
        holder.labelBackground.setBackgroundResource(0);
        holder.placeholderView.setVisibility(View.GONE);
        // Only in RTL layouts does the bonus case also hide videoView.
        if (LocaleUtils.isRtlLayout()) {
          holder.videoView.setVisibility(View.GONE);
        }
      }
    } else {
      // This restores the non-bonus look on a holder that showed a bonus image before. If the stub
      // was never inflated in this holder, there is nothing to undo.
      if (holder.inflatedImage != null) {
        holder.inflatedImage.setVisibility(View.GONE);
        holder.labelBackground.setBackgroundResource(com.plusme.live.R.drawable.fpq);
        holder.placeholderView.setVisibility(View.VISIBLE);
      }
    }
    bindCardImage(item, holder);
    // bottomText is loaded as an image source into bottomLabel, with no fallback resource.
    if (!TextUtils.isEmpty(item.bottomText)) {
      holder.bottomLabel.loadImage(item.bottomText, 0);
      holder.bottomLabel.setVisibility(View.VISIBLE);
    } else {
      holder.bottomLabel.setVisibility(View.GONE);
    }
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View view) {
            // The frame is captured from the player when the card is clicked, not when it is
            // bound. It is passed, with the item and its position, to the card's listener when one
            // is set. The click is reported to Sensors tracking either way.
            Bitmap b = holder.videoPlayer.getCapture();
            if (VideoLabelCard.this.listener != null) {
              VideoLabelCard.this.listener.onItemCaptured(item, b, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        });
  }

  @Override
  public void onBind(
      RecyclerView.ViewHolder holder, int pos, final Context context, String key) {
    if (holder == null || holder.itemView == null || context == null) {
      return;
    }

    int count =
        HomePageDataMgr.SingletonHolder.instance
            .getPageList(HomePageDataMgr.DataType.HOME_PAGE, key)
            .size();
    // This bounds check runs against the current HOME_PAGE list for the key. With 5 entries only
    // positions 0 to 4 pass, and an empty list rejects every position.
    if (pos < 0 || pos > count - 1) {
      return;
    }
    final PageEntry entry =
        (PageEntry)
            HomePageDataMgr.SingletonHolder.instance
                .getPageList(HomePageDataMgr.DataType.HOME_PAGE, key)
                .get(pos);
    // The views are bound first; bindData then receives the same key, entry and position.
    this.bindView(holder.itemView, entry, pos, context);
    this.bindData(key, entry, pos);
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(
      ViewGroup parent, int viewType, final Context context, String key) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.bep, parent, false);
    // The card is stored under the R.id.ahw keyed tag, while the holder constructor takes the
    // plain tag, so the two do not overwrite each other.
    view.setTag(R.id.ahw, this);
    VideoFeatureCardHolder holder = new VideoFeatureCardHolder(view);
    return holder;
  }

  /**
   * Holds the views that bindView fills. inflatedImage stays null until bindView inflates the
   * bonus stub for an item that has a bonus.
   */
  public static class VideoFeatureCardHolder extends HomeCommonCard.HomeCommonCardHolder {
    public final FrescoImageView videoPlayer;
    public VideoLabelView videoView;
    public final SafeImageView coverImage;
    public final FlashTextView titleText;
    public final LMTextView subtitleText;
    public ViewStub stubLayout;
    public SafeImageView inflatedImage;
    public View labelBackground;
    public final Group labelGroup;
    public final SafeImageView leftLabelImage;
    public final TextView leftLabelText;
    public final ShapeImageView secondaryLabel;
    public final View topLeftLabelBg;
    public final View placeholderView;
    public final ShapeImageView bottomLabel;

    public VideoFeatureCardHolder(View itemView) {
      super(itemView);
      this.videoPlayer = itemView.findViewById(R.id.dvf);
      this.videoView = (VideoLabelView) itemView.findViewById(R.id.hbg);
      this.coverImage = itemView.findViewById(R.id.lwy);
      this.titleText = itemView.findViewById(R.id.ltc);
      this.titleText.setTextSize(16);
      this.subtitleText = itemView.findViewById(R.id.lxo);
      this.stubLayout = itemView.findViewById(R.id.hbv);
      this.labelBackground = itemView.findViewById(R.id.zq);
      this.labelGroup = itemView.findViewById(R.id.fjq);
      this.leftLabelImage = itemView.findViewById(R.id.left_label_img);
      this.leftLabelText = itemView.findViewById(R.id.left_label_txt);
      this.secondaryLabel = itemView.findViewById(R.id.eom);
      this.topLeftLabelBg = itemView.findViewById(R.id.top_left_label_layout_bg);
      this.placeholderView = itemView.findViewById(R.id.hre);
      // A ConstraintLayout Group applies its visibility to the views whose ids it references.
      // labelGroup covers the top-left background, the left image and the left text, so bindView
      // shows or hides all three with one call. The exd group is configured here but not kept in a
      // field.
      Group group = itemView.findViewById(R.id.exd);
      group.setReferencedIds(new int[] {R.id.label_layout_bg, R.id.label_txt});
      this.labelGroup.setReferencedIds(new int[] {R.id.top_left_label_layout_bg, R.id.left_label_img, R.id.left_label_txt});
      this.bottomLabel = itemView.findViewById(R.id.etg);
      applyTag(itemView, BaseCard.LABEL_TYPE);
      // bindView depends on this plain tag to get back the holder from the bound view.
      itemView.setTag(this);
    }
  }
}
