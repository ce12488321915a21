/*
 * Binds RecommendAnchorsBean cards, each with a name, an avatar rounded by a Fresco hierarchy, an
 * optional level badge and a tag layout. The level badge is drawn only when
 * ProviderFacade.isEnabledFlag() is set. It is built by picking a background bitmap by level,
 * copying it onto a new bitmap and drawing a decoded prefix plus the level number over it. The tag
 * layout is shown only when the bean's status equals a fixed decoded value. The corner radius is
 * read once in the constructor and reused for every card.
 */
package com.beldetia.letter.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.homepage.view.card.BaseCard;
import com.beldetia.letter.view.BO.RecommendAnchorsBean;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class RecommendBeautyAdapter extends RecyclerView.Adapter {

    public List<RecommendAnchorsBean> mList;
    public Context context;
    public LayoutInflater inflater;
    public int cornerRadius;

    public RecommendBeautyAdapter(Context context, List<RecommendAnchorsBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.mList = list;
        this.context = context;
        this.cornerRadius = (int) ResourceProvider.getInstance().getDimension2(R.dimen.recommend_corner_radius);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendHolder recommendHolder = (RecommendHolder) holder;
        RecommendAnchorsBean bean = mList.get(position);
        if (bean != null) {
            recommendHolder.nameText.setText(bean.nickname);
            if (ProviderFacade.isEnabledFlag()) {
                int level = bean.level;
                AppManager.getAppContext().getResources();
                // Levels fall into buckets of ten: below 10 uses level_bg_1, 10 to 19 uses bg_2,
                // and so on, with 40 and above using bg_5. For example, level 25 picks level_bg_3,
                // and negative levels pick bg_1.
                Bitmap b = LMBitmapHelper.decodeResource(level < 10 ? R.drawable.level_bg_1
                        : level < 20 ? R.drawable.level_bg_2 : level < 30 ? R.drawable.level_bg_3 : level < 40 ? R.drawable.level_bg_4 : R.drawable.level_bg_5);
                if (b != null) {
                    // w holds the source bitmap's height and h its width, and all the sizing below
                    // uses these names exactly as assigned.
                    int w = b.getHeight();
                    int h = b.getWidth();
                    // A source of zero size makes b null, yet the badge view is still made visible
                    // below with that null bitmap.
                    if ((w > 0) && (h > 0)) {
                        // l is the starting x offset, h/12. It is overridden by the text length
                        // below, and h/4 is added to it at the end.
                        int l = h / 12;
                        // decode the obfuscated text prefix
                        byte[] encodedPrefix = {-97, 87, -85, 53};
                        byte[] prefixMask = {-35, 27};
                        // The same alternating two-byte XOR as the other decoders: k wraps to 0
                        // after the second mask byte.
                        for (int i = 0, k = 0; i < encodedPrefix.length; i++, k++) {
                            if (k >= prefixMask.length) {
                                k = 0;
                            }
                            encodedPrefix[i] ^= prefixMask[k];
                        }
                        // The label is the decoded prefix followed by the level's decimal digits.
                        String text = new String(encodedPrefix, StandardCharsets.UTF_8) + level;
                        // The new bitmap takes its size from the source, so the source can be
                        // drawn at 0,0 with the label on top.
                        Bitmap bitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, h, w);
                        Canvas can = new Canvas(bitmap);
                        Paint p = PaintFactory.create(true);
                        // decode the obfuscated paint color
                        byte[] encodedColor = {68, -81, 33, -81, 33, -81, 33, -81, 33};
                        byte[] colorMask = {103, -23};
                        for (int i = 0, k = 0; i < encodedColor.length; i++, k++) {
                            if (k >= colorMask.length) {
                                k = 0;
                            }
                            encodedColor[i] ^= colorMask[k];
                        }
                        p.setColor(Color.parseColor(new String(encodedColor, StandardCharsets.UTF_8)));
                        can.drawBitmap(b, 0, 0, p);
                        int fWHeight = w;
                        // The text size uses integer arithmetic; for example, w = 48 gives 8 + 24
                        // = 32.
                        p.setTextSize(fWHeight / 6 + w / 2);
                        Paint.FontMetrics fontMetrics = p.getFontMetrics();
                        // This centres the text vertically, since ascent is negative. For example,
                        // with height 48, ascent -30 and descent 8, the baseline is (48 + 30 - 8)
                        // / 2 = 35.
                        float fontBaseY = ((float) (fWHeight - fontMetrics.ascent) - fontMetrics.descent) / 2.0F;
                        // A length of 1 keeps h/12 as the offset. A length of 2 sets the offset to
                        // 0, and a length of 3 sets it to -h/16 with the smaller size w/5 + w/3.
                        // Longer text keeps h/12 and the first size. For example, with h = 64,
                        // length 2 gives x = 16 and length 3 gives -4 + 16 = 12.
                        if (1 != text.length()) {
                            if (2 == text.length()) {
                                l = 0;
                            } else if (3 == text.length()) {
                                l = -h / 16;
                                p.setTextSize(w / 5 + w / 3);
                            }
                        }
                        l += h / 4;
                        // Stroke width and bold typeface are set before drawText so that they
                        // apply to the label.
                        p.setStrokeWidth(ScreenUtils.dpToPixelsRounded(3.0F));
                        p.setTypeface(Typeface.DEFAULT_BOLD);
                        can.drawText(text, l, fontBaseY, p);
                        b = bitmap;
                    } else {
                        b = null;
                    }
                }
                // This also runs when decodeResource returned null, in which case the view gets a
                // null bitmap.
                recommendHolder.badgeImage.setImageBitmap(b);
                recommendHolder.badgeImage.setVisibility(View.VISIBLE);
            } else {
                recommendHolder.badgeImage.setVisibility(View.GONE);
            }
            recommendHolder.avatar.loadUrl(bean.avatar);
            // A new hierarchy is built for every bind, with all four corners rounded by
            // cornerRadius.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).build();
            RoundingParams round = new RoundingParams();
            round.setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
            hierarchy.setRoundingParams(round);
            recommendHolder.avatar.setHierarchy(hierarchy);

            // decode the obfuscated status value
            byte[] encodedStatus = {32};
            byte[] statusMask = {17, 101};
            for (int i = 0, k = 0; i < encodedStatus.length; i++, k++) {
                if (k >= statusMask.length) {
                    k = 0;
                }
                encodedStatus[i] ^= statusMask[k];
            }
            // The decoded one-byte string is the receiver of equals, so a null status simply hides
            // the tag layout.
            if (new String(encodedStatus, StandardCharsets.UTF_8).equals(bean.status)) {
                recommendHolder.tagLayout.setVisibility(View.VISIBLE);
            } else {
                recommendHolder.tagLayout.setVisibility(View.GONE);
            }

        }
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public SafeImageView avatar;
        public BitmapGuardImageView badgeImage;
        public LinearLayout tagLayout;

        public RecommendHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            avatar = itemView.findViewById(R.id.avatar);
            badgeImage = itemView.findViewById(R.id.badge_img);
            tagLayout = itemView.findViewById(R.id.tag_layout);
            // The card effect is applied once, when the holder is created, and not on every bind.
            BaseCard.applyEffect(itemView, BaseCard.defaultEffect);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the item's root are not
        // applied, and RecyclerView supplies default layout params.
        View view = inflater.inflate(R.layout.item_recommend_beauty, null);
        RecyclerView.ViewHolder holder = new RecommendHolder(view);
        return holder;
    }

}
