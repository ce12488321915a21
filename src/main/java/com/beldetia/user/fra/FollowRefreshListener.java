/*
 * Forwards the pull-refresh and load-more events of a ListView refresh layout to FollowFra.
 * Load-more passes the fragment's pending result users to the static FollowFra.updateUsers with
 * the flag set to true. Pull refresh only builds local strings and does not touch the fragment.
 */
package com.beldetia.user.fra;

import android.widget.ListView;

import app.refresh.PullRefreshLayout;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 刷新监听器实现
 */
public class FollowRefreshListener implements PullRefreshLayout.LoadCallback<ListView> {
    /**
     * The fragment whose pending result these callbacks read; it is fixed at construction.
     */
    public final FollowFra fragment;

    public FollowRefreshListener(FollowFra fra) {
        this.fragment = fra;
    }

    @Override
    public void onRefresh(PullRefreshLayout<ListView> refreshView) {
        byte[] data = {-82, 36, -124, 39, -121, 60, -82, 57, -119};
        byte[] key = {-24, 75};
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
        byte[] data2 = {21, 126, 29, 76, 10, 78, 16, 127, 29, 94, 13, 65, 12, 97, 17, 94, 12, 123, 95, 94, 88, 66, 22,
                125, 13, 65, 20, 105, 23, 90, 22, 121, 23, 127, 29, 75, 10, 72, 11, 69, 86, 3, 86};
        byte[] key2 = {120, 45};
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
    }

    @Override
    public void onLoadMore(PullRefreshLayout<ListView> refreshView) {
        byte[] data = {-96, 0, -118, 3, -119, 24, -96, 29, -121};
        byte[] key = {-26, 111};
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
        byte[] data2 = {64, -108, 72, -90, 95, -92, 69, -107, 72, -76, 88, -85, 89, -117, 68, -76, 89, -111, 10, -76, 13,
                -88, 67, -105, 88, -85, 65, -110, 93, -109, 66, -107, 72, -95, 95, -94, 94, -81, 3, -23, 3};
        byte[] key2 = {45, -57};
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

        // When the fragment has no pending result, load-more does nothing.
        if(fragment.pendingResult!=null) {
            FollowFra.updateUsers(fragment, fragment.pendingResult.users,true);
        }
    }
}
