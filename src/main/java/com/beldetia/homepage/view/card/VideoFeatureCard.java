/*
 * Binds one home-page entry to a video feature card. createViewHolder inflates the layout, and the
 * holder looks up its child views once. bindData fetches the entry list for the layout tag, takes
 * the entry at the adapter position and passes it to bindView. bindView takes the entry's first
 * child item and hands it to bindVideo, which chooses between the top-left operation label and the
 * player label, then binds the live label, preview, title, description, optional flash image and
 * icons. Holders are reused, so most views get their visibility set on both branches, and nothing
 * from the previous item carries over.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.AppUtils;
import app.util.ColorParser;
import app.util.DrawableFactory;
import app.util.LocaleUtils;
import app.flash.FlashTextView;
import app.chat3.PaintFactory;
import app.main.GameItem;
import app.navigation2.EntryListBuilder;
import app.cache4.PageEntry;
import app.res.ResourceProvider;
import app.flash2.FlashStyle;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.widget.FrescoImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.VideoLabelView;

import java.util.List;

/**
 * Reads its entries from HomePageDataMgr's shared home-page data and stores the bound entry in the
 * inherited entries field.
 */
public class VideoFeatureCard extends HomeCommonCard {
    public static final int DEFAULT_TYPE = 0; // 默认类型

    /**
     * Caches every child view that bindVideo touches, so each bind does no repeated findViewById
     * calls.
     */
    public static class VideoFeatureCardHolder extends HomeCommonCardHolder {
        public final FrescoImageView previewView;
        public final View extraView;
        public VideoLabelView videoPlayerView;
        public final SafeImageView coverView;
        public final FlashTextView titleView;
        public final LMTextView appLabel;
        public View backgroundView;

        /**
         * The stub starts uninflated and flashImage stays null until bindVideo first binds an item
         * that has a flash image.
         */
        public ViewStub stubView;
        public SafeImageView flashImage;

        public final Group labelGroup;
        public final SafeImageView leftLabelImage;
        public final TextView leftLabelText;
        public final ShapeImageView topLeftIcon;
        public final View topLeftLabelBg;

        public final View bottomBg;
        public final View labelLayoutBg2;
        public final LMTextView labelText2;
        public final ShapeImageView labelImage;

        public final ShapeImageView extraIcon;
        public final ShapeImageView tagIcon;

        public VideoFeatureCardHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(R.id.dvf);
            extraView = itemView.findViewById(R.id.lxx);
            videoPlayerView = itemView.findViewById(R.id.hbg);
            coverView = itemView.findViewById(R.id.lwy);
            titleView = itemView.findViewById(R.id.ltc);
            // The title size is fixed here, once per holder, and no bind path changes it.
            titleView.setTextSize(16);
            appLabel = itemView.findViewById(R.id.lxo);
            stubView = itemView.findViewById(R.id.hbv);
            backgroundView = itemView.findViewById(R.id.zq);

            labelGroup = itemView.findViewById(R.id.fjq);
            leftLabelImage = itemView.findViewById(R.id.left_label_img);
            leftLabelText = itemView.findViewById(R.id.left_label_txt);

            topLeftIcon = itemView.findViewById(R.id.eom);
            topLeftLabelBg = itemView.findViewById(R.id.top_left_label_layout_bg);

            bottomBg = itemView.findViewById(R.id.hre);
            labelLayoutBg2 = itemView.findViewById(R.id.bcx);
            labelText2 = itemView.findViewById(R.id.bcz);
            labelImage = itemView.findViewById(R.id.bcy);

            extraIcon = itemView.findViewById(R.id.emd);
            // Group membership is set in code, so a visibility change on this group applies to the
            // label background and label text ids together.
            Group level = itemView.findViewById(R.id.exd);
            level.setReferencedIds(new int[]{R.id.label_layout_bg, R.id.label_txt});

            // Hiding or showing labelGroup hides or shows the top-left label background, image and
            // text as one unit.
            labelGroup.setReferencedIds(new int[]{R.id.top_left_label_layout_bg,
                    R.id.left_label_img, R.id.left_label_txt});

            tagIcon = itemView.findViewById(R.id.etg);


