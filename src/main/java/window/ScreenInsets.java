/*
 * Measures the screen size, orientation, system bar sizes and display-cutout safe insets for an
 * activity, and keeps the latest result in a single shared store. measure reads real display
 * metrics and resource dimensions. createForActivity prefers the content view's root window insets
 * and falls back to an uncached measure when they are missing. Both paths finish with
 * applySafeInsets and a store update, and getCached returns a copy of the stored result when one
 * exists. updateFrom and differsFrom work over the same set of fields, so a snapshot can be copied
 * or compared field by field.
 */
package window;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.util.CryptoTables;

public class ScreenInsets {
    /**
     * True unless one of the three bar sizes is -1, the value given when a size resource is not
     * found.
     */
    public boolean valid;
    /**
     * True only when the configuration orientation is 1 (portrait); any other value counts as
     * landscape.
     */
    public boolean portrait;
    /**
     * Real display pixels from getRealMetrics, covering the area under the system bars as well.
     */
    public int width;
    public int height;
    public int statusBarHeight;
    /**
     * Navigation bar thickness; in the measure path it goes to the bottom in portrait and to the
     * right in landscape, and the other field is 0.
     */
    public int navBarRight;
    public int navBarBottom;
    /**
     * Cutout safe insets as they stand after applySafeInsets has filtered them by the window's
     * cutout mode.
     */
    public int safeInsetLeft;
    public int safeInsetTop;
    public int safeInsetRight;
    public int safeInsetBottom;
    // a window laid out with these insets takes fixedWidth instead of the full width when useFixedWidth is set
    public boolean useFixedWidth;
    public int fixedWidth;

    /**
     * Process-wide holder of the last measured insets; current stays null until the first update.
     */
    public static class InsetsStore {
        public ScreenInsets current;
        public boolean enabled = true;

        /**
         * Copies the values into one instance that is kept for good, so anyone holding current
         * sees later updates instead of a replaced object.
         */
        public void update(ScreenInsets measured) {
            if (current == null) current = new ScreenInsets();
            current.updateFrom(measured);
        }

        /**
         * INSTANCE is created when SharedHolder is first used, through Java's class-initialization
         * rules.
         */
        public static final class SharedHolder {
            public static final InsetsStore INSTANCE = new InsetsStore();
        }
    }

    /**
     * Returns a copy of the stored snapshot if there is one, and otherwise measures and stores a
     * new one.
     */
    public static ScreenInsets getCached(Activity activity) {
        return measure(activity, true);
    }

    public static ScreenInsets measure(Activity activity, boolean useCache) {
        ScreenInsets out = new ScreenInsets();
        ScreenInsets.InsetsStore store = InsetsStore.SharedHolder.INSTANCE;
        ScreenInsets cached = store.current;
        // The copy means changes made to the returned object never reach the store.
        if (useCache && cached != null) {
            out.updateFrom(cached);
            return out;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            out.width = dm.widthPixels;
            out.height = dm.heightPixels;
            out.portrait = activity.getResources().getConfiguration().orientation == 1;

            Resources resources = activity.getResources();
            // Looks up a dimension resource by name, type and package strings built at runtime;
            // getIdentifier returns 0 when no such resource exists.
            int resourceId = resources.getIdentifier(CryptoTables.resourceStrings.decode(new byte[] {}, new byte[] {}), CryptoTables.resourceStrings.decode(new byte[] {}, new byte[] {}), CryptoTables.resourceStrings.decode(new byte[] {}, new byte[] {}));
            int statusbarHeight = -1;
            if (resourceId > 0) {
                statusbarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            }
            out.statusBarHeight = statusbarHeight;

            // The navigation size comes from getStatusBarHeight. In portrait a result of 63 gives
            // navBarBottom 63 and navBarRight 0, and in landscape the values are reversed.
            if (out.portrait) {
                out.navBarBottom = getStatusBarHeight(activity);
                out.navBarRight = 0;
            } else {
                out.navBarBottom = 0;
                out.navBarRight = getStatusBarHeight(activity);
            }
            // No compat insets are passed, so on API 28 every safe inset starts at 0 and only the
            // mode filtering runs.
            applySafeInsets(activity, out, null);
            // A -1 from any lookup marks the snapshot invalid, but it is stored anyway.
            out.valid = out.statusBarHeight != -1 && out.navBarBottom != -1 && out.navBarRight != -1;
            // A fresh measurement always replaces the shared values, including when useCache was
            // true and nothing had been stored yet.
            store.update(out);
            return out;
        }
    }

    /**
     * Copies each field that differs and returns whether anything changed; useFixedWidth and
     * fixedWidth are always copied together as a pair.
     */
    public boolean updateFrom(ScreenInsets other) {
        boolean changed = false;
        if (width != other.width) {
            width = other.width;
            changed = true;
        }
        if (height != other.height) {
            height = other.height;
            changed = true;
        }
        if (portrait != other.portrait) {
            portrait = other.portrait;
            changed = true;
        }
        if (statusBarHeight != other.statusBarHeight) {
            statusBarHeight = other.statusBarHeight;
            changed = true;
        }
        if (navBarBottom != other.navBarBottom) {
            navBarBottom = other.navBarBottom;
            changed = true;
        }
        if (navBarRight != other.navBarRight) {
            navBarRight = other.navBarRight;
            changed = true;
        }
        if (safeInsetLeft != other.safeInsetLeft) {
            safeInsetLeft = other.safeInsetLeft;
            changed = true;
        }
        if (safeInsetTop != other.safeInsetTop) {
            safeInsetTop = other.safeInsetTop;
            changed = true;
        }
        if (safeInsetRight != other.safeInsetRight) {
            safeInsetRight = other.safeInsetRight;
            changed = true;
        }
        if (safeInsetBottom != other.safeInsetBottom) {
            safeInsetBottom = other.safeInsetBottom;
            changed = true;
        }
        if (valid != other.valid) {
            valid = other.valid;
            changed = true;
        }
        if (useFixedWidth != other.useFixedWidth || fixedWidth != other.fixedWidth) {
            useFixedWidth = other.useFixedWidth;
            fixedWidth = other.fixedWidth;
            changed = true;
        }
        return changed;
    }

