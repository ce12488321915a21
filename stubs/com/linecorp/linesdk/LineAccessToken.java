/*
 * Stand-in for the LINE SDK's LineAccessToken: the token string (c) of a signed-in LINE user.
 */
package com.linecorp.linesdk;

public class LineAccessToken {

    public final String c;

    public LineAccessToken(String accessToken) {
        this.c = accessToken;
    }
}
