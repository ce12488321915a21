package viplevel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.immsg.msg.base.BaseContent;

import app.layout3.ViewLayoutListener;

/**
 * The user's progress to the next VIP level: the current level on the left, the next on the
 * right, a bar filled by the share of the points reached, and the points over the end of the
 * fill (kept between minMargin and maxMargin so it stays readable).
 */
public class VipProgressView extends LinearLayout {

    /**
     * Colours and sizes of the bar and its texts.
     */
    public static class ProgressStyle {
        public int textColor = Color.WHITE;
        public int textSize = 12;
        public int barColor = Color.LTGRAY;
        public int gradientStartColor = Color.YELLOW;
        public int gradientEndColor = Color.RED;
        public int barHeight = 8;
        public int valueTextColor = Color.WHITE;
        public int valueTextSize = 12;
        public boolean valueVisible = true;
    }

    public final TextView topText;
    public final TextView leftText;
    public final TextView rightText;
    public final FrameLayout progressBar;
    public final View fillView;
    public ProgressStyle style = new ProgressStyle();
    public BaseContent.VipLevelInfo info;
    public int progressWidth;
    public int edgeOffset;
    public int maxMargin;
    public int minMargin;

    public VipProgressView(Context context) {
        this(context, null);
    }

    public VipProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topText = new TextView(context);
        addView(topText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        row.addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progressBar = new FrameLayout(context);
        fillView = new View(context);
        progressBar.addView(fillView, new FrameLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        row.addView(progressBar, new LayoutParams(0, style.barHeight, 1f));
        rightText = new TextView(context);
        row.addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar.addOnLayoutChangeListener(new ViewLayoutListener(this));
        applyStyle();
    }

    public void setProgressStyle(ProgressStyle style) {
        this.style = style == null ? new ProgressStyle() : style;
        applyStyle();
        updateProgress();
    }

    public void setTopTextVisible(boolean visible) {
        topText.setVisibility(visible && style.valueVisible ? VISIBLE : GONE);
    }

    public void setInfo(BaseContent.VipLevelInfo info) {
        this.info = info;
        if (info == null) {
            leftText.setText("");
            rightText.setText("");
            topText.setText("");
        } else {
            leftText.setText(String.valueOf(info.vipLevel));
            rightText.setText(String.valueOf(info.vipLevel + 1));
            topText.setText(info.vipPoints + "/" + info.vipScore);
        }
        updateProgress();
    }

    private void applyStyle() {
        leftText.setTextColor(style.textColor);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        rightText.setTextColor(style.textColor);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
        topText.setTextColor(style.valueTextColor);
        topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.valueTextSize);
        GradientDrawable track = new GradientDrawable();
        track.setColor(style.barColor);
        track.setCornerRadius(style.barHeight / 2f);
        progressBar.setBackground(track);
        GradientDrawable fill = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{style.gradientStartColor, style.gradientEndColor});
        fill.setCornerRadius(style.barHeight / 2f);
        fillView.setBackground(fill);
        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        if (params != null) {
            params.height = style.barHeight;
            progressBar.setLayoutParams(params);
        }
    }

    /**
     * The share of the points to the next level that the user has, between 0 and 1.
     */
    public float getRatio() {
        if (info == null || info.vipScore <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (float) info.vipPoints / info.vipScore));
    }

    private void updateProgress() {
        final float ratio = getRatio();
        post(new Runnable() {
            @Override
            public void run() {
                int width = progressWidth > 0 ? progressWidth : progressBar.getWidth();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fillView.getLayoutParams();
                params.width = Math.round(width * ratio);
                fillView.setLayoutParams(params);
                float center = leftText.getWidth() + getPaddingStart() + width * ratio - topText.getWidth() / 2f;
                float x = center;
                if (maxMargin > minMargin) {
                    x = Math.max(minMargin - topText.getWidth() / 2f, Math.min(maxMargin - topText.getWidth(), center));
                }
                topText.setTranslationX(x);
            }
        });
    }
}
