package app.follow.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.beldetia.follow.fragment.CommentFragment;

/** Follows the comment input: the send button is enabled only while the input holds some text. */
public class TextWatcherAdapter implements TextWatcher {
    public final CommentFragment fragment;

    public TextWatcherAdapter(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.sendView != null) {
            fragment.sendView.setEnabled(s != null && !TextUtils.isEmpty(s.toString().trim()));
        }
    }
}
