package app.params;

import app.session.UserManager;

/**
 * The query parameters that the app's web pages and streams are opened with.
 */
public final class UrlParams {
    /**
     * Tells a web page that the app opened it.
     */
    public static final String QUERY = "platform=android";

    private UrlParams() {
    }

    /**
     * Appends the signed-in user's id and token to the url being built and returns it.
     */
    public static String appendUserParams(UserManager userManager, StringBuilder url) {
        url.append("uid=").append(userManager.getUid())
                .append("&token=").append(userManager.getToken());
        return url.toString();
    }
}
