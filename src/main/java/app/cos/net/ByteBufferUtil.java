/*
 * Writes strings into fixed-width fields of a ByteBuffer and fills the unused tail of each field
 * with zero bytes from a shared padding array.
 */
package app.cos.net;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ByteBufferUtil {

    public static final byte[] PADDING = new byte[256];

    /**
     * Returns false and writes nothing when fixedSize is not positive or the UTF-8 bytes fill the
     * field, so at least one padding byte always follows the text. For example, "ab" with
     * fixedSize 5 writes 2 bytes and then 3 padding bytes. A null or empty value writes fixedSize
     * padding bytes. fixedSize must not exceed 256, the length of PADDING.
     */
    public static boolean putPaddedString(ByteBuffer buffer, String value, int fixedSize) {
        if (fixedSize <= 0) {
            return false;
        }
        byte[] bytes = null;
        if (!TextUtils.isEmpty(value)) {
            bytes = value.getBytes(StandardCharsets.UTF_8);
            if (bytes.length >= fixedSize) {
                return false;
            }
        }
        if (bytes != null && bytes.length > 0) {
            buffer.put(bytes);
            buffer.put(PADDING, 0, fixedSize - bytes.length);
        }else{
            buffer.put(PADDING, 0, fixedSize);
        }
        return true;
    }
}
