/*
 * Runnable that carries one UI update, chosen by kind: applying puzzle info to the presenter's
 * puzzle entry view, or loading an image into a dialog's image view.
 */
package app.aitools.events;

import com.galvatix.video.chat.presenter.aitools.AIToolsPresenter;
import com.galvatix.video.chat.presenter.nortalio.NortaLioEndDialog;
import com.plusme.live.R;

import app.aiplayer.ui.PuzzleEntryView;

import app.payload.PuzzleInfo;

import java.util.Objects;

public final class PresenterUpdateTask implements Runnable {
   /**
    * Selects the branch in run: 0 reads target as the presenter and payload as puzzle info, and
    * any other value reads them as a dialog and a URL string.
    */
   public final int kind;
   public final Object target;
   public final Object payload;
   public final boolean flag;

   public PresenterUpdateTask(Object target, Object payload, boolean flag, int kind) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
      this.flag = flag;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0: {
           AIToolsPresenter presenter = (AIToolsPresenter)this.target;
           PuzzleInfo info = (PuzzleInfo)this.payload;
           boolean flag = this.flag;
           Objects.requireNonNull(presenter);
           if (info != null) {
              PuzzleEntryView entryView = presenter.puzzleEntry;
              if (entryView != null) {
                 // A zero count hides the entry by setting show status 0 on both presenter and
                 // view.
                 if (info.count == 0) {
                    presenter.puzzleShowStatus = 0;
                    entryView.setShowStatus(0);
                 } else {
                    entryView.setPuzzlesInfo(info);
                    // Status 2 is set only when the info's state is 2 and the flag is true;
                    // otherwise the earlier show status is kept.
                    if (info.state == 2 && flag) {
                       presenter.puzzleShowStatus = 2;
                       presenter.puzzleEntry.setShowStatus(2);
                    }
                 }
              }
           }

        return;
      }
      default: {
         NortaLioEndDialog dialog = (NortaLioEndDialog)this.target;
         String url = (String)this.payload;
         boolean flag = this.flag;
         dialog.loadImage(dialog.imageView, url, R.drawable.gfv, flag);
      }
      }

   }
}
