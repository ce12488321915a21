/*
 * Maps a resource name to an Android resource id: getDrawableRes returns a drawable id and
 * getStringRes returns a string id, and each falls back to a default id when the name matches no
 * known entry. Both methods use the same two-step pattern. First they switch on the name's hash
 * code and confirm with equals to pick a small index, then they switch on that index to choose the
 * id. The comparison strings are built at call time by xorDecode, which XORs a byte array with a
 * repeating key and reads the result as UTF-8.
 */
package com.beldetia.letter.Presenter.util;

import com.plusme.live.R;

import cipher.ByteCipher;
import codec.CipherRegistry;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 资源ID帮助类
 */
public class ResourceIdLookup {

    /**
     * Set once, to 0, in the static initializer.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        byte[] bs = {-37, -115};
        ByteCipher cipher = CipherRegistry.xor;
        cipher.decode(bs, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
        cipher.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns dr_replay_default for null input or for any name that matches no case. Otherwise the
     * index from the first switch selects one of eleven ic_replay drawables, so index 0 gives
     * ic_replay_1 and index 10 gives ic_replay_11.
     */
    public static int getDrawableRes(String resName){
        if (resName == null) return R.drawable.dr_replay_default;

        // -1 marks no match, so it reaches the default branch of the second switch.
        int index = -1;
        // The hash only narrows the choice. Equals is still needed because different strings can
        // share a hash code, and a hash hit whose equals check fails leaves index at -1.
        switch (resName.hashCode()) {
            case -1935712692:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{47, 6}))) index = 4;
                break;
            case -649107960:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-80, -59}))) index = 2;
                break;
            case -612838485:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-36, -58}))) index = 9;
                break;
            case -339303626:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{100, 55}))) index = 10;
                break;
            case -319641539:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-15, 77}))) index = 7;
                break;
            case 49:
                if (resName.equals(xorDecode(new byte[]{77}, new byte[]{124, 87}))) index = 0;
                break;
            case 769087583:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-25, -43}))) index = 1;
                break;
            case 1226481025:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{57, 76}))) index = 6;
                break;
            case 1810919106:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-89, -40}))) index = 8;
                break;
            case 1920628258:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{68, -36}))) index = 3;
                break;
            case 1967741037:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-105, -20}))) index = 5;
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                return R.drawable.ic_replay_1;
            case 1:
                return R.drawable.ic_replay_2;
            case 2:
                return R.drawable.ic_replay_3;
            case 3:
                return R.drawable.ic_replay_4;
            case 4:
                return R.drawable.ic_replay_5;
            case 5:
                return R.drawable.ic_replay_6;
            case 6:
                return R.drawable.ic_replay_7;
            case 7:
                return R.drawable.ic_replay_8;
            case 8:
                return R.drawable.ic_replay_9;
            case 9:
                return R.drawable.ic_replay_10;
            case 10:
                return R.drawable.ic_replay_11;
            default:
                return R.drawable.dr_replay_default;
        }
    }

    /**
     * Unlike getDrawableRes, this method has no null check, so a null name throws
     * NullPointerException at hashCode. Names that match no case return replay_default.
     */
    public static int getStringRes(String resName){
        // Every branch of the first switch overwrites this start value, either with a matched
        // index or with -1.
        int index = 2;
        switch (resName.hashCode()) {
            case -1935712692:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-126, -56}))) index = 4;
                else index = -1;
                break;
            case -649107960:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{33, -25}))) index = 2;
                else index = -1;
                break;
            case -612838485:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-72, -71}))) index = 9;
                else index = -1;
                break;
            case -339303626:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{0, -61}))) index = 10;
                else index = -1;
                break;
            case -319641539:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-114, -75}))) index = 7;
                else index = -1;
                break;
            case 49:
                if (resName.equals(xorDecode(new byte[]{-51}, new byte[]{-4, -28}))) index = 0;
                else index = -1;
                break;
            case 769087583:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{60, 75}))) index = 1;
                else index = -1;
                break;
            case 1226481025:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-43, 38}))) index = 6;
                else index = -1;
                break;
            case 1810919106:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{-39, 5}))) index = 8;
                else index = -1;
                break;
            case 1920628258:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{38, -11}))) index = 3;
                else index = -1;
                break;
            case 1967741037:
                if (resName.equals(xorDecode(new byte[]{}, new byte[]{59, -60}))) index = 5;
                else index = -1;
                break;
            default:
                index = -1;
                break;
        }

        // Index 0 has no case here, so it also returns replay_default. Indexes 1 to 10 map to
        // replay_2 through replay_11.
        switch (index) {
            case 1:
                return R.string.replay_2;
            case 2:
                return R.string.replay_3;
            case 3:
                return R.string.replay_4;
            case 4:
                return R.string.replay_5;
            case 5:
                return R.string.replay_6;
            case 6:
                return R.string.replay_7;
            case 7:
                return R.string.replay_8;
            case 8:
                return R.string.replay_9;
            case 9:
                return R.string.replay_10;
            case 10:
                return R.string.replay_11;
            default:
                return R.string.replay_default;
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The data array is changed in place, which is why every caller passes a freshly created
        // array. Passing the same array again would XOR its bytes a second time and give different
        // output.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Wraps the key so that it repeats. For example, with three data bytes and a two-byte
            // key, the key indexes used are 0, 1, 0. A non-empty data array with an empty key
            // throws ArrayIndexOutOfBoundsException at key[0].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        // Byte sequences that are not valid UTF-8 are replaced by the String constructor rather
        // than raising an error.
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

}
