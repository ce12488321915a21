package com.telriren.android.device.checks;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils2 {
    private static final Pattern pattern = Pattern.compile(decodeLiteral("", 126));
    /**
     * 反转字符串；空值原样返回。
     */
    public static String reverse2(String input) {
        if (TextUtils.isEmpty(input)) return input;
        return new StringBuilder(input).reverse().toString();
    }

    /**
     * 按分隔符拆分字符串，跳过分隔符之间的空段；末段为空白时不加入。
     */
    public static List split(String source, String separator) {
        List list = new ArrayList();
        if (source == null || source.length() == 0) {
            return list;
        }
        if (separator == null || separator.length() == 0) {
            list.add(source);
            return list;
        }
        if (source.equals(separator)) {
            return list;
        }
        while (true) {
            int pos = source.indexOf(separator);
            if (pos == -1) {
                if (!isBlank(source)) {
                    list.add(source);
                }
                return list;
            }
            if (pos != 0) {
                if (pos < 1) {
                    continue;
                }
                list.add(source.substring(0, pos));
            }
            source = source.substring(separator.length() + pos);
        }
    }

    /**
     * 为 null、空串或仅含空白时返回 true。
     */
    public static boolean isBlank(String s) {
        return s == null || "".equals(s.trim()) || s.length() == 0;
    }

    /**
     * 所有参数均为 null 或空串（或数组本身为 null）时返回 true。
     */
    public static boolean isAllBlank(String... strs) {
        if (strs == null) return true;
        for (String s : strs) {
            if (s != null && !"".equals(s) && s.length() > 0) {
                return false;
            }
        }
        return true;
    }

    private static String decodeLiteral(String c, int seed) {
        try {
            int n = c.length() / 2;
            char[] chars = c.toCharArray();
            byte[] bytes = new byte[n];
            for (int i = 0; i < n; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i << 1]) << 4) | "".indexOf(chars[(i << 1) + 1]));
            }
            byte key = (byte) (seed ^ 0x19);
            bytes[0] = (byte) (bytes[0] ^ 0x49);
            byte iv = bytes[0];
            for (int i = 1; i < n; i++) {
                iv = (byte) (bytes[i] ^ iv ^ key);
                bytes[i] = iv;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
