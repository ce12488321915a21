/*
 * Reacts to page selection in a ChannelPagerFragment's ViewPager by updating the fragment's
 * current tab and its styling. A page whose TabItem2 has index 4 is treated as dark: the style
 * listener gets black, one icon and a false font flag, while any other page gets white, another
 * icon and true. The position of the last dark page selected is kept in tabIndex, and that tab's
 * title turns white while its page is shown and takes a parsed colour otherwise. Scroll callbacks
 * do nothing.
 */
package app.panel;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.countdown.TabStripView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.tabs.TabItem2;

public class TabPageListener implements ViewPager.OnPageChangeListener {
    public final ChannelPagerFragment panel;

    public TabPageListener(ChannelPagerFragment slot) {
        this.panel = slot;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ChannelPagerFragment slot = panel;
        // tabInfos is indexed without the range check applied to tabs below, so both lists must
        // have the same length, as PanelActivity.addItem keeps them.
        slot.currentTab = slot.tabInfos.get(position);
        boolean isBlack = false;
        if (position >= 0 && position < panel.tabs.size()) {
            TabItem2 tabItem = panel.tabs.get(position);
            // Example: in PanelActivity's list, position 1 is the trade tab with index 4, so
            // selecting it gives isBlack true and sets tabIndex to 1.
            isBlack = tabItem.index == 4 ? true : false;
            if (isBlack) {
                panel.tabIndex = position;
            }
            if (panel.tabStyleListener != null) {
                panel.tabStyleListener.onStyleChanged(
                        isBlack ? Color.BLACK : Color.WHITE,
                        isBlack ? R.drawable.fps : R.drawable.tl,
                        !isBlack);
            }
        }
        TabStripView tabLayout = panel.tabLayout;
        // A tabIndex of -1 skips recolouring, since it names no dark tab.
        if (tabLayout != null && panel.tabIndex != -1) {
            View headerView = tabLayout.getTabView(panel.tabIndex);
            if (headerView != null) {
                TextView titleTv = headerView.findViewById(R.id.dje);
                if (titleTv != null) {
                    int textColor = Color.WHITE;
                    // On a non-dark page the colour string built below goes to Color.parseColor,
                    // which throws if the string is not a valid colour.
                    if (!isBlack) {
                        byte[] colorBytes = {};
                        byte[] colorMask = {-31, -39};
                        int maskIndex = 0;
                        for (int index = 0; index < 7; index++) {
                            if (maskIndex >= 2)
                                maskIndex = 0;
                            colorBytes[index] ^= colorMask[maskIndex];
                            maskIndex++;
                        }
                        textColor = Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8));
                    }
                    titleTv.setTextColor(textColor);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
