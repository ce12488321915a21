/*
 * Handles tab selection in VChatFragment's pager. Each selected position is mapped to its tab type
 * through fragment.tabTypes, the matching child fragment is taken from the adapter, and that
 * fragment is asked to reload if it has the expected type. Three tabs set a per-tab event name;
 * WORK_SPACE sends its own metrics report instead, and FOLLOW has no case. Every selection then
 * ends with one report carrying the event name, which keeps its initial value for FOLLOW and
 * WORK_SPACE.
 */
package com.beldetia.user.v_chat;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.misatec.adapter.ChatCallViewPagerAdapter;
import com.misatec.fragment.ChatCallHistoryFragment;
import com.misatec.fragment.ChatCallOnlineFragment;
import com.misatec.fragment.ChatCallRankingFragment;
import com.misatec.fragment.ChatCallWorkSpaceFragment;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;

import app.stream.MetricsReporter;

import app.banner6.ReportHelper;

public class VChatPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Fields are read from the fragment on each selection, so a rebuilt adapter and tab list are
     * picked up.
     */
    public final VChatFragment fragment;

    public VChatPageChangeListener(VChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Works only because tabTypes and the adapter share the same order.
        ChatCallViewPagerAdapter.TabType tabType = fragment.tabTypes.get(position);
        String eventName = "";
        // The instanceof checks below only call a reload when the returned item has the type
        // expected for the tab.
        Fragment fragmentItem = (Fragment) fragment.pagerAdapter.instantiateItem(fragment.viewPager, position);
        switch (tabType) {
            case ONLINE_USER: {
                // decode the obfuscated event name
                byte[] name = {};
                byte[] nameMask = {123, 55};
                for (int i = 0; i < name.length; i++) {
                    name[i] ^= nameMask[i % nameMask.length];
                }
                eventName = new String(name, StandardCharsets.UTF_8);
                if (fragmentItem instanceof ChatCallOnlineFragment) {
                    ((ChatCallOnlineFragment) fragmentItem).resetAndLoad();
                }
                break;
            }
            case RANKING: {
                byte[] name = {};
                byte[] nameMask = {91, -76};
                for (int i = 0; i < name.length; i++) {
                    name[i] ^= nameMask[i % nameMask.length];
                }
                eventName = new String(name, StandardCharsets.UTF_8);
                if (fragmentItem instanceof ChatCallRankingFragment) {
                    ((ChatCallRankingFragment) fragmentItem).requestRanking();
                }
                break;
            }
            case HISTORY: {
                byte[] name = {};
                byte[] nameMask = {71, 107};
                for (int i = 0; i < name.length; i++) {
                    name[i] ^= nameMask[i % nameMask.length];
                }
                eventName = new String(name, StandardCharsets.UTF_8);
                if (fragmentItem instanceof ChatCallHistoryFragment) {
                    ((ChatCallHistoryFragment) fragmentItem).requestHistory();
                }
                break;
            }
            case WORK_SPACE:
                // Builds a send-only reporter with two key and value pairs and sends it at once,
                // leaving eventName unchanged.
                String prefix = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
                MetricsReporter reporter = MetricsReporter.newSendOnly(prefix);
                String key1 = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
                String val1 = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
                reporter.put(key1, val1);
                String key2 = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
                String val2 = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
                reporter.put(key2, val2);
                reporter.send();
                if (fragmentItem instanceof ChatCallWorkSpaceFragment) {
                    ((ChatCallWorkSpaceFragment) fragmentItem).refresh();
                }
                break;
        }
        // decode the obfuscated report scene
        byte[] sceneBytes = {};
        byte[] sceneMask = {-4, -113};
        for (int i = 0; i < sceneBytes.length; i++) {
            sceneBytes[i] ^= sceneMask[i % sceneMask.length];
        }
        String scene = new String(sceneBytes, StandardCharsets.UTF_8);
        // Runs for every selection with the tab's event name and the number 2, while onResume and
        // setUserVisibleHint report with 1.
        ReportHelper.reportCoded(scene, eventName, 2, "");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
