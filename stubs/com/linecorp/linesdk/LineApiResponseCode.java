/*
 * Stand-in for the LINE SDK's LineApiResponseCode (com.linecorp.linesdk, sign-in through LINE):
 * how a LINE API call or login ended.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
