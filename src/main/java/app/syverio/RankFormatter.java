/*
 * Formats ranked PK display values: a duration as two-digit hour, minute and second fields, a rank
 * as a label plus a suffix chosen by index, a color for ranks 5 to 9, and a drawable per rank.
 * Literal text is built at runtime by XOR-ing a byte array with a repeating key, where byte i uses
 * key[i % key.length], and decoding the result as UTF-8.
 */
package app.syverio;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;

import com.plusme.live.R;

import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;

public class RankFormatter {
    public static String formatDuration(long duration) {
        // Zero and negative durations return a fixed decoded string instead of digits.
        if (duration <= 0) {
            byte[] arr = {-78, -73, -72, -73, -78, -67, -78, -73};
            byte[] key = {-126, -121};
            int kIdx = 0;
            int kLen = key.length;
            int arrLen = arr.length;
            // kIdx wraps to 0 when it reaches the key length, so the eight bytes use the two key
            // bytes alternately.
            for (int i = 0; i < arrLen; i++) {
                if (kIdx >= kLen) {
                    kIdx = 0;
                }
                arr[i] ^= key[kIdx];
                ++kIdx;
            }
            return new String(arr, StandardCharsets.UTF_8);
        } else {
            // Appending the int 0 adds the character 0, which serves as padding.
            StringBuffer sb = new StringBuffer();
            long n = duration;
            // duration is treated as seconds: 3725 gives hour 1 and leaves 125.
            int hour = (int) (n / 3600); // Hour component
            n -= 3600L * hour; // Remainder
            // Pads only values below 10, so 125 hours prints as three digits.
            if (hour < 10) {
                sb.append(0);
            }
            sb.append(hour);

            // A one-byte array uses only key[0]; the decoded character separates hours from
            // minutes.
            byte[] arr = {9};
            byte[] key = {51, 61};
            int kIdx = 0;
            int kLen = key.length;
            int arrLen = arr.length;
            for (int i = 0; i < arrLen; i++) {
                if (kIdx >= kLen) {
                    kIdx = 0;
                }
                arr[i] ^= key[kIdx];
                ++kIdx;
            }

            sb.append(new String(arr, StandardCharsets.UTF_8));
            // From 125 seconds left, minute is 2 and 5 remains, so 3725 formats as 01, 02 and 05
            // joined by the two decoded separators.
            int minute = (int) (n / 60); // Minute component
            n -= minute * 60;
            if (minute < 10) {
                sb.append(0);
            }
            sb.append(minute);
            arr = new byte[] {-61};
            byte[] key2 = {-7, 63};
            kIdx = 0;
            kLen = key2.length;
            arrLen = arr.length;

            for (int i = 0; i < arrLen; ++i) {
                if (kIdx >= kLen) {
                    kIdx = 0;
                }

                // Same XOR step as above, written with an explicit cast back to byte.
                arr[i] = (byte) (arr[i] ^ key2[kIdx]);
                ++kIdx;
            }

            sb.append(new String(arr, StandardCharsets.UTF_8));
            // The remainder here is always from 0 to 59.
            if (n < 10) {
                sb.append(0);
            }
            sb.append(n);
            return sb.toString();
        }
    }

