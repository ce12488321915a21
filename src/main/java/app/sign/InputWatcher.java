package app.sign;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.dynamic.DynamicDetailActivity;

/** Lets the detail page's send button work only while the comment input holds some text. */
public class InputWatcher implements TextWatcher {
    public final DynamicDetailActivity activity;

    public InputWatcher(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.sendView != null) {
            activity.sendView.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
        }
    }
}
