package com.app.message.recovery.runnable;

import android.os.Handler;
import android.os.Looper;

import com.beldetia.letter.message.rong.LetterMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The database step of message recovery: each letter read back is processed into the recovered
 * list, and the end of the read (no more letters) is heard on its handler as what 1.
 */
public class DBRunnable {

    public interface Callback {
        void onMsg(LetterMsg letterMsg);
    }

    public final List<LetterMsg> recovered = new ArrayList<>();
    public boolean finished;
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            finished = true;
        }
        return true;
    });

    public void process(LetterMsg letterMsg) {
        recovered.add(letterMsg);
    }
}
