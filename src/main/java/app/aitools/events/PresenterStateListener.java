/*
 * Passes puzzle state changes from the puzzle entry view on to the presenter.
 */
package app.aitools.events;

import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter;

import app.aiplayer.ui.PuzzleEntryView;

public class PresenterStateListener implements PuzzleEntryView.Callback2 {
   public final AIToolsPresenter presenter;

   public PresenterStateListener(AIToolsPresenter presenter) {
      this.presenter = presenter;
   }

   public void onStateChanged(boolean state) {
      AIToolsPresenter presenter = this.presenter;
      // The presenter's field is written before its handler runs, so the handler can already read
      // the new value.
      presenter.puzzleState = state;
      presenter.onPuzzleStateChanged(state);
   }
}
