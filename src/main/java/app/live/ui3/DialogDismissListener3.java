package app.live.ui3;

import android.content.DialogInterface;

import app.main.MusicSelectActivity;

import java.util.Objects;

public class DialogDismissListener3 implements DialogInterface.OnDismissListener {
    public final MusicSelectActivity dialog;

    public DialogDismissListener3(MusicSelectActivity dialogFragmentPicker) {
        this.dialog = dialogFragmentPicker;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Objects.requireNonNull(this.dialog);
    }
}
