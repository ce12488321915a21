/*
 * Subclass of LoginBaseResult that adds no fields or methods.
 */
package login.result;

public class LoginSdkResult extends LoginBaseResult {

}
