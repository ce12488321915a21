/*
 * Hosts a two-page pager screen: the first page is an article list fragment and the second is a
 * goods fragment created with type 3. onCreate reads an optional integer tab extra and builds the
 * fragments and titles as parallel lists. It copies both lists into a BagPagerAdapter, binds that
 * adapter to the pager and the tab strip, then gives the two tabs their icons. The static
 * launchers build the intent with its extras and add the new-task flag when the caller's context
 * is not an Activity. The root view is padded by the status bar height so content sits below the
 * translucent bar.
 */
package app.bag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.aitools.listeners.CallbackDispatcher;
import app.chat.util.ChatUtils;
import app.chat3.PaintFactory;
import app.crypto.XorCodec;
import app.live.model.LiveTaskItem;
import app.live.room.BaseActivity;
import app.widget.BitmapGuardImageView;
import app.countdown.TabStripView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import ui.statusbar.StatusBarHelper;

public class BagActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Titles and fragments are kept in the same order, so index i of each list belongs to page i;
     * the pager adapter takes its count from titles.
     */
    public final ArrayList<String> titles = new ArrayList<>();
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public ViewGroup rootView;
    public View closeButton;
    public TabStripView tabLayout;
    public ViewPager viewPager;
    public BagPagerAdapter pagerAdapter;
    /**
     * Tab value from the launching intent. It stays -1 when there is no intent, and onCreate
     * clamps it to 0 or more before passing it on.
     */
    public int initialTab = -1;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the close button finishes the activity, but every click is still reported to the
        // analytics auto-track helper.
        if (v == closeButton) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ji);

        final Intent intent = getIntent();
        if (intent != null) {
            // decode the extra name
            byte[] name = {};
            byte[] key = {39, -51};
            int i = 0;
            int k = 0;
            // k restarts at 0 once it reaches 2, so the two key bytes are applied alternately
            // across the name bytes.
            while (i < 9) {
                if (k >= 2) {
                    k = 0;
                }
                name[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // A missing extra yields -1, the same value as when there is no intent at all.
            initialTab = intent.getIntExtra(new String(name, charset), -1);
        }
        StatusBarHelper.setTranslucentStatusBar(this, true, 0);
        rootView = (ViewGroup) findViewById(R.id.inr);
        closeButton = findViewById(R.id.edw);
        tabLayout = (TabStripView) findViewById(R.id.jge);
        viewPager = (ViewPager) findViewById(R.id.mic);

        closeButton.setOnClickListener(this);

        // Titles are appended in step with fragments (first title, first fragment, second title,
        // second fragment) so the two lists stay aligned.
        PaintFactory.addString(R.string.adz, titles);
        // Clamping makes -1 and 0 both give 0, and then the article fragment gets no arguments;
        // for example, a tab of 5 is passed on as its ARG_KEY argument.
        int tab = Math.max(initialTab, 0);
        Fragment articleFragment = new ArticleListFragment();
        if (tab > 0) {
            Bundle articleArgs = new Bundle();
            articleArgs.putInt(ArticleListFragment.ARG_KEY, tab);
            articleFragment.setArguments(articleArgs);
        }
        fragments.add(articleFragment);
        PaintFactory.addString(R.string.ady, titles);
        BagGoodsFragment goodsFragment = new BagGoodsFragment();
        Bundle goodsArgs = new Bundle();
        // Type 3 is the argument this goods page is built with; its listener is set to null here,
        // whereas pages built by BagFragmentStateAdapter receive a listener.
        goodsArgs.putInt(BagGoodsFragment.argKeyType, 3);
        goodsFragment.setArguments(goodsArgs);
        goodsFragment.listener = null;
        fragments.add(goodsFragment);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Only the visible page is resumed. Clearing before addAll leaves the adapter holding
        // exactly these two pages, and the notify runs before setAdapter so the pager reads the
        // final count.
        pagerAdapter = new BagPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pagerAdapter.fragments.clear();
        pagerAdapter.titles.clear();
        pagerAdapter.fragments.addAll(fragments);
        pagerAdapter.titles.addAll(titles);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        // The two tab icons are set only when the strip has at least two tab views; with fewer
        // tabs they are skipped.
        if (tabLayout.getTabCount() >= 2) {
            ((BitmapGuardImageView) tabLayout.getTabView(0).findViewById(R.id.sl)).setImageResource(R.drawable.dls);
            ((BitmapGuardImageView) tabLayout.getTabView(1).findViewById(R.id.sl)).setImageResource(R.drawable.dlr);
        }

        // The second page is selected only when the raw initial tab passes
        // LiveTaskItem.isSilentCode; otherwise the pager stays on page 0.
        if (LiveTaskItem.isSilentCode(initialTab)) {
            viewPager.setCurrentItem(1);
        }

        // The padding uses the height returned now, and the CallbackDispatcher is handed to the
        // helper as its listener.
        final int statusBarHeight = StatusBarHelper.getStatusBarHeightWithListener(this, new CallbackDispatcher(this, 17));
        rootView.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Starts the screen with three extras (an int 0, an empty string and the current time in
     * milliseconds) and no tab extra, so onCreate falls back to -1.
     */
    public static void launch(Context context) {
        final Intent intent = new Intent(context, BagActivity.class);
        XorCodec codec = ChatUtils.decoderE;
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), 0);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), "");
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        // A non-Activity context has no task to start the activity in, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Works like launch but puts the given tab under the extra name built below, which onCreate
     * reads back as initialTab.
     */
    public static void launchWithTab(Context context, int tab) {
        final Intent intent = new Intent(context, BagActivity.class);
        // decode the extra name
        byte[] name = {};
        byte[] key = {-35, 49};
        int nameLength = name.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // Unlike onCreate, this loop is bounded by the array lengths, but it cycles the key index
        // the same way.
        while (i < nameLength) {
            if (k >= keyLength) {
                k = 0;
            }
            name[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        intent.putExtra(new String(name, charset), tab);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
