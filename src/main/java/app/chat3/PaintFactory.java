package app.chat3;

import android.animation.AnimatorSet;
import android.graphics.Paint;
import android.text.Spannable;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import app.async.pool.ParamEncoder;
import app.res.ResourceProvider;
import app.util3.ScreenUtils;
import app.widget.FrescoImageView;

// 画笔, 动画集合与文本拼接的辅助方法
public class PaintFactory {

    public static Paint create(boolean antiAlias) {
        Paint paint = new Paint();
        paint.setAntiAlias(antiAlias);
        return paint;
    }

    public static Paint createPaint(boolean antiAlias) {
        return create(antiAlias);
    }

    public static AnimatorSet createAnimatorSet(long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    public static AnimatorSet newAnimatorSet(long duration) {
        return createAnimatorSet(duration);
    }

    // span 从 start 起, 到 text 在 offset 处的结尾
    public static void applySpan(CharSequence text, int offset, Spannable builder, Object span, int start, int flags) {
        builder.setSpan(span, start, offset + text.length(), flags);
    }

    // ---- builder + 值, 结果设到文本控件 ----

    public static void setBuilderText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void appendCount(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void applyCount(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setLevelText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void appendAndSet(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setAmountText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setCountText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setLimitText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setNumberText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setProgressText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setTitleAmountText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void appendText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void appendText(StringBuilder builder, Object value, String suffix, TextView view) {
        view.setText(builder.append(value).append(suffix).toString());
    }

    public static void appendAndSetText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void appendAndSetText(StringBuilder builder, Object value, String suffix, TextView view) {
        view.setText(builder.append(value).append(suffix).toString());
    }

    public static void setTextFromBuilder(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setTextFromBuilder(StringBuilder builder, Object value, String suffix, TextView view) {
        view.setText(builder.append(value).append(suffix).toString());
    }

    // 字符串资源加到标题列表
    public static void addString(int resId, List<String> titles) {
        titles.add(ResourceProvider.getInstance().getString(resId));
    }

    public static void addStringRes(int resId, List<String> titles) {
        addString(resId, titles);
    }

    // 无参数请求的请求体: 空参数表的编码
    public static String getSecret() {
        return ParamEncoder.encode(new HashMap<String, String>());
    }

    public static String buildParams() {
        return getSecret();
    }

    public static String build() {
        return getSecret();
    }

    public static String buildDefaultParams() {
        return getSecret();
    }

    public static String commonParams() {
        return getSecret();
    }

    public static String create() {
        return getSecret();
    }

    public static String defaultParams() {
        return getSecret();
    }

    public static String getCommonParams() {
        return getSecret();
    }

    public static String getDefaultParams() {
        return getSecret();
    }

    public static String getDefaultSecret() {
        return getSecret();
    }

    public static String getRequestBody() {
        return getSecret();
    }

    public static String getSignKey() {
        return getSecret();
    }

    /** A size of {@code dp} density points plus two pixel lengths, e.g. a row's height with margins. */
    public static int computeHeight(float dp, int first, int second) {
        return ScreenUtils.dpToPixelsRounded(dp) + first + second;
    }

    public static int computeOffset(float dp, int size, int current) {
        return computeHeight(dp, size, current);
    }

    public static int computeSize(float dp, int first, int second) {
        return computeHeight(dp, first, second);
    }

    /** A new image request for the view: a copy of its current one when asked to keep it. */
    public static FrescoImageView.ImageSpec createSpec(FrescoImageView view, boolean keepCurrent) {
        if (keepCurrent && view != null && view.imageSpec != null) {
            return new FrescoImageView.ImageSpec(view.imageSpec);
        }
        return new FrescoImageView.ImageSpec();
    }

    public static FrescoImageView.ImageSpec createImageSpec(FrescoImageView view, boolean keepCurrent) {
        return createSpec(view, keepCurrent);
    }

    public static FrescoImageView.ImageSpec buildSpec(FrescoImageView view, boolean keepCurrent) {
        return createSpec(view, keepCurrent);
    }

    public static FrescoImageView.ImageSpec buildImageSpec(FrescoImageView view, boolean keepCurrent) {
        return createSpec(view, keepCurrent);
    }
}
