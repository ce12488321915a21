package rendabex;

import android.view.View;

/**
 * Hears the taps on a LiveToolbar's friends icon and help button; the view tells which was tapped.
 */
public interface ToolbarDelegate {
    void onToolbarClick(View view);
}
