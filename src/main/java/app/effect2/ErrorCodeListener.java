/*
 * Logs a module and result code pair, and moves the push manager's state machine to status 5 only
 * when module 6 reports result -1.
 */
package app.effect2;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;

import app.capture.EventListener;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class ErrorCodeListener implements EventListener {

    public final PushManager manager;

    public ErrorCodeListener(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(int module, int result) {
        StringBuilder msg = new StringBuilder();
        final byte[] emptyData = new byte[]{};
        final XorCodec codec = CryptoTables.tableI;
        final byte[] dataA = new byte[]{-101};
        final byte[] keyA = new byte[]{-78, 6};
        // Both ints are appended through TextBuilder.appendXorInt with the shared codec, and a
        // suffix decoded from dataA and keyA closes the message.
        TextBuilder.appendXorInt(codec, emptyData, new byte[]{}, msg, module);
        TextBuilder.appendXorInt(codec, new byte[]{}, new byte[]{}, msg, result);
        LMLiveLog.c(msg.append(codec.decode(dataA, keyA)).toString());
        if (6 == module && -1 == result) {
            manager.stateMachine.setStatus(5, true);
        }
    }
}
