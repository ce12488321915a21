/*
 * Draws one sticker as a background image. For sticker type 1102 it adds a text line and,
 * optionally, a badge on top. onMeasure, onLayout and setContent find children by index (0 image,
 * 1 text, 2 badge), so the constructor's add order must be kept. Child sizes and positions are
 * fixed fractions of the sticker's own size.
 */
package app.sticker2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.TextBuilder;
import app.widget.RemoteImageView;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class StickerItemView extends ViewGroup {

    /**
     * This is read at construction to decide which children exist; changing it later adds or
     * removes none.
     */
    public int stickerType;
    public boolean showBadge;
    public String stickerId;

    public String getBackgroundUri() {
        return backgroundUri;
    }

    public String getContent() {
        return content;
    }

    public String getStickerId() {
        return stickerId;
    }

    public int getStickerType() {
        return stickerType;
    }

    public String backgroundUri;

    public String content;


    public StickerItemView(Context context, String stickerId, int stickerType, String backgroundUri,
                           String text, boolean showBadge, TextBuilder tData) {
        super(context);
        this.stickerId = stickerId;
        this.stickerType = stickerType;
        this.backgroundUri = backgroundUri;
        this.content = text;
        this.showBadge = showBadge;

        SafeImageView icon = new SafeImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        icon.loadUrlWithFallback(backgroundUri, -1);
        addView(icon);
        if (stickerType == 1102) {

            TextView tv = new LMTextView(context);
            tv.setTextColor(Color.WHITE);
            //暂定两行
            tv.setMaxLines(2);
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // A null text leaves the text view empty, while setContent stores an empty string
            // instead.
            if (text != null) {
                tv.setText(text);
            }
            addView(tv);
            if (showBadge) {
                RemoteImageView badge = new RemoteImageView(context, null);
                badge.setScaleType(ImageView.ScaleType.FIT_CENTER);
                badge.setImageResource(R.drawable.gtt);
                addView(badge);
            }

        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount > 0) {

            View icon = getChildAt(0);
            icon.layout(0, 0, icon.getMeasuredWidth(), icon.getMeasuredHeight());
        }

        // The text starts 45/160 of the width from the left and is centered vertically. At 160 by
        // 50 with a 92 by 32 text, that gives left 45 and top 9.
        if (stickerType == 1102 && childCount > 1) {
            View tv = getChildAt(1);
            if (tv instanceof TextView) {
                int parentWidth = getMeasuredWidth();
                int parentHeight = getMeasuredHeight();
                int left = 45 * parentWidth / 160;
                int top = (parentHeight - tv.getMeasuredHeight()) / 2;
                androidx.appcompat.view.menu.a_2.z(tv, top, left, top,
                    left + tv.getMeasuredWidth() );
            }
        }

        if (stickerType == 1102 && showBadge && childCount > 2) {

            View badge = getChildAt(2);
            int parentWidth = getMeasuredWidth();
            int parentHeight = getMeasuredHeight();
            // The badge ends 12/160 of the width before the right edge. At width 160 with a
            // 20-wide badge, right is 160 - (12 + 20) = 128, so it spans 128 to 148.
            int right = parentWidth - (12 * parentWidth / 160 + badge.getMeasuredWidth());
            int top = (parentHeight - badge.getMeasuredHeight()) / 2;
            androidx.appcompat.view.menu.a_2.z(badge, top, right, top,
                    right + badge.getMeasuredWidth() );
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (childCount > 0) {
            View icon = getChildAt(0);
            // The background always fills the whole sticker, whatever its image size.
            icon.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        if (stickerType == 1102 && childCount > 1) {
            //文本区域占据内容区域大部分
            View tv = getChildAt(1);
            if (tv instanceof TextView) {
                TextView textView = (TextView) tv;
                // The text box is 92/160 of the width and 32/50 of the height, and the font size
                // follows the box height. At 160 by 50 the box is 92 by 32 and the text size is 32
                // / 2.8, about 11.4 px.
                int maxLineWidth = 92 * width / 160;
                int maxLineHeight = 32 * height / 50;
                textView.getPaint().setTextSize(maxLineHeight / 2.8f);
                textView.measure(MeasureSpec.makeMeasureSpec(maxLineWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(maxLineHeight, MeasureSpec.EXACTLY));
            }
        }

        if (stickerType == 1102 && showBadge && childCount > 2) {
            View badge = getChildAt(2);
            measureChild(badge, widthMeasureSpec, heightMeasureSpec);
        }
        // The spec sizes are taken whatever their mode, so even an AT_MOST spec yields the full
        // size.
        setMeasuredDimension(width, height);
    }

    public void setBackgroundUri(String backgroundUri) {
        this.backgroundUri = backgroundUri;
        if (getChildCount() > 0 && getChildAt(0) instanceof SafeImageView) {
            ((SafeImageView) getChildAt(0)).loadUrlWithListener(backgroundUri, -1, null, true);
        }
    }

    public void setContent(String content ) {
        if (content == null) {
            content = "";
        }
        this.content = content;
        int childCount = getChildCount();
        // The stored content changes for every type, but only a type-1102 sticker has a text view
        // to show it.
        if (stickerType == 1102  && childCount > 1) {
            View tv = getChildAt(1);
            if (tv instanceof TextView) {
                ((TextView) tv).setText(content);
            }
        }
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }
}
