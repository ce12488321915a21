package http.client;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/** Resolves a host name to its IP addresses. */
public interface q_2 {
    List<InetAddress> a(String hostname) throws UnknownHostException;
}
