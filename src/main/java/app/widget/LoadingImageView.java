/*
 * Holds the display settings for a loading image, including alpha, scale, threshold, corner radii,
 * border, text and label. They are read from three styleable attribute sets, or left at field
 * defaults when there are no attributes. initView then builds a white anti-aliased paint and an
 * endlessly repeating linear rotate animation, and copies a non-zero cornerRadius onto all four
 * corners. getText supplies a text from UrlHelper when none was configured.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.app.live.R;

import app.device.DeviceHardware;

import java.nio.charset.StandardCharsets;

public class LoadingImageView {
    public int borderColor = 0;
    public int borderWidth = 0;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public int backgroundColor = 0;
    public Context context;
    public boolean gradientEnabled;
    public Rect bounds;
    public RotateAnimation rotateAnimation;
    public Paint paint;
    public RectF rect;
    public String label;
    /**
     * The animation duration in milliseconds; together with rotationAngle it sets the spin speed.
     */
    public int animDuration = 1200;
    public int maxAlpha;
    public int dimAlpha;
    public boolean showBorder;
    /**
     * Field initializers run before either constructor body, so initView sees these pivot, angle
     * and duration values.
     */
    public float rotationAngle = 720.0f;
    public float pivotX = 0.5f;
    public float pivotY = 0.5f;
    public int fontSize;
    public boolean flatEnd;
    public boolean oval;
    public int scaleType;
    public boolean clipRound;
    /**
     * The attribute constructor replaces this with the attribute string, which may be null;
     * getText then falls back to UrlHelper.
     */
    public String text = UrlHelper.getApiUrl();
    public boolean useDefaultText;
    public boolean selected;
    public boolean shadow;
    public float cornerRadius;
    public float topLeftRadius;
    public float topRightRadius;
    public float scale;
    public boolean showShadow;
    public boolean autoScale;
    public float threshold;

    static {
        // Decodes an obfuscated string; the result is not kept.
        byte[] data = {};
        byte[] mask = {-102, -37};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public LoadingImageView(Context context) {
        // No attributes are read here, so every setting keeps its field default.
        initView(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        // Each index is a position in the LMCommonImageView styleable array. The defaults are
        // alpha 255, dim alpha 128, scale 1 and threshold 0.3.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LMCommonImageView);
        ta.getDrawable(10);
        ta.getDrawable(13);
        this.maxAlpha = ta.getInteger(9, 255);
        this.dimAlpha = ta.getInteger(12, 128);
        this.scale = ta.getFloat(21, 1.0f);
        this.threshold = ta.getFloat(23, 0.3f);
        this.showBorder = ta.getBoolean(3, false);
        this.autoScale = ta.getBoolean(22, false);
        this.gradientEnabled = ta.getBoolean(17, false);
        this.flatEnd = ta.getBoolean(19, false);
        this.showShadow = ta.getBoolean(8, false);
        // When cornerRadius is non-zero, initView overrides the four per-corner radii read below
        // with it.
        this.cornerRadius = ta.getDimension(18, 0.0f);
        this.topLeftRadius = ta.getDimension(7, 0.0f);
        this.topRightRadius = ta.getDimension(6, 0.0f);
        this.bottomRightRadius = ta.getDimension(15, 0.0f);
        this.bottomLeftRadius = ta.getDimension(14, 0.0f);
        this.oval = ta.getBoolean(0, false);
        this.scaleType = ta.getInt(16, 0);
        this.clipRound = ta.getBoolean(1, false);
        this.text = ta.getString(2);
        this.label = ta.getString(5);
        this.useDefaultText = ta.getBoolean(11, false);
        this.selected = ta.getBoolean(20, false);
        this.shadow = ta.getBoolean(4, false);
        // A second attribute set supplies the border width and color and the background color,
        // each defaulting to 0.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
        this.borderWidth = attrArray.getDimensionPixelSize(2, 0);
        this.borderColor = attrArray.getColor(1, 0);
        this.backgroundColor = attrArray.getColor(0, 0);
        attrArray.getColor(3, 0);
        // Resolved through the theme; the font size defaults to 11dp converted to pixels.
        TypedArray textArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, 0, 0);
        this.fontSize = textArray.getDimensionPixelSize(1, DeviceHardware.dpToPx(11.0f));
        textArray.getDimensionPixelSize(0, DeviceHardware.dpToPx(11.0f));
        // All three TypedArrays are recycled only after every read from them is done.
        textArray.recycle();
        attrArray.recycle();
        ta.recycle();
        // Must run after the attributes are read, because it depends on cornerRadius.
        initView(context);
    }

    /**
     * A null or empty text is filled on first call: from the server URL when useDefaultText is
     * set, otherwise from the API URL. The value is cached in text.
     */
    public String getText() {
        if (TextUtils.isEmpty(this.text)) {
            if (this.useDefaultText) {
                this.text = UrlHelper.getServerUrl();
            } else {
                this.text = UrlHelper.getApiUrl();
            }
        }
        return this.text;
    }

    public final void initView(Context context) {
        this.context = context;
        this.rect = new RectF();
        this.bounds = new Rect();
        new Matrix();
        this.paint = new Paint();
        // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
        this.paint.setColor(-1);
        this.paint.setAntiAlias(true);
        // Pivot type 1 is RELATIVE_TO_SELF, so 0.5 and 0.5 is the center. Turning 720 degrees in
        // 1200 ms gives 600 degrees per second.
        this.rotateAnimation = new RotateAnimation(0.0f, this.rotationAngle, 1, this.pivotX, 1, this.pivotY);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setDuration(this.animDuration);
        // -1 is INFINITE and mode 1 is RESTART, so each cycle starts again from 0 degrees.
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setRepeatMode(1);
        this.fontSize = DeviceHardware.dpToPx(11.0f);
        DeviceHardware.dpToPx(11.0f);
        // Example: a cornerRadius of 8 sets all corners to 8. A value of 0 keeps the per-corner
        // values.
        if (this.cornerRadius != 0.0f) {
            this.topLeftRadius = this.cornerRadius;
            this.topRightRadius = this.cornerRadius;
            this.bottomRightRadius = this.cornerRadius;
            this.bottomLeftRadius = this.cornerRadius;
        }
    }
}
