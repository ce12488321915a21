package picker;

import android.content.Intent;

/** What a picker needs from its host. */
public class PickerDelegate {
    /** Starts the picker's intent for a result under the given request code. */
    public interface ActivityStarter {
        void startForResult(Intent intent, int requestCode);
    }
}