            // Storing the holder as the plain view tag is what lets bindView get it back with
            // getTag(). The keyed tag set in createViewHolder is kept separately.
            BaseCard.attachViewType(itemView, BaseCard.VIEW_TYPE);
            itemView.setTag(this);
        }
    }

    @Override
    public void bindView(final View itemView, PageEntry entries, final int position, final Context context) {
        // initCardView runs before the holder check, so it runs even when the tag is not this
        // card's holder.
        initCardView(itemView);
        Object holder = itemView.getTag();
        // Ignores views whose tag is not a VideoFeatureCardHolder, such as views inflated by
        // another card type.
        if (null != holder && holder instanceof VideoFeatureCardHolder) {
            final VideoFeatureCardHolder viewHolder = (VideoFeatureCardHolder) holder;
            this.entries = entries;
            // Only the first child is shown. If children is null or empty, the view keeps the
            // previous item's content and click listener.
            if (entries.children != null && entries.children.size() > 0) {
                final GameItem item = entries.children.get(0);
                bindVideo(viewHolder, item, position);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The capture is taken at click time, so it reflects whatever the preview
                        // shows at that moment.
                        Bitmap bitmap = viewHolder.previewView.getCapture();
                        // The capture and item reach the host only when a listener has
                        // been set. The click is tracked either way.
                        if (null != listener) {
                            listener.onItemCaptured(item, bitmap, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, int position, Context context, String layoutTag) {
        // A missing holder, item view or context leaves the view untouched.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        List entries;
        // The layout tag "1" uses the getEntries overload that also takes EntryListBuilder.class.
        // Every other tag uses the plain overload.
        String type = String.valueOf(1);
        if (layoutTag.equals(type)) {
            entries = HomePageDataMgr.SingletonHolder.INSTANCE.getEntries(HomePageDataMgr.DataType.HOME_PAGE,
                    layoutTag, EntryListBuilder.class);
        } else {
            entries = HomePageDataMgr.SingletonHolder.INSTANCE.getEntries(HomePageDataMgr.DataType.HOME_PAGE, layoutTag);
        }
        int size = entries.size();
        // This accepts only valid indices. With size 3, positions 0 to 2 bind, and -1 or 3 do
        // nothing, including no exposure report.
        if (position >= 0 && position <= (size - 1)) {
            PageEntry pageEntries = (PageEntry) entries.get(position);
            bindView(holder.itemView, pageEntries, position, context);
            // Exposure is reported after binding, once for each bindData call.
            reportExpose(layoutTag, pageEntries, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String layoutTag) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.bel, parent, false);
        // The keyed tag R.id.ahw records the card that created the view. It does not clash with
        // the plain tag the holder sets.
        itemView.setTag(R.id.ahw, this);
        return new VideoFeatureCardHolder(itemView);
    }

    /**
     * 设置左间距
     */
    public final void setStartMargin(View view, int margin) {
        // This does nothing for views not laid out by ConstraintLayout.
        if (!(view.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // setLayoutParams triggers a new layout pass, so it is called only when the margin
        // actually changes.
        if (params.getMarginStart() != margin) {
            params.setMarginStart(margin);
            view.setLayoutParams(params);
        }
    }

    public void bindVideo(final VideoFeatureCardHolder holder, GameItem item, int position) {
        GameItem.LabelInfo labelInfo = item.getLabelInfo();
        GameItem.LabelInfo operationTags = item.getOperationLabelInfo();

        // Only a valid label of type 3 switches the card from the player label to the top-left
        // label group. Every other case takes the bindLabel path below.
        if (labelInfo != null && labelInfo.isStyleValid() && labelInfo.labelStyle == 3) {
            holder.videoPlayerView.setVisibility(View.GONE);
            holder.labelGroup.setVisibility(View.VISIBLE);

            if (labelInfo.isStyleValid()) {
                // The inherited label views are hidden first, so only the branches below decide
                // what is shown.
                holder.labelLayout.setVisibility(View.GONE);
                holder.labelIcon.setVisibility(View.GONE);
                holder.labelTagIcon.setVisibility(View.GONE);

                if (labelInfo.labelStyle == 3) {
                    // The default tag icon appears whenever its URL exists, even if the group is
                    // hidden again because there is no background colour.
                    if (!TextUtils.isEmpty(labelInfo.markTag)) {
                        holder.labelTagIcon.setVisibility(View.VISIBLE);
                        holder.labelTagIcon.loadUrlWithFallback(labelInfo.markTag, 0);
                    }
                    // With no background colour, the label group is dropped and the player label
                    // comes back. A visible tag icon then sits flush with a start margin of 0.
                    if (TextUtils.isEmpty(labelInfo.color)) {
                        holder.labelGroup.setVisibility(View.GONE);
                        holder.videoPlayerView.setVisibility(View.VISIBLE);
                        if (holder.labelTagIcon.getVisibility() == View.VISIBLE) {
                            setStartMargin(holder.labelTagIcon, 0);
                        }
                    } else {
                        // The corner radius is 6dp in both normal and compact mode.
                        float radius = ScreenUtils.dpToPixelsRounded(6);
                        if (CommonsSDK.isCompactMode()) {
                            radius = ScreenUtils.dpToPixelsRounded(6);
                        }

                        // All four corners use the same radius, and the gradient is built from the
                        // label's bgColor string.
                        holder.topLeftLabelBg.setBackground(
                                DrawableFactory.createGradient(radius, radius, radius, radius, labelInfo.color));

                        if (TextUtils.isEmpty(labelInfo.iconTag)) {
                            holder.leftLabelImage.setVisibility(View.GONE);
                        } else {
                            holder.leftLabelImage.setVisibility(View.VISIBLE);
                            holder.leftLabelImage.loadUrlWithFallback(labelInfo.iconTag, R.drawable.elv);
                        }

                        if (TextUtils.isEmpty(labelInfo.text)) {
                            holder.leftLabelText.setVisibility(View.GONE);
                        } else {
                            holder.leftLabelText.setVisibility(View.VISIBLE);
                            holder.leftLabelText.setText(labelInfo.text);
                        }
                        // tagIconUrl takes priority. defaultTagIconUrl is used only when
                        // tagIconUrl is empty, and neither URL means no tag icon.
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

                        // The tag icon starts at 0 when it is the only visible piece. Example:
                        // empty imageUrl and text with a tagIconUrl gives margin 0. Adding the
                        // text "Hot" gives 6dp.
                        if (holder.leftLabelImage.getVisibility() == View.GONE &&
                                holder.leftLabelText.getVisibility() == View.GONE
                                && holder.labelTagIcon.getVisibility() == View.VISIBLE) {
                            setStartMargin(holder.labelTagIcon, 0);
                        } else {
                            setStartMargin(holder.labelTagIcon, ScreenUtils.dpToPixelsRounded(6));
                        }
                    }
                } else {
                    holder.labelGroup.setVisibility(View.GONE);
                    holder.videoPlayerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any other label state shows the player label and lets bindLabel render the ordinary
            // label.
            holder.videoPlayerView.setVisibility(View.VISIBLE);
            holder.labelGroup.setVisibility(View.GONE);
            bindLabel(item, holder);
        }

        int liveLabelType = item.liveLabelType;
        // The live label is bound only for a positive type, and only when the layout has
        // labelLayoutBg2.
        if (liveLabelType > 0 && null != holder.labelLayoutBg2) {
            boolean needBindContext;
            if (liveLabelType == 1) {
                holder.labelText2.setText(item.liveLabelText);
                // Each colour falls back to black when the string cannot be parsed, so a bad
                // server colour still draws.
                holder.labelText2.setTextColor(ColorParser.parseColorOrDefault(item.liveLabelTextColor, Color.BLACK));
                // The gradient runs left to right from liveLabelStartColor to liveLabelEndColor,
                // drawn as a rectangle.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{ColorParser.parseColorOrDefault(item.liveLabelStartColor, Color.BLACK),
                                ColorParser.parseColorOrDefault(item.liveLabelEndColor, Color.BLACK)});
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setCornerRadius(AppUtils.convertSize(6));
                holder.labelImage.setBackground(drawable);
                needBindContext = true;
            } else if (liveLabelType == 2 && !TextUtils.isEmpty(item.liveLabelImageUrl)
                    && null != holder.labelText2 && null != holder.labelImage) {
                holder.labelText2.setText(item.liveLabelImageText);
                holder.labelText2.setTextColor(ColorParser.parseColorOrDefault(item.liveLabelImageTextColor, Color.BLACK));
                View labelImage = holder.labelImage;
                String imageUrl = item.liveLabelImageUrl;
                // The URL is stored as the view's tag, then the view and URL are posted through
                // HandlerThreads together.
                if (null != labelImage && !TextUtils.isEmpty(imageUrl)) {
                    labelImage.setTag(imageUrl);
                    HandlerThreads.post(new androidx.media3.exoplayer.drm.i_2(this, imageUrl, labelImage, 9));
                }
                needBindContext = true;
            } else {
                if (null != holder.labelLayoutBg2) {
                    holder.labelLayoutBg2.setVisibility(View.GONE);
                }
                needBindContext = false;
            }
            // A bound live label takes precedence, so the top-left label group is hidden even if
            // the code above made it visible.
            if (needBindContext) {
                holder.labelGroup.setVisibility(View.GONE);
            }
        }

        if (operationTags != null) {
            // The operation label image loads asynchronously, and the listener gets this card and
            // the holder to apply the result. Without operation tags, the top-left icon is hidden
            // straight away.
            ImageUtils.load(operationTags.iconTag, -1, -1, new VideoFeatureImageListener(this, holder));
        } else {
            holder.topLeftIcon.setVisibility(View.GONE);
        }

        // spec.type is the position plus one, so position 0 sends 1. The timestamp marks when this
        // request was made.
        FrescoImageView.ImageSpec spec = PaintFactory.createSpec(holder.previewView, true);
        spec.url = getUrl(item);
        spec.type = position + 1;
        spec.timestamp = System.currentTimeMillis();

        // The visibility flag is set before loading starts, so the load request sees the current
        // on-screen state.
        holder.previewView.setIsVisibleToUser(isVisibleToUser());
        holder.previewView.setSource(1);
        holder.previewView.loadImageWithRequest(spec, new VideoFeatureEventListener(this));

        // The title icon view shows only when the item has a titleIconUrl.
        if (TextUtils.isEmpty(item.titleIconUrl)) {
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.coverView.setIsVisibleToUser(isVisibleToUser());
            holder.coverView.loadUrlWithFallback(item.titleIconUrl, 0);
        }
        if (item.showExtraMark()) {
            holder.extraView.setVisibility(View.VISIBLE);
        } else {
            holder.extraView.setVisibility(View.GONE);
        }

        if (holder.titleView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) holder.titleView.getLayoutParams();
            // The title gets an 8dp start margin when the cover icon is hidden, and 1dp when it
            // sits next to the icon.
            int marginStart = holder.coverView.getVisibility() == View.GONE ? 8 : 1;
            layoutParams.setMarginStart(ScreenUtils.dpToPixelsRounded(marginStart));
            holder.titleView.setLayoutParams(layoutParams);
        }
        holder.titleView.setText(item.title);
        // Uses the title flash style from titleFlashInfo.payInfo when present, and otherwise
        // opaque white.
        holder.titleView.setFlashConfigWithFallback(FlashStyle.ofBra
                (item.titleFlashInfo != null ? item.titleFlashInfo.payInfo : null), FlashStyle.ofColor(0xFFFFFFFF, true));
        holder.videoPlayerView.setFrom(1);
        holder.videoPlayerView.setVideoDataInfo(item);
        if (TextUtils.isEmpty(item.description)) {
            holder.appLabel.setVisibility(View.GONE);
        } else {
            holder.appLabel.setVisibility(View.VISIBLE);
            holder.appLabel.setAppText(item.description);
        }
        if (item.hasFlashImage()) {
            // A ViewStub can be inflated only once. The non-null flashImage after the first
            // inflate is what stops a second call.
            if (null != holder.stubView && null == holder.flashImage) {
                holder.stubView.inflate();
                holder.flashImage = (SafeImageView) holder.itemView.findViewById(R.id.dsi);
            }

            if (null != holder.flashImage) {
                holder.flashImage.setVisibility(View.VISIBLE);
                float radius = ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.kp);
                holder.flashImage.setCornerRadii(radius, radius, radius, radius);
                holder.flashImage.loadUrlWithFallback(item.flashImageUrl, 0);
                // In flash mode the description label shows the title, and the title view shows
                // flashTitle in plain white, replacing what was set above.
                holder.appLabel.setAppText(item.title);
                holder.titleView.setText(item.flashTitle);
                holder.titleView.setFlashConfig(new FlashStyle(new int[]{Color.WHITE}, true, 0, 0, null, null));
                // The card background is cleared and the bottom shade hidden so the flash image
                // shows unobscured.
                holder.backgroundView.setBackgroundResource(0);
                holder.bottomBg.setVisibility(View.GONE);
                // In right-to-left layouts, flash mode also hides the player label.
                if (LocaleUtils.isRtlLayout()) {
                    holder.videoPlayerView.setVisibility(View.GONE);
                }
            }
        } else {
            // The normal background and bottom shade are restored only if a flash image was ever
            // inflated on this holder. Otherwise the layout defaults are still in place.
            if (null != holder.flashImage) {
                holder.flashImage.setVisibility(View.GONE);
                holder.backgroundView.setBackgroundResource(R.drawable.fpq);
                holder.bottomBg.setVisibility(View.VISIBLE);
            }
        }

        // bindCardImage runs after the flash branch, so it sees the final visibility set above.
        bindCardImage(item, holder);

        if (!TextUtils.isEmpty(item.tagIconUrl)) {
            holder.tagIcon.loadImage(item.tagIconUrl, 0);
            holder.tagIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
        }

        // The extra icon shows only when hotLabel yields a non-empty URL for these arguments.
        final String url = item.hotLabel.access_hot_label_capture("", 1);
        if (TextUtils.isEmpty(url)) {
            holder.extraIcon.setVisibility(View.GONE);
        } else {
            holder.extraIcon.setVisibility(View.VISIBLE);
            holder.extraIcon.loadImage(url, 0);
        }
    }
}
