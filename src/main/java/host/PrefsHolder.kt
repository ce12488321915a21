/*
 * Gives each subclass a private SharedPreferences file, named by the constructor argument and
 * opened on first use, plus one lock shared by all subclasses.
 */
package host

import android.content.Context
import android.content.SharedPreferences
import app.core3.AppManager

abstract class PrefsHolder(name: String) {
    val prefs = lazy {
        AppManager.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE) as SharedPreferences
    }

    companion object {
        val lock = Object() as Any
    }
}
