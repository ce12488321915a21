/*
 * Stand-in for the IAB Open Measurement SDK as shaded into AppLovin (com.iab.omid.library.applovin; no
 * registry serves it on its own): no measurement is made or sent.
 */
package com.iab.omid.library.applovin;

public final class ScriptInjector {

    private ScriptInjector() {
    }

    /** Puts the script at the start of the page head, or before the page when it has none. */
    public static String injectScriptContentIntoHtml(String script, String html) {
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        int head = html.indexOf("<head>");
        if (head < 0) {
            return tag + html;
        }
        int at = head + "<head>".length();
        return html.substring(0, at) + tag + html.substring(at);
    }
}
