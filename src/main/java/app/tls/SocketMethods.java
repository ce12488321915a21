/*
 * Holds three reflected Method references, set once in the constructor and exposed as final
 * fields.
 */
package app.tls;

import java.lang.reflect.Method;

public final class SocketMethods {

  public final Method getAlpn;
  public final Method setAlpn;
  public final Method setHostname;

  public SocketMethods(Method getAlpn, Method setAlpn, Method setHostname) {
    this.getAlpn = getAlpn;
    this.setAlpn = setAlpn;
    this.setHostname = setHostname;
  }
}
