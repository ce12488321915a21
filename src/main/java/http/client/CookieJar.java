package http.client;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;

/**
 * Loads and saves cookies for a URL.
 */
public interface CookieJar {
    /**
     * Returns the cookies for {@code url}.
     */
    @NotNull List<Cookie> loadForRequest(@NotNull HttpUrl url);

    /**
     * Saves {@code cookies} for {@code url}.
     */
    void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies);

    /**
     * Default implementation of {@link CookieJar}.
     */
    @NotNull CookieJar NO_COOKIES = new DefaultImpl();
}
