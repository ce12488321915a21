/*
 * Keeps a row of page indicator dots in sync with a ViewPager. On each selection it disables the
 * first dots.size() children of the fragment's indicator, then enables the child at the selected
 * position. Provided dots matches the indicator's children, only the selected dot ends up enabled.
 * Scroll callbacks are ignored.
 */
package app.chat.listener;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.ui13.GamePageFragment;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
  public final GamePageFragment holder;
  public final ArrayList dots;

  public TabPageChangeListener(GamePageFragment holder, ArrayList dots) {
    this.holder = holder;
    this.dots = dots;
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onPageSelected(int position) {
    for (int i = 0; i < dots.size(); i++) {
      holder.indicator.getChildAt(i)
          .setEnabled(false);
    }
    holder.indicator.getChildAt(position)
        .setEnabled(true);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }
}
