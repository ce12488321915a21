/*
 * NumberPicker formatter that passes each value to String.format with one fixed pattern, decoded
 * from bytes on every call. The TimeRangePicker constructor argument is not stored, so the output
 * depends only on the value and the default locale.
 */
package app.widget;

import android.widget.NumberPicker;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class YearPickerFormatter implements NumberPicker.Formatter
{
    public YearPickerFormatter(TimeRangePicker picker)
    {
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String decode(byte[] data, byte[] key)
    {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++)
        {
            if (keyIndex >= key.length)
            {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    @Override
    public String format(int value)
    {
        // A new byte array is built on every call, so the in-place XOR in decode always starts
        // from the encoded bytes.
        return String.format(decode(new byte[]{116, 14, 99, 90},new byte[]{81, 62}), value);
    }
}
