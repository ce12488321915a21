/*
 * Relays the outcome of an asynchronous list request to an audience list presenter. A state of 1
 * posts a task carrying the type and the result list to the presenter's handler. Any other state
 * posts a failure task. Nothing is posted while the handler is null.
 */
package app.listener2;

import presenter.AudienceListPresenter;
import app.audience.ListFailedTask;
import app.audience.ListLoadedTask;
import app.audience.ListPresenter;

import app.chat.util.ChatUtils;
import app.gift2.ItemList;
import app.media2.ResultCallback;

public class HandlerCallback implements ResultCallback {

      public final ListPresenter target;
      public final int type;

      public HandlerCallback(ChatUtils context, ListPresenter target, int type) {
        this.target = target;
        this.type = type;
      }

      @Override
      public void onResult(int state, Object rawResult) {
        if (state == 1) {
          ListPresenter viewManager = this.target;
          int seatNumber = this.type;
            ItemList result = (ItemList) rawResult;
          // The target is cast to AudienceListPresenter, so any other ListPresenter fails here
          // with a ClassCastException.
          AudienceListPresenter p = (AudienceListPresenter) viewManager;
          if (null != p.handler) {
              p.handler.post(new ListLoadedTask(p, seatNumber, result));
          }
        } else {
          AudienceListPresenter p = (AudienceListPresenter) this.target;
          if (null != p.handler) {
              p.handler.post(new ListFailedTask(p));
          }
        }
      }
    }
