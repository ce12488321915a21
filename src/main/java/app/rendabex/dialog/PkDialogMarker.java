package app.rendabex.dialog;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * Hears a tap on the PK entry of the battle view.
 */
public interface PkDialogMarker {
    void onAction(@NotNull View view);
}
