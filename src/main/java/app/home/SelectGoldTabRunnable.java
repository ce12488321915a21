/*
 * Switches the host pager to the first tab whose cached fragment is a HomeStaggeredFragment. It
 * scans pagerAdapter.fragmentCache in order and stops at the first match.
 */
package app.home;

import com.beldetia.user.fra.HomeTabChildBaseFragment;

public class SelectGoldTabRunnable implements Runnable {

    public final HomePagerFragment host;


    public SelectGoldTabRunnable(HomePagerFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.pagerAdapter != null && host.pager != null) {
            // The value -1 means no match, and the pager is then left alone. For example, a cache
            // whose second entry is a HomeStaggeredFragment gives index 1.
            int index = -1;
            if (host.pagerAdapter.fragmentCache != null && host.pagerAdapter.fragmentCache.size() != 0) {
                for(int i = 0; i < host.pagerAdapter.fragmentCache.size(); ++i) {
                    HomeTabChildBaseFragment fragment = host.pagerAdapter.fragmentCache.get(i);
                    if (fragment instanceof HomeStaggeredFragment) {
                        index = i;
                        break;
                    }
                }
            }

            if (index != -1) {
                host.pager.setCurrentItem(index);
            }
        }
    }
}
