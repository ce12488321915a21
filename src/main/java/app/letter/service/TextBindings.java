/*
 * Data binding adapter for the bindLMTextContent attribute on an LMTextView: bindSelect skips a
 * null view and otherwise passes the title to setAppText.
 */
package app.letter.service;

import androidx.databinding.BindingAdapter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

public class TextBindings {

    @BindingAdapter("bindLMTextContent")
    public static void bindSelect(LMTextView view, String title) {
        if (view == null) {
            return;
        }
        view.setAppText(title);
    }
}
