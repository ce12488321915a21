/*
 * Outlined helpers shared by the app's code: per-user preference keys and their reads and writes,
 * string concatenations, log lines, counter texts, toasts of a string resource, a metric's last
 * value and its send, direct float buffers and small arithmetic. Each method is the code its
 * callers would otherwise hold inline.
 */
package androidx.media3.common;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Objects;

import app.core3.AppManager;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.util3.ToastUtils;
import io.rong.imlib.model.Message;
import prefs.PreferenceManager;

public final class f0_2 {

    private f0_2() {
    }

    /** gaps * gap + cells + start: the width of a group of cells with a gap between each two. */
    public static int a(int gaps, int gap, int cells, int start) {
        return gaps * gap + cells + start;
    }

    /** Reads the int stored under the key the builder starts, ended by the suffix. */
    public static int b(StringBuilder key, String suffix, Preferences prefs, int defValue) {
        key.append(suffix);
        return prefs.getInt(key.toString(), defValue);
    }

    /** Reads the long stored under the key the builder starts, ended by the suffix. */
    public static long c(StringBuilder key, String suffix, Preferences prefs, long defValue) {
        key.append(suffix);
        return prefs.getLong(key.toString(), defValue);
    }

    /** The message's id followed by the suffix, as text. */
    public static String e(Message message, StringBuilder builder, String suffix) {
        builder.append(message.getMessageId());
        builder.append(suffix);
        return builder.toString();
    }

    public static String f(String prefix, long value) {
        return prefix + value;
    }

    /** Appends the value, logs the text under the tag. */
    public static void t(StringBuilder builder, String text, int value, String tag) {
        builder.append(text);
        builder.append(value);
        Log.d(tag, builder.toString());
    }

    /** Appends the exception, logs the text under the tag as an error. */
    public static void u(StringBuilder builder, String text, Throwable error, String tag) {
        builder.append(text);
        builder.append(error);
        Log.e(tag, builder.toString());
    }

    public static String g(StringBuilder builder, String text, int value) {
        builder.append(text);
        builder.append(value);
        return builder.toString();
    }

    /** Appends the last value and the closing character, and returns the text. */
    public static String h(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** A new preference key that starts with the user's token (or id). */
    public static StringBuilder i(Preferences prefs, Object token) {
        Objects.requireNonNull(prefs);
        StringBuilder builder = new StringBuilder();
        builder.append(token);
        return builder;
    }

    /** A new preference key that starts with the user's token (or id). */
    public static StringBuilder i(PreferenceManager prefs, Object token) {
        Objects.requireNonNull(prefs);
        StringBuilder builder = new StringBuilder();
        builder.append(token);
        return builder;
    }

    /** The direct buffer in the platform's byte order, seen as floats (as GL reads them). */
    public static FloatBuffer j(ByteBuffer buffer) {
        return buffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** The app's preferences. */
    public static Preferences k() {
        return Preferences.getInstance(AppManager.getAppContext());
    }

    /** Puts the metric's last value and sends it. */
    public static void l(int value, ContentValues params, String key, MetricsReporter reporter) {
        params.put(key, Integer.valueOf(value));
        reporter.send();
    }

    /** Shows the string resource as a toast for the given duration. */
    public static void n(int resId, Context context, int duration) {
        ToastUtils.showToast(context, resId, duration);
    }

    public static void o(Object target) {
        Objects.requireNonNull(target);
    }

    /** Shows the count against its limit, e.g. "12/200", in the counter view. */
    public static void s(StringBuilder builder, String separator, int limit, TextView view) {
        builder.append(separator);
        builder.append(limit);
        view.setText(builder.toString());
    }

    public static void v(StringBuilder builder, Object a, String b, Object c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /** Stores the int under the key the builder starts, ended by the suffix. */
    public static void w(StringBuilder key, String suffix, Preferences prefs, int value) {
        key.append(suffix);
        prefs.putInt(key.toString(), value);
    }

    /** Stores the long under the key the builder starts, ended by the suffix. */
    public static void x(StringBuilder key, String suffix, Preferences prefs, long value) {
        key.append(suffix);
        prefs.putLong(key.toString(), value);
    }

    /** value * span / range + start: an animated value mapped onto degrees. */
    public static float y(int value, int span, int range, int start) {
        return value * span / (float) range + start;
    }
}
