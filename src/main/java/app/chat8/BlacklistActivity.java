/*
 * Shows two blacklist pages in a swipeable pager with a tab strip. onCreate builds two
 * BlacklistFragment instances that differ only in listType (1 and 3) and hands them to a
 * BlackListPagerAdapter. It binds the tab strip once the pager has its adapter and gives the
 * header image a PostClickListener built with this activity; onPostClick closes the screen.
 */
package app.chat8;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.group.PostClickListener;
import app.live.room.BaseActivity;
import ui.statusbar.StatusBarHelper;
import app.widget.BitmapGuardImageView;
import app.countdown.TabStripView;

import com.beldetia.letter.view.adapter.BlackListPagerAdapter;
import com.beldetia.letter.view.fragment.BlacklistFragment;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {
    public static final int INITIAL_TAB = 0;
    public ViewPager viewPager;
    public TabStripView tabLayout;
    public List<BlacklistFragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd);
        StatusBarHelper.setStatusBarColor(this, 0xFFFFFFFF);
        viewPager = (ViewPager) findViewById(R.id.mec);
        tabLayout = (TabStripView) findViewById(R.id.jkz);
        ((BitmapGuardImageView) findViewById(R.id.hwi)).setOnClickListener(new PostClickListener(this));
        fragments = new ArrayList<>();
        BlacklistFragment fragment1 = new BlacklistFragment();
        // listType is set on each fragment before it goes to the adapter. Page order follows add
        // order: type 1 is page 0 and type 3 is page 1.
        fragment1.listType = 1;
        BlacklistFragment fragment2 = new BlacklistFragment();
        fragment2.listType = 3;
        fragments.add(fragment1);
        fragments.add(fragment2);
        BlackListPagerAdapter adapter =
                new BlackListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // setViewPager comes after setAdapter, so the strip is attached to a pager that already
        // has its two pages.
        tabLayout.setViewPager(viewPager);
    }

    public void onPostClick() {
        finish();
    }
}
