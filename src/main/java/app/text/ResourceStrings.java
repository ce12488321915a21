package app.text;

import app.res.ResourceProvider;

/** Appends the text of a string resource to a builder. */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static String appendResource(int resId, StringBuilder builder) {
        return builder.append(ResourceProvider.getInstance().getString(resId)).toString();
    }

    public static String appendString(int resId, StringBuilder builder) {
        return appendResource(resId, builder);
    }
}
