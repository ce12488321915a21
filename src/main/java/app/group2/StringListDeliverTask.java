/*
 * Runs on the handler thread and turns a response into a list of strings for the paging callback.
 * It delivers that list through PageLoader.deliver with the stored refresh flag, the tag 3 and
 * false.
 */
package app.group2;

import java.util.ArrayList;

import org.json.JSONArray;

import app.pageload.PageLoader;
import paging.ResultCallback;

public class StringListDeliverTask implements Runnable {
    public final StringListCallback owner;
    public final int what;
    public final Object obj;

    public StringListDeliverTask(StringListCallback stringListCallback, int i, Object obj) {
        this.owner = stringListCallback;
        this.what = i;
        this.obj = obj;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.what == 1) {
            if (this.obj != null) {
                // Parses the response as a JSON array of strings
                ArrayList arrayList = new ArrayList();
                if (this.what == 1 && this.obj != null) {
                    try {
                        // The payload's toString text must parse as a JSON array. Each element is
                        // added as optString(i), so a numeric element 7 is added as the text "7".
                        JSONArray jsonArray = new JSONArray(this.obj.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayList.add(jsonArray.optString(i));
                        }
                    } catch (Exception e) {
                        // If the text is not a JSON array, the exception is only printed and the
                        // empty list built above is still delivered with tag 3.
                        e.printStackTrace();
                    }
                }
                ResultCallback resultCallback = this.owner.resultCallback;
                if (resultCallback != null) {
                    boolean refresh = this.owner.refresh;
                    ((PageLoader) resultCallback).deliver(refresh, arrayList, 3, false);
                }
            }
        } else {
            // Any status other than 1 delivers a new empty list. Status 1 with a null payload
            // delivers nothing at all.
            ResultCallback resultCallback = this.owner.resultCallback;
            if (resultCallback != null) {
                boolean refresh = this.owner.refresh;
                ArrayList arrayList = new ArrayList();
                ((PageLoader) resultCallback).deliver(refresh, arrayList, 3, false);
            }
        }
    }
}
