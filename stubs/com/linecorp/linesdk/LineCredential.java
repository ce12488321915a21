/*
 * Stand-in for the LINE SDK's LineCredential: the access token of a signed-in LINE user.
 */
package com.linecorp.linesdk;

public class LineCredential {

    public final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
