package app.facebook.auth;

/**
 * Hears how a Facebook sign-in ended: 1 with the profile, 2 signed in, 3 cancelled, 4 failed
 * with the error.
 */
public interface AuthCallback {
    void handleEvent(int code, Object info);
}
