package app.device2;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves and keeps the addresses of the upload hosts, per host name, for the uploads of one
 * bucket; refresh resolves them again after a network change. It also keeps the upload session
 * id and the files whose hosts were checked.
 */
public class HostManager {

    private static final HostManager instance = new HostManager();

    public static class Session {
        public String id;
    }

    public String bucket;
    public boolean initialized;
    public NetworkProbe probe;
    public final Session session = new Session();
    public final Map<String, Boolean> checkedHosts = new ConcurrentHashMap<>();
    private final Map<String, List<String>> hosts = new ConcurrentHashMap<>();

    public static HostManager getInstance() {
        return instance;
    }

    /** Starts a new upload session. */
    public void load() {
        session.id = UUID.randomUUID().toString();
    }

    /** The known addresses of the host, resolving them on first use. */
    public List<String> getHosts(String hostName) {
        if (hostName == null || hostName.isEmpty()) {
            return null;
        }
        List<String> list = hosts.get(hostName);
        if (list == null) {
            list = resolve(hostName);
            if (!list.isEmpty()) {
                hosts.put(hostName, list);
            }
        }
        return list;
    }

    public boolean hasHosts(String hostName) {
        List<String> list = hostName == null ? null : hosts.get(hostName);
        return list != null && !list.isEmpty();
    }

    /** Resolves every known host again, on a worker thread. */
    public void refresh() {
        final List<String> names = new ArrayList<>(hosts.keySet());
        if (names.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String name : names) {
                    List<String> list = resolve(name);
                    if (list.isEmpty()) {
                        hosts.remove(name);
                    } else {
                        hosts.put(name, list);
                    }
                }
            }
        }, "HostManager").start();
    }

    private static List<String> resolve(String hostName) {
        List<String> list = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(hostName)) {
                list.add(address.getHostAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
