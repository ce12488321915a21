/*
 * Static helpers: a shows a resource string in a TextView; b appends a key and a value to the
 * caller's builder, then logs its full contents.
 */
package androidx.browser.trusted;

import android.widget.TextView;

import app.connection.FileLogger;
import app.res.ResourceProvider;

public final class e_2 {

    public static void a(int tId, TextView tView) {
        tView.setText(ResourceProvider.getInstance().getString(tId));
    }
    public static void b(StringBuilder bai, String eKey, String eValue, String tag) {
        bai.append(eKey);
        bai.append(eValue);
        FileLogger.logEvent(tag, bai.toString());
    }

}
