/*
 * Callback with one method that receives an UploadProgress value.
 */
package upload.callback2;

import upload.progress.UploadProgress;

public interface ResultCallback {

    public void onResult(UploadProgress progress);
}
