/*
 * Stand-in for the HTTP client of the HuntMobi web-to-app attribution SDK (com.huntmobi). Its
 * attribution server can't be reached from here, so a request is dropped and no callback comes.
 */
package com.huntmobi.web2app.utils;

public final class HttpClientConnector {

    private HttpClientConnector() {
    }

    public static void a(int method, String url, String body, Object callback) {
    }
}
