/*
 * Reports the video list items now on screen: each visible DynamicBean gets an exposure event,
 * then the whole visible set is sent under one event name built at run time. Rows that are not
 * DynamicBean are skipped before either step.
 */
package app.follow.listener;

import com.beldetia.follow.bean.DynamicBean;
import com.beldetia.follow.fragment.VideoDynamicFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.dynamic.report.DynamicReporter;
import app.ui.scroll.ExposureScrollListener;

public class VideoReportTask implements Runnable {
    public final VideoDynamicFragment fragment;

    public VideoReportTask(VideoDynamicFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        // The task runs after a delay, so the list may already be gone; nothing is reported then.
        if (fragment.recyclerView == null) {
            return;
        }

        ArrayList<DynamicBean> data = new ArrayList<DynamicBean>();

        for (int i = 0; i < fragment.dataList.size(); i++) {
            if (!(fragment.dataList.get(i) instanceof DynamicBean)) {
                continue;
            }
            data.add((DynamicBean) fragment.dataList.get(i));
        }

        // Each bean that ExposureScrollListener finds visible is reported as exposure type 1 with
        // page type 2.
        for (DynamicBean item : ExposureScrollListener.getVisibleItems(fragment.recyclerView, data)) {
            DynamicReporter.reportDynamicExposure(item, 1, 2, 0);
        }

        // 异或解码事件名
        byte[] encoded = {};
        byte[] key = {61, -53};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XORs each byte in place with the key, cycling through it: byte 0 uses 61, byte 1 uses
        // -53, byte 2 uses 61 again.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        DynamicReporter.reportVisibleDynamics(new String(encoded, StandardCharsets.UTF_8), 0, fragment.recyclerView, data);
    }
}
