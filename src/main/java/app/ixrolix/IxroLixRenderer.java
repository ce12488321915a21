/*
 * Draws a badge bitmap: a pill filled with a colour chosen by the session code, an outline whose
 * colour also depends on that code, the token in white bold text, and a square icon at the left.
 * Sizes are converted from dp and sp once, at class load. renderTag calls levelColorLg for both
 * ends of the gradient.
 */
package app.ixrolix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.beldetia.common.resource.LMBitmapHelper;

import app.chat3.PaintFactory;
import app.payload.SessionInfo;
import app.util3.ScreenUtils;

public class IxroLixRenderer {
    /**
     * Badge height is 19dp, the inner pill 15dp, the outline 0.75dp and the text 9sp, all
     * converted to pixels when the class loads.
     */
    public static final int badgeHeight = ScreenUtils.dpToPixelsRounded(19.0f);
    public static final int innerHeight = ScreenUtils.dpToPixelsRounded(15.0f);
    public static final int strokeWidth = ScreenUtils.dpToPixelsRounded(0.75f);
    public static final int textSize = ScreenUtils.toSpPixels(9.0f);

    /**
     * 渲染标签徽章
     */
    public static Bitmap renderTag(SessionInfo sessionInfo, Bitmap bgBitmap) {
        // A null session yields a 1×1 bitmap without reading bgBitmap.
        if (sessionInfo == null) {
            // 返回 1x1 的占位 Bitmap
            return LMBitmapHelper.createBitmap(Bitmap.Config.ALPHA_8, 1, 1);
        }
        String token = sessionInfo.token;
        // Both ends come from the same call, so the fill is a single colour for each code.
        int startColor = levelColorLg(sessionInfo);
        int endColor = levelColorLg(sessionInfo);
        int code = sessionInfo.code;
        // Codes 2, 3 and 4 each get their own outline colour, while code 1 and any other code
        // share one.
        int strokeColor;
        if (code == 1) {
            strokeColor = -78011;
        } else if (code == 2) {
            strokeColor = -1138457;
        } else if (code == 3) {
            strokeColor = -2956289;
        } else if (code != 4) {
            strokeColor = -78011;
        } else {
            strokeColor = -3049737;
        }
        // A null or empty token becomes a space, so the text is measured and drawn without special
        // cases.
        String text = TextUtils.isEmpty(token) ? " " : token;
        Rect bounds = new Rect();
        Paint paint = PaintFactory.create(true);
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), bounds);
        int height = badgeHeight;
        // Width is the text width, plus one badge height for the icon square, plus 10dp of
        // padding. At density 3 with 40px of text, that is 40 + 57 + 30 = 127px.
        int totalWidth = bounds.width() + height + ScreenUtils.dpToPixelsRounded(10.0f);
        Bitmap bitmap = LMBitmapHelper.createBitmap(Bitmap.Config.ARGB_8888, totalWidth, height);
        Canvas canvas = new Canvas(bitmap);
        // Integer division centres the inner strip: with height 57 and inner height 45, top = 6
        // and bottom = 51. The pill starts at x = 28, under the icon, and right is inset by the
        // stroke width so the outline stays inside the bitmap.
        float left = height / 2;
        int innerH = innerHeight;
        float top = (height - innerH) / 2;
        int strokeW = strokeWidth;
        float bottom = (height + innerH) / 2;
        float right = totalWidth - strokeW;
        LinearGradient shader = new LinearGradient(left, top, right, bottom, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(left, top, right, bottom);
        // A corner radius of totalWidth is larger than half the strip height, which gives fully
        // rounded ends.
        canvas.drawRoundRect(rectF, totalWidth, totalWidth, paint);
        // The shader must be cleared here, or the outline would be painted with the gradient
        // instead of strokeColor.
        paint.setShader(null);
        if (strokeColor != -1) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeW);
            canvas.drawRoundRect(rectF, totalWidth, totalWidth, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // -1 is opaque white in ARGB.
        paint.setColor(-1);
        // Metrics are read before the bold typeface is set, so the centring uses the previous
        // typeface's ascent and descent.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Text starts 2dp past the icon square. The baseline is top plus half of (innerH minus
        // ascent plus descent), which centres the glyphs in the strip because ascent is negative.
        canvas.drawText(text, ScreenUtils.dpToPixelsRounded(2.0f) + height, top + ((innerH - (fontMetrics.ascent + fontMetrics.descent)) / 2.0f), paint);
        // The icon is scaled into the left height×height square and drawn last, over the pill's
        // left end. bgBitmap must be non-null.
        canvas.drawBitmap(bgBitmap, null, new RectF(0.0f, 0.0f, height, height), paint);
        return bitmap;
    }

    /**
     * Maps codes 1 to 4 to fixed colours and any other code to a default. sessionInfo must be
     * non-null.
     */
    public static int levelColorLg(SessionInfo sessionInfo) {
        int code = sessionInfo.code;
        if (code != 1) {
            if (code == 2) {
                return -1155353;
            }
            if (code == 3) {
                return -12022808;
            }
            if (code != 4) {
                return -12155421;
            }
            return -6607874;
        }
        return -9813235;
    }
}
