/*
 * Reacts to focus changes in the GIF search dialog only by checking that its dialog reference is
 * not null, ignoring hasFocus. A null dialog throws NullPointerException; otherwise nothing
 * happens.
 */
package app.emoji;

import android.view.View;

import com.beldetia.letter.view.emoji.GifSearchDialog;

import java.util.Objects;

public class GifSearchFocusListener implements View.OnFocusChangeListener {
    public final GifSearchDialog dialog;

    public GifSearchFocusListener(GifSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Objects.requireNonNull(dialog);
    }
}
