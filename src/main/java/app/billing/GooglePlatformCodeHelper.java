/*
 * Google flavour of the payment component's platform-code helper, with no members of its own.
 */
package app.billing;

import com.lorbenix.lmpaymentcomponent.PlatformCodeHelper;

public class GooglePlatformCodeHelper implements PlatformCodeHelper {

}
