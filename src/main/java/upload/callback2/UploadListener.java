/*
 * Interface that extends ProgressListener and declares no members of its own.
 */
package upload.callback2;

import upload.callback.ProgressListener;

public interface UploadListener extends ProgressListener {}
