/*
 * Takes a room info result and, on the UI handler, forwards PK game position data to
 * PkManager.onPositionUpdate with false. Only code 1 with a Result2 payload of type 6 whose data
 * is RendaBexPositionData gets through; any other result is dropped silently.
 */
package rendabex;

import com.app.immsg.bean.RendaBexPositionData;

import media.ResultCallback;

import app.vcall.net.RoomInfoRequest;

public class PositionCallback implements ResultCallback {
    public final PkManager owner;

    public PositionCallback(PkManager pkManager) {
        this.owner = pkManager;
    }

    @Override // media.ResultCallback
    public void onResult(final int i2, final Object obj) {
        // Posting moves both the checks and the update onto the handler's thread, so
        // onPositionUpdate never runs on the network thread.
        this.owner.uiHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Code 1 counts as success; an error code or any other payload class ends here
                // with no callback.
                if (i2 == 1 && obj != null && (obj instanceof RoomInfoRequest.Result2)) {
                    RoomInfoRequest.Result2 result2 = (RoomInfoRequest.Result2) obj;
                    Object obj2 = result2.data;
                    // The type 6 check and the data class check must both pass, so a Result2 of
                    // another type is ignored even when its data is position data.
                    if (obj2 != null && result2.type == 6 && (obj2 instanceof RendaBexPositionData)) {
                        PositionCallback.this.owner.onPositionUpdate((RendaBexPositionData) obj2, false);
                    }
                }
            }
        });
    }
}
