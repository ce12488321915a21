/*
 * Maps focus changes on FollowFra's search input to one of four search states. The state depends
 * on whether the field has focus and whether its text is empty, and it is passed to
 * setSearchState. Each branch also builds two local strings with a repeating two-byte XOR key, but
 * the chosen state does not depend on them.
 */
package com.beldetia.user.fra;

import android.view.View;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 焦点监听器实现
 */
public class FollowFocusListener implements View.OnFocusChangeListener {
    public final FollowFra fragment;

    public FollowFocusListener(FollowFra fra) {
        this.fragment = fra;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        FollowFra.SearchState newState;
        // Gaining focus picks FOCUSED_WITH_TEXT or FOCUSED_EMPTY, and losing it picks the
        // UNFOCUSED pair. For example, typing "a" and then tapping away gives UNFOCUSED_WITH_TEXT.
        if (hasFocus) {
            // The fragment's searchInput is read on every change, so it must be set before focus
            // first changes.
            if (!fragment.searchInput.getText().toString().isEmpty()) {
                newState =
                        FollowFra.SearchState.FOCUSED_WITH_TEXT;
            } else {
                newState =
                        FollowFra.SearchState.FOCUSED_EMPTY;
            }
            fragment.setSearchState(newState);
            byte[] data = {104, -90, 66, -91, 65, -66, 104, -69, 79};
            byte[] key = {46, -55};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            byte[] data2 = {-90, 94, -99, 121, -127, 92, -101, 76, -64, 17, -64};
            byte[] key2 = {-18, 63};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int j2 = 0;
            while (i2 < length2) {
                if (j2 >= keyLength2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(data2, charset2);
        } else {
            byte[] data = {64, -78, 106, -79, 105, -86, 64, -81, 103};
            byte[] key = {6, -35};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            byte[] data2 = {85, 98, 106, 121, 95, 98, 122, 120, 106, 35, 55, 35};
            byte[] key2 = {25, 13};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int j2 = 0;
            while (i2 < length2) {
                if (j2 >= keyLength2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(data2, charset2);
            // The text is checked after focus has left, so the state reflects what remains in the
            // box.
            if (!fragment.searchInput.getText().toString().isEmpty()) {
                newState =
                        FollowFra.SearchState.UNFOCUSED_WITH_TEXT;
            } else {
                newState =
                        FollowFra.SearchState.UNFOCUSED_EMPTY;
            }
            fragment.setSearchState(newState);
        }

    }
}
