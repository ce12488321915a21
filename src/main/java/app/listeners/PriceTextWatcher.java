/*
 * Keeps owner.price equal to the typed price after every edit. Only afterTextChanged does any
 * work; the other two callbacks are empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.share.LivePrepareFragment;

import app.util.BackgroundHelper;

public class PriceTextWatcher implements TextWatcher {

    public final LivePrepareFragment owner;

    public PriceTextWatcher(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only non-empty, all-digit text is parsed. Empty text, or text with a sign or any other
        // character, sets the price to 0. For example, "250" gives 250 and "-5" gives 0.
        if (!TextUtils.isEmpty(s.toString()) && TextUtils.isDigitsOnly(s.toString())) {
            owner.price = BackgroundHelper.SafeParser.parseLong(s.toString());
        } else {
            owner.price = 0L;
        }
    }
}
