/*
 * Keeps the price of its owner (the prepare page or the chat call price delegate) equal to the
 * typed price after every edit. Only afterTextChanged does any
 * work; the other two callbacks are empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.share.LivePrepareFragment;

import com.beldetia.live.delegate.ChatCallPriceSettingDelegate;

import app.util.BackgroundHelper;

public class PriceTextWatcher implements TextWatcher {

    public final LivePrepareFragment owner;
    // The chat call price field's delegate, when the watcher is on that field instead.
    public final ChatCallPriceSettingDelegate delegate;

    public PriceTextWatcher(LivePrepareFragment owner) {
        this.owner = owner;
        this.delegate = null;
    }

    public PriceTextWatcher(ChatCallPriceSettingDelegate delegate) {
        this.owner = null;
        this.delegate = delegate;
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
        long price = 0L;
        if (!TextUtils.isEmpty(s.toString()) && TextUtils.isDigitsOnly(s.toString())) {
            price = BackgroundHelper.SafeParser.parseLong(s.toString());
        }
        if (owner != null) {
            owner.price = price;
        } else {
            delegate.price = price;
        }
    }
}
