/*
 * Stand-in for the LINE SDK's talk API client (package x60 in the app's packaging): it keeps the
 * context and the base URI of LINE's API endpoint and calls no server, since no one signs in with
 * LINE here.
 */
package x60;

import android.content.Context;
import android.net.Uri;

public class ApiServiceClient {

    public final Context context;
    public final Uri baseUri;

    public ApiServiceClient(Context context, Uri baseUri) {
        this.context = context;
        this.baseUri = baseUri;
    }
}
