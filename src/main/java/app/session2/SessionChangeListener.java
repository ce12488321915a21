/*
 * Subclasses receive the old and new token on a session change; either one may be null.
 */
package app.session2;

import androidx.annotation.Nullable;

public abstract class SessionChangeListener {
    public abstract void onChanged(@Nullable AccessToken2 oldToken, @Nullable AccessToken2 newToken);
}
