/*
 * Base class for home cards that share the label and card-image views held by
 * HomeCommonCardHolder. It provides two binding helpers. bindCardImage inflates the card image
 * stub the first time an item has a picture, then shows or hides it on later binds. bindLabel
 * picks one of three label layouts from the item's label info and sets visibility, background and
 * content for each. The holder finds the label views once in its constructor, but cardImage stays
 * null until bindCardImage inflates the stub, so a holder's image state depends on which items it
 * has bound before.
 */
package com.beldetia.homepage.view.card;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import app.main.GameItem;
import app.util3.ScreenUtils;
import app.chat3.PaintFactory;
import app.util.DrawableFactory;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class HomeCommonCard extends BaseCard {

    /**
     * Caches the label views once per item view; cardImage is deliberately left out of the
     * constructor lookup because it lives inside cardStub and does not exist until the stub is
     * inflated.
     */
    public static class HomeCommonCardHolder extends RecyclerView.ViewHolder {
        public View labelLayout;
        public View labelLayoutBg;
        public SafeImageView labelIcon;
        public LMTextView labelText;
        public SafeImageView labelTagIcon;
        /**
         * Placeholder for the card image; after inflate() it is replaced in the hierarchy, so it
         * is only used while cardImage is still null.
         */
        public ViewStub cardStub;
        /**
         * Null until bindCardImage inflates cardStub; a non-null value therefore means the stub
         * has already been inflated for this holder.
         */
        public RemoteImageView cardImage;

        public HomeCommonCardHolder(View view) {
            super(view);
            labelLayout = view.findViewById(R.id.exd);
            labelLayoutBg = view.findViewById(R.id.label_layout_bg);
            labelIcon = view.findViewById(R.id.exc);
            labelText = view.findViewById(R.id.label_txt);
            labelTagIcon = view.findViewById(R.id.label_img_2);
            cardStub = view.findViewById(R.id.jeg);
        }
    }

    /**
     * 绑定图片
     *
     * @param game   Game
     * @param holder holder
     */
    public void bindCardImage(GameItem game, HomeCommonCardHolder holder) {
        // No picture URL, or card images turned off through CommonsSDK, hides the image; if the
        // stub was never inflated there is nothing to hide, hence the null check.
        if (TextUtils.isEmpty(game.picUrl) || !CommonsSDK.isCardImageEnabled()) {
            if (holder.cardImage != null) {
                holder.cardImage.setVisibility(View.GONE);
            }
        } else {
            // A ViewStub can be inflated only once, so the cardImage null check keeps recycled
            // holders from inflating again; the inflated image is then found by R.id.jef under
            // itemView.
            if (holder.cardStub != null && holder.cardImage == null) {
                holder.cardStub.inflate();
                holder.cardImage = (RemoteImageView) holder.itemView.findViewById(R.id.jef);
            }
            // Checked again because the lookup after inflation can return null if the inflated
            // layout lacks R.id.jef.
            if (holder.cardImage != null) {
                holder.cardImage.setVisibility(View.VISIBLE);
                holder.cardImage.loadImage(game.picUrl, 0);
            }
        }
    }

    /**
     * Chooses the label from labelInfo.labelStyle: 1 is a solid rounded background with icon and
     * text, 2 shows only the tag icon outside labelLayout, 5 is a gradient background that needs
     * subText, and any other style, an invalid style or absent label info hides labelLayout,
     * labelIcon and labelTagIcon.
     */
    public void bindLabel(GameItem game, HomeCommonCardHolder viewHolder) {
        // These early returns leave every view as it was, so a recycled holder keeps the label of
        // the item it last showed.
        if (game == null || viewHolder == null) {
            return;
        }
        if (viewHolder.labelLayout == null
                || viewHolder.labelIcon == null || viewHolder.labelText == null
                || viewHolder.labelTagIcon == null) {
            return;
        }
        GameItem.LabelInfo labelInfo = game.getLabelInfo();
        // isStyleValid gates all three styles; a failing check takes the same hide path as a null
        // labelInfo.
        if (labelInfo != null && labelInfo.isStyleValid()) {
            if (labelInfo.labelStyle == 1) {
                viewHolder.labelLayout.setVisibility(View.VISIBLE);
                viewHolder.labelIcon.setVisibility(View.VISIBLE);
                viewHolder.labelTagIcon.setVisibility(View.GONE);
                // 设置背景色
                int headColor;
                try {
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on
                    // anything else; the broad catch sends any parse failure to the block below.
                    headColor = Color.parseColor(labelInfo.color);
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] encoded = {};
                    byte[] key = {-47, -7};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 9) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    headColor = Color.parseColor(new String(encoded, charset));
                }
                // The same rounded 8dp radius is used for all four corners; at a density of 2.0
                // this gives 16 pixels.
                float rad = ScreenUtils.dpToPixelsRounded(8.0F);

                Drawable drawable = DrawableFactory.createSolidRounded(rad, rad, rad, rad, headColor);
                viewHolder.labelLayoutBg.setBackground(drawable);

                // 设置文本
                if (TextUtils.isEmpty(labelInfo.text)) {
                    viewHolder.labelIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.labelIcon.setVisibility(View.VISIBLE);
                    viewHolder.labelIcon.setImageUrl(labelInfo.text, 0);
                }

                if (TextUtils.isEmpty(labelInfo.subText)) {
                    viewHolder.labelText.setVisibility(View.GONE);
                } else {
                    viewHolder.labelText.setVisibility(View.VISIBLE);
                    // subText reaches labelText through PaintFactory.appendText with a fresh
                    // StringBuilder and an empty second string, rather than a direct text setter.
                    PaintFactory.appendText(new StringBuilder(), labelInfo.subText, "", viewHolder.labelText);
                }

            } else if (labelInfo.labelStyle == 2) {
                viewHolder.labelLayout.setVisibility(View.GONE);
                viewHolder.labelIcon.setVisibility(View.GONE);
                if (TextUtils.isEmpty(labelInfo.text)) {
                    viewHolder.labelTagIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.labelTagIcon.setVisibility(View.VISIBLE);
                    viewHolder.labelTagIcon.setImageUrl(labelInfo.text, 0);
                }
            } else if (labelInfo.labelStyle == 5) {

                // Style 5 depends on subText: with no subText everything is hidden, even when text
                // holds an icon URL.
                if (TextUtils.isEmpty(labelInfo.subText)) {
                    viewHolder.labelLayout.setVisibility(View.GONE);
                    viewHolder.labelIcon.setVisibility(View.GONE);
                    viewHolder.labelTagIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.labelLayout.setVisibility(View.VISIBLE);
                    viewHolder.labelIcon.setVisibility(View.VISIBLE);
                    viewHolder.labelTagIcon.setVisibility(View.GONE);

                    // 设置背景色
                    String colors = null;
                    // labelInfo.color is kept as the gradient spec only when it contains the
                    // marker string built just below; otherwise colors stays null.
                    if (!TextUtils.isEmpty(labelInfo.color)) {
                        byte[] encoded = {-16};
                        byte[] key = {-36, 87};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 1) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        if (labelInfo.color.contains(new String(encoded, charset))) {
                            colors = labelInfo.color;
                        }
                    }
                    // A missing color, or one without the marker, is replaced by a built-in color
                    // string.
                    if (colors == null) {
                        byte[] encoded = {};
                        byte[] key = {33, 43};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 19) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            encoded[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        colors = new String(encoded, charset);
                    }

                    float rad = ScreenUtils.dpToPixelsRounded(8.0F);
                    // Unlike style 1, the gradient takes the colors as a string spec rather than a
                    // parsed int.
                    Drawable drawable = DrawableFactory.createGradient(rad, rad, rad, rad, colors);
                    viewHolder.labelLayoutBg.setBackground(drawable);

                    // 设置文本
                    if (TextUtils.isEmpty(labelInfo.text)) {
                        viewHolder.labelIcon.setVisibility(View.GONE);
                    } else {
                        viewHolder.labelIcon.setVisibility(View.VISIBLE);
                        viewHolder.labelIcon.setImageUrl(labelInfo.text, 0);
                    }

                    if (TextUtils.isEmpty(labelInfo.subText)) {
                        viewHolder.labelText.setVisibility(View.GONE);
                    } else {
                        viewHolder.labelText.setVisibility(View.VISIBLE);
                        PaintFactory.appendText(new StringBuilder(), labelInfo.subText, "", viewHolder.labelText);
                    }
                }

            } else {
                // Unknown style values hide every label view, the same as an invalid or absent
                // label.
                viewHolder.labelLayout.setVisibility(View.GONE);
                viewHolder.labelIcon.setVisibility(View.GONE);
                viewHolder.labelTagIcon.setVisibility(View.GONE);
            }
        } else {
            viewHolder.labelLayout.setVisibility(View.GONE);
            viewHolder.labelIcon.setVisibility(View.GONE);
            viewHolder.labelTagIcon.setVisibility(View.GONE);
        }
    }


}
