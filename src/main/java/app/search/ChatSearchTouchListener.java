/*
 * Hides the chat search fragment's keyboard on every touch event and returns false, so the touched
 * view still processes the event normally, for example for scrolling or clicks.
 */
package app.search;

import android.view.MotionEvent;
import android.view.View;

import com.beldetia.search.fragment.ChatSearchFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatSearchTouchListener implements View.OnTouchListener {

    public final ChatSearchFragment fragment;

    public ChatSearchTouchListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // XOR-decodes embedded strings; the results are not used
        byte[] data = {};
        byte[] mask = {-110, 50};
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
        byte[] otherMask = {-29, -73};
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
        // Runs for every MotionEvent, including moves, not only the initial press, so hideKeyboard
        // is called repeatedly during a single gesture.
        fragment.hideKeyboard();
        // Returning false keeps the listener passive: the view's onTouchEvent still receives this
        // event and the later events of the gesture.
        return false;
    }
}
