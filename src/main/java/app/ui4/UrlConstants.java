/*
 * Holds a base URL built once, at class load, by appending a fixed suffix to the prefix from
 * AppConstants.
 */
package app.ui4;

import java.nio.charset.StandardCharsets;

import app.share3.AppConstants;

public class UrlConstants {

    public static final String baseUrl = AppConstants.getPrefix() + new String(new byte[]{}, StandardCharsets.UTF_8);
}
