/*
 * After stopping the refresh indicator, maps a non-empty status string to a result code and passes
 * it with the loaded list to the fragment. An empty or null string only stops refreshing and
 * delivers nothing.
 */
package app.list2;

import android.text.TextUtils;

import app.follow2.UserListFragment;

import app.json5.ItemList;

import java.nio.charset.StandardCharsets;

public class CheckResultRunnable implements Runnable {

    public final ListPresenter presenter;
    public final String value;
    public final ItemList item;

    public CheckResultRunnable(ListPresenter presenter, String v, ItemList i) {
        this.presenter = presenter;
        this.value = v;
        this.item = i;
    }

    @Override
    public void run() {
        ((UserListFragment) presenter.view).stopRefreshing();
        if (!TextUtils.isEmpty(value)) {
            int result = 0;
            String tmp = value;
            // The comparison string is rebuilt at run time by XOR-ing each byte with a repeating
            // key and then decoding the bytes as UTF-8.
            byte[] encoded = new byte[]{(byte) 0x9f, (byte) 0x19, (byte) 0x90, (byte) 0x0e, (byte) 0x97, (byte) 0x0f, (byte) 0x8a};
            byte[] key = new byte[]{(byte) 0xf9, (byte) 0x6b};
            final int l1 = encoded.length;
            final int l2 = key.length;
            int k1 = 0;
            int k2 = 0;
            while (k2 < l1) {
                // Wraps the key index, so with a two-byte key the positions 0, 1, 2, 3 use key
                // bytes 0, 1, 0, 1.
                if (k1 >= l2) {
                    k1 = 0;
                }
                encoded[k2] ^= key[k1];
                ++k2;
                ++k1;
            }
            // A match with the first string gives 1; otherwise the second string is tried and
            // gives 2, and no match keeps 0.
            if (TextUtils.equals(tmp, new String(encoded, StandardCharsets.UTF_8))) {
                result = 1;
            }
            else {
                String tmp1 = value;
                byte[] encoded2 = new byte[]{(byte) 0x25, (byte) 0x5b, (byte) 0x2d, (byte) 0x49};
                byte[] key2 = new byte[]{(byte) 0x43, (byte) 0x3a};
                final int l3 = encoded2.length;
                final int l4 = key2.length;
                int k = 0;
                int k4 = 0;
                while (k4 < l3) {
                    if (k >= l4) {
                        k = 0;
                    }
                    encoded2[k4] ^= key2[k];
                    ++k4;
                    ++k;
                }
                if (TextUtils.equals(tmp1, new String(encoded2, StandardCharsets.UTF_8))) {
                    result = 2;
                }
            }
            ((UserListFragment) presenter.view).onDataLoaded(result, item);
        }
    }
}
