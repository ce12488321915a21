package screen;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** A full-screen page whose content keeps clear of the header's top offset. */
public class ScreenActivity extends AppCompatActivity {
    public View contentView;
}
