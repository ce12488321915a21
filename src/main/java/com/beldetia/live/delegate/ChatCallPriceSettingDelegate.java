/*
 * Drives a price EditText for chat calls from lifecycle, keyboard and config events. onCreate must
 * run first: it installs this object as the input filter, adds a PriceTextWatcher and starts a
 * KeyboardVisibilityWatcher, which onDestroy stops. applyConfig loads the limits and redraws the
 * field. The filter caps what can be typed, and when the keyboard hides, the typed value is
 * checked against minPrice and reported through priceListener.
 */
package com.beldetia.live.delegate;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.widget.KeyboardVisibilityWatcher;
import app.share3.ConfigRequest;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.listeners.PriceTextWatcher;

public class ChatCallPriceSettingDelegate implements DefaultLifecycleObserver, KeyboardVisibilityWatcher.KeyboardListener, InputFilter {

    public final LMEditText input;
    public KeyboardVisibilityWatcher priceDialog;
    public int maxPrice;
    public int minPrice;
    public int currentPrice;
    // The price as typed, kept by PriceTextWatcher after each edit.
    public long price;
    public boolean priceEnabled;
    public Consumer<Integer> priceListener;
    public final Activity activity;

    public ChatCallPriceSettingDelegate(LMEditText priceEditView, Activity context) {
        this.input = priceEditView;
        this.activity = context;
    }

    /**
     * ConfigData fields are mapped as width to maxPrice, height to minPrice and quality to
     * currentPrice. A null data keeps the previous values but still redraws.
     */
    public void applyConfig(ConfigRequest.ConfigData data) {
        if(data != null) {
            maxPrice = data.width;
            minPrice = data.height;
            currentPrice = data.quality;
            priceEnabled = data.enabled;
        }

        refreshDisplay();
    }

    /**
     * Empty text or a value under minPrice only restores the display. A value equal to
     * currentPrice is not reported. For example, with min 10 and current 30, typing 25 passes 25
     * to the listener, while typing 5 resets the field. currentPrice itself is not changed here.
     */
    @Override
    public void onKeyboardHidden(int keyboardHeight) {
        if (input != null) {
            input.clearFocus();
            Editable text = input.getText();
            if (TextUtils.isEmpty(text)) {
                refreshDisplay();
                return;
            }
            int value = Integer.parseInt(String.valueOf(text));
            if (value < this.minPrice) {
                refreshDisplay();
                return;
            }
            if (value != this.currentPrice) {
                Consumer<Integer> listener = this.priceListener;
                if (listener != null) {
                    listener.accept(value);
                }
            }
        }
    }

    /**
     * Rebuilds the text as it would look after the edit and keeps the edit only if it parses to an
     * int in 1..maxPrice. Returning "" rejects an insertion, but for a deletion the source is
     * already empty, so deletions always pass. With maxPrice 500 and text "50", typing "0" gives
     * "500" and is accepted, and another "0" gives "5000" and is rejected. Deleting the "5" still
     * leaves "0".
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String newInput = dest.subSequence(0, dstart) + source.toString() + dest.subSequence(dend, dest.length());
            int val = Integer.parseInt(newInput);
            if (val <= maxPrice && val > 0) return null;
        } catch (NumberFormatException ignored) {}
        return "";
    }

    /**
     * All three hooks are installed only when an input view exists, so without one the keyboard
     * watcher is never created.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        if (input != null) {
            priceDialog = KeyboardVisibilityWatcher.create(activity, this);
            input.setFilters(new InputFilter[]{this});
            input.addTextChangedListener(new PriceTextWatcher(this));
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Clearing the reference makes a repeated onDestroy a no-op.
        if (priceDialog != null) {
            priceDialog.stop();
            priceDialog = null;
        }
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        // Empties the focused field so the user starts from a blank value. The filter lets this
        // through because it is the deletion case.
        if (input != null && input.hasFocus()) {
            input.setText("");
        }
    }

    /**
     * The field is enabled only when priceEnabled is true. A positive currentPrice is shown as
     * text. Otherwise the hint reads minPrice, then a separator, then maxPrice.
     */
    public final void refreshDisplay() {
        if (input == null) {
            return;
        }
        input.setEnabled(this.priceEnabled);
        if (currentPrice > 0) {
            input.setAppText(String.valueOf(currentPrice));
        } else {
            StringBuilder builder = new StringBuilder().append(minPrice);
            // XOR-decode the text placed between the two prices
            byte[] separatorBytes = {31};
            byte[] separatorKey = {50, -98};
            int length = separatorBytes.length;
            int keyLength = separatorKey.length;
            int index = 0;
            int keyIndex = 0;
            // The key index wraps to 0 past the key's end, so each byte is XOR-ed with the key
            // byte at index modulo the key length, then read as UTF-8.
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                separatorBytes[index] ^= separatorKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            input.setAppHint(builder.append(new String(separatorBytes, charset)).append(maxPrice).toString());
        }
    }
}
