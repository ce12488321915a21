/*
 * Shows a profile strip: an avatar, a level label, a gradient pill behind the content, and either
 * a read-only label or an edit field for the same text. bind fills every part from one
 * MessageContent2. showLabel and showEditor switch between the two modes, and innerWatcher passes
 * edits on to one outside watcher while managing the hint. onMeasure scales sizes, margins and
 * text against a 54dp reference height. The static renderBadge draws a separate bitmap badge from
 * the same kind of data: an icon square with a count over it, then a gradient pill with text.
 */
package app.feed2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.widget.RetryImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.payload.MessageContent2;

import app.chat3.PaintFactory;

import app.text.TextBuilder;

import app.util3.ScreenUtils;

public class ProfileInputView extends LinearLayout {
    /**
     * These sizes are converted once, when the class loads, using the screen density at that time.
     */
    public static final int BADGE_INNER_HEIGHT = ScreenUtils.dpToPixelsRounded(14.0f);
    public static final int BADGE_HEIGHT = ScreenUtils.dpToPixelsRounded(24.0f);
    public static final int BADGE_TEXT_SIZE = ScreenUtils.toSpPixels(9.0f);
    public static final int STROKE_WIDTH = ScreenUtils.dpToPixelsRounded(0.5f);

    public View rootView;
    public RetryImageView avatarView;
    public TextView levelText;
    public ViewGroup badgeContainer;
    public LMTextView labelText;
    public LMEditText inputField;
    public TextWatcher externalWatcher;

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // Changes the data array in place. The key must have at least one byte whenever data is
        // not empty, otherwise key[0] is out of bounds.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns a new ARGB_8888 bitmap that is one badge-height tall. The extra and content fields
     * give the gradient's ends, label gives the border color, and imageUrl is the text.
     */
    public static Bitmap renderBadge(MessageContent2 data, Bitmap icon) {
        String text = data.imageUrl;
        int gradientStart = MessageContent2.parseColor(data.extra, Color.RED);
        int gradientEnd = MessageContent2.parseColor(data.content, Color.RED);
        int textColor = MessageContent2.parseColor(data.label, Color.WHITE);
        // An empty text becomes one space so there is always a string to measure and draw.
        if (TextUtils.isEmpty(text)) {
            text = " ";
        }

        Rect textBounds = new Rect();
        Paint paint = PaintFactory.create(true);
        paint.setTextSize(BADGE_TEXT_SIZE);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // With density 2, BADGE_HEIGHT is 48 and BADGE_INNER_HEIGHT is 28. Text 30px wide gives 48
        // + 30 + 20 = 98px.
        int width = BADGE_HEIGHT + textBounds.width() + ScreenUtils.dpToPixelsRounded(10.0f);
        Bitmap result = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, width, BADGE_HEIGHT);
        Canvas canvas = new Canvas(result);

        // These are integer divisions: with 48 and 28, left is 24, top is 10 and bottom is 38. The
        // pill starts under the middle of the icon.
        float left = BADGE_HEIGHT / 2;
        float top = (BADGE_HEIGHT - BADGE_INNER_HEIGHT) / 2;
        float bottom = (BADGE_HEIGHT + BADGE_INNER_HEIGHT) / 2;
        Shader shader = new LinearGradient(left, top, width - STROKE_WIDTH,
                bottom, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);

        RectF rect = new RectF(left, top, width - STROKE_WIDTH, bottom);
        // The corner radius equals the full width, which is far larger than half the pill's
        // height, so the ends are drawn fully rounded.
        canvas.drawRoundRect(rect, width, width, paint);

