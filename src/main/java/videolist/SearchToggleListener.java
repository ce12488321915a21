/*
 * Toggles a search panel inside YouTubeVideoListDialog on each click, using dialog.tabSwitched as
 * the shared on/off flag. Turning it on creates a YouTubeVideoSearchListFragment bound to the
 * dialog's controller, adds it to R.id.ite, swaps the icon and hides the search button. Turning it
 * off hides the keyboard, removes the fragment and restores the icon and the button.
 */
package videolist;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.galvatix.video.chat.youtube.uplive.dialog.YouTubeVideoListDialog;
import com.galvatix.video.chat.youtube.uplive.fragment.YouTubeVideoSearchListFragment;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchToggleListener implements View.OnClickListener {
    public final YouTubeVideoListDialog dialog;

    public SearchToggleListener(YouTubeVideoListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        if (dialog.tabSwitched) {
            if (dialog.searchFragment != null) {
                // The keyboard is hidden before the fragment is removed, while the fragment is
                // still attached.
                dialog.searchFragment.hideKeyboard();
            }
            dialog.tabSwitched = false;
            dialog.tabLayout.setImageResource(R.drawable.hit);
            dialog.searchButton.setVisibility(View.VISIBLE);
            if (dialog.searchFragment != null) {
                FragmentTransaction ft = dialog.getFragmentManager().beginTransaction();
                ft.remove(dialog.searchFragment);
                // commitAllowingStateLoss lets the removal go through even after the dialog's
                // state is saved, at the cost of it not being kept if that state is restored.
                ft.commitAllowingStateLoss();
                // Clearing the field lets the next open create a fresh fragment, and makes the
                // null checks above skip cleanup if no fragment exists.
                dialog.searchFragment = null;
            }
        } else {
            dialog.tabSwitched = true;
            dialog.tabLayout.setImageResource(R.drawable.hio);
            // INVISIBLE hides the button but keeps its layout space, so the surrounding views
            // don't shift.
            dialog.searchButton.setVisibility(View.INVISIBLE);
            dialog.searchFragment = new YouTubeVideoSearchListFragment(dialog.controller);
            FragmentTransaction ft = dialog.getFragmentManager().beginTransaction();
            ft.add(R.id.ite, dialog.searchFragment);
            ft.commitAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
