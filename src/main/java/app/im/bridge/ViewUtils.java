/*
 * Static helpers for views, preferences and resources. Most are single steps. Some resolve a
 * resource through the ResourceProvider singleton and apply it to a view. Others append text to a
 * caller's StringBuilder and use the builder's whole contents as a preferences key. Several
 * helpers (getBoolean, getFlag, getPrefBoolean, readFlag, readString, inflate, build,
 * appendAndSend) only forward to another helper here or in a same-named class elsewhere.
 */
package app.im.bridge;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.util.HashMap;

import app.res.ResourceProvider;
import app.live.panel2.LayoutItemFactory;
import app.live.panel2.SectionPanel;
import app.support2.Preferences;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

public final class ViewUtils {

    /**
     * ScreenUtils converts 50 dp to pixels and rounds the result, so the value depends on screen
     * density.
     */
    public static int defaultHeightPx() { return ScreenUtils.dpToPixelsRounded(50.0f); }

    /**
     * Subtracts the dp margin in pixels from the total and splits the rest by integer division,
     * dropping any remainder. For example, 1080 px with a margin that rounds to 48 px across 4
     * columns gives (1080 - 48) / 4 = 258. A count of 0 throws ArithmeticException.
     */
    public static int computeColumnWidth(float dp, int totalPx, int count) {
        return (totalPx - ScreenUtils.dpToPixelsRounded(dp)) / count;
    }

    /**
     * Registers the item with the panel before inflating. With a non-null parent, inflate(int,
     * ViewGroup) attaches the new view and returns the parent, not the inflated view.
     */
    public static View bindAndInflate(int position, int modeType, int animIdx, boolean fadeOut,
                               View target, SectionPanel panel,
                               LayoutInflater inflater, int layoutId, ViewGroup parent) {
        panel.addItem(LayoutItemFactory.createItem(
                position, modeType, animIdx, fadeOut, target));
        return inflater.inflate(layoutId, parent);
    }

    public static View inflate2(ViewGroup root, int layout, ViewGroup container, boolean attach) {
        return LayoutInflater.from(root.getContext()).inflate(layout, container, attach);
    }

    /**
     * Maps key to value, then the sentinel to other, and returns the boxed sentinel. If key equals
     * the sentinel, the second put overwrites the first.
     */
    public static Integer putPair(HashMap map, Integer key, String value, int sentinel, String other) {
        map.put(key, value);
        Integer nextKey = sentinel;
        map.put(nextKey, other);
        return nextKey;
    }

    /**
     * The builder keeps the appended part for the caller. The key passed to getString is the
     * builder's full contents, not only part.
     */
    public static String appendLocalized(StringBuilder sb, String part, Preferences prefs, String fallback) {
        sb.append(part);
        String t1 = sb.toString();
        return prefs.getString(t1, fallback);
    }

    public static void showMessage(int stringId, Application app, int duration) {
        ToastUtils.showToastText(app, ResourceProvider.getInstance().getString(stringId), duration);
    }

    public static void setBackgroundRes(int drawableId, LinearLayoutCompat target) {
        target.setBackground(ResourceProvider.getInstance().getDrawable(drawableId));
    }

    public static void setTextColorRes(int colorId, LMAppCompatTextView view) {
        view.setTextColor(ResourceProvider.getInstance().getColor(colorId));
    }

    public static void appendAndSetText(StringBuilder sb, String text, TextView target) {
        sb.append(text);
        target.setText(sb.toString());
    }

    public static boolean appendAndCheck(StringBuilder sb, String text, Preferences prefs, boolean defaultVal) {
        sb.append(text);
        String k = sb.toString();
        return prefs.getBoolean(k, defaultVal);
    }

    /**
     * Does the same as the overload above, but reads from a prefs.PreferenceManager.
     */
    public static boolean appendAndCheck(StringBuilder sb, String text, prefs.PreferenceManager prefs, boolean defaultVal) {
        sb.append(text);
        return prefs.getBoolean(sb.toString(), defaultVal);
    }

    /**
     * The LayoutInflater comes from root's context, so root must be non-null; container may be a
     * different group.
     */
    public static View inflate(ViewGroup root, int layout, ViewGroup container, boolean attach) {
        return inflate2(root, layout, container, attach);
    }

    public static void setDrawable(int drawableId, View target) {
        target.setBackground(ResourceProvider.getInstance().getDrawable(drawableId));
    }

    public static void setTextFromId(int stringId, LMTextView view) {
        view.setAppText(ResourceProvider.getInstance().getString(stringId));
    }

    public static void setTransparentBackground(PopupWindow window) {
        // Color 0 is fully transparent, so the popup draws no background of its own.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public static Dialog2 build(Dialog2.BaseBuilder builder, int layoutResId, boolean cancelOnTouchOutside) {
        // Fully qualified because that class has the same simple name as this one.
        return app.chat.listener2.ViewUtils.applyDialogConfig(builder, layoutResId, cancelOnTouchOutside);
    }

    public static void appendAndSend(StringBuilder sb, int value, String tag) {
        app.crash.ViewUtils.appendAndSend(sb, value, tag);
    }

    /**
     * Gives the same result as appendAndCheck with a Preferences object, including the append to
     * sb.
     */
    public static boolean getBoolean(StringBuilder sb, String text, Preferences prefs, boolean defaultVal) {
        return appendAndCheck(sb, text, prefs, defaultVal);
    }

    public static boolean getFlag(StringBuilder sb, String text, Preferences prefs, boolean defaultVal) {
        return appendAndCheck(sb, text, prefs, defaultVal);
    }

    public static boolean getPrefBoolean(StringBuilder sb, String text, Preferences prefs, boolean defaultVal) {
        return appendAndCheck(sb, text, prefs, defaultVal);
    }

    public static boolean readFlag(StringBuilder sb, String text, Preferences prefs, boolean defaultVal) {
        return appendAndCheck(sb, text, prefs, defaultVal);
    }

    public static String readString(StringBuilder sb, String part, Preferences prefs, String fallback) {
        return appendLocalized(sb, part, prefs, fallback);
    }

    public static void setTextColor(int colorId, TextView view) {
        view.setTextColor(ResourceProvider.getInstance().getColor(colorId));
    }
}
