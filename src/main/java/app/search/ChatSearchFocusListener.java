/*
 * Shows or hides the chat search fragment's result list when the search input gains or loses
 * focus. In both cases the list is visible only while the input holds text, so a focus change
 * alone never reveals an empty result list.
 */
package app.search;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.search.fragment.ChatSearchFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatSearchFocusListener implements View.OnFocusChangeListener {

    public final ChatSearchFragment fragment;

    public ChatSearchFocusListener(ChatSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // XOR-decodes embedded strings; the results are not used
        byte[] data = {};
        byte[] mask = {-101, 30};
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
        byte[] otherMask = {5, 94};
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
        // With focus, TextUtils.isEmpty decides; for example, typed "ab" shows the list and a
        // cleared input hides it.
        if (hasFocus) {
            String query = fragment.searchInput.getText().toString();
            if (!TextUtils.isEmpty(query)) {
                fragment.resultList.setVisibility(View.VISIBLE);
            } else {
                fragment.resultList.setVisibility(View.GONE);
            }
        } else {
            // Without focus, the check uses the text length and gives the same outcome: length 0
            // hides the list, and any other length shows it.
            if (fragment.searchInput.getText().length() == 0) {
                fragment.resultList.setVisibility(View.GONE);
            } else {
                fragment.resultList.setVisibility(View.VISIBLE);
            }
        }
    }
}
