/*
 * Receives the result of a PK room request and, only for result code 1, fills the result dialog's
 * two pager lists with its rooms and members.
 */
package app.pk.ui;

import app.auth.request.PkRoomRequest;
import app.media2.ResultCallback;

public class DataBindCallback implements ResultCallback {
    public final PkResultDialogFragment popup;

    public DataBindCallback(PkResultDialogFragment popup) {
        this.popup = popup;
    }

    @Override
    public void onResult(int resultCode, Object result) {
        if (resultCode == 1) {
            final PkRoomRequest.PkRoomResult result2 = (PkRoomRequest.PkRoomResult) result;
            // The setData calls are posted to the fragment's mainHandler so the lists change on
            // that handler's thread; all other result codes are ignored.
            popup.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    popup.pagerAdapter.roomList.setData(result2.rooms);
                    popup.pagerAdapter.memberList.setData(result2.members);
                }
            });
        }
    }
}
