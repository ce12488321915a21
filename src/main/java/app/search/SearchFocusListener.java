/*
 * Switches the search screen between its recommend panel, its result list and its data fragment
 * when the search input gains or loses focus. The focus state is stored in showRecommend, and the
 * text in the input decides which panel is shown. With focus, the data fragment is hidden and the
 * clear button shown. Without focus and with no text, the screen returns to the data fragment with
 * the back control visible.
 */
package app.search;

import android.text.TextUtils;
import android.view.View;

import com.beldetia.search.fragment.SearchFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SearchFocusListener implements View.OnFocusChangeListener {

    public final SearchFragment fragment;

    public SearchFocusListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // XOR-decodes embedded strings; the results are not used
        byte[] data = {};
        byte[] mask = {-34, 36};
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
        byte[] otherMask = {3, 77};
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
        // Set before any view changes, so it tracks focus even when both panels end up hidden.
        fragment.showRecommend = hasFocus;
        if (hasFocus) {
            SearchFragment.hideDataFragment(fragment);
            fragment.clearButton.setVisibility(View.VISIBLE);
            fragment.setBackVisible(false);

            // With focus, an empty input shows the recommendations, while any text shows the
            // result list instead; for example, "a" hides the recommend panel.
            String query = fragment.searchInput.getText().toString();
            if (!TextUtils.isEmpty(query)) {
                fragment.recommendPanel.setVisibility(View.GONE);
                fragment.refreshListView.setVisibility(View.VISIBLE);
            } else {
                fragment.recommendPanel.setVisibility(View.VISIBLE);
                fragment.refreshListView.setVisibility(View.GONE);
            }
        } else {
            // Losing focus always hides the recommendations; if text is left in the input, the
            // result list and clear button stay visible and the back control stays hidden,
            // matching the focused state.
            fragment.recommendPanel.setVisibility(View.GONE);
            if (fragment.searchInput.getText().length() == 0) {
                fragment.refreshListView.setVisibility(View.GONE);
                fragment.showDataFragment();
                fragment.clearButton.setVisibility(View.GONE);
                fragment.setBackVisible(true);
            } else {
                SearchFragment.hideDataFragment(fragment);
                fragment.refreshListView.setVisibility(View.VISIBLE);
                fragment.clearButton.setVisibility(View.VISIBLE);
                fragment.setBackVisible(false);
            }
        }
    }
}