    // Whether any measured value or the width setting differs from the other's
    public boolean differsFrom(ScreenInsets other) {
        return valid != other.valid || portrait != other.portrait || width != other.width
                || height != other.height || statusBarHeight != other.statusBarHeight
                || navBarRight != other.navBarRight || navBarBottom != other.navBarBottom
                || safeInsetLeft != other.safeInsetLeft || safeInsetTop != other.safeInsetTop
                || safeInsetRight != other.safeInsetRight || safeInsetBottom != other.safeInsetBottom
                || useFixedWidth != other.useFixedWidth || fixedWidth != other.fixedWidth;
    }

    /**
     * Returns the pixel size of a dimension resource found by name, or -1 when the identifier
     * lookup returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier(CryptoTables.resourceStrings.decode(new byte[] {}, new byte[] {}), CryptoTables.resourceStrings.decode(new byte[] {}, new byte[] {}), CryptoTables.resourceStrings.decode(new byte[] {}, new byte[] {}));
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return -1;
    }

    /**
     * Builds a snapshot from the content view's root window insets, and falls back to a fresh
     * uncached measure when those insets or either bar's insets are missing.
     */
    public static ScreenInsets createForActivity(Activity activity) {
        ScreenInsets out = new ScreenInsets();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        out.width = dm.widthPixels;
        out.height = dm.heightPixels;
        out.portrait = activity.getResources().getConfiguration().orientation == 1;

        View decorView = activity.getWindow().getDecorView();
        View contentView = decorView.findViewById(android.R.id.content);
        // Root insets are null before the content view is attached to a window, so calling this
        // too early ends in measure.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(contentView);
        if (insets == null) {
            return measure(activity, false);
        }

        androidx.core.graphics.Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        androidx.core.graphics.Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        if (statusInsets != null && navInsets != null) {
            // Each bar size is the absolute span of its inset pair. For example, status insets
            // with top 84 and bottom 0 give 84, and navigation insets with bottom 126 give
            // navBarBottom 126.
            out.statusBarHeight = Math.abs(statusInsets.bottom - statusInsets.top);
            out.navBarBottom = Math.abs(navInsets.bottom - navInsets.top);
            out.navBarRight = Math.abs(navInsets.right - navInsets.left);
            applySafeInsets(activity, out, insets);
            // Absolute values can never be -1, so this path always marks the snapshot valid.
            out.valid = out.statusBarHeight != -1 && out.navBarBottom != -1 && out.navBarRight != -1;
            InsetsStore.SharedHolder.INSTANCE.update(out);
            return out;
        }
        return measure(activity, false);
    }

    /**
     * Fills the four safe insets from the display cutout and then filters them by the window's
     * layoutInDisplayCutoutMode; below API 28 all four stay 0.
     */
    public static void applySafeInsets(Activity activity, ScreenInsets insets, WindowInsetsCompat compatInsets) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        // Top inset actually stored; only some cutout modes keep the measured top.
        int appliedTop = 0;

        if (Build.VERSION.SDK_INT >= 28) {
            DisplayCutout cutout = null;
            // From API 29 the display's own cutout is used and compatInsets is ignored; on API 28
            // the cutout from compatInsets is used when it is present.
            if (Build.VERSION.SDK_INT >= 29) {
                Display display = activity.getWindowManager().getDefaultDisplay();
                cutout = display.getCutout();
            } else if (compatInsets != null) {
                DisplayCutoutCompat compatCutout = compatInsets.getDisplayCutout();
                if (compatCutout != null) {
                    left = compatCutout.getSafeInsetLeft();
                    top = compatCutout.getSafeInsetTop();
                    right = compatCutout.getSafeInsetRight();
                    bottom = compatCutout.getSafeInsetBottom();
                }
            }

            if (cutout != null && Build.VERSION.SDK_INT >= 29) {
                left = cutout.getSafeInsetLeft();
                top = cutout.getSafeInsetTop();
                right = cutout.getSafeInsetRight();
                bottom = cutout.getSafeInsetBottom();
            }
            Window window = activity.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            int mode = attrs.layoutInDisplayCutoutMode;
            // In mode 0 a bottom navigation bar clears the bottom inset, and when there is no
            // right navigation bar the right inset is cleared; the top is never applied in this
            // mode.
            if (mode == 0) {
                if (insets.navBarBottom > 0) {
                    bottom = 0;
                }
                if (insets.navBarRight <= 0) {
                    right = 0;
                }
            } else if (mode == 1) {
                // In mode 1 landscape (width greater than height), such as 2400x1080, keeps only
                // top and bottom. In portrait only left and right survive, because appliedTop
                // stays 0 and bottom is cleared.
                if (insets.width > insets.height) {
                    left = 0;
                    appliedTop = top;
                    right = 0;
                } else {
                    bottom = 0;
                }
            } else if (mode == 2) {
                // In mode 2 all four measured values are kept.
                appliedTop = top;
            } else {
                // Any other mode clears all four values, since appliedTop also stays 0.
                left = 0;
                right = 0;
                bottom = 0;
            }
        }

        // These are written on every call, so earlier values on the target are overwritten, with
        // zeros when nothing applied.
        insets.safeInsetLeft = left;
        insets.safeInsetTop = appliedTop;
        insets.safeInsetRight = right;
        insets.safeInsetBottom = bottom;
    }
}
