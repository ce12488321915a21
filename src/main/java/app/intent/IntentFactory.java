package app.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intents that open the app's own pages.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent create(Context context, Class<?> page) {
        return new Intent(context, page);
    }
}
