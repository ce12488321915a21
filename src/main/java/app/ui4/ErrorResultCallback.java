/*
 * A typed two-way callback whose failure path carries a numeric code and content text.
 */
package app.ui4;

public interface ErrorResultCallback<T> {

    void onSuccess(T data);

    void onFailure(int code, String content);
}
