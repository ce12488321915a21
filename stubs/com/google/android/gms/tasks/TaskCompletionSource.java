/*
 * Stand-in for Play services' TaskCompletionSource (com.google.android.gms.tasks; no registry here
 * serves it): holds the first result or failure set on it; only the members that the tree calls.
 */
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {

    private boolean complete;
    private T result;
    private Exception exception;

    public void setResult(T value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public synchronized boolean trySetResult(T value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        return true;
    }

    public synchronized boolean trySetException(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        return true;
    }
}
