/*
 * Builds GradientDrawable backgrounds with four independently rounded corners, filled with either
 * one color or a list of colors split from a single string. logTag is decoded once in the static
 * initializer and tags the log entry written when color parsing fails. When any entry in the color
 * string fails to parse, createGradient applies a decoded fallback color and logs the error
 * through FileLogger instead of passing on the first parse error.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import app.connection.FileLogger;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class DrawableFactory {

	public static final String logTag;

	static {
		// XOR-decodes the log tag with a repeating two-byte key
		byte[] data = {};
		byte[] key = {-17, 77};
		int dataLength = data.length;
		int keyLength = key.length;
		int pos = 0;
		int keyPos = 0;
		while (pos < dataLength) {
			if (keyPos >= keyLength) {
				keyPos = 0;
			}
			data[pos] ^= key[keyPos];
			pos++;
			keyPos++;
		}
		Charset charset = StandardCharsets.UTF_8;
		logTag = new String(data, charset);
	}


	public static Drawable createSolidRounded(float topLeft, float topRight,
											   float bottomRight, float bottomLeft, int color) {
		GradientDrawable drawable = new GradientDrawable();
		// setCornerRadii takes x and y radius pairs in the order top-left, top-right,
		// bottom-right, bottom-left, so each argument is written twice to keep its corner
		// circular. For example, topLeft 8 gives {8, 8, ...}.
		float[] radius = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
		drawable.setCornerRadii(radius);
		drawable.setColor(color);
		return drawable;
	}


    public static Drawable createGradient(float topLeft, float topRight,
                                 float bottomRight, float bottomLeft, @NonNull String colors) {
        GradientDrawable drawable = new GradientDrawable();
        // Uses the same eight-value layout as createSolidRounded.
        float[] radius = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        drawable.setCornerRadii(radius);
        // BL_TR runs the colors from bottom-left to top-right; it has a visible effect only when
        // several colors are set.
        drawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        // XOR-decodes the separator between colors
        byte[] separator = {8};
        byte[] key = {36, 108};
        int separatorLength = separator.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < separatorLength) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            separator[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // split treats the decoded separator as a regular expression, and each piece is trimmed
        // before parsing, so spaces around entries are tolerated.
        String[] c = colors.split(new String(separator, charset));
        try {
            // A string with no separator yields one piece and gets a solid fill rather than a
            // one-color gradient.
            if (c.length == 1) {
                drawable.setColor(Color.parseColor(c[0].trim()));
            } else {
                int[] cs = new int[c.length];
                for (int i = 0; i < c.length; i++) {
                    // Color.parseColor throws IllegalArgumentException for an unknown or malformed
                    // entry, which sends the whole call to the fallback below even if earlier
                    // entries parsed.
                    cs[i] = Color.parseColor(c[i].trim());
                }
                drawable.setColors(cs);
            }
        } catch (Exception e) {
            byte[] fallback = {};
            byte[] fallbackKey = {122, 37};
            int fallbackLength = fallback.length;
            int fallbackKeyLength = fallbackKey.length;
            int fallbackPos = 0;
            int fallbackKeyPos = 0;
            while (fallbackPos < fallbackLength) {
                if (fallbackKeyPos >= fallbackKeyLength) {
                    fallbackKeyPos = 0;
                }
                fallback[fallbackPos] ^= fallbackKey[fallbackKeyPos];
                fallbackPos++;
                fallbackKeyPos++;
            }
            Charset fallbackCharset = StandardCharsets.UTF_8;
            // The fallback color is set before logging, so the drawable has its fill assigned
            // before the failure is recorded.
            drawable.setColor(Color.parseColor(new String(fallback, fallbackCharset)));
            e.printStackTrace();
            byte[] message = {};
            byte[] messageKey = {31, -78};
            int messageLength = message.length;
            int messageKeyLength = messageKey.length;
            int messagePos = 0;
            int messageKeyPos = 0;
            while (messagePos < messageLength) {
                if (messageKeyPos >= messageKeyLength) {
                    messageKeyPos = 0;
                }
                message[messagePos] ^= messageKey[messageKeyPos];
                messagePos++;
                messageKeyPos++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            // The log line is the decoded prefix followed by the exception message, tagged with
            // logTag.
            FileLogger.logEvent(logTag, new String(message, messageCharset) + e.getMessage());
        }
        return drawable;
    }
}
