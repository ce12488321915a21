/*
 * Screen measurement and unit conversion helpers built on display metrics read once when the class
 * loads, plus a window manager taken from the application. Real sizes and scale factors are cached
 * in static fields the first time they are needed, and the methods here never reset them.
 * Overrides set through the setters take precedence in getScreenHeight and getScreenWidth. The
 * class can load only after ResourceProvider and AppManager.application are ready, because its
 * static block reads both.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.nio.charset.StandardCharsets;

import app.core3.AppManager;
import app.res.ResourceProvider;
import ui.statusbar.StatusBarHeightProvider;

public class ScreenUtils {
    public static DisplayMetrics displayMetrics;

    public static final WindowManager windowManager;

    /**
     * Zero means no override; the setter stores the absolute value of whatever it is given.
     */
    public static int overrideHeight = 0;

    public static int overrideWidth = 0;

    /**
     * null for the scales and -1 for the real sizes mean not yet computed; the first computed
     * value is kept from then on.
     */
    public static Float cachedWidthScale = null;

    public static int cachedRealWidth = -1;

    public static int cachedRealHeight = -1;

    public static Float cachedHeightScale = null;

    public static DisplayMetrics metrics;

    /**
     * Uses the cached height when it is positive. Otherwise it reads the status bar insets of the
     * content view, caches the absolute difference of bottom and top, and returns it; insets with
     * top 72 and bottom 0 give 72. A null activity or missing root insets returns 0 without
     * caching, and after an exception the cached value is returned, which may still be 0 or less.
     */
    public static int getStatusBarHeight(Activity activity) {
        int height = StatusBarHeightProvider.cachedStatusBarHeight;
        if (height <= 0) {
            height = 0;
            if (activity != null) {
                try {
                    WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView().findViewById(android.R.id.content));
                    if (rootInsets == null) {
                        return height;
                    }
                    Insets insets = rootInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                    StatusBarHeightProvider.cachedStatusBarHeight = Math.abs(insets.bottom - insets.top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                height = StatusBarHeightProvider.cachedStatusBarHeight;
            }
        }
        return height;
    }

    static {
        displayMetrics = ResourceProvider.getInstance().getDisplayMetrics2();
        // Both fields hold the same metrics object.
        metrics = displayMetrics;
        // XOR with the repeating key, then decode as UTF-8 to get the service name
        byte[] data = {};
        byte[] key = {-108, 118};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        windowManager = (WindowManager) AppManager.application.getSystemService(new String(data, StandardCharsets.UTF_8));
    }

    public static int getDisplayHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getDisplayWidth() {
        return displayMetrics.widthPixels;
    }

    public static int dpToPixelsRounded(float f) {
        // Adding 0.5 before the int cast rounds positive results half up: 10dp at density 2.75 is
        // 27.5 px and comes back as 28, while dpToPixels truncates it to 27. Negative results are
        // cut toward zero instead.
        return (int) (toPixels(AppManager.application, TypedValue.COMPLEX_UNIT_DIP, f, displayMetrics) + 0.5f);
    }

    public static int dpToPixels(Context context, float f) {
        return (int) toPixels(context, TypedValue.COMPLEX_UNIT_DIP, f, displayMetrics);
    }

    public static int dp2px(float f) {
        // This method and the next four are identical aliases of dpToPixelsRounded.
        return dpToPixelsRounded(f);
    }

    public static int dpToPx(float f) {
        return dpToPixelsRounded(f);
    }

    public static int dp2PxRounded(float f) {
        return dpToPixelsRounded(f);
    }

    public static int posConvertDp(float f) {
        return dpToPixelsRounded(f);
    }

    public static int calDimension(float f) {
        return dpToPixelsRounded(f);
    }

    public static float pxToSp(Context context, float px) {
        // Uses the context's own metrics rather than the cached displayMetrics.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static String getStringById(int resId) {
        return AppManager.application.getString(resId);
    }

    // Dialogs take the whole width in portrait and a fixed width otherwise.
    public static boolean isFullWidth() {
        return isPortrait();
    }

    public static float dpToPixelsFloat(float f) {
        // Adds the same half-pixel bias but keeps the fraction: 10dp at density 2.0 returns 20.5.
        return toPixels(AppManager.application, TypedValue.COMPLEX_UNIT_DIP, f, displayMetrics) + 0.5f;
    }

    /**
     * Converts f according to the unit code i. Codes 6 and 7 divide by density and scaledDensity.
     * Code 8 multiplies dp by the height scale before converting, 9 applies the height scale
     * alone, and 10 multiplies dp by the width scale. Any other code returns 0. The parameter
     * shadows the static field, and the scale factors always come from the static one.
     */
    public static float toPixels(Context context, int i, float f, DisplayMetrics displayMetrics) {
        switch (i) {
            case TypedValue.COMPLEX_UNIT_DIP:
                return TypedValue.applyDimension(i, f, displayMetrics);
            case 2:
                return TypedValue.applyDimension(i, f, displayMetrics);
            case 6:
                return f / displayMetrics.density;
            case 7:
                return f / displayMetrics.scaledDensity;
            case 8:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f * getHeightScale(context), displayMetrics);
            case 9:
                return f * getHeightScale(context);
            case 10:
                if (cachedWidthScale == null) {
                    // The width scale is the screen width in dp divided by 360: 1080 px at density
                    // 3 is 360dp, giving 1.0, and 1440 px at density 3 gives about 1.33.
                    cachedWidthScale = Float.valueOf((ScreenUtils.displayMetrics.widthPixels * 2f) / (ScreenUtils.displayMetrics.density * 720));
                }
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f * cachedWidthScale, displayMetrics);
            default:
                return 0;
        }
    }

    public static float getHeightScale(Context context) {
        if (cachedHeightScale == null) {
            // The height scale is the height in dp divided by 640, computed once: 1920 px at
            // density 3 is 640dp, giving 1.0.
            cachedHeightScale = Float.valueOf((displayMetrics.heightPixels * 2f) / (displayMetrics.density * 1280));
        }
        return cachedHeightScale;
    }

    public static int getNavBarHeight() {
        return StatusBarHeightProvider.getStatusBarHeightOrDefault(true);
    }

    public static int getUsableHeight() {
        return displayMetrics.heightPixels - getNavBarHeight();
    }

    public static int getScreenHeight(){
        // Because zero means no override, setOverrideHeight(0) goes back to the real height.
        return overrideHeight == 0 ? getRealHeight() : overrideHeight;
    }

    public static int getScreenWidth() {
        return overrideWidth == 0 ? getRealWidth() : overrideWidth;
    }

    public static int getRealWidth(){
        try {
            // The size is read and cached only once. An exception returns the metrics width
            // without caching, so the next call asks the display again.
            if(cachedRealWidth < 0){
                var disp = windowManager.getDefaultDisplay();
                var size = new Point();
                disp.getSize(size);

                cachedRealWidth = size.x;
            }
        } catch (Exception e) {
            return displayMetrics.widthPixels;
        }
        return cachedRealWidth;
    }

    /**
     * Same caching and fallback as getRealWidth, for height; KeyboardVisibilityListener takes one
     * sixth of this value as its minimum keyboard height.
     */
    public static int getRealHeight(){
        try {
            if(cachedRealHeight < 0){
                var disp = windowManager.getDefaultDisplay();
                var size = new Point();
                disp.getSize(size);

                cachedRealHeight = size.y;
            }
        } catch (Exception e) {
            return displayMetrics.heightPixels;
        }
        return cachedRealHeight;
    }

    public static boolean matchesModelFirst(){
        var modelX = Build.MODEL;
        byte[] data = {};
        byte[] key = {7, 44};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // String.contains is case-sensitive, so the model name must hold the text exactly.
        return modelX.contains(new String(data, StandardCharsets.UTF_8));
    }

    public static boolean matchesModelSecond(){
        var modelX = Build.MODEL;
        byte[] data = {};
        byte[] key = {91, -19};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return modelX.contains(new String(data, StandardCharsets.UTF_8));
    }

    public static boolean isPortrait() {
        // Reads the current configuration on every call, so unlike the cached sizes it follows
        // rotation.
        return AppManager.application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int toDensityPixels(float f) {
        return toDensityPixelsInt(AppManager.application, f);
    }

    public static int toDensityPixelsInt(Context context, float f) {
        // Code 6 divides by density, so this converts pixels to dp and truncates: 100 px at
        // density 3 gives 33.
        return (int) toPixels(context, 6, f, displayMetrics);
    }

    public static int toScaledDensityPixels(float f) {
        return toScaledDensityPixelsInt(AppManager.application, f);
    }

    public static int toScaledDensityPixelsInt(Context context, float f) {
        // Code 7 divides by scaledDensity and truncates the result.
        return (int) toPixels(context, 7, f, displayMetrics);
    }

    public static void setOverrideHeight(int height){
        // Negative input is stored as positive: -500 becomes 500.
        overrideHeight = Math.abs(height);
    }

    public static void setOverrideWidth(int width){
        overrideWidth = Math.abs(width);
    }

    public static int toSpPixels(float f) {
        return (int) toPixels(AppManager.application, TypedValue.COMPLEX_UNIT_SP, f, displayMetrics);
    }

    public static int toSpPixelsInt(Context context, float f) {
        return (int) toPixels(context, TypedValue.COMPLEX_UNIT_SP, f, displayMetrics);
    }

    public static void setLayoutSize(View view, int width, int height) {
        var params = view.getLayoutParams();

        // A view with no layout params yet is left unchanged.
        if (params == null) {
            return;
        }

        // -3 leaves the dimension unchanged
        if (width != -3) {
            params.width = width;
        }

        if (height != -3) {
            params.height = height;
        }

        // Setting the params back requests a new layout with the changed size.
        view.setLayoutParams(params);
    }
}
