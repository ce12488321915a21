package app.hosts;

import app.checklist.ResourceFactory;

/** Gives the host an address is loaded from instead of the one it names. */
public final class HostMapping {
    public static final Companion Companion = new Companion();

    private HostMapping() {
    }

    public static final class Companion {
        private Companion() {
        }

        // The replacement host the network check chose, or the host itself when it has none.
        public String mapHost(String host) {
            String replacement = ResourceFactory.hostMap.get(host);
            return replacement == null || replacement.isEmpty() ? host : replacement;
        }
    }
}
