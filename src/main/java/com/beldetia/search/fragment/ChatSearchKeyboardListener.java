/*
 * Reacts to the soft keyboard for ChatSearchFragment, acting only while no query has been entered.
 * When the keyboard hides, the search input and the empty state are reset. When it shows, the
 * input is given focus. Both changes are posted to the fragment's mainHandler with a 200 ms delay,
 * so they run later on that handler's thread, not inside the keyboard callback.
 */
package com.beldetia.search.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import app.widget.KeyboardVisibilityWatcher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatSearchKeyboardListener implements KeyboardVisibilityWatcher.KeyboardListener {
    public final ChatSearchFragment fragment;

    public ChatSearchKeyboardListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardHidden(int bottomInset) {
        byte[] bs = {-97, 102, -124};
        byte[] key = {-35, 39};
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
        byte[] bs2 = {-41, 52, -59, 19, -45, 48, -50, 53, -12, 56, -40, 52};
        byte[] key2 = {-68, 81};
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
        // Acts only when currentQuery is null or empty; with a query present, hiding the keyboard
        // leaves the input and the results as they are.
        if (TextUtils.isEmpty(this.fragment.currentQuery)) {
            fragment.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the text and calling updateEmptyState(false) returns the screen to
                    // its blank search state.
                    fragment.searchInput.setText("");
                    fragment.updateEmptyState(false);
                }
            }, 200);

        }
    }

    @Override
    public void onKeyboardShown(int bottomInset) {
        byte[] bs = {-60, -74, -33};
        byte[] key = {-122, -9};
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
        byte[] bs2 = {51, -76, 33, -109, 55, -80, 42, -75, 11, -71, 55, -90};
        byte[] key2 = {88, -47};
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
        // Same empty-query condition as on hide, so a query already in progress never has focus
        // moved.
        if (TextUtils.isEmpty(this.fragment.currentQuery)) {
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
