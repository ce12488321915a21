/*
 * Handles a click on one game-list row. It reads the row's position from the view holder, looks up
 * that game in the adapter's items and opens MatchingActivity for it. It then reports the click to
 * the SensorsData auto-track helper.
 */
package app.game;

import android.view.View;

import com.beldetia.game.match.dao.GameBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContactClickListener implements View.OnClickListener {
    public final GameListActivity.GameAdapter adapterHolder;
    public final GameListActivity.GameViewHolder itemHolder;

    public ContactClickListener(GameListActivity.GameAdapter adapter, GameListActivity.GameViewHolder holder) {
        this.adapterHolder = adapter;
        this.itemHolder = holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int position = itemHolder.position;
        GameBean game = adapterHolder.items.get(position);
        // A null entry skips the launch, but the click is still tracked below.
        if (game != null) {
            MatchingActivity.start(adapterHolder.activity, game);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
