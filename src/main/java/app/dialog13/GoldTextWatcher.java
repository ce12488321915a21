package app.dialog13;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.beldetia.live.activity.dialog.ChatCallSetGoldDialog;

// Keeps the dialog's goldLimit in step with the typed amount; text that is not a number leaves it as it was
public class GoldTextWatcher implements TextWatcher {
    public final ChatCallSetGoldDialog dialog;

    public GoldTextWatcher(ChatCallSetGoldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString().trim();
        if (TextUtils.isEmpty(text)) {
            dialog.goldLimit = 0;
            return;
        }
        try {
            dialog.goldLimit = Integer.parseInt(text);
        } catch (NumberFormatException ignored) {
        }
    }
}
