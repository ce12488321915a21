package app.res;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import app.core3.AppManager;

public class ResourceProvider {

    public static final ResourceProvider instance = new ResourceProvider();

    public static ResourceProvider getInstance() {
        return instance;
    }

    public static ResourceProvider instance() {
        return instance;
    }

    public static ResourceProvider getIns() {
        return instance;
    }

    public Resources getResources() {
        return AppManager.getAppContext().getResources();
    }

    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public Locale getLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getResources().getConfiguration().getLocales().get(0);
        }
        return getResources().getConfiguration().locale;
    }

    public String getString(int id, Object... args) {
        return args.length == 0 ? getResources().getString(id) : getResources().getString(id, args);
    }

    public String getFormattedString(int id, Object... args) {
        return getResources().getString(id, args);
    }

    public String formatString(int id, Object... args) {
        return getFormattedString(id, args);
    }

    public String format(int id, Object... args) {
        return getFormattedString(id, args);
    }

    public String getStringFormatted(int id, Object... args) {
        return getFormattedString(id, args);
    }

    public String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(AppManager.getAppContext(), id);
    }

    public Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(AppManager.getAppContext(), id);
    }

    public float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public int getInteger(int id) {
        return getResources().getInteger(id);
    }

    public float getDimension2(int id) {
        return getDimension(id);
    }

    public int getDimensionPixelSize2(int id) {
        return getDimensionPixelSize(id);
    }

    public int getDimensionPixelOffset2(int id) {
        return getResources().getDimensionPixelOffset(id);
    }

    public DisplayMetrics getDisplayMetrics2() {
        return getDisplayMetrics();
    }

    public String getResourceEntryName2(int id) {
        return getResources().getResourceEntryName(id);
    }
}
