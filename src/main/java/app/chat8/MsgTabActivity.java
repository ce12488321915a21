package app.chat8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.countdown.TabStripView;
import app.group.EdPageChangeListener;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;

import com.beldetia.letter.view.fragment.MsgFragment;
import com.beldetia.user.fra.GroupFra;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Message tabs: the message list and the group page of the given id, opened on the group page.
 */
public class MsgTabActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_PAGE_TYPE = "page_type";
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_SHOW_FLAG = "show_flag";

    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public TabStripView tabLayout;
    public ViewPager viewPager;
    public View backButton;
    public View moreButton;
    public MsgFragment msgFragment;
    public GroupFra groupFragment;
    public String groupId;
    public int pageType;
    public boolean showFlag;

    public static void launch(Context context, String groupId, int pageType) {
        Intent intent = new Intent(context, MsgTabActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<String> titles;
        public final List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_tab);
        Intent intent = getIntent();
        pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, 0);
        groupId = intent.getStringExtra(EXTRA_GROUP_ID);
        showFlag = intent.getBooleanExtra(EXTRA_SHOW_FLAG, false);

        backButton = findViewById(R.id.ck);
        moreButton = findViewById(R.id.msg_tab_more);
        tabLayout = findViewById(R.id.ccs);
        viewPager = findViewById(R.id.mec);
        backButton.setOnClickListener(this);

        msgFragment = MsgFragment.newInstance(String.valueOf(1));
        fragments.add(msgFragment);
        titles.add(ResourceProvider.getInstance().getString(R.string.msg_tab_messages));
        groupFragment = GroupFra.newInstance(groupId, pageType);
        fragments.add(groupFragment);
        titles.add(ResourceProvider.getInstance().getString(R.string.msg_tab_groups));

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        viewPager.addOnPageChangeListener(new EdPageChangeListener(this));
        tabLayout.setViewPager(viewPager);
        int start = fragments.indexOf(groupFragment);
        viewPager.setCurrentItem(start);
        moreButton.setVisibility(isTabVisible(start) ? View.VISIBLE : View.GONE);
    }

    /** The more button belongs to the message list page. */
    public boolean isTabVisible(int position) {
        return position >= 0 && position < fragments.size() && fragments.get(position) == msgFragment;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
