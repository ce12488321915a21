/*
 * A dialog fragment whose dialog is a SafeDialog created with the hosting activity and this
 * fragment's theme.
 */
package app.share;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import app.widget.TrackedDialogFragment;
import app.dialog9.SafeDialog;

public class ThemedDialogFragment extends TrackedDialogFragment {

    public View contentView;

    public ThemedDialogFragment() {
        new Handler(Looper.getMainLooper());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme supplies the style, so whatever theme the fragment is configured with applies
        // to the dialog.
        SafeDialog dialog = new SafeDialog(getActivity(), getTheme());

        return dialog;
    }
}
