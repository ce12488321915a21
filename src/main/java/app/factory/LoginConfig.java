package app.factory;

/** The login mode in force, read by the login providers when a login fails. */
public class LoginConfig {
    public static int mode;
}
