/*
 * Chooses localized count text and a path built from a count. getPluralSuffix picks a string by
 * the last decimal digit. formatCountText wraps that string in a template chosen by band (11–15,
 * 21–25, up to 61–65). buildLabel picks a segment by the same bands, with two fallbacks, and joins
 * it after prefix. prefix is built once at class load from UrlConfig's base URL plus a decoded
 * segment.
 */
package app.util;

import com.plusme.live.R;

import app.checklist.UrlConfig;
import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;

public class PluralFormatter {
    public static final String TAG = "PluralFormatter";

    public static final String prefix;
    static {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(UrlConfig.getBaseUrl());
        byte[] bArr = new byte[]{};
        stringBuilder.append(new String(decodeBytes(bArr, new byte[]{(byte) 91, (byte) -87}), StandardCharsets.UTF_8));
        prefix = stringBuilder.toString();
    }

    // 用循环密钥对数据逐字节异或（原地修改）并返回该数组
    private static byte[] decodeBytes(byte[] data, byte[] key) {
        // The key repeats every key.length bytes; the same array is returned, now changed.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }

    /**
     * i % 10 picks the string: 23 gives 3 and R.string.ecz. Digits 0, 1 and 6–9 use the default,
     * and so do negative inputs, since -3 % 10 is -3.
     */
    public static String getPluralSuffix(int i) {
        switch (i % 10) {
            case 2:
                return ResourceProvider.getInstance().getString(R.string.eda);
            case 3:
                return ResourceProvider.getInstance().getString(R.string.ecz);
            case 4:
                return ResourceProvider.getInstance().getString(R.string.ecr);
            case 5:
                return ResourceProvider.getInstance().getString(R.string.ecq);
            default:
                return ResourceProvider.getInstance().getString(R.string.ecy);
        }
    }

    public static String formatCountText(int i) {
        String pluralSuffix;
        // Only counts in the bands 11–15 through 61–65 get text; 42 falls in 41–45 and uses
        // template ecw with the suffix for digit 2, while 16 or 70 return "".
        if (i < 11 || i > 15) {
            if (i >= 21 && i <= 25) {
                pluralSuffix = getPluralSuffix(i);
                return ResourceProvider.getInstance().getFormattedString(R.string.ecx, pluralSuffix);
            } else if (i < 31 || i > 35) {
                if (i >= 41 && i <= 45) {
                    pluralSuffix = getPluralSuffix(i);
                    return ResourceProvider.getInstance().getFormattedString(R.string.ecw, pluralSuffix);
                } else if (i >= 51 && i <= 55) {
                    pluralSuffix = getPluralSuffix(i);
                    return ResourceProvider.getInstance().getFormattedString(R.string.ect, pluralSuffix);
                } else if (i < 61 || i > 65) {
                    return "";
                } else {
                    pluralSuffix = getPluralSuffix(i);
                    return ResourceProvider.getInstance().getFormattedString(R.string.ecv, pluralSuffix);
                }
            } else {
                pluralSuffix = getPluralSuffix(i);
                return ResourceProvider.getInstance().getFormattedString(R.string.ecu, pluralSuffix);
            }
        } else {
            pluralSuffix = getPluralSuffix(i);
            return ResourceProvider.getInstance().getFormattedString(R.string.ecs, pluralSuffix);
        }
    }

    public static String buildLabel(int count) {
        String ecVStr;
        // Uses the same bands as formatCountText. Outside them, counts of 7 or more share one
        // segment and smaller counts share another; for example, 9 and 100 take the first, and 3
        // and 0 take the second.
        if (count < 11 || count > 15) {
            if (count < 21 || count > 25) {
                if (count < 31 || count > 35) {
                    if (count < 41 || count > 45) {
                        if (count < 51 || count > 55) {
                            if (count < 61 || count > 65) {
                                if (count >= 7) {
                                    byte[] bArr = new byte[0];
                                    ecVStr = new String(decodeBytes(bArr, new byte[]{(byte) 44, (byte) -116}), StandardCharsets.UTF_8);
                                } else {
                                    byte[] bArr = new byte[0];
                                    ecVStr = new String(decodeBytes(bArr, new byte[]{(byte) -102, (byte) 124}), StandardCharsets.UTF_8);
                                }
                            } else {
                                byte[] bArr = new byte[0];
                                ecVStr = new String(decodeBytes(bArr, new byte[]{(byte) -49, (byte) 90}), StandardCharsets.UTF_8);
                            }
                        } else {
                            byte[] bArr = new byte[0];
                            ecVStr = new String(decodeBytes(bArr, new byte[]{(byte) -112, (byte) 48}), StandardCharsets.UTF_8);
                        }
                    } else {
                        byte[] bArr = new byte[0];
                        ecVStr = new String(decodeBytes(bArr, new byte[]{(byte) 66, (byte) -25}), StandardCharsets.UTF_8);
                    }
                } else {
                    byte[] bArr = new byte[0];
                    ecVStr = new String(decodeBytes(bArr, new byte[]{(byte) 68, (byte) -64}), StandardCharsets.UTF_8);
                }
            } else {
                byte[] bArr = new byte[0];
                ecVStr = new String(decodeBytes(bArr, new byte[]{(byte) -108, (byte) 29}), StandardCharsets.UTF_8);
            }
        } else {
            byte[] bArr = new byte[0];
            ecVStr = new String(decodeBytes(bArr, new byte[]{(byte) 98, (byte) -60}), StandardCharsets.UTF_8);
        }
        // Counts of zero or below return "" even though a segment was chosen. Otherwise the result
        // is prefix, a fixed segment, the band segment and a closing segment.
        if (count > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(prefix);
            byte[] bArr2 = new byte[]{};
            sb.append(new String(decodeBytes(bArr2, new byte[]{(byte) 39, (byte) 118}), StandardCharsets.UTF_8));
            sb.append(ecVStr);
            byte[] bArr3 = new byte[0];
            sb.append(new String(decodeBytes(bArr3, new byte[]{(byte) 25, (byte) -60}), StandardCharsets.UTF_8));
            return sb.toString();
        }
        return "";
    }
}
