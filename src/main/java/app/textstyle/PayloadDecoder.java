/*
 * Decodes strings of the form enc:<key>:<Base64 payload> into text, doing all the work in the
 * constructor and leaving the result in decoded. The constructor first splits off a key of up to 8
 * bytes and records where the payload starts. It then Base64-decodes the payload, XORs each byte
 * with the key bytes and its own index, and expands backslash escapes only if a backslash appears.
 * decoded is null for input that fails the format checks and empty when there is no payload or it
 * decodes to nothing.
 */
package app.textstyle;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class PayloadDecoder {

    /**
     * Marker that must open the source bytes exactly; it is compared byte by byte.
     */
    public static final byte[] PREFIX = {'e', 'n', 'c', ':'};
    public final String source;
    public final byte[] sourceBytes;
    /**
     * Holds at most 8 key bytes; slots past keyLength are never written.
     */
    public final byte[] key = new byte[8];
    /**
     * Count of key bytes copied from the source, 1 to 8 when parsing succeeds.
     */
    public int keyLength;
    /**
     * Index of the first Base64 byte, one past the colon that ends the key; it stays 0 when
     * parsing fails.
     */
    public int payloadOffset;
    /**
     * Decoded text, or null when the source fails the format checks.
     */
    public final CharSequence decoded;

    public PayloadDecoder(CharSequence source) {
        this.source = source.toString();
        this.sourceBytes = this.source.getBytes(StandardCharsets.UTF_8);

        // 解析密钥
        boolean valid = true;
        // Six bytes is the shortest input that can pass: the four prefix bytes, one key byte and
        // the closing colon.
        if (sourceBytes == null || sourceBytes.length < 6) {
            valid = false;
        } else {
            // 前缀 enc: 为加密的标识
            for (int i = 0; i < PREFIX.length; i++) {
                if (PREFIX[i] != sourceBytes[i]) {
                    valid = false;
                    break;
                }
            }
            if (valid) {
                // Key bytes start right after the four-byte prefix, and 58 is the ASCII colon that
                // ends the key.
                int byteIndex = 4;
                for (; byteIndex < sourceBytes.length; byteIndex++) {
                    if (58 == sourceBytes[byteIndex]) {
                        break;
                    }
                    // A ninth byte before the colon makes the source invalid rather than
                    // truncating the key.
                    if (keyLength >= key.length) {
                        valid = false;
                        break;
                    }
                    key[keyLength++] = sourceBytes[byteIndex];
                }
                // Also fails when the loop ran off the end without finding a colon, or when the
                // colon came right after the prefix. Example: enc:k1:QQ== stops at index 6 with
                // keyLength 2, so payloadOffset is 7.
                if (!valid || !(keyLength > 0
                        && keyLength <= key.length
                        && sourceBytes.length > byteIndex
                        && 58 == sourceBytes[byteIndex])) {
                    valid = false;
                } else {
                    payloadOffset = byteIndex + 1;
                }
            }
        }

        if (valid) {
            // 构建原始文本并自动解码和反转义
            // 原始字节不能为空，长度至少为 6
            // 密钥不能无效
            // 填充偏移量应大于零
            if (sourceBytes == null || sourceBytes.length < 6 ||
                    isInvalid()) {
                decoded = null;
            } else if (sourceBytes.length <= payloadOffset) {
                // 偏移量之后没有数据
                decoded = "";
            } else {
                // Only the bytes after payloadOffset are decoded. Base64.decode throws
                // IllegalArgumentException on malformed input, and that exception propagates out
                // of the constructor.
                byte[] decodedBytes = Base64.decode(sourceBytes,
                        payloadOffset,
                        (sourceBytes.length - payloadOffset),
                        Base64.NO_WRAP);

                // 解码后内容不能为空值且至少要有一个字节
                if (decodedBytes == null || decodedBytes.length <= 0) {
                    decoded = "";
                } else {
                    boolean hasEscape = false;
                    // 解码后的内容进行解码和反转义
                    for (int i = 0; i < decodedBytes.length; i++) {
                        // 解码
                        byte b = decodedBytes[i];
                        // XORing all eight slots in any order gives the same result as XORing the
                        // byte with each key byte once, because XOR is associative and the slots
                        // past keyLength still hold 0.
                        for (int j = 7; j >= 0; j--) {
                            b ^= key[j];
                        }
                        // The low 8 bits of the position are mixed in, so index 300 uses 44.
                        // Example with key k1 (0x6B ^ 0x31 = 0x5A): payload byte 0x41 at index 0
                        // becomes 0x1B.
                        decodedBytes[i] = (byte) (b ^ (i & 0xFF));
                        // The backslash test runs on the decoded byte, so the unescape pass runs
                        // only when some decoded byte is a backslash.
                        if ('\\' == decodedBytes[i]) {
                            hasEscape = true;
                        }
                    }
                    String decodedStr = null;
                    if (hasEscape) {
                        // 存在转义字符，需要进行反转义
                        char[] chars = new String(decodedBytes, StandardCharsets.UTF_8).toCharArray();
                        StringBuilder unescape = new StringBuilder();
                        // Characters other than a backslash are copied as they are. After a
                        // backslash, i = nextIndex moves past the consumed escape and the loop's
                        // i++ steps beyond it.
                        for (int i = 0; i < chars.length; i++) {
                            if ('\\' != chars[i]) {
                                unescape.append(chars[i]);
                                continue;
                            }
                            int nextIndex = i + 1;
                            // A lone backslash at the end is dropped and ends the scan.
                            if (nextIndex >= chars.length) {
                                // 反斜杠位于末尾，结束处理
                                break;
                            }
                            if ('r' == chars[nextIndex]) {
                                unescape.append('\r');
                            } else if ('n' == chars[nextIndex]) {
                                unescape.append('\n');
                            } else if ('t' == chars[nextIndex]) {
                                unescape.append('\t');
                            } else if ('f' == chars[nextIndex]) {
                                unescape.append('\f');
                            } else if ('u' == chars[nextIndex]) {
                                // Unicode 转义，后跟 4 位十六进制数
                                nextIndex++;
                                if (nextIndex + 4 <= chars.length) {
                                    byte[] temp = new byte[4];
                                    for (int j = 0; j < 4; j++) {
                                        temp[j] = (byte) chars[nextIndex + j];
                                    }
                                    // Integer.parseInt throws NumberFormatException when the four
                                    // characters are not hexadecimal, which fails the constructor.
                                    int codePoint = Integer.parseInt(new String(temp, StandardCharsets.UTF_8), 16);
                                    unescape.append(Character.toChars(codePoint));
                                    nextIndex += 3;
                                } else {
                                    continue;
                                }
                            } else {
                                // 其它字符不作为转义处理
                                continue;
                            }
                            i = nextIndex;
                        }
                        decodedStr = unescape.toString();
                    } else {
                        // 不存在转义字符，不需要处理转义
                        decodedStr = new String(decodedBytes);
                    }
                    decoded = decodedStr;
                }
            }
        } else {
            decoded = null;
        }
    }

    /**
     * 判断解码信息是否无效
     * @return 无效时返回 true
     */
    public boolean isInvalid() {
        // Checks the parsed key length and payload offset first, then the source itself; a decoder
        // built from a string that fails parsing returns true because payloadOffset stays 0.
        if (payloadOffset <= 0 || keyLength <= 0 || keyLength > key.length) {
            return true;
        }
        return (source == null || sourceBytes == null || sourceBytes.length < 6);
    }

}
