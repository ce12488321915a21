/*
 * Shows a two-column grid of items fetched for an id from the launching intent, under a header
 * whose look depends on a mode number. When the screen stops, it reports how long it was in view.
 * start packs id, mode, level and title into the intent under the keys from the static block, and
 * onCreate reads them back. onCreate then builds the adapter with the level, shows a loading state
 * and sends a product list request whose callback receives this activity. onResume stamps the time
 * that onStop subtracts, and mode also picks the event code sent with that duration.
 */
package app.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.follow3.MarketAdapter;

import app.ui4.StatsReporter;

import app.callback4.ActivityResultHandler;

import crypto.XorDecoder;

import util.KeyDecoders;
import app.util.ActivityLauncher;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;

import app.net.request11.ProductListRequest;

import ui.statusbar.StatusBarHelper;

import app.res.ResourceProvider;

import app.live.room.BaseActivity;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class GridListActivity extends BaseActivity implements View.OnClickListener {
    public String requestId;
    public int level;
    /**
     * Extra names shared by start and onCreate; both must use these same constants for the values
     * to round-trip.
     */
    public static final String EXTRA_ID;
    public static final String EXTRA_MODE;
    public static final String EXTRA_TITLE;
    public static final String EXTRA_LEVEL;
    public RecyclerView listView;
    public MarketAdapter gridAdapter;
    /**
     * Set in each onResume and read in onStop; it stays 0 until the first resume.
     */
    public long resumeTime;
    public String titleText;
    /**
     * Mode 1 gives a translucent header with a visible menu; modes 1 to 8 also choose the stats
     * event in onStop.
     */
    public int mode;

    static {
        XorDecoder decoder = KeyDecoders.decoder;
        EXTRA_ID = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_MODE = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_TITLE = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_LEVEL = decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
     * so the flag is added only in that case.
     */
    public static void start(Context context, String id, String title, int mode, int level) {
        Intent intent = new Intent(context, GridListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_LEVEL, level);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Results go to the fragment found by the decoded tag, and only when it implements
     * ActivityResultHandler; with no such fragment, only the superclass sees the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        // Decodes the tag of the fragment that handles the result.
        byte[] tagData = {};
        byte[] tagKey = {-108, -116};
        for (int i = 0, k = 0; i < tagData.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagData[i] ^= tagKey[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        Fragment fragment = fm.findFragmentByTag(new String(tagData, charset));
        if (fragment != null && fragment instanceof ActivityResultHandler) {
            ((ActivityResultHandler) fragment).onActivityResult(requestCode, resultCode, data);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The eoe button closes the screen. The eof button passes the current token to signOut on
        // the session helper, cast to ActivityLauncher. The tracking call runs for every click,
        // matched or not.
        if(viewId == R.id.eoe){
            finish();
        }else if(viewId == R.id.eof ){
            ActivityHelper session = SessionManager.getInstance().session;
            String token = UserManager.instance.getToken();
            ((ActivityLauncher) session).signOut(this, token);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apg);
        Intent intent = getIntent();
        // Without an intent, the fields keep their defaults: null id and title, level 0 and mode
        // 0.
        if (intent != null) {
            requestId = intent.getStringExtra(EXTRA_ID);
            level = intent.getIntExtra(EXTRA_LEVEL, 0);
            mode = intent.getIntExtra(EXTRA_MODE, 0);
            titleText = intent.getStringExtra(EXTRA_TITLE);
        }
        ((ShapeImageView) findViewById(R.id.eoe)).setOnClickListener(this);
        ((ShapeImageView) findViewById(R.id.eof)).setOnClickListener(this);

        listView = findViewById(R.id.iqd);
        gridAdapter = new MarketAdapter(this, level);
        // Two columns per row.
        listView.setLayoutManager(new GridLayoutManager(this, 2));
        listView.setAdapter(gridAdapter);

        View center = findViewById(R.id.cxy);
        ConstraintLayout top = findViewById(R.id.jvs);
        ShapeImageView menu = findViewById(R.id.euo);
        // Mode 1 makes the status bar translucent, so the centre view is pushed down by the status
        // bar height through its top margin; this only happens when its params are
        // ConstraintLayout params.
        if (mode == 1) {
            StatusBarHelper.setTranslucentStatusBar(this, false, 0);
            menu.setVisibility(View.VISIBLE);

            center.setBackgroundResource(ResourceProvider.getInstance().getColor(R.color.aby));
            ViewGroup.LayoutParams params = center.getLayoutParams();
            if (params instanceof ConstraintLayout.LayoutParams) {
                ((ConstraintLayout.LayoutParams) params).topMargin = StatusBarHelper.getStatusBarHeight(this);
            }

        } else {
            StatusBarHelper.applyStatusBarStyle(this,true ,0);
            menu.setVisibility(View.GONE);
        }

        TextView title = findViewById(R.id.krt);
        title.setText(titleText);
        // Loading is shown before the request is sent; ProductListCallback is built with this
        // activity.
        this.showLoading();

        ProductListRequest request = new ProductListRequest(requestId, new ProductListCallback(this));
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Milliseconds since the most recent onResume.
        long time = System.currentTimeMillis() - resumeTime;
        // Modes map to event codes out of order: 1 to 4 give 201 to 204, 5 gives 206, 6 gives 207,
        // 7 gives 208 and 8 gives 205. Any other mode, such as the default 0, reports event 0.
        int event = 0;
        if (mode == 2) {
            event = 202;
        } else if (mode == 3) {
            event = 203;
        } else if (mode == 4) {
            event = 204;
        } else if (mode == 5) {
            event = 206;
        } else if (mode == 6) {
            event = 207;
        } else if (mode == 7) {
            event = 208;
        } else if (mode == 8) {
            event = 205;
        } else if (mode == 1) {
            event = 201;
        }
        StatsReporter.reportCountAndTime(event, time);
    }
}
