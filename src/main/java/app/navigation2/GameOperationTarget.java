/*
 * Wraps an operation banner as a navigation target whose source is always OPERATION. getType
 * compares the banner's type string with decoded one-character literals to choose INNER, OUTER or
 * ERROR. getPage reads the same type and then the banner's url to produce a page number: a parsed
 * number above 100 is returned as is, a fixed set of short strings maps to small page codes, and
 * everything else gives -1. Both methods read the banner field on every call, so a banner replaced
 * or edited after construction changes their answers.
 */
package app.navigation2;

import android.text.TextUtils;

import com.beldetia.live.utils.GotoStaticUtil;
import com.beldetia.live.utils.GotoStaticUtil;
import com.galvatix.tasksystem.banner.BannerItemData;
import com.galvatix.tasksystem.operation.GameOperationBo;

import java.nio.charset.StandardCharsets;

public class GameOperationTarget implements NavigationTarget {
    public BannerItemData banner;

    public GameOperationTarget(BannerItemData banner) {
        this.banner = banner;
    }

    public GameOperationTarget(GameOperationBo gameOperationBo2) {
        // A null GameOperationBo still leaves banner non-null, so getType and getPage can read its
        // fields without a null check on banner itself.
        this.banner = gameOperationBo2 != null ? gameOperationBo2.bannerItemData : new BannerItemData();
    }

    // XOR-decodes an obfuscated string literal with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // The data array is XORed in place, which is why every caller builds a fresh array
        // literal; k wraps back to 0 so the key repeats, and one-byte data only ever uses key[0].
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public GotoStaticUtil.SOURCE getSource() {
        return GotoStaticUtil.SOURCE.OPERATION;
    }

    @Override
    public GotoStaticUtil.TYPE getType() {
        // TextUtils.equals returns false when exactly one side is null, so a null type matches
        // neither literal and ends at ERROR.
        if (TextUtils.equals(this.banner.type, decode(new byte[]{28}, new byte[]{46, -62}))) {
            return GotoStaticUtil.TYPE.INNER;
        }
        if (TextUtils.equals(this.banner.type, decode(new byte[]{120}, new byte[]{73, 3}))) {
            return GotoStaticUtil.TYPE.OUTER;
        }
        return GotoStaticUtil.TYPE.ERROR;
    }

    @Override
    public int getPage() {
        // A type equal to this literal returns -1 at once, before the url is looked at.
        if (TextUtils.equals(this.banner.type, decode(new byte[]{108}, new byte[]{93, 31}))) {
            return -1;
        }
        String str = this.banner.url;
        try {
            // Numeric urls above 100 pass straight through (for example "205" gives 205); numbers
            // of 100 or less and non-numeric text fall through to the table below, the latter
            // after printing the stack trace.
            int code = Integer.parseInt(str);
            if (code > 100) {
                return code;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // 65535 is the no-match marker: it reaches the default branch of the second switch and
        // yields -1.
        char c = 65535;
        // The hash code only narrows the choice; the equals check confirms it, because different
        // strings can share a hash code.
        switch (str.hashCode()) {
            case 49:
                if (str.equals(decode(new byte[]{-103}, new byte[]{-88, 109}))) {
                    c = 0;
                    break;
                }
                break;
            case 50:
                if (str.equals(decode(new byte[]{100}, new byte[]{86, 86}))) {
                    c = 1;
                    break;
                }
                break;
            case 51:
                if (str.equals(decode(new byte[]{83}, new byte[]{96, 2}))) {
                    c = 2;
                    break;
                }
                break;
            case 52:
                if (str.equals(decode(new byte[]{-26}, new byte[]{-46, 71}))) {
                    c = 3;
                    break;
                }
                break;
            case 53:
                if (str.equals(decode(new byte[]{18}, new byte[]{39, 115}))) {
                    c = 4;
                    break;
                }
                break;
            case 54:
                if (str.equals(decode(new byte[]{46}, new byte[]{24, -36}))) {
                    c = 5;
                    break;
                }
                break;
            case 55:
                if (str.equals(decode(new byte[]{-5}, new byte[]{-52, -45}))) {
                    c = 6;
                    break;
                }
                break;
            case 56:
                if (str.equals(decode(new byte[]{79}, new byte[]{119, -102}))) {
                    c = 7;
                    break;
                }
                break;
            case 57:
                if (str.equals(decode(new byte[]{-32}, new byte[]{-39, -41}))) {
                    c = 8;
                    break;
                }
                break;
            case 1567:
                if (str.equals(decode(new byte[]{-90, -126}, new byte[]{-105, -78}))) {
                    c = 9;
                    break;
                }
                break;
            case 1568:
                if (str.equals(decode(new byte[]{78, 103}, new byte[]{127, 86}))) {
                    c = 10;
                    break;
                }
                break;
            case 1570:
                if (str.equals(decode(new byte[]{114, 107}, new byte[]{67, 88}))) {
                    c = 11;
                    break;
                }
                break;
            case 1576:
                if (str.equals(decode(new byte[]{118, 78}, new byte[]{71, 119}))) {
                    c = 12;
                    break;
                }
                break;
            case 1599:
                if (str.equals(decode(new byte[]{-81, -55}, new byte[]{-99, -8}))) {
                    c = 13;
                    break;
                }
                break;
            case 1632:
                if (str.equals(decode(new byte[]{117, 59}, new byte[]{70, 8}))) {
                    c = 14;
                    break;
                }
                break;
            case 1633:
                if (str.equals(decode(new byte[]{-7, -50}, new byte[]{-54, -6}))) {
                    c = 15;
                    break;
                }
                break;
        }
        // The index c becomes the page number: indexes 0 to 10 give c + 1, then the table jumps,
        // so for example c = 12 gives 19 and c = 15 gives 42.
        switch (c) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 13;
            case 12:
                return 19;
            case 13:
                return 21;
            case 14:
                return 41;
            case 15:
                return 42;
            default:
                return -1;
        }
    }
}
