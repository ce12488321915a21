/*
 * Static application Context read by AccessToken2; it is null until assigned.
 */
package app.session2;

import android.content.Context;

public class AppContextHolder {
    public static Context appContext;
}
