package moredialog;

import androidx.viewpager.widget.ViewPager;

/** A dialog of several pages; the selected tab moves its pager. */
public class PagerDialog {
    public ViewPager viewPager;
    public int currentPage;

    public PagerDialog(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void selectPage(int position) {
        currentPage = position;
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }
}
