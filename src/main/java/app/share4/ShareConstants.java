/*
 * Holds share URL strings and per-level resource tables. Each URL is built once at class load from
 * an AppConstants prefix plus a suffix decoded by CryptoTables. buildShareUrl starts from
 * primaryUrl, appends a path decoded in place with a repeating two-byte XOR key, then the given
 * content, and in debug builds a second decoded suffix. ShareDialog indexes the level tables by
 * one clamped level index, so levelLabels, levelLabelPairs and levelIconPairs must keep the same
 * row order, with each label and its icon at the same position.
 */
package app.share4;

import com.plusme.live.R;

import app.dialog15.DebugFlags;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

/**
 * 
 * 分享功能的常量定义
 */
public class ShareConstants {

    public static final String TAG = CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    /**
     * These are static finals, so each URL is fixed at class initialization and later changes in
     * AppConstants are not reflected.
     */
    public static final String webBaseUrl = AppConstants.getWebBaseUrl();

    public static final String shareUrlPrefix =
            AppConstants.getWebBaseUrl() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String primaryUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String secondaryUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String tertiaryUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String fallbackUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String cdnUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String apiUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String uploadUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String reportUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    public static final String configUrl =
            AppConstants.getPrefix() + CryptoTables.decodeViaL(new byte[]{}, new byte[]{});

    static {
        // 额外的前缀解码调用，结果不使用
        AppConstants.getPrefix();
        CryptoTables.decodeViaL(new byte[]{}, new byte[]{});
    }

    /**
     * 构建分享链接
     *
     * @param destinationContent 目标的内容
     * @return 完整的分享链接
     */
    public static String buildShareUrl(String destinationContent) {
        // The result is primaryUrl + decoded path + destinationContent, plus the debug suffix when
        // DebugFlags.DEBUG is set; a null destinationContent is appended as the text null.
        StringBuilder url = new StringBuilder(primaryUrl);

        // 异或解码路径片段
        byte[] pathBytes = {};
        byte[] pathKey = {31, 18};
        int keyIndex = 0;
        // keyIndex wraps to 0 when it reaches the key length, so the key repeats: bytes 0, 1, 2
        // and 3 use key bytes 0, 1, 0 and 1.
        for (int index = 0; index < pathBytes.length; index++, keyIndex++) {
            if (keyIndex >= pathKey.length) {
                keyIndex = 0;
            }
            // Decodes in place; the array is a local literal, so each call starts again from fresh
            // bytes.
            pathBytes[index] ^= pathKey[keyIndex];
        }
        // The decoded bytes are read as UTF-8.
        url.append(new String(pathBytes, StandardCharsets.UTF_8));
        url.append(destinationContent);

        // The debug suffix is appended after the content, so it ends the URL.
        if (DebugFlags.DEBUG) {
            // 异或解码调试后缀
            byte[] suffixBytes = {};
            byte[] suffixKey = {51, 117};
            int suffixKeyIndex = 0;
            for (int index = 0; index < suffixBytes.length; index++, suffixKeyIndex++) {
                if (suffixKeyIndex >= suffixKey.length) {
                    suffixKeyIndex = 0;
                }
                suffixBytes[index] ^= suffixKey[suffixKeyIndex];
            }
            url.append(new String(suffixBytes, StandardCharsets.UTF_8));
        }

        return url.toString();
    }

    public static final int[] levelIcons = {
            R.drawable.dqa,
            R.drawable.dqb,
            R.drawable.dqc,
            R.drawable.dqd,
            R.drawable.dqe,
    };

    public static final String[] emptyStrings = {};

    public static final int[] levelLabels = {
            R.string.jxy,
            R.string.jxz,
            R.string.jya,
            R.string.jyb,
            R.string.jyc
    };

    public static final int[] shareIcons = {
            R.drawable.aij,
            R.drawable.aik,
            R.drawable.ail,
            R.drawable.aim,
            R.drawable.ain
    };

    /**
     * ShareDialog clamps level to this array's length, 5, and then subtracts 1 to index the level
     * tables.
     */
    public static final int[] levelValues = {5, 6, 7, 8, 9};

    /**
     * Indexed by the clamped level minus 1. The first four rows hold two labels and the last holds
     * one, so levels 5 and above show a single item and ShareDialog hides the dividers.
     */
    public static final int[][] levelLabelPairs = {
            {
                    R.string.cim,
                    R.string.ciq
            },
            {
                    R.string.cit,
                    R.string.cip
            },
            {
                    R.string.cio,
                    R.string.cin
            },
            {
                    R.string.cis,
                    R.string.cir
            },
            {
                    R.string.ciu
            }
    };

    /**
     * Must mirror levelLabelPairs row for row and in row length, because ShareDialog reads
     * icons[1] only when the label row has two entries.
     */
    public static final int[][] levelIconPairs = {
            {
                    R.drawable.dqg,
                    R.drawable.dqk
            },
            {
                    R.drawable.dqn,
                    R.drawable.dqj
            },
            {
                    R.drawable.dqi,
                    R.drawable.dqh
            },
            {
                    R.drawable.dqm,
                    R.drawable.dql
            },
            {
                    R.drawable.dqo
            }
    };
}
