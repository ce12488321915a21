package app.ui5;

import androidx.fragment.app.FragmentActivity;

/**
 * Customer-service page whose action handler closes it once the dialog it showed is answered.
 */
public class HostActivity extends FragmentActivity {

    public class ActionHandler {
        public final HostActivity outer = HostActivity.this;
    }
}
