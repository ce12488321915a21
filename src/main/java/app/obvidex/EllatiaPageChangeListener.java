/*
 * Follows page changes in the episode pager of EllatiaInfoFragment. onPageSelected marks a pending
 * load when the page changes, pauses the previous page's player, saves setting 307 when moving
 * forward and 308 otherwise, and stores the new index. When scrolling becomes idle with a load
 * pending, onPageScrollStateChanged finishes the current page's player, sets touch by the
 * episode's lock and copies its episode number into orientation. Every state change then clears
 * loading.
 */
package app.obvidex;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.chat.util.ChatUtils;
import app.settings3.SettingsWriter;

import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.data.EllatiaEachData;
import com.melvono.fragment.EllatiaInfoFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class EllatiaPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final EllatiaInfoFragment fragment;

    public EllatiaPageChangeListener(EllatiaInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        ChatUtils.decoderA.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderA.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderA.decode(new byte[]{}, new byte[]{});
        if (fragment.currentIndex != position) {
            fragment.loading = true;
        }
        // A currentIndex of -1 means no page has been chosen yet, so there is no previous player
        // to pause.
        if (fragment.currentIndex != -1 && fragment.currentIndex != position) {
            Fragment fg = fragment.playerAdapter.getFragment(fragment.currentIndex);
            if (fg instanceof EllatiaPlayerAdapter.PlayerCallback) {
                ((EllatiaPlayerAdapter.PlayerCallback) fg).onPause2();
            }
        }
        // Going from index 2 to 3 saves 307, going from 3 to 2 saves 308, and reselecting the same
        // page also saves 308.
        if (position > fragment.currentIndex) {
            SettingsWriter.saveSetting(307, "");
        } else {
            SettingsWriter.saveSetting(308, "");
        }
        fragment.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        byte[] first = {};
        byte[] firstKey = {-78, 0};
        for (int i = 0, k = 0; i < 17; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondKey = {121, 5};
        for (int i = 0, k = 0; i < 26; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            second[i] ^= secondKey[k];
        }
        new String(second, StandardCharsets.UTF_8);
        if (ViewPager2.SCROLL_STATE_IDLE == state) {
            if (fragment.loading) {
                Fragment fg = fragment.playerAdapter.getFragment(fragment.currentIndex);
                if (fg instanceof EllatiaPlayerAdapter.PlayerCallback) {
                    ((EllatiaPlayerAdapter.PlayerCallback) fg).onFinished();
                }
                // currentIndex must be a valid index into episodes; the copy is only read, not
                // kept.
                EllatiaEachData ellatiaEachData = new ArrayList<>(fragment.ellatia.episodes).get(fragment.currentIndex);
                if (!ellatiaEachData.isLocked) {
                    fragment.touchListener.enabled = true;
                } else {
                    fragment.touchListener.enabled = false;
                }
                // The saved episode number is what EllatiaInfoCallback matches to pick the
                // starting page.
                fragment.ellatia.orientation = ellatiaEachData.episodeNumber;
            }
        }
        // Cleared on every state change, so the idle work above runs only if a page was selected
        // since the previous state change.
        fragment.loading = false;
    }
}
