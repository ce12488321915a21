/*
 * Reports an int status with two stream identifiers and video width and height.
 */
package app.livestream;

public interface StatusCallback {
    void onStatus(int status, String streamId, String userStream, int width, int height);
}
