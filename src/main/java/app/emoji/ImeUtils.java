/*
 * Reports whether the soft keyboard would use a fullscreen extract view for a field: true only in
 * landscape when the field does not set IME_FLAG_NO_EXTRACT_UI.
 */
package app.emoji;

import android.content.Context;
import android.content.res.Configuration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;

public class ImeUtils {
    public static boolean isFullscreenInputNeeded(@NonNull Context context, EditText edittext) {
        // Masking with the flag tests that one bit, whatever other IME options the field has.
        boolean noExtractUiRequest = (edittext.getImeOptions() & EditorInfo.IME_FLAG_NO_EXTRACT_UI) ==
                EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return !noExtractUiRequest &&
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
