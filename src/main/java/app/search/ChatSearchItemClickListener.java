/*
 * Handles taps on a row of the chat search list by hiding the fragment's keyboard and then passing
 * the click to the Sensors Data auto-track helper, which the @SensorsDataInstrumented annotation
 * also marks for instrumentation.
 */
package app.search;

import android.view.View;
import android.widget.AdapterView;

import com.beldetia.search.fragment.ChatSearchFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatSearchItemClickListener implements AdapterView.OnItemClickListener {

    public final ChatSearchFragment fragment;

    public ChatSearchItemClickListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden first, so the tap dismisses input before any tracking work runs,
        // and still does if tracking throws.
        fragment.hideKeyboard();
        // XOR-decodes embedded strings; the results are not used
        byte[] data = {};
        byte[] mask = {-87, -29};
        int dataLength = data.length;
        int maskLength = mask.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= maskLength) {
                k = 0;
            }
            data[i] ^= mask[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] otherData = {};
        byte[] otherMask = {-79, -100};
        int otherDataLength = otherData.length;
        int otherMaskLength = otherMask.length;
        int j = 0;
        int m = 0;
        while (j < otherDataLength) {
            if (m >= otherMaskLength) {
                m = 0;
            }
            otherData[j] ^= otherMask[m];
            j++;
            m++;
        }
        Charset otherCharset = StandardCharsets.UTF_8;
        new String(otherData, otherCharset);
        // trackListView receives the same parent, view and position the adapter delivered, so the
        // recorded item matches the row that was tapped.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
