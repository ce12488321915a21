package app.home.tab;

import android.os.Message;

/** Hears a home tab's load: reset before it starts, then the loaded result in a message (what 101). */
public interface LoadListener {
    void onReset();

    void onLoaded(Message message);
}
