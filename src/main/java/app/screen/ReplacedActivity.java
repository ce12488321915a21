package app.screen;

import android.app.Activity;

public class ReplacedActivity extends Activity {
}
