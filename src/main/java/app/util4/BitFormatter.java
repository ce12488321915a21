package app.util4;

import app.crypto.XorCodec;
import app.media2.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

// 支付渠道位标志、美元价格格式与字符串解码的工具
public class BitFormatter implements ResultCallback {
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec cipherA = new XorCodec();
    public static final XorCodec cipherB = new XorCodec();
    public static final XorCodec cipherC = new XorCodec();

    public final Object owner;

    public BitFormatter(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, Object data) {
    }

    public static String decryptA(byte[] data, byte[] key) {
        return codec.decode(data, key);
    }

    public String toMask(byte[] data, byte[] key) {
        return cipherA.decode(data, key);
    }

    // 是否有任一渠道
    public static boolean hasAnyPair(int flags) {
        return flags != 0;
    }

    public static boolean hasPairZero(int flags) {
        return (flags & 1) != 0;
    }

    public static boolean hasPairOne(int flags) {
        return (flags & 2) != 0;
    }

    public static boolean hasPairTwo(int flags) {
        return (flags & 4) != 0;
    }

    public static boolean hasPairThree(int flags) {
        return (flags & 8) != 0;
    }

    public static boolean isPairOne(int flags) {
        return hasPairOne(flags);
    }

    public static boolean isPairTwo(int flags) {
        return hasPairTwo(flags);
    }

    // 最低的一个渠道（两位一组：3、12、48、192 …），没有时为 -1
    public static int firstSetMask(int flags) {
        return flags == 0 ? -1 : 3 << (Integer.numberOfTrailingZeros(flags) & ~1);
    }

    // 以分为单位的美元金额
    public static String formatPercent(int cents) {
        return String.format(Locale.US, "$%.2f", cents / 100.0);
    }

    public static String formatPrice(int cents) {
        return formatPercent(cents);
    }

    // 追加编码后的参数值
    public static StringBuilder append(StringBuilder builder, String value, StringBuilder owner) {
        try {
            return builder.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return builder.append(value);
        }
    }
}
