package launcher;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/** Opens the app's pages by number; each page is registered with the activity that shows it. */
public final class PageLauncher {
    private static final SparseArray<Class<? extends Activity>> pages = new SparseArray<>();

    private PageLauncher() {
    }

    public static void register(int page, Class<? extends Activity> activityClass) {
        pages.put(page, activityClass);
    }

    public static boolean open(Activity activity, int page) {
        Class<? extends Activity> activityClass = pages.get(page);
        if (activity == null || activityClass == null) {
            return false;
        }
        activity.startActivity(new Intent(activity, activityClass));
        return true;
    }
}
