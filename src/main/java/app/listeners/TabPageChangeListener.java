/*
 * Keeps BonusDialog in step with its ViewPager. On each page change it stores the new position in
 * currentPage, shows or hides actionView, refreshes the list on the page now shown, and finally
 * calls updateTabs. The page layout depends on hasGiftTab, so the same position means a different
 * page with and without the gift tab.
 */
package app.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.share.BonusDialog;

/**
 * 页签切换Listener
 *
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    public final BonusDialog dialog;

    /**
     * @param dialog 所属Dialog
     */
    public TabPageChangeListener(BonusDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * 选中页签变化时回调。
     *
     * @param position 页签序号
     */
    @Override
    public void onPageSelected(int position)
    {
        int beforePos = dialog.currentPage;
        dialog.currentPage = position;

        // With the gift tab, actionView is hidden only on page 3; without it, only on page 0. For
        // example, position 0 shows it when hasGiftTab is true and hides it otherwise.
        if (dialog.hasGiftTab)
        {
            dialog.actionView.setVisibility(position != 3 ? View.VISIBLE : View.GONE);
        }
        else
        {
            dialog.actionView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
        }

        // With the gift tab, pages 0, 1 and 2 refresh the first list, the gift adapter and the
        // second list. Without it, pages 1 and 2 refresh the first and second lists, and page 0
        // refreshes nothing.
        if (dialog.hasGiftTab)
        {
            if (position == 0)
            {
                dialog.firstListFragment.refreshAdapter();
            }
            else if (position == 1 )
            {
                // If giftFragment or its adapter is absent, the gift page is shown without a
                // refresh.
                if (dialog.giftFragment != null && null != dialog.giftFragment.giftAdapter)
                {
                    dialog.giftFragment.giftAdapter.notifyDataSetChanged();
                }
            }
            else if (position == 2)
            {
                dialog.secondListFragment.refreshAdapter();
            }
        }
        else
        {
            if (position == 1)
            {
                dialog.firstListFragment.refreshAdapter();
            }
            else if (position == 2)
            {
                dialog.secondListFragment.refreshAdapter();
            }
        }

        // updateTabs runs last, after currentPage already holds the new position.
        dialog.updateTabs();
    }

    /**
     * 页面滑动时回调
     *
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * 页面滑动状态变化时回调
     *
     * @param s 滑动状态
     */
    @Override
    public void onPageScrollStateChanged(int s)
    {
    }
}
