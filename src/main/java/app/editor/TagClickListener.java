/*
 * Click handler for one cell of a paged item grid. It stores the chosen item on the clicked view.
 * When the page fragment has a listener, it also closes the live room panel, lets touches pass
 * through the bulletin area and shows the bulletin after a delay.
 */
package app.editor;

import android.graphics.Rect;
import android.view.View;

import app.dialog3.TouchGuardConstraintLayout;
import app.live.callback2.BulletinDisplayTask;
import app.live.callback2.PanelListenerAdapter;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.LiveRoomFragment3;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TagClickListener implements View.OnClickListener {

    public final PagedDialogFragment.PageItemAdapter owner;
    public final int position;

    public TagClickListener(PagedDialogFragment.PageItemAdapter pageItemAdapter, int position) {
        owner = pageItemAdapter;
        this.position = position;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // range[0] is the first index of the current page, so with range[0] = 8 and position 2 the
        // item at index 10 becomes the view's tag. That view is later handed to
        // BulletinDisplayTask.
        v.setTag(owner.items.get(owner.range[0] + position));
        PagedDialogFragment.DismissListener listener = owner.fragment.listener;
        if (listener != null) {
            PanelListenerAdapter adapter = (PanelListenerAdapter) listener;
            LiveRoomFragment3 fragment = adapter.fragment;
            String tag = LiveRoomFragment3.TAG;
            fragment.updatePanel(false);
            AbstractLiveChatFragment chatFragment = adapter.fragment;
            TouchGuardConstraintLayout guardLayout = chatFragment.touchGuardLayout;
            Rect passRect = chatFragment.bulletinView.getRectForPass();
            // Checked first so repeated clicks do not add an equal rectangle again; Rect equality
            // compares coordinates.
            if (!guardLayout.touchRects.contains(passRect)) {
                guardLayout.touchRects.add(passRect);
            }
            // The 300 ms delay lets the panel update start before the bulletin is shown.
            adapter.fragment.mainHandler.postDelayed(new BulletinDisplayTask(adapter, v), 300L);
        }
        // Tracking runs whether or not a listener is attached.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
