/*
 * Passes the landscape check straight to LayoutUtils.isLandscape and returns its answer.
 */
package classroom;

import app.remote2.LayoutUtils;

public class ClassroomClient {

    public static boolean isLandscape() {
        return LayoutUtils.isLandscape();
    }
}
