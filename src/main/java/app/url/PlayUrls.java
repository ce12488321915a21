package app.url;

import tags.TagResolver;

// A paid room's stream source holds one play url per key, as the room's tags do; the key handed on
// by the pay watcher picks the url to play.
public class PlayUrls {

    public static String buildPlayUrl(String source, String key) {
        return TagResolver.resolve(source, key);
    }
}
