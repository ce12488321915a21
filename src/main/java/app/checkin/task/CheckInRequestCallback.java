/*
 * Handles the first step of a two-step load. When the response carries LegacyCoordinates, it sends
 * a LegacyCodeRequest whose reply passes through CheckInParseCallback. The listener, cast to
 * UserTaskCallback, then gets onCheckInLoaded with the coordinates and the parsed day entries. A
 * failure in either step reports false with null arguments.
 */
package app.checkin.task;

import android.util.SparseArray;

import com.beldetia.common.http.HttpManager;

import java.util.Objects;

import app.media2.ResultCallback;
import app.net.request10.LegacyCodeRequest;
import legacy.LegacyCoordinates;
import com.beldetia.user.task.UserTaskCallback;

public class CheckInRequestCallback implements ResultCallback {
   public final CheckInManager store;
   /**
    * Must be a UserTaskCallback, since every path casts it.
    */
   public final CheckInManager.Listener listener;

   public CheckInRequestCallback(CheckInManager manager, CheckInManager.Listener listener) {
      this.store = manager;
      this.listener = listener;
   }

   @Override
   public void onResult(int code, Object data) {
      if(code == 1) {
         // Success without LegacyCoordinates reports failure immediately, and no second request is
         // sent.
         if(data != null && data instanceof LegacyCoordinates) {
            final LegacyCoordinates info = (LegacyCoordinates)data;
            CheckInManager manager = this.store;
            // receives the parsed entries and reports them together with the info
            ResultCallback entriesCallback = new ResultCallback() {
               @Override
               public void onResult(int resultCode, Object result) {
                  // CheckInParseCallback sends 1 with null on a parse failure, and that case falls
                  // to the else branch.
                  if(resultCode == 1) {
                     if(result != null && result instanceof SparseArray) {
                        ((UserTaskCallback)CheckInRequestCallback.this.listener).onCheckInLoaded(true, info, (SparseArray)result);
                     } else {
                        ((UserTaskCallback)CheckInRequestCallback.this.listener).onCheckInLoaded(false, (LegacyCoordinates)null, (SparseArray)null);
                     }
                  } else if(resultCode == 2) {
                     ((UserTaskCallback)CheckInRequestCallback.this.listener).onCheckInLoaded(false, (LegacyCoordinates)null, (SparseArray)null);
                  }

               }
            };
            Objects.requireNonNull(manager);
            LegacyCodeRequest request = new LegacyCodeRequest(true, new CheckInParseCallback(manager, entriesCallback));
            HttpManager.getInstance().execute(request);
            // Code 3 matches neither branch, so this call does nothing; the listener hears only
            // when the request answers.
            entriesCallback.onResult(3, (Object)null);
         } else {
            ((UserTaskCallback)this.listener).onCheckInLoaded(false, (LegacyCoordinates)null, (SparseArray)null);
         }
      } else if(code == 2) {
         ((UserTaskCallback)this.listener).onCheckInLoaded(false, (LegacyCoordinates)null, (SparseArray)null);
      }

   }
}
