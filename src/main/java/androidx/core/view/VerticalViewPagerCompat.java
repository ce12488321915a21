package androidx.core.view;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Lets a pager that is not a ViewPager hear about changes of its adapter's data.
 */
public final class VerticalViewPagerCompat {

    private VerticalViewPagerCompat() {
    }

    public static void setDataSetObserver(PagerAdapter adapter, DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    public static void unRegisterDataSetObserver(PagerAdapter adapter, DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
