/*
 * Row of star images built once from CustomRatingBar attributes: an unlinked run of initialStars
 * stars comes first, then starCount stars each with a click listener and a start margin. setStar
 * later switches child images between the fill and empty drawables. The setters after construction
 * only change fields; they neither rebuild nor resize the stars already added.
 */
package app.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.click2.DialogClickListener;
import app.widget.BitmapGuardImageView;

import com.app.live.R;

public class StarRatingBar extends LinearLayout {
    /**
     * Passed to createStar for every clickable star, where true selects emptyDrawable.
     */
    public boolean defaultFilled = true;
    public Drawable emptyDrawable;
    public Drawable fillDrawable;
    public float imagePadding;
    public OnRatingChangeListener listener;
    public boolean clickable;
    public int starCount;
    public float starHeight;
    public float starWidth;
    public int initialStars;

    /**
     * No callbacks are declared, so a registered listener is only stored.
     */
    public interface OnRatingChangeListener {
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The styleable values are read by position, so these indexes must match the order of the
        // CustomRatingBar attribute declaration.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar);
        this.emptyDrawable = a.getDrawable(2);
        this.fillDrawable = a.getDrawable(3);
        // Defaults are in pixels: 30 by 30 for each star and 10 for the gap.
        this.starWidth = (float) a.getDimension(7, 30);
        this.starHeight = (float) a.getDimension(4, 30);
        this.imagePadding = (float) a.getDimension(5, 10);
        // With no attributes the row holds 5 clickable stars and no leading stars.
        this.starCount = a.getInteger(1, 5);
        this.initialStars = a.getInteger(8, 0);
        this.clickable = a.getBoolean(0, true);
        // The TypedArray is recycled once every value is copied into fields.
        a.recycle();
        // Leading stars get neither a click listener nor a margin, and with false they show
        // fillDrawable.
        for (int i = 0; i < this.initialStars; i++) {
            addView(createStar(context, false));
        }
        for (int i = 0; i < this.starCount; i++) {
            BitmapGuardImageView star = createStar(context, this.defaultFilled);
            // Each clickable star shares one DialogClickListener setup, built with this bar and
            // the value 5.
            star.setOnClickListener(new DialogClickListener(this, 5));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin sits before each clickable star, so the first one is also spaced from
            // whatever precedes it.
            params.setMarginStart((int) this.imagePadding);
            addView(star, params);
        }
    }

    /**
     * The star's size comes from starWidth and starHeight truncated to whole pixels; true shows
     * emptyDrawable and false shows fillDrawable.
     */
    public final BitmapGuardImageView createStar(Context context, boolean filled) {
        BitmapGuardImageView imageView = new BitmapGuardImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) this.starWidth, (int) this.starHeight);
        imageView.setLayoutParams(params);
        if (filled) {
            imageView.setImageDrawable(this.emptyDrawable);
        } else {
            imageView.setImageDrawable(this.fillDrawable);
        }
        return imageView;
    }

    public void setImagePadding(float padding) {
        this.imagePadding = padding;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStar(float stars) {
        // The fraction is dropped, so 3.7 lights 3 stars; the count is then clamped to the range 0
        // to starCount.
        int count = (int) stars;
        if (count > this.starCount) {
            count = this.starCount;
        }
        if (count < 0) {
            count = 0;
        }
        // Indexes count from the first child, which is one of the leading stars whenever
        // initialStars is above zero.
        for (int i = 0; i < count; i++) {
            ((BitmapGuardImageView) getChildAt(i)).setImageDrawable(this.fillDrawable);
        }
        // Walking down from starCount - 1 to count covers exactly the stars the first loop
        // skipped; with starCount 5 and count 3, children 3 and 4 get emptyDrawable.
        for (int i = this.starCount - 1; i >= count; i--) {
            ((BitmapGuardImageView) getChildAt(i)).setImageDrawable(this.emptyDrawable);
        }
    }

    public void setStarCount(int count) {
        // Only setStar's bounds change; the number of child views stays as built.
        this.starCount = count;
    }

    public void setStarEmptyDrawable(Drawable dr) {
        this.emptyDrawable = dr;
    }

    public void setStarFillDrawable(Drawable filled) {
        this.fillDrawable = filled;
    }

    public void setStarImageHeight(float height) {
        this.starHeight = height;
    }

    public void setStarImageWidth(float width) {
        this.starWidth = width;
    }

    public void setmClickable(boolean b) {
        this.clickable = b;
    }
}
