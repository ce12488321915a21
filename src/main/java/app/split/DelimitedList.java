/*
 * Holds a saved string and the list of pieces it splits into. The no-arg constructor reads the
 * string through StringUtils2.getString, with two runtime-decoded arguments and an empty default,
 * then splits it on a one-byte delimiter decoded the same way. join builds the reverse, using the
 * same delimiter.
 */
package app.split;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.text.StringUtils2;

// 读取保存的字符串并按分隔符拆分为列表
public class DelimitedList {
    public String source;
    /**
     * Raw List, filled with String pieces by both constructors.
     */
    public List items;

    /**
     * Stores the string without splitting it, so items stays empty until a caller fills it.
     */
    public DelimitedList(String source) {
        this.items = new ArrayList<String>();
        this.source = source;
    }

    public DelimitedList() {
        items = new ArrayList<String>();

        byte[] data = {};
        byte[] key = {(byte)45,(byte)63};
        int dl = data.length;
        int kl = key.length;
        int m =0,n=0;
        for(m=0;m<dl;m++)
        {
            if(n >= kl){ n=0;}
            data[m] ^= key[n];
            n++;
        }
        String x = new String(data, StandardCharsets.UTF_8);

        data = new byte[]{};
        key = new byte[]{(byte)-46,(byte)-119};
        dl = data.length;
        kl = key.length;
        m=0;n=0;
        for(m=0;m<dl;m++)
        {
            if(n >= kl){ n=0;}
            data[m] ^= key[n];
            n++;
        }
        String y = new String(data, StandardCharsets.UTF_8);

        source = StringUtils2.getString(x,y,"");

        items.clear();

        // A null or empty saved string leaves items empty instead of adding one blank piece.
        if (!TextUtils.isEmpty(source)) {
            data = new byte[]{(byte) 48};
            key = new byte[]{(byte) 28, (byte) -73};
            dl = data.length;
            kl = key.length;
            m = 0;
            n = 0;
            for (m = 0; m < dl; m++) {
                if (n >= kl) {
                    n = 0;
                }
                data[m] ^= key[n];
                n++;
            }
            String split = new String(data, StandardCharsets.UTF_8);
            // String.split reads the delimiter as a regular expression and drops trailing empty
            // pieces, so a string that ends in delimiters adds no empty items at the end.
            Collections.addAll(items, source.split(split));
        }
    }

    /** Joins the items with the delimiter that the saved list is split on. */
    public static String join(List<String> items) {
        // Uses the same data and key bytes as the constructor's split, so join and split agree.
        // Change both together.
        byte[] data = new byte[]{(byte) 48};
        byte[] key = new byte[]{(byte) 28, (byte) -73};
        // Here n steps with m, and the wrap check resets it before it can index past the key.
        for (int m = 0, n = 0; m < data.length; m++, n++) {
            if (n >= key.length) {
                n = 0;
            }
            data[m] ^= key[n];
        }
        return TextUtils.join(new String(data, StandardCharsets.UTF_8), items);
    }
}
