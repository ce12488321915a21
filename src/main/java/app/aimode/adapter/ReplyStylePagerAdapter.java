/*
 * Supplies a fixed list of fragments to a ViewPager and titles the first two pages with resource
 * strings from AICustomReplyStyleDialog.PageTab.
 */
package app.aimode.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.res.ResourceProvider;

import com.live.lmaimode.dialog.AICustomReplyStyleDialog;

import java.util.List;

public class ReplyStylePagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> pages;

    public ReplyStylePagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty pager.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return pages != null ? pages.get(position) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // Only positions 0 and 1 get a title; any other position gets the empty string, which
        // keeps the values()[position] lookup within the first two PageTab entries.
        if (position >= 0 && position < 2) {
            int strResId = AICustomReplyStyleDialog.PageTab.values()[position].strResId;
            title = ResourceProvider.getInstance().getString(strResId);
        }
        return title;
    }
}
