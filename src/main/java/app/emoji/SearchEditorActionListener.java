/*
 * Hides the soft keyboard for the search input's window on any editor action in the GIF search
 * field, whatever the action id or key event. It returns true, marking the action as consumed,
 * unless the dialog is null, in which case requireNonNull throws first.
 */
package app.emoji;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.beldetia.letter.view.emoji.GifSearchDialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final GifSearchDialog dialog;

    public SearchEditorActionListener(GifSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        GifSearchDialog dialog = this.dialog;
        Objects.requireNonNull(dialog);
        try {
            // The service name comes from a byte array XORed with a two-byte key. Any exception,
            // including a failed cast or a null service, is printed and ignored, and the method
            // still returns true.
            Context context = dialog.context;
            // 异或解码
            byte[] data = {};
            byte[] key = {17, -23};
            int index = 0;
            int keyIndex = 0;
            while (index < 12) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // 收起软键盘
            ((InputMethodManager) context.getSystemService(new String(data, charset)))
                    .hideSoftInputFromWindow(dialog.searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
