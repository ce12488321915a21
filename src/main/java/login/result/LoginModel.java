/*
 * Empty class: it declares no fields, methods or constructors.
 */
package login.result;

public class LoginModel {

}
