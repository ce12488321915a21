/*
 * Base for upload listeners that holds an arbitrary tag; subclasses implement every callback.
 */
package app.transfer;

import model.UploadResult;

public abstract class AbstractProgressListener implements ProgressListener<UploadResult> {
    public final Object tag;

    public AbstractProgressListener(Object tag) {
        this.tag = tag;
    }
}
