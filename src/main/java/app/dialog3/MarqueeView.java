/*
 * The live room's marquee banner. It holds two rows: a single row (head, scrolling text, jump
 * image) and a dual row (badge, nickname, two heads, scrolling text, jump image). The presenter
 * fills the background fields, then calls showSingle or showDual; the text of the row shown
 * scrolls when it is wider than the row.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util3.ScreenUtils;
import app.widget.MarqueeTextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class MarqueeView extends FrameLayout {

    public String bgImgUrl;
    public String bgStartColor;
    public String bgEndColor;
    public String bgBorderColor;
    public String defaultHeadUrl;

    public LinearLayout singleLayout;
    public LinearLayout dualLayout;
    public MarqueeTextView singleTextView;
    public MarqueeTextView dualTextView;
    // the text of the single row is the first text, that of the dual row the second
    public MarqueeTextView firstText;
    public MarqueeTextView secondText;
    public ImageView effectImageView;

    public SimpleDraweeView singleHeadView;
    public SimpleDraweeView singleJumpView;
    public SimpleDraweeView dualBadgeView;
    public TextView dualNickView;
    public SimpleDraweeView dualFirstHeadView;
    public SimpleDraweeView dualSecondHeadView;
    public SimpleDraweeView dualJumpView;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public MarqueeView(@NonNull Context context) {
        this(context, null);
    }

    public MarqueeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        effectImageView = new SimpleDraweeView(context);
        effectImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        effectImageView.setVisibility(GONE);
        addView(effectImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        singleLayout = newRow(context);
        singleHeadView = newImage(context, singleLayout);
        singleTextView = newText(context, singleLayout);
        singleJumpView = newImage(context, singleLayout);

        dualLayout = newRow(context);
        dualBadgeView = newImage(context, dualLayout);
        dualNickView = new TextView(context);
        dualNickView.setTextColor(Color.WHITE);
        dualNickView.setSingleLine(true);
        dualLayout.addView(dualNickView);
        dualFirstHeadView = newImage(context, dualLayout);
        dualSecondHeadView = newImage(context, dualLayout);
        dualTextView = newText(context, dualLayout);
        dualJumpView = newImage(context, dualLayout);

        firstText = singleTextView;
        secondText = dualTextView;
    }

    private LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setVisibility(GONE);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        return row;
    }

    private SimpleDraweeView newImage(Context context, LinearLayout row) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        int size = ScreenUtils.dpToPixelsRounded(24.0f);
        row.addView(image, new LinearLayout.LayoutParams(size, size));
        image.setVisibility(GONE);
        return image;
    }

    private MarqueeTextView newText(Context context, LinearLayout row) {
        MarqueeTextView text = new MarqueeTextView(context, null);
        text.setTextColor(Color.WHITE);
        text.setSingleLine(true);
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return text;
    }

    private static void setImage(SimpleDraweeView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setImageURI(url);
        }
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // replaces the listener that the presenter keeps on this view's layout passes
    public void setOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        ViewTreeObserver observer = getViewTreeObserver();
        if (layoutListener != null) {
            observer.removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = listener;
        if (listener != null) {
            observer.addOnGlobalLayoutListener(listener);
        }
    }

    // the animated background drawn behind the rows; none when the url is empty
    public void setWebpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            effectImageView.setVisibility(GONE);
            return;
        }
        effectImageView.setVisibility(VISIBLE);
        ((SimpleDraweeView) effectImageView).setController(Fresco.newDraweeControllerBuilder()
                .setUri(url).setAutoPlayAnimations(true).build());
    }

    private void applyBackground() {
        int start = parseColor(bgStartColor, Color.TRANSPARENT);
        int end = parseColor(bgEndColor, start);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
        drawable.setCornerRadius(ScreenUtils.dpToPixelsRounded(16.0f));
        if (!TextUtils.isEmpty(bgBorderColor)) {
            drawable.setStroke(ScreenUtils.dpToPixelsRounded(1.0f), parseColor(bgBorderColor, Color.TRANSPARENT));
        }
        setBackground(drawable);
    }

    public void showSingle(String headUrl, CharSequence text, String jumpImgUrl, View.OnClickListener listener) {
        showLayout(dualLayout, false);
        setImage(singleHeadView, headUrl);
        setImage(singleJumpView, jumpImgUrl);
        singleTextView.setAppText(text);
        applyBackground();
        setOnClickListener(listener);
        setClickable(listener != null);
        showLayout(singleLayout, true);
    }

    public void showDual(String badgeUrl, String nickName, String firstHeadUrl, String secondHeadUrl, CharSequence text,
                         String jumpImgUrl, View.OnClickListener listener) {
        showLayout(singleLayout, false);
        setImage(dualBadgeView, badgeUrl);
        dualNickView.setText(nickName);
        dualNickView.setVisibility(TextUtils.isEmpty(nickName) ? GONE : VISIBLE);
        setImage(dualFirstHeadView, firstHeadUrl);
        setImage(dualSecondHeadView, secondHeadUrl);
        setImage(dualJumpView, jumpImgUrl);
        dualTextView.setAppText(text);
        applyBackground();
        setOnClickListener(listener);
        setClickable(listener != null);
        showLayout(dualLayout, true);
    }

    public void showLayout(View layout, boolean show) {
        if (layout == null) {
            return;
        }
        layout.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            setVisibility(VISIBLE);
        }
    }

    public boolean isSingleLayout() {
        return singleLayout.getVisibility() == VISIBLE;
    }

    public boolean isFirstVisible() {
        return isSingleLayout();
    }

    // the dual row is the wide one
    public boolean isExpanded() {
        return dualLayout.getVisibility() == VISIBLE;
    }

    // whether the text of the row shown is wider than the row and has to scroll
    public boolean needScroll() {
        MarqueeTextView text = isFirstVisible() ? firstText : secondText;
        return text != null && text.isOverflowing();
    }
}
