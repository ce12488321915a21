package follow;

import android.text.Editable;
import android.text.TextWatcher;

import app.dialog2.RecommendFollowActivity;

// Re-checks the follow button whenever the invite-code input changes, since typed text enables it too
public class InputWatcher implements TextWatcher {
    public final RecommendFollowActivity activity;

    public InputWatcher(RecommendFollowActivity activity) {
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
        RecommendFollowActivity.updateFollowButton(activity);
    }
}
