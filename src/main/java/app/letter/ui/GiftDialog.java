package app.letter.ui;

import android.os.Handler;
import android.os.Looper;

/** The reward box gift dialog; its list result is handled on {@link #handler}. */
public class GiftDialog {
    public static final String TAG = "GiftDialog";

    public final Handler handler = new Handler(Looper.getMainLooper());
}
