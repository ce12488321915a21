/*
 * Converts between bytes and hexadecimal text using lookup tables filled in the static block.
 * HEX_HIGH_NIBBLE and HEX_LOW_NIBBLE give the two digit characters for each byte value 0 to 255,
 * and HEX_DECODE_TABLE maps a character to its 4-bit value. decodeHex reads two characters per
 * output byte. It throws IllegalArgumentException with a decoded message for odd-length input or
 * any non-hex character.
 */
package codec2;

import app.text.TextBuilder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class HexCodec
{
    /**
     * Upper-case digits, so the encode tables produce 'A' to 'F'.
     */
    public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final char[] HEX_HIGH_NIBBLE = new char[256];
    public static final char[] HEX_LOW_NIBBLE = new char[256];
    public static final byte[] HEX_DECODE_TABLE;

    public static byte[] decodeHex(String s)
    {
        int i = s.length();
        // Odd length is rejected before decoding because each byte needs exactly two characters;
        // an empty string passes and returns an empty array.
        if ((i & 1) != 0)
        {
            byte[] message = {};
            byte[] key = {-89, -55};
            int m = 0;
            int n = 0;
            // XOR-decode the obfuscated message
            while (m < message.length)
            {
                if (n >= key.length)
                {
                    n = 0;
                }
                message[m] ^= key[n];
                m++;
                n++;
            }
            Charset charset = StandardCharsets.UTF_8;
            throw new IllegalArgumentException(new String(message, charset));
        }
        // i >> 1 halves the length, so "1F" of length 2 yields one byte.
        byte[] out = new byte[i >> 1];
        int j = 0;
        boolean invalid = false;
        // j moves two characters per iteration while k moves one output byte, so the loop ends
        // when all input is consumed.
        for (int k = 0; j < i; k++)
        {
            char c = s.charAt(j++);
            // Characters above 102, which is 'f', lie past the table's 103 entries and are
            // rejected before indexing, so no out-of-range read occurs.
            if (c > 102)
            {
                invalid = true;
                break;
            }
            byte high = HEX_DECODE_TABLE[c];
            if (high == -1)
            {
                invalid = true;
                break;
            }
            c = s.charAt(j++);
            if (c > 102)
            {
                invalid = true;
                break;
            }
            byte low = HEX_DECODE_TABLE[c];
            if (low == -1)
            {
                invalid = true;
                break;
            }
            // The high nibble is shifted left 4 and ORed with the low one: "1F" gives 1 << 4 | 15
            // = 31, stored as a signed byte, so "FF" becomes -1.
            out[k] = (byte) (high << 4 | low);
        }
        if (!invalid)
        {
            return out;
        }
        // On any invalid character, the whole input string is appended after the decoded prefix in
        // the exception message.
        StringBuilder builder = new StringBuilder();
        byte[] message = {};
        byte[] key = {120, 7};
        int m = 0;
        int n = 0;
        // XOR-decode the obfuscated message prefix
        while (m < message.length)
        {
            if (n >= key.length)
            {
                n = 0;
            }
            message[m] ^= key[n];
            m++;
            n++;
        }
        Charset charset = StandardCharsets.UTF_8;
        throw new IllegalArgumentException(TextBuilder.concat(builder, new String(message, charset), s));
    }

    static
    {
        int c = 0;
        // For c = 0xAB, HIGH gets HEX_DIGITS[10] = 'A' and LOW gets HEX_DIGITS[11] = 'B'.
        while (c < '\u0100')
        {
            HEX_HIGH_NIBBLE[c] = HEX_DIGITS[(c >> 4) & 15];
            HEX_LOW_NIBBLE[c] = HEX_DIGITS[c & 15];
            c++;
        }
        // Maps a hex character to its nibble value; -1 marks invalid characters
        HEX_DECODE_TABLE = new byte[103];
        // Every slot starts at -1 so any character not set below counts as invalid; size 103
        // covers up to 'f' at 102.
        for (int b = 0; b < HEX_DECODE_TABLE.length; b++)
        {
            HEX_DECODE_TABLE[b] = -1;
        }
        for (int b = 0; b < 10; b++)
        {
            // '0' to '9' sit at 48 to 57 and get values 0 to 9.
            HEX_DECODE_TABLE[b + 48] = (byte) b;
        }
        for (int b = 0; b < 6; b++)
        {
            // 'A' to 'F' at 65 to 70 and 'a' to 'f' at 97 to 102 both get 10 to 15, so decoding
            // accepts either case.
            HEX_DECODE_TABLE[b + 65] = (byte) ((b + 10));
            HEX_DECODE_TABLE[b + 97] = (byte) ((b + 10));
        }
    }
}
