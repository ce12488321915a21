/*
 * When the class is initialized, loads typed arrays from the application's resources and keeps
 * R.array.t in frameArray.
 */
package app.chat.join;

import android.content.res.TypedArray;

import app.core3.AppManager;

import com.plusme.live.R;

public class ThemeArrays {

    public static TypedArray frameArray = AppManager.application.getResources().obtainTypedArray(R.array.t);

    static {
        AppManager.application.getResources().obtainTypedArray(R.array.u);
    }
}
