/*
 * Handles a click on one cell of GameListFragment's grid. It reads the game at the stored
 * position, passes it to the presenter reached through the fragment's listener, then reports the
 * click to the analytics auto-track helper.
 */
package app.ui13;

import android.view.View;

import com.beldetia.game.match.dao.GameBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ItemClickListener implements View.OnClickListener{
	public final GameListFragment.GameGridAdapter holder;
	public final int position;

	public ItemClickListener(GameListFragment.GameGridAdapter _holder, int _position){
		holder = _holder;
		position = _position;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View view) {
		final GameListFragment fragment = holder.fragment;
		GameListFragment.GameListener listener = fragment.listener;
		// position is fixed at construction, so it must still index the same game when the click
		// happens.
		final GameBean game = fragment.games.get(position);
		((GiftPageListener) listener).fragment.presenter.onGameClick(game);
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}
}
