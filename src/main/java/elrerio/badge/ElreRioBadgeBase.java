/*
 * A pill-shaped badge view whose size ignores the parent and comes from a width each subclass
 * supplies and a shared fixed height, both multiplied by scaleRatio. The constructor calls init,
 * which sets a gradient background from getGradientColor and adds one ShapeImageView stretched
 * over the whole badge. Subclasses override init, call super first, then set padding and the icon.
 * At that point meVip is still false and scaleRatio is 1. setMeVipState rebuilds the background
 * and then calls refreshIcon, so both subclass hooks must read meVip.
 */
package elrerio.badge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ShapeImageView;
import app.widget.LoadingImageView;

import app.util3.ScreenUtils;

public abstract class ElreRioBadgeBase
extends ConstraintLayout {
    /**
     * Unscaled badge height in pixels. It also sets the corner radius, which stays at half this
     * value whatever scaleRatio is.
     */
    public static final int BASE_HEIGHT = ScreenUtils.dpToPixelsRounded(16.0f);
    public ShapeImageView icon;
    public boolean meVip;
    /**
     * Multiplier applied to the measured size and to padding. It is 1 while init runs, so padding
     * set there is stored unscaled.
     */
    public float scaleRatio = 1.0f;

    public ElreRioBadgeBase(Context context) {
        super(context, null, 0);
        this.init(context);
    }

    /**
     * Each call makes a fresh drawable: a left-to-right linear gradient (type 0) with a
     * half-height corner radius. For example, a 48px BASE_HEIGHT gives a radius of 24px.
     */
    public final Drawable createBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(this.getGradientColor());
        gradientDrawable.setGradientType(0);
        gradientDrawable.setCornerRadius((float) BASE_HEIGHT / 2.0f);
        return gradientDrawable;
    }

    public abstract int getDefaultWidth();

    public abstract int[] getGradientColor();

    @CallSuper
    public void init(Context context) {
        // The badge's own generated id is the target of all four icon constraints, so setId must
        // run before the params below are built.
        int viewId = ViewGroup.generateViewId();
        this.setId(viewId);
        this.setBackground(this.createBackground());
        LoadingImageView loadingImageView = new LoadingImageView(context);
        // The icon is created on the loading view's context and takes that loading view as its
        // image data.
        ShapeImageView shapeImageView = new ShapeImageView(loadingImageView.context, null);
        shapeImageView.setImageData(loadingImageView);
        this.icon = shapeImageView;
        // the icon fills the whole badge
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.bottomToBottom = viewId;
        layoutParams.topToTop = viewId;
        layoutParams.startToStart = viewId;
        layoutParams.endToEnd = viewId;
        layoutParams.horizontalWeight = 1.0f;
        layoutParams.verticalWeight = 1.0f;
        this.addView(this.icon, layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs use EXACTLY (1073741824), so parent constraints are dropped. The float
        // product is truncated: a 102px default width at ratio 1.5 gives 153px.
        int width = (int) ((float) this.getDefaultWidth() * this.scaleRatio);
        int exactWidthSpec = View.MeasureSpec.makeMeasureSpec(width, 1073741824);
        int height = (int) ((float) BASE_HEIGHT * this.scaleRatio);
        int exactHeightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        super.onMeasure(exactWidthSpec, exactHeightSpec);
    }

    public abstract void refreshIcon();

    /**
     * This is a no-op when the state is unchanged. Otherwise the background is rebuilt before the
     * icon, because both depend on the new meVip.
     */
    public void setMeVipState(boolean meVip) {
        if (this.meVip == meVip) {
            return;
        }
        this.meVip = meVip;
        this.setBackground(this.createBackground());
        this.refreshIcon();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        float ratio = this.scaleRatio;
        int scaledLeft = (int) ((float) left * ratio);
        int scaledTop = (int) ((float) top * ratio);
        int scaledRight = (int) ((float) right * ratio);
        int scaledBottom = (int) ((float) bottom * ratio);
        super.setPadding(scaledLeft, scaledTop, scaledRight, scaledBottom);
    }

    /**
     * Stored padding already includes the old ratio, so each side is divided by oldRatio and
     * multiplied by the new one. For example, 12px at 1.0 becomes 18px at 1.5. super.setPadding is
     * used so that the override does not scale the value a second time.
     */
    public void setScaleRatio(float ratio) {
        if (Float.compare(this.scaleRatio, ratio) == 0) {
            return;
        }
        float oldRatio = this.scaleRatio;
        this.scaleRatio = ratio;
        float[] paddings = new float[]{this.getPaddingStart(), this.getPaddingTop(), this.getPaddingEnd(), this.getPaddingBottom()};
        for (int k = 0; k < 4; ++k) {
            paddings[k] = paddings[k] / oldRatio * this.scaleRatio;
        }
        super.setPadding((int) paddings[0], (int) paddings[1], (int) paddings[2], (int) paddings[3]);
        // Before the first layout, no request is needed because the coming measure pass reads the
        // new ratio anyway.
        if (this.isLaidOut()) {
            this.requestLayout();
        }
    }
}
