/*
 * Static helpers restyle platform NumberPicker columns: a divider drawable, an integer field, the
 * text colour and the column width. The first three reach fields of NumberPicker by reflection,
 * looking them up by names built from XORed byte arrays, so they depend on the platform's internal
 * field names. Caught failures are logged rather than rethrown, so callers get no signal that a
 * change did not apply.
 */
package app.datetime;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.connection.FileLogger;
import app.text.TextBuilder;
import app.util.AppUtils;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NumberPickerUtils {
    /**
     * As an ARGB colour, 0 is fully transparent.
     */
    public static final int DEFAULT = 0;
    private static final String TAG = "";

    /**
     * Walks the fields declared on NumberPicker itself and, on the first whose name matches,
     * stores a ColorDrawable of the colour. The break stops after one match, and with no match the
     * picker is left unchanged. The name is rebuilt on every iteration.
     */
    public static void setDividerColor(NumberPicker picker, final int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            String name = pf.getName();
            // 异或解码字段名
            byte[] data = {};
            byte[] key = {-37, -30};
            int index = 0;
            int keyIndex = 0;
            // The key index alternates 0, 1, 0, 1, so each byte is XORed with key[i % 2].
            while (index < 17) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (name.equals(new String(data, charset))) {
                // setAccessible allows a private field to be written; an IllegalAccessException is
                // logged with the exception text appended to the message.
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    byte[] messageData = {};
                    byte[] messageKey = {12, 117};
                    int messageIndex = 0;
                    int messageKeyIndex = 0;
                    while (messageIndex < 23) {
                        if (messageKeyIndex >= 2) {
                            messageKeyIndex = 0;
                        }
                        messageData[messageIndex] ^= messageKey[messageKeyIndex];
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    Charset messageCharset = StandardCharsets.UTF_8;
                    FileLogger.logEvent(TAG, new String(messageData, messageCharset) + e);
                }
                break;
            }
        }
    }

    /**
     * Uses the same lookup as setDividerColor but stores a boxed int, which Field.set unboxes. If
     * the field is not int-compatible, the resulting IllegalArgumentException is not caught and
     * reaches the caller.
     */
    public static void setDividerValue(NumberPicker picker, final int value) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            String name = pf.getName();
            // 异或解码字段名
            byte[] data = {};
            byte[] key = {71, -28};
            int index = 0;
            int keyIndex = 0;
            while (index < 23) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (name.equals(new String(data, charset))) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, value);
                } catch (IllegalAccessException e) {
                    byte[] messageData = {};
                    byte[] messageKey = {-87, 72};
                    int messageIndex = 0;
                    int messageKeyIndex = 0;
                    while (messageIndex < 24) {
                        if (messageKeyIndex >= 2) {
                            messageKeyIndex = 0;
                        }
                        messageData[messageIndex] ^= messageKey[messageKeyIndex];
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    Charset messageCharset = StandardCharsets.UTF_8;
                    FileLogger.logEvent(TAG, new String(messageData, messageCharset) + e);
                }
                break;
            }
        }
    }

    /**
     * For each child, looks up a Paint field on the picker's runtime class, sets its colour, sets
     * the child's text colour, then redraws. getDeclaredField sees only fields declared on that
     * exact class, so for a subclass of NumberPicker the lookup fails and is logged. A child that
     * is not an EditText throws ClassCastException, which is outside the catch list.
     */
    public static void setTextColor2(NumberPicker np, int color) {
        int count = np.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = np.getChildAt(i);
            try {
                // 异或解码字段名
                byte[] data = {};
                byte[] key = {-51, 83};
                int index = 0;
                int keyIndex = 0;
                while (index < 19) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                Field selectorWheelPaintField = np.getClass()
                        .getDeclaredField(new String(data, charset));

                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(np)).setColor(color);
                ((EditText) child).setTextColor(color);
                // invalidate redraws the wheel so the new paint colour shows.
                np.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException
                     | IllegalArgumentException e) {
                byte[] messageData = {};
                byte[] messageKey = {75, 80};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < 21) {
                    if (messageKeyIndex >= 2) {
                        messageKeyIndex = 0;
                    }
                    messageData[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                Charset messageCharset = StandardCharsets.UTF_8;
                TextBuilder.logError(new StringBuilder(), new String(messageData, messageCharset), e, "");
            }
        }
    }


    /**
     * Sets new LinearLayout params with the converted width and wrap-content height. Any margins
     * set on the picker before are not carried over.
     */
    public static void setPickerWidth(NumberPicker np, int width) {
        try {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) np.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            int paramWidth = AppUtils.convertSize(width);
            params = new LinearLayout.LayoutParams(paramWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            np.setLayoutParams(params);
        } catch (Exception e) {
            byte[] messageData = {};
            byte[] messageKey = {121, 79};
            int messageIndex = 0;
            int messageKeyIndex = 0;
            while (messageIndex < 16) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageData[messageIndex] ^= messageKey[messageKeyIndex];
                messageIndex++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            TextBuilder.logError(new StringBuilder(), new String(messageData, messageCharset), e, "");
        }
    }
}
