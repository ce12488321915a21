/*
 * Mutable holder for one LoginApi.CodeRequest listener, which starts as null.
 */
package app.download4;

import app.factory.LoginApi;

public class ListenerHolder {
    public LoginApi.CodeRequest listener = null;
}
