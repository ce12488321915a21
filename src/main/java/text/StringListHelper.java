package text;

import java.util.List;

import app.res.ResourceProvider;

public class StringListHelper {

    /** Adds the text of the string resource to the list. */
    public static void addString(int resId, List<String> list) {
        list.add(ResourceProvider.getInstance().getString(resId));
    }
}
