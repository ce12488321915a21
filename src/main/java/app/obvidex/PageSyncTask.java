/*
 * Brings EllatiaInfoFragment in line with the pager's current page: it stores the index, tells
 * that page's player fragment it is finished, enables touch only for an unlocked episode and saves
 * the episode number in orientation.
 */
package app.obvidex;

import androidx.fragment.app.Fragment;

import com.melvono.adapter.EllatiaPlayerAdapter;
import com.melvono.data.EllatiaEachData;
import com.melvono.fragment.EllatiaInfoFragment;

import java.util.ArrayList;

public class PageSyncTask implements Runnable {
    public final EllatiaInfoFragment fragment;

    public PageSyncTask(EllatiaInfoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Fragment fg = fragment.playerAdapter.getFragment(fragment.pager.getCurrentItem());
        fragment.currentIndex = fragment.pager.getCurrentItem();
        if (fg instanceof EllatiaPlayerAdapter.PlayerCallback) {
            ((EllatiaPlayerAdapter.PlayerCallback) fg).onFinished();
        }
        // The pager's current item must be a valid index into episodes when this runs.
        EllatiaEachData ellatiaEachData = new ArrayList<>(fragment.ellatia.episodes).get(fragment.currentIndex);
        if (!ellatiaEachData.isLocked) {
            fragment.touchListener.enabled = true;
        } else {
            fragment.touchListener.enabled = false;
        }
        fragment.ellatia.orientation = ellatiaEachData.episodeNumber;
    }
}
