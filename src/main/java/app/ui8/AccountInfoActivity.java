/*
 * Builds an account information screen. It hides two header views, sets the title and wires the
 * close button. When the feature flag is on, it reveals a container and makes the avatar
 * clickable. It then shows the loading state and sends a BooleanFlagRequest whose response goes to
 * a ToggleStateListener holding this activity. Finally it reports a page event through
 * ReportHelper.reportCoded.
 */
package app.ui8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import app.banner6.ReportHelper;
import app.listeners2.FinishClickListener;
import app.listeners2.SubmitClickListener;
import app.live.room.BaseActivity;
import app.request13.BooleanFlagRequest;
import app.res.ResourceProvider;
import app.util.DeviceChecks;
import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;

/**
 * Account Information Activity
 *
 * Account information screen that requests its data from the server
 * when it is created.
 */
public class AccountInfoActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public ImageView avatarView;
    public FrameLayout container;
    public boolean isLoaded = false;
    public boolean isBusy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);

        // Hide the top-left views
        findViewById(R.id.jvu).setVisibility(View.GONE);
        findViewById(R.id.jvy).setVisibility(View.GONE);
        // Page title
        TextView titleView = (TextView) findViewById(R.id.jvn);
        titleView.setText(ResourceProvider.getInstance().getString(R.string.krc));

        findViewById(R.id.fjm).setOnClickListener(new FinishClickListener(this));

        avatarView = (ImageView) findViewById(R.id.yu);
        container = (FrameLayout) findViewById(R.id.cgt);

        // Only shown when the feature flag is on
        if (DeviceChecks.isFeatureEnabled()) {
            container.setVisibility(View.VISIBLE);
            avatarView.setOnClickListener(new SubmitClickListener(this));
        }

        // Show loading and request the data
        showLoading();
        int count = 1;
        String firstExtra = "";

        // The listener is built with this activity so that the asynchronous response can reach
        // this screen after onCreate returns.
        ToggleStateListener listener = new ToggleStateListener(this);
        BooleanFlagRequest request = new BooleanFlagRequest(listener);
        HttpManager.getInstance().execute(request);

        // Report the page event
        byte[] eventData = {};
        byte[] eventKey = {-8, -66};
        int index = 0;
        int keyIndex = 0;
        while (index < 19) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            eventData[index] ^= eventKey[keyIndex];
            index++; keyIndex++;
        }
        final String eventName = new String(eventData, StandardCharsets.UTF_8);
        final String secondExtra = "";

        // The event goes out with a count of 1 and two empty extra strings.
        ReportHelper.reportCoded(eventName, firstExtra, count, secondExtra);
    }
}
