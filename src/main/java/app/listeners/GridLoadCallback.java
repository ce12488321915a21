/*
 * Connects the pull-to-refresh and load-more gestures on a GridView to the host's downloadTask
 * page loader. A refresh calls loadPage(true) and a load-more calls loadPage(false), so that flag
 * is the only thing telling the loader which gesture started the load. If the host has no loader
 * yet, both gestures do nothing.
 */
package app.listeners;

import android.widget.GridView;

import app.audio3.PageLoader;
import app.share.RecordListFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.refresh.PullRefreshLayout;

public class GridLoadCallback implements PullRefreshLayout.LoadCallback<GridView>
{
    public final RecordListFragment host;

    public GridLoadCallback(RecordListFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh(PullRefreshLayout<GridView> layout) {
        // obfuscated texts, decoded but unused
        byte[] encoded = {-71, -12, -66, -27};
        byte[] mask = {-51, -111};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] encoded2 = {82, 63, 109, 36, 81, 61, 121, 62, 74, 63, 105, 62, 111, 52, 91, 35, 88, 34, 85};
        byte[] mask2 = {61, 81};
        int length2 = encoded2.length;
        int maskLength2 = mask2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= maskLength2) {
                j2 = 0;
            }
            encoded2[i2] ^= mask2[j2];
            i2++;
            j2++;
        }
        new String(encoded2, charset);
        // The loader is read from the host at each gesture rather than kept here, so a loader set
        // or replaced later is picked up; a null loader makes the pull a no-op.
        PageLoader loader = host.downloadTask;
        if (loader != null) {
            loader.loadPage(true);
        }
    }

    @Override
    public void onLoadMore(PullRefreshLayout<GridView> layout) {
        // obfuscated texts, decoded but unused
        byte[] encoded = {-74, 7, -79, 22};
        byte[] mask = {-62, 98};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] encoded2 = {-55, 122, -10, 97, -54, 120, -13, 100, -14, 123, -12, 113, -64, 102, -61, 103, -50};
        byte[] mask2 = {-90, 20};
        int length2 = encoded2.length;
        int maskLength2 = mask2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= maskLength2) {
                j2 = 0;
            }
            encoded2[i2] ^= mask2[j2];
            i2++;
            j2++;
        }
        new String(encoded2, charset);
        // Same null guard as onRefresh; passing false instead of true is the only difference
        // between the two paths.
        PageLoader loader = host.downloadTask;
        if (loader != null) {
            loader.loadPage(false);
        }
    }
}
