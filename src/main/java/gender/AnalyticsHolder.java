package gender;

import android.content.Context;
import android.content.Intent;

/**
 * The session's navigator as the app holds it: builds the intent that sends the user through
 * login before opening the given screen. ActivityNavigator implements it.
 */
public interface AnalyticsHolder {

    Intent buildIntent(Context context, Intent intent, Class cls);
}
