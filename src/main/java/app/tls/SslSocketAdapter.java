/*
 * Contract for TLS socket handling. It checks that a socket matches, configures it with a hostname
 * and OkHttp protocols, and reads the chosen protocol.
 */
package app.tls;

import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.jetbrains.annotations.NotNull;

public interface SslSocketAdapter {

  boolean matchesSocket(@NotNull SSLSocket socket);

  String getSelectedProtocol(@NotNull SSLSocket socket);

  void configureTls(@NotNull SSLSocket socket, String hostname,
      @NotNull List<? extends Protocol> protocols);

  boolean isSupported();

}
