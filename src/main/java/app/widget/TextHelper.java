package app.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import androidx.databinding.ObservableField;

import app.crypto.XorCodec;
import app.dispatch3.ServiceImpl;
import app.res.ResourceProvider;
import app.service.ServiceSpi;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.network.Reporter;
public final class TextHelper {

    /**
     * Applies an XOR cipher to the given buffer (in-place) using the provided key,
     * then uses {@code decoder} to transform the resulting string and reports it
     * to {@code reporter} with the given {@code viewId}.
     *
     * @param buffer  the buffer to decode/decrypt in-place
     * @param key     the XOR key bytes
     * @param decoder a decoder that can transform the decoded string
     * @param reporter where the decoded+decrypted string should be sent
     * @param viewId  id passed along with the result
     */
    public static void xorDecodeAndSet(byte[] buffer, byte[] key, app.codec.Codec.Decoder decoder, app.report.Reporter reporter, int viewId) {
        int bLen = buffer.length;
        int kLen = key.length;
        int k = 0;
        for (int i = 0; i < bLen; i++, k++) {
            if (k >= kLen) k = 0;
            buffer[i] = (byte) (buffer[i] ^ key[k]);
        }
        reporter.report(viewId, decoder.decode(new String(buffer, StandardCharsets.UTF_8)));
    }

    /**
     * Same as {@link #xorDecodeAndSet} but additionally reports an int value to another id.
     */
    public static void xorDecodeAndSetPair(byte[] buffer, byte[] key, app.codec.Codec.Decoder decoder, app.report.Reporter reporter, int viewId, int valueId, int value) {
        int bLen = buffer.length;
        int kLen = key.length;
        int k = 0;
        for (int i = 0; i < bLen; i++, k++) {
            if (k >= kLen) k = 0;
            buffer[i] = (byte) (buffer[i] ^ key[k]);
        }
        reporter.report(viewId, decoder.decode(new String(buffer, StandardCharsets.UTF_8)));
        reporter.report(valueId, value);
    }

    /**
     * Computes (rect.height()/divider + offset) as float.
     */
    public static float computeHeightRatio(RectF rect, float divider, float offset) {
        return rect.height() / divider + offset;
    }

    /**
     * Sets color on the given paint and returns a new empty Paint instance.
     */
    public static Paint applyColor(Paint target, int color) {
        target.setColor(color);
        return new Paint();
    }

