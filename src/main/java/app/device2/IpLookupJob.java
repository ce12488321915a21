/*
 * Resolves the host name on whatever thread runs it and stores the resulting address as text in
 * the owner's remoteAddress; failures are only printed.
 */
package app.device2;

import java.net.InetAddress;

public class IpLookupJob implements  Runnable{

    public final HttpClient2 owner;
    public final String host;

    public IpLookupJob(HttpClient2 owner, String host) {
        this.owner = owner;
        this.host = host;
    }

    @Override
    public void run() {
        try {
            final InetAddress addr = InetAddress.getByName(host);
            owner.remoteAddress = addr.getHostAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
