package activity;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What the app's views ask of the activity that hosts them: a handler on the main thread and a
 * loading indicator. The app's BaseActivity (app.live.room) extends it and shows the indicator.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract boolean showLoading();

    public abstract boolean dismissLoading();
}
