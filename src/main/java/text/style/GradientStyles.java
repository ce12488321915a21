/*
 * Supplies gradient text styling. Two color pairs are parsed once at class load, and a style
 * factory picks the premium or regular pair from a ShopStatus. A span then paints text with a
 * horizontal gradient sized to the text's measured width.
 */
package text.style;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import app.flash2.FlashStyle;
import app.session.ShopStatus;
import app.util.CryptoTables;

public class GradientStyles {
    /**
     * Row 0 is the regular pair and row 1 the premium pair. Color.parseColor throws
     * IllegalArgumentException during class initialization if a decoded string is not a valid
     * color.
     */
    public static final int[][] gradientColors = {
            {Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})),
                    Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))},
            {Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})),
                    Color.parseColor(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))}
    };

    // ==================== 渐变 ====================
    public static FlashStyle createGradientStyle(ShopStatus shopStatus, boolean animate) {
        // A missing or disabled status gives no style at all, so callers must handle null.
        if (shopStatus == null || !shopStatus.isEnabled()) {
            return null;
        }
        boolean isVip = shopStatus.isPremium();
        return buildGradientStyle(isVip, animate);
    }

    public static FlashStyle buildGradientStyle(boolean isVip, boolean animate) {
        // Premium selects row 1, otherwise row 0.
        int[] colors = isVip ? gradientColors[1] : gradientColors[0];
        return new FlashStyle(colors, animate, 0, 0, null, null);
    }

    public static class GradientSpan extends CharacterStyle implements UpdateAppearance {
        public final int[] colors;

        public final String text;

        public LinearGradient shader;
        public GradientSpan(int[] colors, String text) {
            this.colors = colors;
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The shader is built once with the width measured on the first draw. If the paint's
            // text size changes later, the gradient is not re-measured.
            if (shader == null) {
                float width = ds.measureText(text);
                // The gradient runs from x=0 to the text width, and CLAMP extends the end colors
                // beyond that span.
                shader = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP);
            }
            ds.setShader(shader);
        }
    }
}
