/*
 * Stand-in for the LINE SDK's LineProfile: the user id (c), display name (d) and picture (e) of a
 * LINE user.
 */
package com.linecorp.linesdk;

import android.net.Uri;

public class LineProfile {

    public final String c;
    public final String d;
    public final Uri e;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.c = userId;
        this.d = displayName;
        this.e = pictureUrl;
    }
}
