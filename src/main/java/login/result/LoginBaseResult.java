package login.result;

/** The base of the results a login hands back. */
public class LoginBaseResult {
}
