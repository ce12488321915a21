/*
 * Shows a screen with a back button, a title, a help button that opens a web page, and a two-tab
 * pager. The first tab is a FanGroupListFragment and the second is a FeedFragment given argument
 * 2. Intent extras choose the starting tab, carry a text value, and can trigger the help button as
 * soon as the screen is created. The extra keys and the help page's path come from decoded
 * constants shared by start and onCreate.
 */
package app.feed2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.widget.BitmapGuardImageView;

import app.widget.PagerView;

import app.countdown.TabStripView;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.liveroom.PageChangeListener;

import app.live.room.BaseActivity;

import app.ui8.WebViewActivity;

import app.util.CryptoTables;

import app.ui.listeners2.ListRefreshListener2;

import app.res.ResourceProvider;

import ui.statusbar.StatusBarHelper;

public class TabbedDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The keys are decoded once, when the class loads. start and onCreate use the same constants,
     * so writer and reader always match.
     */
    public static final String EXTRA_PAGE = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_TEXT = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_AUTO_CLICK = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});

    static {
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
    }

    /**
     * onCreate overwrites this with the intent extra, which is null when the extra is missing.
     */
    public String extraText = xorDecode(new byte[]{5}, new byte[]{53, -12});

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String getWebUrl() {
        // The URL is the app-wide prefix followed by a decoded path.
        return AppConstants.getPrefix() + xorDecode(new byte[]{}, new byte[]{48, -45});
    }

    public int initialTab = 0;

    public TabStripView tabLayout;
    public PagerView viewPager;

    public ArrayList<BaseFra.TextHolder> tabs;
    /**
     * Only the text extra is set here, so the starting tab falls back to 0 and auto-click to
     * false.
     */
    public static void start(Context context, String str) {
        Intent intent = new Intent(context, TabbedDetailActivity.class);
        intent.putExtra(EXTRA_TEXT, str);
        context.startActivity(intent);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        public final TabbedDetailActivity activity = TabbedDetailActivity.this;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Follows the tabs list, which onCreate fills with two entries before the adapter is
            // created.
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return tabs.get(i).text;
        }

        @Override
        public Fragment getItem(int i) {
            BaseFra baseFragment;
            if (i == 0) {
                baseFragment = new FanGroupListFragment();
            } else {
                ListRefreshListener2 stateListener = new ListRefreshListener2(this);
                FeedFragment listFragment = new FeedFragment();
                Bundle args = new Bundle();
                args.putInt(FeedFragment.argKey, 2);
                listFragment.setArguments(args);
                listFragment.selectListener = stateListener;
                baseFragment = listFragment;
            }
            return baseFragment;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.jwt) {
            finish();
        } else if (id == R.id.jyr && !destroyed && !isDestroyed() && !isFinishing()) {
            WebViewActivity.startWithFlag(this, getWebUrl(), false);
        }
        // Every click is tracked, whichever view it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fv);
        StatusBarHelper.setStatusBarColor(this, -1);
        ((BitmapGuardImageView) findViewById(R.id.jwt)).setOnClickListener(this);
        ((TextView) findViewById(R.id.jza)).setText(R.string.cne);
        View viewById = findViewById(R.id.jyr);
        viewById.setOnClickListener(this);
        this.tabLayout = (TabStripView) findViewById(R.id.jyz);
        this.viewPager = (PagerView) findViewById(R.id.lzo);
        Intent intent = getIntent();
        // The auto-click runs before the tabs and pager are set up, so the web page is launched
        // while this screen is still being created.
        if (intent != null && getIntent().getBooleanExtra(EXTRA_AUTO_CLICK, false)) {
            viewById.performClick();
        }
        // Read with a default of 0, so a missing page extra selects the first tab.
        initialTab = getIntent().getIntExtra(EXTRA_PAGE, 0);
        this.extraText = getIntent().getStringExtra(EXTRA_TEXT);
        this.tabs = new ArrayList();
        this.tabs.add(new BaseFra.TextHolder(2, ResourceProvider.getInstance().getString(R.string.gfg)));
        this.tabs.add(new BaseFra.TextHolder(3, ResourceProvider.getInstance().getString(R.string.gfe)));
        if (this.viewPager != null && this.tabLayout != null) {
            this.viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
            this.tabLayout.setViewPager(viewPager);
            this.tabLayout.setOnPageChangeListener(new PageChangeListener(this));
            // This condition is true for every value except 2. For example, 1 or 5 open tab 0, and
            // only 2 opens tab 1.
            if (initialTab <= 0 || initialTab == 1 || initialTab != 2) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }
    }
}
