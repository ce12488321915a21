/*
 * Describes how a flash effect is drawn: one or more colors, whether it animates, drawable
 * resources and optional light and star image URLs. The static factories build it either from a
 * single color or from a ThemeStyle, whose type string picks which of its color and URL fields are
 * read.
 */
package app.flash2;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.chat.util.ChatUtils;
import app.session.ThemeStyle;

public class FlashStyle {
    @DrawableRes
    public int iconRes;
    public int[] colors;
    public boolean animated;
    @DrawableRes
    public int fallbackRes;
    public String lightUrl;
    public String starUrl;

    public FlashStyle(int[] colors, boolean animated, int iconRes, int fallbackRes, String lightUrl, String starUrl) {
        this.colors = colors;
        this.animated = animated;
        this.iconRes = iconRes;
        this.fallbackRes = fallbackRes;
        this.lightUrl = lightUrl;
        this.starUrl = starUrl;
    }

    public static FlashStyle ofColor(@ColorInt int color) {
        return ofColor(color, false);
    }

    public static FlashStyle ofColor(@ColorInt int color, boolean animated) {
        // Color-only style: both drawable resources are 0 and both URLs are null.
        return new FlashStyle(new int[]{color}, animated, 0, 0, null, null);
    }

    public static FlashStyle ofBra(ThemeStyle bra) {
        return ofBra(bra, false);
    }

    public static FlashStyle ofBra(ThemeStyle bra, boolean animated) {
        // Returns null for a null style or one that is not a flash style, so callers must handle
        // null.
        if (bra == null || !bra.isFlash()) {
            return null;
        }
        boolean animated2 = false;
        int[] colors = null;
        String lightUrl = null;
        String starUrl = null;
        // Each branch compares the type against two decoded strings; a type matching none leaves
        // colors and URLs null but still returns a style.
        if (ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equals(bra.getFType())
                || ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equals(bra.getFType())) {
            starUrl = bra.getFStarUrl();
            lightUrl = bra.getFLightUrl();
            try {
                colors = new int[]{Color.parseColor(bra.getFNormalColor())};
                Color.parseColor(bra.getFStartColor());
            } catch (Exception e) {
            }
            animated2 = true;
        } else if (ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equals(bra.getFType())
                || ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equals(bra.getFType())) {
            lightUrl = bra.getFLightUrl();
            try {
                colors = new int[]{Color.parseColor(bra.getFNormalColor())};
            } catch (Exception e2) {
            }
            animated2 = true;
        } else if (ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equals(bra.getFType())
                || ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equals(bra.getFType())) {
            // This branch reads two colors, start then end, and does not set animated2, so it
            // animates only when the caller's flag is true.
            try {
                colors = new int[]{Color.parseColor(bra.getFStartColor()), Color.parseColor(bra.getFEndColor())};
            } catch (Exception e3) {
                colors = null;
            }
        } else if (ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equals(bra.getFType())
                || ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}).equals(bra.getFType())) {
            // Any exception from parsing, such as a malformed color string, leaves colors null.
            try {
                colors = new int[]{Color.parseColor(bra.getFNormalColor())};
            } catch (Exception e4) {
                colors = null;
            }
        }
        // A true animated argument forces animation on; otherwise the matched branch decides.
        return new FlashStyle(colors, animated ? true : animated2, 0, 0, lightUrl, starUrl);
    }
}