    /**
     * Appends prefix then a long value and returns the built string.
     */
    public static String appendLong(StringBuilder sb, String prefix, long value) {
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Appends prefix then a boolean value and returns the built string.
     */
    public static String appendBoolean(StringBuilder sb, String prefix, boolean value) {
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Appends decoded content (from codec.decode(secretBytes, key)) to provided builder,
     * then appends boolean and returns the string.
     */
    public static String appendDecoded(XorCodec codec, byte[] secretBytes, byte[] key, StringBuilder sb, boolean appendFlag) {
        String decoded = codec.decode(secretBytes, key);
        sb.append(decoded);
        sb.append(appendFlag);
        return sb.toString();
    }

    /**
     * Returns an iterator over the built-in service implementation; wraps anything thrown into ServiceConfigurationError.
     */
    public static Iterator loadServiceIterator() {
        try {
            return Arrays.asList(new ServiceSpi[]{new ServiceImpl()}).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    /* --- Small helpers --- */
    // get string resource and set to view
    public static void setTextFromResource(int resId, LMTextView view) {
        view.setText(ResourceProvider.getInstance().getString(resId));
    }

    public static void setTextRes(int resId, TextView view) {
        view.setText(ResourceProvider.getInstance().getString(resId));
    }

    public static void setString(int resId, ObservableField<String> field) {
        field.set(ResourceProvider.getInstance().getString(resId));
    }

    // set app text with value + suffix
    public static void setAppTextWithPrefix(int value, String suffix, LMTextView view) {
        view.setAppText(value + suffix);
    }

    // set view text from builder: append value + suffix
    public static void setBuilderTextView(StringBuilder sb, int value, String suffix, TextView tv) {
        sb.append(value);
        sb.append(suffix);
        tv.setText(sb.toString());
    }

    public static void setBuilderTextView(StringBuilder sb, String value, String suffix, TextView tv) {
        sb.append(value);
        sb.append(suffix);
        tv.setText(sb.toString());
    }

    // set app text from builder: append value + suffix
    public static void setBuilderAppText(StringBuilder sb, int value, String suffix, LMTextView view) {
        sb.append(value);
        sb.append(suffix);
        view.setAppText(sb.toString());
    }

    // set app text from builder: append a string only
    public static void setAppTextFromAppend(StringBuilder sb, String suffix, LMTextView view) {
        sb.append(suffix);
        view.setAppText(sb.toString());
    }

    // append two strings, set builder value into map under key
    public static void putAppendedInMap(StringBuilder sb, String prefix, String appended, HashMap map, String key) {
        sb.append(prefix);
        sb.append(appended);
        map.put(key, sb.toString());
    }

    // decode and set text color for text view
    public static void setTextColorDecoded(XorCodec codec, byte[] color, byte[] gate, LMTextView v) {
        String colStr = codec.decode(color, gate);
        v.setTextColor(Color.parseColor(colStr));
    }

    // append decoded string, then a boolean
    public static void appendDecodedBoolean(XorCodec codec, byte[] codeBytes, byte[] gate, StringBuilder sb, boolean val) {
        sb.append(codec.decode(codeBytes, gate));
        sb.append(val);
    }

    public static final XorCodec codec = new XorCodec();

    // show text in a view: LMTextView through setAppText
    private static void show(TextView view, String text) {
        if (view instanceof LMTextView) {
            ((LMTextView) view).setAppText(text);
        } else if (view != null) {
            view.setText(text);
        }
    }

    // append value and suffix, put the text into map under key
    public static void appendAndPut(StringBuilder sb, Object value, String suffix, java.util.Map map, String key) {
        map.put(key, sb.append(value).append(suffix).toString());
    }

    public static void putAppended(StringBuilder sb, Object value, String suffix, java.util.Map map, String key) {
        appendAndPut(sb, value, suffix, map, key);
    }

    public static void putAppendedString(StringBuilder sb, Object value, String suffix, java.util.Map map, String key) {
        appendAndPut(sb, value, suffix, map, key);
    }

    public static void putBuilt(StringBuilder sb, Object value, String suffix, java.util.Map map, String key) {
        appendAndPut(sb, value, suffix, map, key);
    }

    public static void putConcat(StringBuilder sb, Object value, String suffix, java.util.Map map, String key) {
        appendAndPut(sb, value, suffix, map, key);
    }

    public static void putString(StringBuilder sb, Object value, String suffix, java.util.Map map, String key) {
        appendAndPut(sb, value, suffix, map, key);
    }

    // append value and suffix, show the text in view
    public static void appendAndSet(StringBuilder sb, Object value, String suffix, TextView view) {
        show(view, sb.append(value).append(suffix).toString());
    }

    public static void setAppTextFromBuilder(StringBuilder sb, Object value, String suffix, TextView view) {
        appendAndSet(sb, value, suffix, view);
    }

    public static void setAppendedText(StringBuilder sb, Object value, String suffix, TextView view) {
        appendAndSet(sb, value, suffix, view);
    }

    public static void setAppendedText(StringBuilder sb, Object text, TextView view) {
        appendAndSetText(sb, text, view);
    }

    public static void setNumberText(StringBuilder sb, Object value, String suffix, TextView view) {
        appendAndSet(sb, value, suffix, view);
    }

    public static void setConcatText(StringBuilder sb, Object value, String suffix, TextView view) {
        appendAndSet(sb, value, suffix, view);
    }

    public static void setCountText(Object value, String suffix, TextView view) {
        show(view, String.valueOf(value) + suffix);
    }

    // append text to the builder, show it in view
    public static void appendAndSetText(StringBuilder sb, Object text, TextView view) {
        show(view, sb.append(text).toString());
    }

    public static void appendAndShow(StringBuilder sb, Object text, TextView view) {
        appendAndSetText(sb, text, view);
    }

    public static void appendToText(StringBuilder sb, Object text, TextView view) {
        appendAndSetText(sb, text, view);
    }

    // append decoded string, then value, and build
    public static String decodeAppend(codec.ByteDecoder decoder, byte[] data, byte[] key, StringBuilder sb, Object value) {
        return sb.append(decoder.decode(data, key)).append(value).toString();
    }

    public static String appendBooleanAndBuild(codec.ByteDecoder decoder, byte[] data, byte[] key, StringBuilder sb, boolean value) {
        return decodeAppend(decoder, data, key, sb, value);
    }

    public static String appendBoolean(codec.ByteDecoder decoder, byte[] data, byte[] key, StringBuilder sb, boolean value) {
        return decodeAppend(decoder, data, key, sb, value);
    }

    public static String appendDecodedAndBuild(codec.ByteDecoder decoder, byte[] data, byte[] key, StringBuilder sb, Object value) {
        return decodeAppend(decoder, data, key, sb, value);
    }

    public static String appendLabeled(codec.ByteDecoder decoder, byte[] data, byte[] key, StringBuilder sb, Object value) {
        return decodeAppend(decoder, data, key, sb, value);
    }

    public static String build(codec.ByteDecoder decoder, byte[] data, byte[] key, StringBuilder sb, Object value) {
        return decodeAppend(decoder, data, key, sb, value);
    }

    public static String concatDecoded(codec.ByteDecoder decoder, byte[] data, byte[] key, StringBuilder sb, Object value) {
        return decodeAppend(decoder, data, key, sb, value);
    }

    // append text then value and build
    public static String appendToString(StringBuilder sb, Object text, Object value) {
        return sb.append(text).append(value).toString();
    }

    public static String buildString(StringBuilder sb, Object text, Object value) {
        return appendToString(sb, text, value);
    }

    public static StringBuilder concat(StringBuilder sb, Object text, Object value) {
        return sb.append(text).append(value);
    }

    // decode a colour and set it as the view's text colour
    public static void setDecodedTextColor(codec.ByteDecoder decoder, byte[] data, byte[] key, TextView view) {
        view.setTextColor(Color.parseColor(decoder.decode(data, key)));
    }
}