    /**
     * Ranks 5 through 9 share one color parsed from a decoded string. Every other rank, including
     * 0 to 4, gets white.
     */
    @ColorInt
    public static int getRankColor(int rank) {
        switch(rank) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9: {
                byte[] arr = {62, 43, 91, 46, 46, 91, 47};
                byte[] key = {29, 109};
                int kIdx = 0;
                int kLen = key.length;
                int arrLen = arr.length;
                for (int i = 0; i < arrLen; i++) {
                    if (kIdx >= kLen) {
                        kIdx = 0;
                    }
                    arr[i] ^= key[kIdx];
                    ++kIdx;
                }
                return Color.parseColor(new String(arr, StandardCharsets.UTF_8));
            }
            default:
                return Color.WHITE;
        }
    }

    /**
     * Builds the rank label, a space, then a suffix for index. Ranks 0 to 9 each map to a string
     * resource; any other rank leaves the label empty, so the result starts with the space.
     * Indexes outside 1 to 5 add no suffix: rank 3 with index 7 yields the rank 3 label followed
     * only by a space.
     */
    public static String formatRank(int rank, @IntRange(from = 1,to = 5) int index) {
        StringBuilder format = new StringBuilder();
        String content = "";
        switch(rank) {
            case 0:
                content = ResourceProvider.getInstance().getString(R.string.ial);
                break;
            case 1:
                content = ResourceProvider.getInstance().getString(R.string.iag);
                break;
            case 2:
                content = ResourceProvider.getInstance().getString(R.string.iap);
                break;
            case 3:
                content = ResourceProvider.getInstance().getString(R.string.iaj);
                break;
            case 4:
                content = ResourceProvider.getInstance().getString(R.string.iao);
                break;
            case 5:
                content = ResourceProvider.getInstance().getString(R.string.iai);
                break;
            case 6:
                content = ResourceProvider.getInstance().getString(R.string.iah);
                break;
            case 7:
                content = ResourceProvider.getInstance().getString(R.string.ian);
                break;
            case 8:
                content = ResourceProvider.getInstance().getString(R.string.iak);
                break;
            case 9:
                content = ResourceProvider.getInstance().getString(R.string.iam);
        }

        // The space is added even when no suffix follows.
        format.append(content).append(" ");
        // Each case decodes its own short suffix with its own key. Cases 2 and 4 use two-byte
        // arrays and so consume both key bytes.
        switch(index) {
            case 1:
                byte[] arr = {-20};
                byte[] key = {-91, 12};
                int kIdx = 0;
                int kLen = key.length;
                int arrLen = arr.length;
                for (int i = 0; i < arrLen; i++) {
                    if (kIdx >= kLen) {
                        kIdx = 0;
                    }
                    arr[i] ^= key[kIdx];
                    ++kIdx;
                }
                format.append(new String(arr, StandardCharsets.UTF_8));
                break;
            case 2:
                byte[] arr2 = {20, -15};
                byte[] key2_3 = {93, -72};
                int kIdx2 = 0;
                int kLen2_3 = key2_3.length;
                int arrLen2 = arr2.length;
                for (int i = 0; i < arrLen2; i++) {
                    if (kIdx2 >= kLen2_3) {
                        kIdx2 = 0;
                    }
                    arr2[i] ^= key2_3[kIdx2];
                    ++kIdx2;
                }
                format.append(new String(arr2, StandardCharsets.UTF_8));
                break;
            case 3:
                byte[] arr3 = {-116, -18, -116};
                byte[] key3 = {-59, -89};
                int kIdx3 = 0;
                int kLen3 = key3.length;
                int arrLen3 = arr3.length;
                for (int i = 0; i < arrLen3; i++) {
                    if (kIdx3 >= kLen3) {
                        kIdx3 = 0;
                    }
                    arr3[i] ^= key3[kIdx3];
                    ++kIdx3;
                }
                format.append(new String(arr3, StandardCharsets.UTF_8));
                break;
            case 4:
                byte[] arr4 = {58, 15};
                byte[] key4 = {115, 89};
                int kIdx4 = 0;
                int kLen4 = key4.length;
                int arrLen4 = arr4.length;
                for (int i = 0; i < arrLen4; i++) {
                    if (kIdx4 >= kLen4) {
                        kIdx4 = 0;
                    }
                    arr4[i] ^= key4[kIdx4];
                    ++kIdx4;
                }
                format.append(new String(arr4, StandardCharsets.UTF_8));
                break;
            case 5:
                byte[] arr5 = {37};
                byte[] key5 = {115, -51};
                int kIdx5 = 0;
                int kLen5 = key5.length;
                int arrLen5 = arr5.length;
                for (int i = 0; i < arrLen5; i++) {
                    if (kIdx5 >= kLen5) {
                        kIdx5 = 0;
                    }
                    arr5[i] ^= key5[kIdx5];
                    ++kIdx5;
                }
                format.append(new String(arr5, StandardCharsets.UTF_8));
        }

        return format.toString();
    }

    /**
     * Ranks 1 to 9 each have their own drawable. 0 and any out-of-range value fall to the default,
     * unlike formatRank, which gives 0 its own label.
     */
    @DrawableRes
    public static int getRankIcon(int rank) {
        switch(rank) {
            case 1:
                return R.drawable.axl;
            case 2:
                return R.drawable.axu;
            case 3:
                return R.drawable.axo;
            case 4:
                return R.drawable.axt;
            case 5:
                return R.drawable.axn;
            case 6:
                return R.drawable.axm;
            case 7:
                return R.drawable.axs;
            case 8:
                return R.drawable.axp;
            case 9:
                return R.drawable.axr;
            default:
                return R.drawable.axq;
        }
    }
}
