/*
 * Stateless static helpers with no shared state, each standing alone. The helpers cover integer
 * scaling, display metrics, SDK error and handle wrappers, text and span setters, hiding debug
 * views, a one-element dispatcher iterator, and StringBuilder helpers that also write the result
 * to a view or a log. Several of them append into a caller-owned StringBuilder, so the builder's
 * earlier contents appear in every result they produce.
 */
package app.text3;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.home2.DebugSettingsActivity;
import app.share3.WeakImageSpan;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import app.connection.FileLogger;
import platform.DefaultDispatcherFactory;
import app.res.ResourceProvider;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.microsoft.cognitiveservices.speech.PropertyCollection;
import com.microsoft.cognitiveservices.speech.util.Contracts;
import com.microsoft.cognitiveservices.speech.util.IntRef;
import com.microsoft.cognitiveservices.speech.util.SafeHandle;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public final class ViewUtils {

    public static int zoom(int ke, int tprime, int tumble, int divisor) {
        // The multiplication happens before the integer division, so truncation occurs only once.
        // For example, zoom(10, 4, 3, 2) computes 6*3/2 = 9, where dividing first would give 6/2*3
        // = 9 here but can lose precision in other cases. A divisor of 0 throws
        // ArithmeticException, and large values can overflow int in the product.
        return (ke-tprime)*tumble/divisor;
    }

    public static Rect getDefaultRect(WindowManager wm, DisplayMetrics dm) {
        // The display metrics are written into the caller's dm, which is the real output. The
        // returned Rect is freshly constructed and is not filled from those metrics.
        wm.getDefaultDisplay().getMetrics(dm);
        return new Rect();
    }

    public static LiveLoginSdkException constructError(int errCode) {
        LiveLoginSdkException ex = new LiveLoginSdkException();
        // The error code is stored on the exception, and the exception is returned rather than
        // thrown, so the caller decides whether to throw it.
        ex.setExceptionRet(errCode);
        return ex;
    }

    public static PropertyCollection getPropertyCollection(long h, IntRef r) {
        // The check on h runs first, so the collection is only built after that check returns.
        Contracts.throwIfFail(h);
        PropertyCollection result = new PropertyCollection(r);
        return result;
    }

    public static IntRef getIntRef(SafeHandle canceledEventHandle, String message, long errorCode) {
        // The null check runs before the IntRef is created, and the message is what gets reported
        // if the handle is null.
        Contracts.throwIfNull(canceledEventHandle, message);
        IntRef errorCodeRef = new IntRef(errorCode);
        return errorCodeRef;
    }

    public static String trimToken(EditText editText) {
        // trim removes leading and trailing characters up to U+0020, so a field holding only
        // spaces yields an empty token.
        return editText.getText().toString().trim();
    }

    /**
     * 构造Name + Value
     */
    public static String buildNameValue(StringBuilder sb, String name, Object value) {
        // The builder is the caller's and keeps growing. There is no separator, so name "id" and
        // value 7 give "id7", and anything already in sb appears first in the result.
        sb.append(name);
        sb.append(value);
        return sb.toString();
    }

    public static Iterator constructDispatcher() {
        List<MainDispatcherFactory> chain;

        try {
            MainDispatcherFactory mainDispatcher = new DefaultDispatcherFactory();
            // The result is a fixed one-element list, so the iterator yields exactly one factory.
            chain = Arrays.asList(mainDispatcher);
            return chain.iterator();
        } catch (Throwable t) {
            // Any failure while creating the factory is rethrown as ServiceConfigurationError,
            // keeping the original as its cause.
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    public static void setTextWithID(int resid, LMTextView textView) {
        // The string is looked up through the ResourceProvider singleton, then set with setAppText
        // rather than setText.
        String text = ResourceProvider.getInstance().getString(resid);
        textView.setAppText(text);
    }

    public static void setTransParent(PopupWindow pw) {
        // A BitmapDrawable built without a bitmap draws nothing, so the popup gets an empty
        // background.
        BitmapDrawable transparent = new BitmapDrawable();
        pw.setBackgroundDrawable(transparent);
    }

    public static void fourHides(DebugSettingsActivity s, int one, int two, int three, int four) {
        // The four ids are hidden in argument order, and each one goes to the activity's
        // hideViewById.
        s.hideViewById(one);
        s.hideViewById(two);
        s.hideViewById(three);
        s.hideViewById(four);
    }

    public static void appendInt(StringBuilder sb, int value, TextView v) {
        // The builder's earlier contents stay in place, so the view shows everything accumulated
        // so far, not just this value.
        sb.append(value);
        v.setText(sb.toString());
    }

    public static void appendInt(StringBuilder sb, double value, TextView v) {
        // A double is appended in Java's default form, so 2 becomes "2.0" and 1.5 becomes "1.5".
        sb.append(value);
        v.setText(sb.toString());
    }

    // spans the text that starts at pos, from start to the text's end
    public static void setSpanWithRange(String text, int pos, SpannableStringBuilder builder, WeakImageSpan span, int start, int flags) {
        // The end is pos + text.length(), independent of start. For example, pos 3 with text "abc"
        // ends the span at 6 whatever start is.
        builder.setSpan(span, start, pos + text.length(), flags);
    }

    public static void appendLogF(StringBuilder sb, String msg, boolean check, String tag) {
        sb.append(msg);
        // The boolean is appended as "true" or "false" directly after msg, and the whole builder,
        // including any earlier contents, is logged under the tag.
        sb.append(check);
        FileLogger.logEvent(tag, sb.toString());
    }
}
