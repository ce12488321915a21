/*
 * Hosts a HomeListFragment in its own activity. start() launches it with a time extra. onCreate
 * inflates the layout, reads the launch flag and wires the back image to close the screen. It then
 * installs the fragment with that flag as its pageType and the activity as its listener.
 */
package app.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.feed.listeners.CloseClickListener;
import app.live.room.BaseActivity;
import app.widget.BitmapGuardImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class HomeListActivity extends BaseActivity implements View.OnClickListener, HomeListFragment.HomeListListener {

    public HomeListFragment homeFragment;

    /**
     * Built once at class load by XORing its bytes with a repeating two-byte key. start and
     * onCreate use this same constant, so the extra is written and read under one name.
     */
    public static final String EXTRA_TIME_KEY;

    static {
        byte[] bs = {};
        byte[] key = {-74, -99};
        for (int i = 0, j = 0; i < bs.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bs[i] ^= key[j];
        }
        EXTRA_TIME_KEY = new String(bs, StandardCharsets.UTF_8);
    }

    public HomeListActivity() {
        System.currentTimeMillis();
    }

    public static void start(Context context, long time) {
        Intent intent = new Intent(context, HomeListActivity.class);
        intent.putExtra(EXTRA_TIME_KEY, time);
        // A context that is not an Activity has no task to start into, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.eg);
        // Must run before pageType is set below, because that assignment copies launchFlag.
        readLaunchFlag();
        BitmapGuardImageView view = findViewById(R.id.iv_back);
        view.setOnClickListener(new CloseClickListener(this));
        Intent intent = getIntent();
        long time = System.currentTimeMillis();
        if (intent != null) {
            time = intent.getLongExtra(EXTRA_TIME_KEY, time);
        }
        homeFragment = new HomeListFragment();
        homeFragment.pageType = launchFlag;
        homeFragment.listener = this;
        // replace removes any fragment already in the container. Allowing state loss lets the
        // commit run without an exception after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.azc, homeFragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (launchFlag == 1) {
            System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
