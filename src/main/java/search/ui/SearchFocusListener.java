/*
 * Tracks focus on the search field for SearchPanel and sets the result area's visibility from
 * whether the field holds text. The focus flag it records on the panel is read by the cancel click
 * and by the keyboard-hidden handler before they move focus to focusTarget.
 */
package search.ui;

import android.text.TextUtils;
import android.view.View;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SearchFocusListener implements View.OnFocusChangeListener {

    public final SearchPanel owner;

    public SearchFocusListener(SearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        byte[] bytes = {};
        byte[] mask = {-31, -70};
        int length = bytes.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            bytes[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
        byte[] bytes2 = {};
        byte[] mask2 = {-97, -47};
        int length2 = bytes2.length;
        int maskLength2 = mask2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= maskLength2) {
                j2 = 0;
            }
            bytes2[i2] ^= mask2[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(bytes2, charset2);
        // Stored so those other handlers know whether focus has to be moved off the input.
        this.owner.hasFocus = hasFocus;
        // Both branches give the same outcome: refreshLayout is shown when the input has text and
        // hidden when it is empty. For example, losing focus with "abc" typed leaves the results
        // visible.
        if (hasFocus) {
            if (TextUtils.isEmpty(this.owner.searchInput.getText().toString())) {
                this.owner.refreshLayout.setVisibility(View.GONE);
            } else {
                this.owner.refreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (this.owner.searchInput.getText().length() != 0) {
            this.owner.refreshLayout.setVisibility(View.VISIBLE);
        } else {
            this.owner.refreshLayout.setVisibility(View.GONE);
        }
    }
}
