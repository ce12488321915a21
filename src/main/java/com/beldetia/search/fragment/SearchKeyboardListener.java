/*
 * Reacts to the soft keyboard for SearchFragment, acting only while encodedQuery is empty. When
 * the keyboard hides, the input is cleared, focus may move to focusTarget and the empty view is
 * hidden. When it shows, the input is given focus. Both changes are posted to the fragment's
 * mainHandler with a 200 ms delay, so they run later on that handler's thread, not inside the
 * keyboard callback.
 */
package com.beldetia.search.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import app.widget.KeyboardVisibilityWatcher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SearchKeyboardListener implements KeyboardVisibilityWatcher.KeyboardListener {
    public final SearchFragment fragment;

    public SearchKeyboardListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardHidden(int bottomInset) {
        byte[] bs = {-92, -122, -65};
        byte[] key = {-26, -57};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {-64, -102, -46, -67, -60, -98, -39, -101, -29, -106, -49, -102};
        byte[] key2 = {-85, -1};
        int length2 = bs2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            bs2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(bs2, charset2);
        // Acts only when encodedQuery is null or empty; with a query present, hiding the keyboard
        // leaves the input and the results untouched.
        if (TextUtils.isEmpty(this.fragment.encodedQuery)) {
            fragment.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.searchInput.setText("");
                    // focusTarget takes focus only while showRecommend is set; otherwise focus
                    // stays wherever it was.
                    if (fragment.showRecommend)
                        fragment.focusTarget.requestFocus();
                    // The empty view is hidden whether or not focus moved.
                    fragment.showEmptyView(false);
                }
            }, 200);
        }
    }

    @Override
    public void onKeyboardShown(int bottomInset) {
        byte[] bs = {92, -82, 71};
        byte[] key = {30, -17};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {-53, -65, -39, -104, -49, -69, -46, -66, -13, -78, -49, -83};
        byte[] key2 = {-96, -38};
        int length2 = bs2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            bs2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(bs2, charset2);
        // Same empty-query condition as on hide, so a search in progress never has focus moved.
        if (TextUtils.isEmpty(this.fragment.encodedQuery)) {
            fragment.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditText editText = fragment.searchInput;
                    // Focus is requested only if the input exists and does not already hold it, so
                    // repeated show events don't ask again.
                    if (editText != null && !editText.hasFocus())
                        fragment.searchInput.requestFocus();
                }
            }, 200);
        }
    }
}
