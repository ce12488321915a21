/*
 * Static helpers that turn repeated small sequences into one call. They look up views by resource
 * name, append to StringBuilders and then log, show or store the text, put the user token into a
 * parameter map before encoding, and set spans over a computed range. Several helpers take
 * XOR-encoded bytes and decode them either through a XorCodec or in place. The class keeps no
 * state apart from one shared XorCodec field.
 */
package app.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.async.pool.ParamEncoder;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.res.ResourceProvider;
import app.helper.ResourceHelper;
import app.session.UserManager;
import app.share3.WeakImageSpan;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ViewUtils {
    // 解码资源名后查找 View
    public static View findViewByName(XorCodec crypto, byte[] encryptedName, byte[] encryptedType, Context context, View root) {
        // The codec decodes the name bytes with the type bytes, the result is looked up through
        // context, and the id is then searched only under root.
        int id = ResourceHelper.getIdentifier(context, "", crypto.decode( encryptedName, encryptedType));
        return root.findViewById(id);
    }

    // 原地异或解码后追加解码结果与后缀
    public static void appendDecoded(byte[] encryptedData, byte[] key, StringBuilder builder, String suffix) {
        // This mutates encryptedData, so afterwards the array holds the decoded bytes and a second
        // call on it encodes them again. The key must not be empty when there is data, and a
        // 3-byte key uses key[0] again at byte 3.
        for (int i = 0, k = 0; i < encryptedData.length; i++) {
            if (k >= key.length) k = 0;
            encryptedData[i] ^= key[k++];
        }
        String result = new String(encryptedData, StandardCharsets.UTF_8);
        builder.append(result).append(suffix);
    }

    // 快速创建显式 Intent（合并 new Intent + setClass）
    public static Intent createIntent(Activity activity, Class<?> cls) {
        Intent intent = new Intent();
        // setClass uses the activity as the package context for the target class cls.
        intent.setClass(activity, cls);
        return intent;
    }

    // 通过资源名查找并返回 View
    public static View findViewByIdName(View root, String packageName, String idName) {
        // This uses root's own context, whereas findViewByName takes a context argument.
        int id = ResourceHelper.getIdentifier(root.getContext(), packageName, idName);
        return root.findViewById(id);
    }

    // 1) 追加两数之和与后缀并返回文本
    public static String appendSum(int idx, int baseValue, StringBuilder sb, String tag) {
        // The int sum is appended, not the two numbers; idx 2 and baseValue 10 append "12" before
        // tag, and int overflow wraps.
        sb.append(idx + baseValue);
        sb.append(tag);
        return sb.toString();
    }

    // 2) 追加 ResourceProvider 字符串并返回更新后的文本
    public static String appendStringResource(int resId, StringBuilder sb) {
        sb.append(ResourceProvider.getInstance().getString(resId));
        // Returns the whole builder's text, not just the resource string.
        return sb.toString();
    }

    // 3) 往 map 中写入 token 并序列化另一个 map
    public static String putAndSerialize(UserManager user, HashMap map, String key, HashMap signedMap) {
        // The token goes into map, but the encoded result comes from signedMap; the token is only
        // in the encoded output when the caller passes the same map for both.
        map.put(key, user.getToken());
        return ParamEncoder.encode(signedMap);
    }

    // 4) 追加公共前缀与后缀并返回文本
    public static String appendTitle(StringBuilder base, String suffix) {
        String prefix = app.share3.AppConstants.getPrefix();
        return base.append(prefix).append(suffix).toString();
    }

    // 5) 追加 filter 后写入 logger，并返回新的 buffer 实例
    public static StringBuilder flushAppend(StringBuilder sb, String filter, StringBuilder logger) {
        sb.append(filter);
        // logger receives sb's full text and sb is left as it is; callers continue with the new
        // builder that is returned.
        logger.append(sb.toString());
        return new StringBuilder();
    }

    // 6) 解密资源并追加到 buffer，交付到 logger，返回新的 buffer
    public static StringBuilder appendDecodedAndFlush(XorCodec codec, byte[] encrypted, byte[] key, StringBuilder buffer, StringBuilder logger) {
        // The same flow as flushAppend, except the appended string is decoded by the codec.
        String method = codec.decode(encrypted, key);
        buffer.append(method);
        logger.append(buffer.toString());
        return new StringBuilder();
    }

    // 从 ResourceProvider 解析颜色并设置到 TextView
    public static void setTextColorRes(int resId, TextView tv) {
        int color = ResourceProvider.getInstance().getColor(resId);
        tv.setTextColor(color);
    }

    // 封装 map.put(key, numeric + string) 的重复模式
    public static void putConcat(int numeric, String suffix, HashMap map, String key) {
        // Uses Java string concatenation, so 3 and "px" store "3px".
        map.put(key, numeric + suffix);
    }

    // 将颜色 span 应用于 SpannableString 的重复逻辑
    public static void setColorSpan(String text, int start, SpannableString ss, ForegroundColorSpan span, int extra, int flags) {
        // The span runs from extra to text.length() + start; with text "abc", start 2 and extra 1
        // it covers 1 to 5. That end must be within ss's length, or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(span, extra, text.length() + start, flags);
    }

    // 将自定义的 span 应用于 SpannableStringBuilder 的重复逻辑
    public static void setSpanWithRange(String text, int start, SpannableStringBuilder ssb, WeakImageSpan span, int extra, int flags) {
        // Uses the same range rule as setColorSpan, applied to a SpannableStringBuilder.
        ssb.setSpan(span, extra, text.length() + start, flags);
    }

    // 合并：append(int) -> Logger
    public static void appendAndSend(StringBuilder sb, int value, String tag) {
        sb.append(value);
        // The logged text is the whole builder after the append.
        FileLogger.logEvent(tag, sb.toString());
    }

    // 合并：append(String) -> Logger
    public static void appendAndSendText(StringBuilder sb, String text, String tag) {
        sb.append(text);
        FileLogger.logEvent(tag, sb.toString());
    }

    // 合并：append(String) and push to target StringBuilder
    public static void appendAndCopy(StringBuilder src, String text, StringBuilder dest) {
        src.append(text);
        // dest receives src's full content, not just text.
        dest.append(src.toString());
    }

    // 从加密资源解码再用属性键拼接到 StringBuilder（复用解码 + 属性查询）
    public static void appendLocalized(XorCodec crypto, byte[] encrypted, byte[] key, String propKey, StringBuilder sb) {
        String decoded = crypto.decode(encrypted, key);
        // decoded is passed as the default to CrashHandler2.getSystemPropertyOrDefault, and
        // whatever comes back is appended.
        String extra = CrashHandler2.getSystemPropertyOrDefault(propKey, decoded);
        sb.append(extra);
    }

    /**
     * A shared XorCodec instance, created when the class loads.
     */
    public static final XorCodec codec = new XorCodec();

    // 追加字段值并返回同一个 StringBuilder
    public static StringBuilder appendField(StringBuilder sb, Object value, StringBuilder target) {
        // Returns sb itself so calls can chain; append(Object) appends String.valueOf(value).
        return sb.append(value);
    }

    // 追加整数后显示在 TextView 上
    public static void appendIntToView(StringBuilder sb, int value, TextView view) {
        sb.append(value);
        // The TextView shows the whole builder, not only the appended number.
        view.setText(sb.toString());
    }

    // 把 span 应用到 text 所占的范围
    public static void applySpan(String text, int start, SpannableString ss, Object span, int extra, int flags) {
        // The same range as setColorSpan, but it accepts any span object.
        ss.setSpan(span, extra, text.length() + start, flags);
    }

    public static void setSpan(String text, int start, SpannableString ss, Object span, int extra, int flags) {
        // Computes the same range as applySpan.
        ss.setSpan(span, extra, text.length() + start, flags);
    }

    // 往 map 中写入 token 并序列化参数
    public static String buildParams(UserManager user, Map map, String key, Map signedMap) {
        // Works like putAndSerialize, but takes Map parameters instead of HashMap.
        map.put(key, user.getToken());
        return ParamEncoder.encode(signedMap);
    }

    public static void decodeAndAppend(byte[] encryptedData, byte[] key, StringBuilder builder, String suffix) {
        // Delegates to appendDecoded, so encryptedData is decoded in place here as well.
        appendDecoded(encryptedData, key, builder, suffix);
    }

    // 用构建的文本格式化字符串资源
    public static String formatStringResource(int resId, StringBuilder arg) {
        // The builder's current text becomes the single format argument.
        return ResourceProvider.getInstance().getFormattedString(resId, arg.toString());
    }

    // 追加数值与后缀后写入 map
    public static void putAppended(StringBuilder sb, Object value, String suffix, Map map, String key) {
        sb.append(value);
        sb.append(suffix);
        // Stores sb's full text, including anything already in it; sb "w=", value 5 and suffix
        // "px" store "w=5px".
        map.put(key, sb.toString());
    }
}
