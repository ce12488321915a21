package app.text;

/**
 * Texts that the app falls back to where a caption has none.
 */
public final class AppStrings {

    public static final String defaultText = "";

    private AppStrings() {
    }
}
