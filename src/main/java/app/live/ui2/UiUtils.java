/*
 * Collects small static helpers, each doing one step: decoding XOR-masked bytes into a builder,
 * appending resource or formatted text, setting view text from resources, showing an error with a
 * code, writing log lines and sending single-field reports. They keep no state of their own; many
 * write into a StringBuilder the caller passes and several return its whole contents afterwards.
 */
package app.live.ui2;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import adapter.RangeAdapter;

import app.session.ApiClient;

import com.beldetia.letter.data.ChatIntentHandler;
import com.beldetia.letter.data.IntentDispatchTask;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;

import app.util.AppUtils;

import app.crypto.XorCodec;

import codec.ByteDecoder;

import app.factory.ErrorCodeHandler;

import app.connection.FileLogger;

import app.res.ResourceProvider;

import app.stream.MetricsReporter;

import report.EventReport;

import widget.RangeListView;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

public final class UiUtils {
    // What a card's view holder is told through when its item's visibility changes.
    public interface OnVisibleChange {
    }

    /**
     * XORs cipher in place with key, restarting the key when it runs out, so the caller's array is
     * overwritten; e.g. a 3-byte cipher and 2-byte key use key[0], key[1], key[0]. The UTF-8 text
     * and then the int suffix are appended; an empty key throws on the first byte.
     */
    public static void appendDecoded(byte[] cipher, byte[] key, StringBuilder sb, int suffix) {
        int len = cipher.length, keyLen = key.length, ki = 0;
        for (int i = 0; i < len; i++, ki++) {
            if (ki >= keyLen) ki = 0;
            cipher[i] = (byte) (cipher[i] ^ key[ki]);
        }
        sb.append(new String(cipher, StandardCharsets.UTF_8));
        sb.append(suffix);
    }

    /**
     * Returns everything in sb, not only the newly formatted part.
     */
    public static String formatInto(int resId, Object[] args, StringBuilder sb) {
        sb.append(ResourceProvider.getInstance().format(resId, args));
        return sb.toString();
    }

    /**
     * Removes leading and trailing whitespace, so an all-space entry yields an empty string.
     */
    public static String getTrimmedText(LMEditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * Appends the two calendar field values as plain numbers without zero padding, e.g. values 3
     * and 7 with "-" append 3-7; returns the whole builder.
     */
    public static String formatDatePart(Calendar cal, int fieldA, StringBuilder sb,
                                  String separator, int fieldB) {
        sb.append(cal.get(fieldA));
        sb.append(separator);
        sb.append(cal.get(fieldB));
        return sb.toString();
    }

    /**
     * Appends the codec's decoded text and then the index, returning the whole builder.
     */
    public static String appendCipherAndIndex(XorCodec codec, byte[] cipher, byte[] key,
                                        StringBuilder sb, int index) {
        sb.append(codec.decode(cipher, key));
        sb.append(index);
        return sb.toString();
    }

    /**
     * Same as appendCipherAndIndex but decodes through a ByteDecoder.
     */
    public static String appendLast(ByteDecoder codec, byte[] cipher, byte[] key,
                                    StringBuilder sb, int value) {
        sb.append(codec.decode(cipher, key));
        sb.append(value);
        return sb.toString();
    }

    public static StringBuilder toStringBuilder(long value) {
        return new StringBuilder().append(value);
    }

    /**
     * Replaces any current adapter with a new RangeAdapter over start and end.
     */
    public static void setAdapterWithRange(int start, int end, RangeListView recyclerView) {
        recyclerView.setAdapter(new RangeAdapter(start, end));
    }

    public static void setTextFromResource(int resId, LMAppCompatTextView textView) {
        textView.setAppText(ResourceProvider.getInstance().getString(resId));
    }

    /**
     * Behaves the same as setTextFromResource; this overload and the next differ only in the view
     * type.
     */
    public static void setTextRes(int resId, LMAppCompatTextView textView) {
        textView.setAppText(ResourceProvider.getInstance().getString(resId));
    }

    public static void setTextRes(int resId, LMTextView textView) {
        textView.setAppText(ResourceProvider.getInstance().getString(resId));
    }

    /**
     * Shows the message resId with the request's return code ret.
     */
    public static void showRetError(int ret, ErrorCodeHandler handler, int resId) {
        handler.showError(resId, new ErrorCodeHandler.ErrorCode2(ret));
    }

    public static void addStringResource(int resId, List list) {
        list.add(ResourceProvider.getInstance().getString(resId));
    }

    /**
     * The first argument becomes the error code and the third the message resource shown, so
     * callers must pass them in that order.
     */
    public static void showResourceDialog(int resId, ErrorCodeHandler handler, int errorId) {
        handler.showError(errorId, new ErrorCodeHandler.ErrorCode2(resId));
    }

    public static void setLinearInterpolator(ValueAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Handler.post runs the dispatch task later on the handler's looper thread instead of inline.
     */
    public static void postLetterIntent(ChatIntentHandler self, Intent intent, Handler handler) {
        handler.post(new IntentDispatchTask(self, intent));
    }

    /**
     * The tag stays appended to the caller's builder after logging.
     */
    public static void sendLogText(StringBuilder sb, String tag) {
        sb.append(tag);
        AppUtils.logInfo(sb.toString());
    }

    /**
     * The flag is appended as "true" or "false" and the builder keeps it afterwards.
     */
    public static void sendLogFlag(StringBuilder sb, boolean value, String event) {
        sb.append(value);
        FileLogger.logEvent(event, sb.toString());
    }

    /**
     * Puts one decoded value under eventKey and sends at once, so each call sends a one-field
     * report.
     */
    public static void reportAndFinish(XorCodec codec, byte[] cipher, byte[] key,
                                 app.stream.MetricsReporter reporter, String eventKey) {
        reporter.put(eventKey, codec.decode(cipher, key));
        reporter.send();
    }

    /**
     * Same as the MetricsReporter overload, for an EventReport.
     */
    public static void reportAndFinish(XorCodec codec, byte[] cipher, byte[] key,
                                 EventReport statState, String eventKey) {
        statState.put(eventKey, codec.decode(cipher, key));
        statState.send();
    }

    public static void appendFormatted(ResourceProvider provider, int resId,
                                 Object[] args, StringBuilder sb, String suffix) {
        sb.append(provider.getFormattedString(resId, args));
        sb.append(suffix);
    }

    /**
     * Appends the text and then the boolean as "true" or "false", returning the whole builder.
     */
    public static String appendAndBuild(StringBuilder sb, String text, boolean value) {
        sb.append(text);
        sb.append(value);
        return sb.toString();
    }

    public static void appendString(int resId, StringBuilder sb) {
        sb.append(ResourceProvider.getInstance().getString(resId));
    }

    /**
     * Unlike reportAndFinish, the decoded text is the key here and value is the caller's string.
     */
    public static void report(XorCodec codec, byte[] cipher, byte[] key, MetricsReporter reporter, String value) {
        reporter.put(codec.decode(cipher, key), value);
        reporter.send();
    }
}
