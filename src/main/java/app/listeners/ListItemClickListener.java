/*
 * Item click listener for VideoListFragment's list; it reports every item click with its position
 * to Sensors Data.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.navigation2.LabelListAdapter;
import app.share.VideoListFragment;

import java.util.Objects;

/**
 * Video list click
 * 
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener
{
    public final VideoListFragment owner;

    /**
     * Constructor function
     *
     * @param owner owner
     */
    public ListItemClickListener(VideoListFragment owner)
    {
        this.owner = owner;
    }

    @SensorsDataInstrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LabelListAdapter adapter = owner.adapter;
        // A null or empty adapter skips the owner null check; tracking below runs either way.
        if (adapter != null && adapter.getCount() > 0)
        {
            Objects.requireNonNull(owner);
        }
        // Runs for every click, including when the adapter is null or empty.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
