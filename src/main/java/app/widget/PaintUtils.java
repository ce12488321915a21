package app.widget;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import app.crypto.XorCodec;

// Small helpers shared by the views: paints, sizes and the texts built with a StringBuilder.
public class PaintUtils {

    /** Gives the paint the colour and returns a new paint for the next layer. */
    public static Paint applyColor(Paint paint, int color) {
        paint.setColor(color);
        return new Paint();
    }

    /** The y that lies at 1/divisor of the rect's height below top. */
    public static float computeHeightRatio(RectF bounds, float divisor, float top) {
        return bounds.height() / divisor + top;
    }

    public static int dpToPixelsRounded(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void setAppTextFromAppend(StringBuilder builder, String text, TextView view) {
        builder.append(text);
        view.setText(builder.toString());
    }

    public static void setBuilderTextView(StringBuilder builder, long value, String suffix, TextView view) {
        builder.append(value);
        builder.append(suffix);
        view.setText(builder.toString());
    }

    public static void updateImageCount(int count, String suffix, TextView view) {
        view.setText(count + suffix);
    }

    public static void appendLabeledBoolean(XorCodec codec, byte[] label, byte[] key, StringBuilder builder, boolean value) {
        builder.append(codec.decode(label, key));
        builder.append(value);
    }

    public static String appendBoolean(StringBuilder builder, String label, boolean value) {
        builder.append(label);
        builder.append(value);
        return builder.toString();
    }

    public static String appendLong(StringBuilder builder, String label, long value) {
        builder.append(label);
        builder.append(value);
        return builder.toString();
    }
}
