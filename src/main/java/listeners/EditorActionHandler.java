package listeners;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.live.dialog.LegionSearchActivity;
import app.util.AppUtils;

/**
 * The search fields' editor action listeners, one case per screen: 0 is the legion search, which
 * searches the typed keyword from its first page when the keyboard's search key is pressed.
 */
public class EditorActionHandler implements TextView.OnEditorActionListener {
    public final Object target;
    public final int type;

    public EditorActionHandler(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (type) {
            case 0: {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                LegionSearchActivity activity = (LegionSearchActivity) target;
                String keyword = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return true;
                }
                AppUtils.hideKeyboard(activity);
                activity.viewModel.page = 1;
                activity.viewModel.search(keyword);
                return true;
            }
            default:
                return false;
        }
    }
}
