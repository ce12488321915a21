package outline;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.beldetia.letter.data.DataWorker;

/** Calls that several services share. */
public class SharedCalls {

    /** Hands the intent to the worker's thread; the worker's handler carries out the operation it names. */
    public static void postIntent(DataWorker worker, Intent intent, Handler handler) {
        Message message = handler.obtainMessage();
        message.obj = intent;
        handler.sendMessage(message);
    }
}
