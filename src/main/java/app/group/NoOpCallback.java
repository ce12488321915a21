/*
 * A ResultCallback for GroupEditActivity2 that ignores every result code and payload it is given.
 */
package app.group;

import app.chat8.GroupEditActivity2;
import app.media2.ResultCallback;

public class NoOpCallback implements ResultCallback {
    public final GroupEditActivity2 host;

    public NoOpCallback(GroupEditActivity2 layoutRes) {
        this.host = layoutRes;
    }

    @Override
    public void onResult(int i10, Object obj) {
    }
}
