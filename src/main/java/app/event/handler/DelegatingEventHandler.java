/*
 * A ResultCallback that forwards each result unchanged to the callback it was built with, and
 * drops the result when that callback is null.
 */
package app.event.handler;

import app.media2.ResultCallback;

public class DelegatingEventHandler implements ResultCallback {

    public final ResultCallback next;

    public DelegatingEventHandler(ResultCallback next){
        this.next = next;
    }

    @Override
    public void onResult(int code, Object data) {
        if(this.next != null) {
            this.next.onResult(code, data);
        }
    }
}
