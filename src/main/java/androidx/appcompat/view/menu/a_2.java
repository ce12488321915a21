/*
 * Outlined helpers shared by the app's code: string concatenations, toasts of a string resource,
 * last-element lookups, layout and centring arithmetic, and small Paint and ValueAnimator setups.
 * Each method is the code its callers would otherwise hold inline.
 */
package androidx.appcompat.view.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.List;

import app.util3.ToastUtils;

public final class a_2 {

    private a_2() {
    }

    /** a / b + c + d, e.g. a label's y below another one: height / 2 + y + gap. */
    public static float a(float a, float b, float c, float d) {
        return a / b + c + d;
    }

    /** (a - b) / c + d: offset that centres a length b in a length a, starting at d. */
    public static int b(int a, int b, int c, int d) {
        return (a - b) / c + d;
    }

    /** Float form of {@link #b}. */
    public static float B(float a, float b, float c, float d) {
        return (a - b) / c + d;
    }

    /** (count - less) * gap + sum: the extent of count items with a gap between each two. */
    public static int D(int count, int less, int gap, int sum) {
        return (count - less) * gap + sum;
    }

    /** Sets the style of the previous paint and returns a fresh one for the next. */
    public static Paint d(Paint paint, Paint.Style style) {
        paint.setStyle(style);
        return new Paint();
    }

    /** The element i places from the end of the list. */
    public static Object f(List<?> list, int i) {
        return list.get(list.size() - i);
    }

    /** The element i places from the end of the list. */
    public static Object g(List<?> list, int i) {
        return list.get(list.size() - i);
    }

    public static String h(long value, String suffix) {
        return value + suffix;
    }

    public static String i(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String j(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    public static String l(String a, String b, String c) {
        return a + b + c;
    }

    /** Appends the last value and the closing character, and returns the text. */
    public static String o(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** Appends the last value and the closing character, and returns the text. */
    public static String p(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static String q(StringBuilder builder, Object a, Object b, Object c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static StringBuilder A(StringBuilder builder, Object a, Object b, Object c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder;
    }

    public static String r(StringBuilder builder, Object a, Object b, Object c, Object d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    /** Appends the last value and the closing character, and returns the text. */
    public static String s(StringBuilder builder, Object value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    public static StringBuilder t(String prefix, int value, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static StringBuilder u(String prefix, long value, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static StringBuilder v(String a, Object b, String c, Object d, String e) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    /** Shows the string resource as a toast for the given duration. */
    public static void w(int resId, Context context, int duration) {
        ToastUtils.showToast(context, resId, duration);
    }

    /** Shows the string resource as a toast for the given duration. */
    public static void x(int resId, Context context, int duration) {
        ToastUtils.showToast(context, resId, duration);
    }

    /** Gives the animator a linear interpolator. */
    public static void y(ValueAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
    }

    /** Lays the view out from (left, top) to right, as tall as it measured. */
    public static void z(View view, int top, int left, int sameTop, int right) {
        view.layout(left, top, right, sameTop + view.getMeasuredHeight());
    }
}
