package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.publish.DynamicPublishActivity;

/** Enables the publish button once the post has text, and disables it again when it is emptied. */
public class ContentTextWatcher implements TextWatcher {
    public final DynamicPublishActivity activity;

    public ContentTextWatcher(DynamicPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.updateButtons();
    }
}