        paint.setShader(null);
        // White is the fallback for label, so a border is drawn only when a real non-white color
        // was given.
        if (textColor != Color.WHITE) {
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH);
            canvas.drawRoundRect(rect, width, width, paint);
        }

        // The text is always drawn in white. textColor only sets the border.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so subtracting ascent + descent centers the glyphs vertically inside
        // the 28px inner band that starts at top.
        canvas.drawText(text, BADGE_HEIGHT + ScreenUtils.dpToPixelsRounded(2.0f),
                top + (BADGE_INNER_HEIGHT - (metrics.ascent + metrics.descent)) / 2, paint);

        RectF iconRect = new RectF(0, 0, BADGE_HEIGHT, BADGE_HEIGHT);
        // The icon is drawn after the pill, so it covers the pill's left end.
        canvas.drawBitmap(icon, null, iconRect, paint);

        // Center alignment is set only after the label is drawn, so the label stays left-aligned
        // and only the count is centered. It is centered at x = 24 with baseline 24 + 5 = 29 for a
        // 48px badge.
        paint.setTextAlign(Paint.Align.CENTER);
        String countText = TextBuilder.appendIntAndString(new StringBuilder(), data.count, "");
        canvas.drawText(countText, left, BADGE_HEIGHT / 2 + BADGE_HEIGHT / 9, paint);

        return result;
    }

    public ProfileInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view. Any lookup below can be null if the layout lacks
        // that id, which is why most methods check for null.
        rootView = LayoutInflater.from(context).inflate(R.layout.aer, this);
        avatarView = rootView.findViewById(R.id.jmr);
        levelText = rootView.findViewById(R.id.jmt);
        badgeContainer = rootView.findViewById(R.id.jmh);
        labelText = rootView.findViewById(R.id.jmg);
        inputField = rootView.findViewById(R.id.jml);
    }

    public void showLabel() {
        if (labelText != null) {
            labelText.setVisibility(VISIBLE);
        }

        if (inputField != null) {
            inputField.setVisibility(GONE);
            inputField.clearFocus();
            // Removes one registration of innerWatcher. Calls to showEditor should alternate with
            // this so the watcher is not registered twice.
            inputField.removeTextChangedListener(innerWatcher);
        }
    }

    public void showEditor(TextWatcher watcher) {
        if (labelText != null) {
            labelText.setVisibility(GONE);
        }

        if (inputField != null) {
            inputField.setVisibility(VISIBLE);
            // Only one outside watcher is kept; a new call replaces the previous one.
            externalWatcher = watcher;
            inputField.addTextChangedListener(innerWatcher);
        }
    }

    public void bind(MessageContent2 data) {
        // Only data and avatarView are checked; the other views are used as if they are always
        // present.
        if (data != null && avatarView != null) {
            // A positive count is shown as a number. Zero or less shows the decoded fallback text.
            levelText.setText(data.count > 0 ? TextBuilder.appendIntAndString(new StringBuilder(), data.count, "") :
                    xorDecode(new byte[]{85}, new byte[]{100, -102}));

            badgeContainer.setBackground(null);
            GradientDrawable badgeDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]{MessageContent2.parseColor(data.extra, Color.RED),
                            MessageContent2.parseColor(data.content, Color.RED)});
            badgeDrawable.setShape(GradientDrawable.RECTANGLE);
            badgeDrawable.setCornerRadius(ScreenUtils.dpToPixelsRounded(50.0f));

            // The same rule as renderBadge: a 1dp border only for a non-white label color.
            if (MessageContent2.parseColor(data.label, Color.WHITE) != Color.WHITE) {
                badgeDrawable.setStroke(ScreenUtils.dpToPixelsRounded(1.0f),
                        MessageContent2.parseColor(data.label, Color.WHITE));
            }

            badgeContainer.setBackground(badgeDrawable);
            avatarView.setImageUrl(data.senderName, 0);
            // imageUrl fills both the label and the editor so the two modes start with the same
            // text. When it is empty, the label falls back to the hint.
            labelText.setText(data.imageUrl);
            inputField.setText(data.imageUrl);
            if (TextUtils.isEmpty(data.imageUrl)) {
                labelText.setAppHint(R.string.gfi);
            } else {
                labelText.setAppHint("");
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        xorDecode(new byte[]{}, new byte[]{-78, -97});
        xorDecode(new byte[]{}, new byte[]{-96, 4});
        if (height > 0 && avatarView != null) {
            // Everything scales against 54dp. At density 2, a 108px height gives scale 1, and 81px
            // gives 0.75, so text becomes 10.5sp.
            float scale = (float) height * 1.0F / (float) ScreenUtils.dpToPixelsRounded(54.0F);
            // The params are edited after super.onMeasure has already measured the children, so
            // the new sizes take effect on a later measure pass.
            avatarView.getLayoutParams().width = height;
            avatarView.getLayoutParams().height = height;
            // These casts require the badge, label and editor to sit in a FrameLayout in the
            // inflated layout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeContainer.getLayoutParams();
            params.leftMargin = (int) ((float) height / 2.0F);
            params.height = (int) ((float) ScreenUtils.dpToPixelsRounded(30.0F) * scale);
            params = (FrameLayout.LayoutParams) labelText.getLayoutParams();
            // For a height of 108 at density 2, margin is 38 (38.57 truncated), and the left
            // margin is 38 + 20 = 58.
            int margin = (int) ((float) height / 2.8F);
            params.leftMargin = margin + (int) ((float) ScreenUtils.dpToPixelsRounded(10.0F) * scale);
            params.rightMargin = (int) ((float) ScreenUtils.dpToPixelsRounded(10.0F) * scale);
            params = (FrameLayout.LayoutParams) inputField.getLayoutParams();
            params.leftMargin = margin + (int) ((float) ScreenUtils.dpToPixelsRounded(10.0F) * scale);
            params.rightMargin = (int) ((float) ScreenUtils.dpToPixelsRounded(10.0F) * scale);
            levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F * scale);
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F * scale);
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F * scale);
        }
    }

    public void removeTextWatcher(TextWatcher watcher) {
        // Clears the watcher only if it is the same instance. innerWatcher stays registered but
        // then passes nothing on.
        if (externalWatcher == watcher) {
            externalWatcher = null;
        }
    }

    public void clear() {
        if (inputField != null) {
            inputField.setText("");
        }
    }

    public void setContentTextViewColor(int color) {
        if (labelText != null) {
            labelText.setTextColor(color);
        }
    }

    public void setInputEnable(boolean enabled) {
        if (inputField != null) {
            // TYPE_NULL stops keyboard text entry while keeping the field visible.
            inputField.setInputType(enabled ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
        }
    }

    /**
     * Created with the view and never replaced, so the same instance can be added and removed
     * across mode switches.
     */
    public TextWatcher innerWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (externalWatcher != null) {
                externalWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (externalWatcher != null) {
                externalWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (externalWatcher != null) {
                externalWatcher.afterTextChanged(s);
            }

            if (inputField != null) {
                // Non-empty text clears the hint, and empty text restores it. The current hint is
                // checked first so it is set only when it actually changes.
                if (!TextUtils.isEmpty(s)) {
                    if (!TextUtils.isEmpty(inputField.getHint())) {
                        inputField.setAppHint("");
                    }
                } else if (TextUtils.isEmpty(inputField.getHint())) {
                    inputField.setAppHint(R.string.gfi);
                }
            }
        }
    };
}
