package app.guardian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.plusme.live.R;

import app.live.room.BaseActivity;

/**
 * Shows the guardian lists in two tabs: tab 0 those who guard the user, tab 1 those the user
 * guards. launch opens it on the given tab.
 */
public class TabPagerActivity extends BaseActivity {
    public static final String EXTRA_TAB = "tab";
    public static final Helper helper = new Helper();

    public ViewPager viewPager;

    /** Opens the page on a tab. */
    public static class Helper {
        public void launch(Context context, int tab) {
            Intent intent = new Intent(context, TabPagerActivity.class);
            intent.putExtra(EXTRA_TAB, tab);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, int tab) {
        helper.launch(context, tab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        viewPager = findViewById(R.id.tab_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new GuardianFragment() : new GuardingListFragment();
            }
        });
        selectTab(getIntent().getIntExtra(EXTRA_TAB, 0), false);
    }

    public void selectTab(int index, boolean smooth) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, smooth);
        }
    }
}
