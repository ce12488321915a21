/*
 * RecyclerView holder for a video banner card. The constructor looks up every child view once,
 * fixes the title size, wires the two label Groups to their member views and forces the item
 * height to the shared card height. Binding code then sets content directly on the public fields.
 * setStartMargin adjusts a child's start margin and skips the relayout when the margin is
 * unchanged.
 */
package com.beldetia.widget.banner.video;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.flash.FlashTextView;
import app.widget.FrescoImageView;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;
import app.widget.VideoLabelView;

import com.beldetia.homepage.view.card.BaseCard;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class BannerVideoHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_VALUE;

    public final FrescoImageView cover;
    public VideoLabelView playerView;
    public final SafeImageView sourceIcon;
    public final FlashTextView titleText;
    public final View bannerContent;
    public final LMTextView subtitleText;
    /**
     * overlayStub and progressStub are ViewStubs, so their content exists only after inflation.
     */
    public ViewStub overlayStub;
    public View divider;

    public final View actionArea;
    public View labelLayoutBg;
    public SafeImageView labelIcon2;
    public LMTextView labelText;
    public SafeImageView labelIcon;
    public View rightLabelContainer;

    public final Group labelGroup;
    public final SafeImageView leftLabelImage;
    public final TextView leftLabelText;
    public final ShapeImageView previewImage;
    public final View topLeftLabelBg;

    public RemoteImageView progressIcon;
    public ViewStub progressStub;
    public ShapeImageView bottomImage;
    public ShapeImageView secondaryImage;
    public ShapeImageView hotLabelImage;
    public SafeImageView extraIcon;

    static {
        DEFAULT_VALUE = 0;
    }

    public BannerVideoHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.dvf);
        playerView = itemView.findViewById(R.id.hbg);
        sourceIcon = itemView.findViewById(R.id.lwy);
        titleText = itemView.findViewById(R.id.ltc);
        // The size is in sp, the unit setTextSize(float) uses by default, and it overrides
        // whatever the layout declares.
        titleText.setTextSize(16);
        bannerContent = itemView.findViewById(R.id.lxx);
        subtitleText = itemView.findViewById(R.id.lxo);
        overlayStub = itemView.findViewById(R.id.hbv);
        divider = itemView.findViewById(R.id.zq);

        labelGroup = itemView.findViewById(R.id.fjq);
        leftLabelImage = itemView.findViewById(R.id.left_label_img);
        leftLabelText = itemView.findViewById(R.id.left_label_txt);
        previewImage = itemView.findViewById(R.id.eom);
        topLeftLabelBg = itemView.findViewById(R.id.top_left_label_layout_bg);

        actionArea = itemView.findViewById(R.id.hre);
        Group rightLabelGroup = itemView.findViewById(R.id.exd);
        // A Group toggles the visibility of its referenced views together. These IDs tie the right
        // label background and text to one switch, and the top-left background, image and text to
        // another.
        rightLabelGroup.setReferencedIds(new int[]{R.id.label_layout_bg, R.id.label_txt});
        labelGroup.setReferencedIds(new int[]{R.id.top_left_label_layout_bg, R.id.left_label_img, R.id.left_label_txt});
        rightLabelContainer = itemView.findViewById(R.id.exd);
        labelLayoutBg = itemView.findViewById(R.id.label_layout_bg);
        labelIcon = itemView.findViewById(R.id.exc);
        labelText = itemView.findViewById(R.id.label_txt);
        labelIcon2 = itemView.findViewById(R.id.label_img_2);
        progressStub = itemView.findViewById(R.id.jeg);
        bottomImage = itemView.findViewById(R.id.etg);
        hotLabelImage = itemView.findViewById(R.id.emd);

        // Every banner gets the same height from BaseCard.cardHeight. A fresh MATCH_PARENT by
        // WRAP_CONTENT params object is created only when the item has none, and its height is
        // then overwritten.
        final int bannerH = BaseCard.cardHeight;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = bannerH;
        itemView.setLayoutParams(params);
    }

    /**
     * Only ConstraintLayout children are changed and other views are left alone. setLayoutParams
     * runs only when the margin differs, which avoids a needless layout request.
     */
    public final void setStartMargin(View view, int margin) {
        if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams textLayoutParams =
                    (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (textLayoutParams.getMarginStart() != margin) {
                textLayoutParams.setMarginStart(margin);
                view.setLayoutParams(textLayoutParams);
            }
        }
    }
}
