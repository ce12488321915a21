/*
 * Builds the settings screen. Each entry row gets a click listener constructed with this activity,
 * and those listeners open the sub-pages or react to taps. One row is shown only while the feature
 * flag is on, and another is forced visible. After the views are wired, a screen event is reported
 * that includes whether notifications are currently allowed.
 */
package app.ui8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.plusme.live.R;

import app.dialog6.PermissionHelper;
import app.dialog9.SafeDialog;
import app.listeners2.BackPressClickListener;
import app.listeners2.IntentClickListener;
import app.listeners2.OpenActivityClickListener;
import app.listeners2.OpenActivityClickListener2;
import app.listeners2.OpenSwitchSettingsClickListener;
import app.listeners2.OpenReportActivityClickListener;
import app.listeners2.StartActivityClickListener;
import app.listeners2.StartAdvancedActivityClickListener;
import app.listeners2.StartNoticeListClickListener;
import app.listeners2.StartPageClickListener;
import app.listeners2.TapCounterClickListener;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.ui.TitleBar2;
import app.ui.listeners2.EventReporter;
import app.util.DeviceChecks;
import ui.statusbar.StatusBarHelper;

/**
 * Settings Activity
 *
 * Settings screen with entries that lead to its sub-pages.
 */
public class SettingsActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public long lastClickTime ;

    public int tapCount = 0;

    public TitleBar2 titleBar; // Sub-page title bar

    // Layout controls
    public EditText inputField;
    public SafeDialog pageHelper2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bn);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        // Initialize title bar
        titleBar = (TitleBar2) findViewById(R.id.fhu);
        titleBar.withBackButton();
        titleBar.withTitleText();
        titleBar.setTitleText(ResourceProvider.getInstance().getString(R.string.grr));
        titleBar.setOnComponentClicked(new BackPressClickListener(this));

        findViewById(R.id.ebs).setOnClickListener(new StartActivityClickListener(this));
        findViewById(R.id.ebt).setOnClickListener(new OpenActivityClickListener2(this));

        findViewById(R.id.eam).setOnClickListener(new IntentClickListener(this));

        // This row is made visible in code whatever its visibility in the layout.
        findViewById(R.id.ebu).setVisibility(View.VISIBLE);
        findViewById(R.id.ebu).setOnClickListener(new StartAdvancedActivityClickListener(this));
        findViewById(R.id.ebv).setOnClickListener(new OpenReportActivityClickListener(this));
        findViewById(R.id.bfd).setOnClickListener(new TapCounterClickListener(this));
        findViewById(R.id.dze).setOnClickListener(new OpenSwitchSettingsClickListener(this));
        findViewById(R.id.dzi).setOnClickListener(new StartNoticeListClickListener(this));
        findViewById(R.id.dzk).setOnClickListener(new OpenActivityClickListener(this));

        // Only shown when the feature flag is on
        final View view1 = findViewById(R.id.dzf);
        // The row's visibility follows the flag both ways. Its listener is attached either way,
        // but a GONE view cannot receive clicks.
        if (DeviceChecks.isFeatureEnabled()) {
            view1.setVisibility(View.VISIBLE);
        } else {
            view1.setVisibility(View.GONE);
        }
        view1.setOnClickListener(new StartPageClickListener(this));

        int emptyThird = 999;
        int emptyFourth = 999;
        int emptyFifth = 999;
        int secondField = 1;
        // Notification permission status: 1 enabled, 2 disabled
        int status;
        boolean enabled = PermissionHelper.areNotificationsEnabled2();
        if (enabled) {
            status = 1;
        } else {
            status = 2;
        }
        EventReporter.reportNine(1, secondField, emptyThird, emptyFourth, emptyFifth, status, 999, 999, 999);
    }

    /**
     * The lifecycle overrides below only delegate to BaseActivity and add no behaviour.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
