/*
 * Runs one of two background jobs chosen by taskType. Type 0 looks up a single SDK-int entry
 * through a content provider, stores it as an Integer on the WxApi passed as target, and then
 * counts down the CountDownLatch passed as payload so that the waiting getSdkVersion call can
 * continue. Any other type reports every name in the String array payload as denied to the
 * callbacks of the PermissionRequestFragment passed as target.
 */
package app.wxapi;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.dialog15.DebugFlags;
import app.executor.ProviderUris;
import unity.permission.PermissionRequestFragment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class WxTask implements Runnable {
    public final int taskType;
    public final Object target;
    public final Object payload;

    /**
     * target and payload must have the types that taskType expects. Type 0 needs a WxApi and a
     * CountDownLatch, and any other type needs a PermissionRequestFragment and a String array, or
     * the casts in run throw.
     */
    public WxTask(Object target, Object payload, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.taskType) {
            case 0:
                try {
                    Context context = ((WxApi) this.target).context;
                    String[] projection = new String[]{"_id", "key", "type", "value"};
                    new HashMap<>();
                    ContentResolver resolver = context.getContentResolver();
                    WxApi api = (WxApi) this.target;

                    Object value = null;
                    try {
                        Cursor cursor = resolver.query(ProviderUris.contentUri, projection, "key = ?", new String[]{"_build_info_sdk_int_"}, (String) null);
                        if (cursor != null) {
                            int typeIndex = cursor.getColumnIndex("type");
                            int valueIndex = cursor.getColumnIndex("value");
                            Object parsed = null;
                            if (cursor.moveToFirst()) {
                                // Only the first matching row is read. Its stored type code and
                                // value text are handed to parseValue together.
                                parsed = DebugFlags.parseValue(cursor.getInt(typeIndex), cursor.getString(valueIndex));
                            }

                            cursor.close();
                            value = parsed;
                        }
                    } catch (Exception exception) {
                        exception.getMessage();
                    }

                    // A missing provider, no matching row, a swallowed query failure or a
                    // non-Integer result all leave sdkVersion at 0, which getSdkVersion treats as
                    // not found. The latch is counted down after both try blocks, so the waiter is
                    // released even when everything here fails.
                    api.sdkVersion = value != null && value instanceof Integer ? (Integer) value : 0;
                } catch (Exception e) {
                    e.getMessage();
                }

                ((CountDownLatch) this.payload).countDown();
                break;
            default:
                // Each name is reported in array order, and an empty array notifies nothing.
                PermissionRequestFragment fg = (PermissionRequestFragment) this.target;
                String[] names = (String[]) this.payload;

                for (String name : names) {
                    fg.callbacks.onPermissionDenied(name);
                }

                break;
        }
    }
}
